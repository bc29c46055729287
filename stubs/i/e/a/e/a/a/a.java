// Stand-in for Play's review exception (shrunk name a; Play is not here): its error code. The
// stand-in review flow does not fail.
package i.e.a.e.a.a;

public class a extends RuntimeException {
    private final int errorCode;

    public a(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
