// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.util;

import java.io.IOException;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /** Whether the failure is one of the network (connect, timeout, unknown host, broken stream), in the cause chain too. */
    public static boolean isNetworkError(Throwable throwable) {
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof IOException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return false;
    }
}
