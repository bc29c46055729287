// Stand-in for the game's share-result receiver (the game is not here): it prints the result of a
// Facebook share (0 shared, 1 cancelled or failed) and keeps the last one.
package calls;

public class ShareResultBridge {
    public static final ShareResultBridge instance = new ShareResultBridge();
    public Integer lastResult;

    public void onShareResult(int code) {
        System.out.println("[game] share result " + code);
        lastResult = code;
    }
}
