/*
 * Prints every log level to standard output as one line: a level letter in brackets, the bracketed
 * tag, then the message. Overloads that take a Throwable add the exception's stack frames, built
 * by stackTraceOf. threaddage prints nothing.
 */
package app.logging;

public class ConsoleLogger implements Logger {

    @Override
    public void threaddage(String string) {

    }

    @Override
    public void verbose(String classname, String msg) {
        // For classname "Net" and msg "ok", this prints "[V][Net]ok" with no space between the tag
        // and the text.
        System.out.println("[V][" + classname + "]" + msg);
    }

    @Override
    public void info(String classname, String msg) {
        System.out.println("[I][" + classname + "]" + msg);
    }

    @Override
    public void debug(String classname, String msg) {
        System.out.println("[D][" + classname + "]" + msg);
    }

    @Override
    public void error(String classname, String msg) {
        System.out.println("[E][" + classname + "]" + msg);
    }

    @Override
    public void warn(String classname, String msg) {
        System.out.println("[W][" + classname + "]" + msg);
    }

    @Override
    public void verbose(String classname, String msg, Throwable ex) {
        // stackTraceOf returns null for a null ex, and string concatenation turns that into the
        // word "null", as in "[V][Net]ok, null".
        System.out.println("[V][" + classname + "]" + msg + ", " + stackTraceOf(ex));
    }

    @Override
    public void info(String classname, String msg, Throwable ex) {
        System.out.println("[I][" + classname + "]" + msg + ", " + stackTraceOf(ex));
    }

    @Override
    public void debug(String classname, String msg, Throwable ex) {
        System.out.println("[D][" + classname + "]" + msg + ", " + stackTraceOf(ex));
    }

    @Override
    public void error(String classname, String msg, Throwable ex) {
        System.out.println("[E][" + classname + "]" + msg + ", " + stackTraceOf(ex));
    }

    @Override
    public void warn(String classname, String msg, Throwable ex) {
        System.out.println("[W][" + classname + "]" + msg + ", " + stackTraceOf(ex));
    }

    /**
     * Builds one line per stack frame, each ending in '\n', from StackTraceElement.toString. The
     * exception's own message and any cause chain are not included.
     */
    private String stackTraceOf(Throwable ex) {
        if (ex == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (final StackTraceElement ste : ex.getStackTrace()) {
            builder.append(ste.toString());
            builder.append('\n');
        }
        return builder.toString();
    }

    @Override
    public void wtf(String tag, String msg, Throwable ex) {
        // The WTF level uses a three-letter marker, "[WTF]", where the other levels use a single
        // letter.
        System.out.println("[WTF][" + tag + "]" + msg + ", " + stackTraceOf(ex));

    }

    @Override
    public void wtf(String tag, String msg) {
        System.out.println("[WTF][" + tag + "]" + msg);

    }

    @Override
    public void wtf(String tag, Throwable ex) {
        System.out.println("[W][" + tag + "]" + stackTraceOf(ex));

    }

    @Override
    public void warn(String tag, Throwable ex) {
        System.out.println("[W][" + tag + "]" + stackTraceOf(ex));

    }

}
