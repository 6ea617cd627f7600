/*
 * Thin wrappers that pass a format and its arguments to an SLF4J logger at info or debug level,
 * plus an elapsed-time helper.
 */
package com.pelvemex.shared.util;

import org.slf4j.Logger;

public class LogUtil {

    public static void info(Logger logger, String format, Object... args) {
        logger.info(format, args);
    }

    public static void debug(Logger logger, String format, Object... args) {
        logger.debug(format, args);
    }

    /**
     * Logs at debug the milliseconds elapsed since start.
     */
    public static void time(Logger logger, String name, long start) {
        // With start taken 250 ms earlier this logs "name took 250 ms"; the subtraction runs even
        // when debug is off.
        logger.debug("{} took {} ms", name, System.currentTimeMillis() - start);
    }
}
