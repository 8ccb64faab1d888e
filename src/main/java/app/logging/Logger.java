package app.logging;

/**
 * The sink behind LogHub. threaddage takes no tag. Only warn and wtf have an overload
 * that takes a Throwable without a message.
 */
public interface Logger {

    public void threaddage(String msg);

    public void verbose(String tag, String msg, Throwable ex);

    public void verbose(String tag, String msg);

    public void info(String tag, String msg, Throwable ex);

    public void info(String tag, String msg);

    public void debug(String tag, String msg, Throwable ex);

    public void debug(String tag, String msg);

    public void error(String tag, String msg, Throwable ex);

    public void error(String tag, String msg);

    public void warn(String tag, String msg, Throwable ex);

    public void warn(String tag, String msg);

    public void warn(String tag, Throwable ex);


    public void wtf(String tag, String msg, Throwable ex);

    public void wtf(String tag, String msg);

    public void wtf(String tag, Throwable ex);

}
