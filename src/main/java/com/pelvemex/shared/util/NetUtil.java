package com.pelvemex.shared.util;

import java.net.SocketTimeoutException;

public class NetUtil {

    /**
     * True when a SocketTimeoutException is in the cause chain.
     */
    public static boolean isReadTimeout(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException) {
                return true;
            }
        }
        return false;
    }
}
