// Stand-in for the unserved open-source library com.wangjie:rapidrouter (URI routing to
// activities), written from the callers in this tree.
package com.wangjie.rapidrouter.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * One routing: the uri and the Intent it resolves to (ACTION_VIEW of the uri inside this app,
 * query parameters as String extras), started by RapidRouter.go unless goAround takes it over.
 */
public class RouterStuff {
    private final Context context;
    private Uri uri;
    private Intent intent;
    private RunnableGo goAround;

    RouterStuff(Context context) {
        this.context = context;
    }

    void setUri(String uriString) {
        this.uri = Uri.parse(uriString);
        this.intent = new Intent(Intent.ACTION_VIEW, uri);
        this.intent.setPackage(context.getPackageName());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
    }

    void setGoAround(RunnableGo goAround) {
        this.goAround = goAround;
    }

    RunnableGo getGoAround() {
        return goAround;
    }

    public Context context() {
        return context;
    }

    public Uri uri() {
        return uri;
    }

    public Intent intent() {
        return intent;
    }

    /** Starts the routing's intent in place of RapidRouter. */
    public interface RunnableGo {
        void run(RouterStuff stuff);
    }
}
