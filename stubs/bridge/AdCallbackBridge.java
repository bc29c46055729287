// Stand-in for the game engine's JS bridge for ad events: prints the event code it is given.
package bridge;

public final class AdCallbackBridge {
    public static void notifyAdEvent(int event) {
        System.out.println("AdCallbackBridge.notifyAdEvent(" + event + ")");
    }
}
