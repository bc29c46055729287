/*
 * Looks up android.util.StatsLog and android.util.StatsEvent by name once, in the static
 * initializer, then builds a MethodInvoker for StatsLog.write(StatsEvent). If either class is
 * missing, the invoker holds no method and its invoke returns null.
 */
package stats.reflect;

/**
 * Looks up StatsLog.write(StatsEvent) via reflection.
 */
public class StatsLogReflection {
    public static final Class<?> statsLogClass;
    public static final Class<?> statsEventClass;
    public static final MethodInvoker statsWrite;

    static {
        Class<?> logClass;
        try {
            logClass = Class.forName("android.util.StatsLog");
        } catch (ClassNotFoundException ignored) {
            logClass = null;
        }
        statsLogClass = logClass;

        Class<?> eventClass;
        try {
            eventClass = Class.forName("android.util.StatsEvent");
        } catch (ClassNotFoundException ignored) {
            eventClass = null;
        }
        statsEventClass = eventClass;

        statsWrite = new MethodInvoker(statsLogClass, "write", statsEventClass);
    }
}
