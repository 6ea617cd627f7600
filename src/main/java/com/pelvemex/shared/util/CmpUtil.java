package com.pelvemex.shared.util;

/**
 * Matches a value against a pattern. A null or "*" pattern is a wildcard: it matches, but weighs
 * nothing. Values and patterns are compared by their text.
 */
public class CmpUtil {

    public static class NoMatchException extends Exception {

        private static final long serialVersionUID = 1L;

        public NoMatchException(Object value, Object pattern) {
            super(value + " does not match " + pattern);
        }
    }

    /**
     * FALSE for a wildcard, TRUE when the value equals the pattern, null when it does not.
     */
    public static Boolean cmpEQ_NX(Object value, Object pattern) {
        if (isWildcard(pattern)) {
            return Boolean.FALSE;
        }
        return String.valueOf(value).equals(pattern.toString()) ? Boolean.TRUE : null;
    }

    /**
     * As cmpEQ_NX, with a comma separated list of values as the pattern.
     */
    public static Boolean cmpIN_NX(Object value, Object pattern) {
        if (isWildcard(pattern)) {
            return Boolean.FALSE;
        }
        for (String item : pattern.toString().split(",")) {
            if (item.trim().equals(String.valueOf(value))) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    public static boolean cmpEQ(Object value, Object pattern) throws NoMatchException {
        Boolean r = cmpEQ_NX(value, pattern);
        if (r == null) {
            throw new NoMatchException(value, pattern);
        }
        return r;
    }

    private static boolean isWildcard(Object pattern) {
        return pattern == null || pattern.toString().equals("*");
    }
}
