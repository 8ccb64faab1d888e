/*
 * Lists the installed packages that lack the system flag and passes them to a ResultListener as
 * TextInfo objects. Any error is reported through onFailed instead. The work runs synchronously on
 * the caller's thread.
 */
package app.storage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.ad.model.TextInfo;
import app.util.ResultListener;

import java.util.ArrayList;
import java.util.List;

public final class InstalledAppsLoader {

    public static final String keyPrefix = "synchronized";


    public static void getInstalledUserApps(final ResultListener<ArrayList<TextInfo>> listener) {
        PackageManager pm = DalsariaAdManager.getInstance().getApplicationContext().getPackageManager();
        ArrayList<TextInfo> apps = new ArrayList<>();
        try {
            List<PackageInfo> packs = pm.getInstalledPackages(0);

            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                // Each TextInfo carries the package name in description, the version name in title
                // and the display label in the icon URL field.
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    TextInfo newInfo = new TextInfo();
                    newInfo.setDescription(p.packageName);
                    newInfo.setTitle(p.versionName);
                    newInfo.setIconUrl(p.applicationInfo.loadLabel(pm).toString());
                    apps.add(newInfo);
                }
            }
            listener.onSuccess(apps);
        } catch (Throwable throwable) {
            listener.onFailed(throwable);
        }
    }

}
