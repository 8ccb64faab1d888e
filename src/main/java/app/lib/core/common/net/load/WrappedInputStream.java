package app.lib.core.common.net.load;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The input stream of a material download.
 */
public class WrappedInputStream extends FilterInputStream {
    public WrappedInputStream(InputStream in) {
        super(in);
    }
}
