package cn.com.seltevo.portal;

import org.apache.commons.lang3.Validate;

/**
 * Argument checks; each failure throws an unchecked exception.
 */
public final class Asserts {

    private Asserts() {
    }

    /**
     * Null throws NullPointerException; otherwise the same object is returned, so the check can
     * sit inside an assignment.
     */
    public static <T> T notNull(T object) {
        return Validate.notNull(object);
    }

    /**
     * Null throws NullPointerException; empty or whitespace-only text throws
     * IllegalArgumentException.
     */
    public static String notBlank(String text) {
        return Validate.notBlank(text);
    }

    public static String notBlank(String text, String message) {
        return Validate.notBlank(text, message);
    }

    /**
     * Passes when actual is the expected class or a subtype of it.
     */
    public static void isType(Class<?> expected, Class<?> actual) {
        Validate.isAssignableFrom(expected, actual);
    }
}
