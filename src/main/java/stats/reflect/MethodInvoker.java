package stats.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Accesses to static or instance methods via reflection.
 *
 */
public final class MethodInvoker {
    public final Method method;

    public MethodInvoker(Class<?> clazz, String methodName, Class<?>... argTypes) {
        Method method;
        try {
            boolean skipLookup = false;
            // A null argument type or a null class leaves method null, and invoke then always
            // returns null.
            for (Class<?> argType : argTypes) {
                if (argType == null) {
                    skipLookup = true;
                    break;
                }
            }
            if (skipLookup || clazz == null) {
                method = null;
            } else {
                // getMethod finds public methods only, including inherited ones.
                method = clazz.getMethod(methodName, argTypes);
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }
        this.method = method;
    }

    /**
     * Invoke a static or instance method with the supplied arguments.
     *
     * @param receiver The object instance on which to invoke the method or {@code null} for a static
     *                 method.
     * @param args     The arguments to pass to the method.
     *
     * @return The return value of the invoked method or {@code null} if the method could not be
     * invoked.
     */
    public Object invoke(Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // Exceptions thrown by the target are swallowed too, so a null result cannot tell a
            // failure from a void or null return.
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
