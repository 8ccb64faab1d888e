package app.storage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day the frequency counters and the once-a-day uploads are kept for, as yyyyMMdd.
 */
public final class ServerClock {
    private ServerClock() {
    }

    public static long now() {
        return get(System.currentTimeMillis());
    }

    public static long get() {
        return now();
    }

    public static long get(long timeMillis) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis)));
    }
}
