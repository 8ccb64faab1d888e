/*
 * Static front door for logging: each method passes its call to the shared logger field,
 * AndroidLogger until setLogger replaces it. All methods except e and ignore forward only while
 * enabled is true. Both e overloads always forward, and ignore never forwards. Callers therefore
 * switch between sinks and toggle output through shared static state that every thread sees.
 */
package app.logging;

public final class LogHub {

    public static final boolean DEBUG = false;

    /**
     * Starts false, so until setEnabled(true) is called, only the error calls made through e reach
     * the logger.
     */
    public static boolean enabled = false;
    public static Logger logger = new AndroidLogger();

    public static void setEnabled(boolean enabled) {
        LogHub.enabled = enabled;
    }

    /**
     * The new logger gets every later call, so passing null makes the next forwarded call throw a
     * NullPointerException.
     */
    public static void setLogger(Logger logger) {
        LogHub.logger = logger;
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            logger.verbose(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable ex) {
        if (enabled) {
            logger.verbose(tag, msg, ex);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            logger.info(tag, msg);
        }
    }

    /**
     * Unlike the other levels, this overload skips the enabled check, so errors are always passed
     * on.
     */
    public static void e(String tag, String msg) {
        logger.error(tag, msg);
    }


    public static void w(String tag, String msg) {
        if (enabled) {
            logger.warn(tag, msg);
        }
    }

    public static void WTF(String tag, String msg) {
        if (enabled) {
            logger.wtf(tag, msg);
        }
    }

    /**
     * Drops the throwable whether or not logging is enabled.
     */
    public static void ignore(String tag, Throwable ex) {
        //just purposely ignoring them
    }

    public static void i(String tag, String msg, Throwable ex) {
        if (enabled) {
            logger.info(tag, msg, ex);
        }
    }

    public static void e(String tag, String msg, Throwable ex) {
        logger.error(tag, msg, ex);
    }

    public static void WTF(String tag, String msg, Throwable ex) {
        if (enabled) {
            logger.wtf(tag, msg, ex);
        }
    }

    public static void w(String tag, Throwable ex) {
        if (enabled) {
            logger.warn(tag, ex);
        }
    }

    public static void WTF(String tag, Throwable ex) {
        if (enabled) {
            logger.wtf(tag, ex);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            logger.debug(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable ex) {
        if (enabled) {
            logger.warn(tag, msg, ex);
        }
    }

    public static void d(String tag, String msg, Throwable ex) {
        if (enabled) {
            logger.debug(tag, msg, ex);
        }
    }

}
