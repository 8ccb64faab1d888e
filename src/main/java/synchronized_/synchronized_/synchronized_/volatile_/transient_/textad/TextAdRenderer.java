/*
 * Shows a TextAd in a plain TextView. createView supplies the view, and canBind copies the ad's
 * text into it and always reports success. releaseView forwards to a typed overload that does
 * nothing.
 */
package synchronized_.synchronized_.synchronized_.volatile_.transient_.textad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;

/**
 * 渲染`TextAd`.
 */

public class TextAdRenderer extends ViewPresenter {

    @Override
    public boolean canBind(View itemView, AdData adData) throws Throwable {

        // Both casts throw ClassCastException unless the view is a TextView, such as one from
        // createView, and the data is a TextAd.
        return bindText((TextView) itemView, (TextAd) adData);
    }

    public boolean bindText(TextView itemView, TextAd adData) throws Throwable {
        itemView.setText(adData.getText());

        return true;
    }

    @Override
    public void releaseView(View view) throws Throwable {

        releaseView((TextView) view);
    }

    public void releaseView(TextView view) throws Throwable {
    }

    @Nullable
    @Override
    public TextView createView(@NonNull Context context) {
        return new TextView(context);
    }
}
