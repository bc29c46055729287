/*
 * Immutable holder whose token is read from its Builder during construction.
 */
package app.billing;

public final class TokenHolder {

  public final String token;

  public TokenHolder(final Builder builder) {
    this.token = builder.token;
  }

  public static class Builder {
    public String token;
  }
}
