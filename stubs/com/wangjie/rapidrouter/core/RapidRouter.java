// Stand-in for the unserved open-source library com.wangjie:rapidrouter (URI routing to
// activities), written from the callers in this tree.
package com.wangjie.rapidrouter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * RapidRouter.with(context).uri(link)[.goAround(go)].go(): opens the activity of this app whose
 * intent filter takes the uri (see RouterStuff).
 */
public class RapidRouter {
    private final RouterStuff stuff;

    private RapidRouter(Context context) {
        this.stuff = new RouterStuff(context);
    }

    public static RapidRouter with(Context context) {
        return new RapidRouter(context);
    }

    public RapidRouter uri(String uri) {
        stuff.setUri(uri);
        return this;
    }

    public RapidRouter goAround(RouterStuff.RunnableGo goAround) {
        stuff.setGoAround(goAround);
        return this;
    }

    /** Routes; false when there is no uri or no activity takes it. */
    public boolean go() {
        Intent intent = stuff.intent();
        if (intent == null || intent.resolveActivity(stuff.context().getPackageManager()) == null) {
            return false;
        }
        if (stuff.getGoAround() != null) {
            stuff.getGoAround().run(stuff);
        } else {
            if (!(stuff.context() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            stuff.context().startActivity(intent);
        }
        return true;
    }
}
