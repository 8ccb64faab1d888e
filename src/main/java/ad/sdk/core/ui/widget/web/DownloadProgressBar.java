package ad.sdk.core.ui.widget.web;

import android.content.Context;
import android.view.View;

/**
 * A bar that fills from the left as an app download goes on (0 to 1).
 */
public class DownloadProgressBar extends View {
    public float currentProgress;

    public DownloadProgressBar(Context context) {
        super(context);
        setPivotX(0);
        setScaleX(0);
    }

    public void setCurrentProgress(float progress) {
        currentProgress = Math.max(0f, Math.min(1f, progress));
        setScaleX(currentProgress);
    }
}
