// Stand-in for the game engine's JavaScript bridge (the Cocos2d-x engine and the game's scripts
// are not here): it prints what the SDK hands to the game and keeps it for a reader.
package bridge;

import java.util.ArrayList;
import java.util.List;

public class JsBridge {
    /** Every script the SDK asked the engine to run, oldest first. */
    public static final List<String> evaluated = new ArrayList<>();

    public static synchronized void evalString(String code) {
        System.out.println("[game] " + code);
        evaluated.add(code);
    }

    public static void onFirebaseToken(String token) {
        evalString("window.sdkAdapter && window.sdkAdapter.onFirebaseToken && window.sdkAdapter.onFirebaseToken(\"" + token + "\")");
    }
}
