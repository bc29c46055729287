/*
 * Immutable holders built from mutable builders: ResponseHolder takes the purchases value from its
 * Builder, and nested Details takes a token and signature from its own Builder. Fields are read
 * once in the constructor, so reassigning builder fields afterwards leaves a built holder
 * unchanged.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zzaf;

public final class ResponseHolder {

  public final zzaf purchases;

  public ResponseHolder(final Builder builder) {
    this.purchases = builder.purchases;
  }

  public static class Details {
    public final String token;
    public final String signature;

    public Details(final Builder builder) {
      this.token = builder.token;
      this.signature = builder.signature;
    }

    public static class Builder {
      public String token;
      public String signature;
    }
  }

  public static class Builder {
    public zzaf purchases;
  }
}
