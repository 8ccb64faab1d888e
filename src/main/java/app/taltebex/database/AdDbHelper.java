package app.taltebex.database;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the ad database is opened with (the application context).
 */
public class AdDbHelper extends ContextWrapper {
    public AdDbHelper(Context base) {
        super(base.getApplicationContext());
    }
}
