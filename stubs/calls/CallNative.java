// Stand-in for the game's native-call holder (the game is not here): the values the SDK leaves
// for the game's scripts to read.
package calls;

public class CallNative {
    public static String firebaseToken = "";
}
