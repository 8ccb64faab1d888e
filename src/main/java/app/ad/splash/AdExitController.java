/*
 * Presents the exit recommendation screen and turns its buttons, remote keys and the Home key into
 * host callbacks. The host calls createView and then canBind, which runs bindExit. bindExit takes
 * the exit and cancel buttons from the view and routes their clicks and keys back here. It also
 * fills in the recommendation data, registers a Home-key monitor and shows a countdown dialog
 * bound to the view. Cancel, Back or Escape call onSkip; exit calls onFinish("click exit") and
 * Home calls onFinish("click home"), and each path dismisses the dialog. releaseView clears the
 * data and unregisters the monitor.
 */
package app.ad.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.AdHostListener;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.taltebex.receiver.HomeKeyMonitor;
import app.ads.core.ui.render.splash.widget.CountdownDialog;

public class AdExitController extends ViewPresenter implements View.OnClickListener {
    /**
     * Created and shown in bindExit; every exit path dismisses it, so the handlers assume bindExit
     * has already run.
     */
    public CountdownDialog exitDialog;
    public TextView confirmButton;
    public TextView cancelButton;
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * These static accessors let the anonymous Home-key listener read fields of the enclosing
     * controller.
     */
    public static CountdownDialog getExitDialog(AdExitController controller) {
        return controller.exitDialog;
    }

    public static AdHostListener getHostListenerOf(AdExitController controller) {
        return controller.hostListener;
    }

    public static AdHostListener getHostListenerOrNullOf(AdExitController controller) {
        return controller.hostListener;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the host listener is set. The order differs by button: cancel
        // reports the skip before dismissing, while exit dismisses before reporting finish.
        if (hostListener != null) {
            if (view == cancelButton) {
                hostListener.onSkip();
                exitDialog.dismiss();
            } else if (view == confirmButton) {
                exitDialog.dismiss();
                hostListener.onFinish("click exit");
            }
        }
    }

    @Override
    public boolean canBind(View view, AdData adData) throws Throwable {
        // Both casts assume the view came from createView and the data is a ResponseListener; any
        // other type throws ClassCastException to the caller.
        return bindExit((RecommendAdView) view, (ResponseListener) adData);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are acted on; key-up and other actions go to the base presenter.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(view, keyCode, event);
        }
        
        if (hostListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (view == cancelButton) {
                    hostListener.onSkip();
                    CountdownDialog.dismissQuietly(exitDialog);
                    return true;
                }
                
                if (view == confirmButton) {
                    // Unlike the click path, the key path for exit also sets the manager's request
                    // flag before finishing.
                    DalsariaAdManager.setIsRequest(true);
                    hostListener.onFinish("click exit");
                    CountdownDialog.dismissQuietly(exitDialog);
                    return true;
                }
            }
            
            // Back and Escape act as cancel whichever view has focus.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                hostListener.onSkip();
                CountdownDialog.dismissQuietly(exitDialog);
                return true;
            }
        }
        
        // Unhandled keys, and any key arriving before the host listener is set, are left
        // unconsumed.
        return false;
    }

    @Override
    public void releaseView(View view) throws Throwable {
        unbindExit((RecommendAdView) view);
    }

    @Override
    @Nullable
    public RecommendAdView createView(@NonNull Context context) {
        return new RecommendAdView(context);
    }

    public boolean bindExit(RecommendAdView adView, ResponseListener adData) throws Throwable {
        confirmButton = adView.getBtExit();
        cancelButton = adView.getBtCancel();
        
        confirmButton.setFocusable(true);
        cancelButton.setFocusable(true);
        adView.setOnKeyListener(this);
        cancelButton.setOnKeyListener(this);
        confirmButton.setOnKeyListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Exit gets the initial focus, so pressing the center key straight away takes the exit
        // path.
        confirmButton.requestFocus();
        
        adView.setRecommendAppData(adData.getRecommendData());
        
        // The monitor is built on the manager's application context and stays registered until
        // unbindExit.
        homeKeyMonitor = new HomeKeyMonitor(DalsariaAdManager.getInstance().getApplicationContext());
        homeKeyMonitor.setListener(new HomeKeyMonitor.Listener() {
            @Override
            public void onHomeKeyPressed() {
                // The host listener is checked first, but the dialog is dismissed either way.
                if (getHostListenerOrNullOf(AdExitController.this) != null) {
                    getHostListenerOf(AdExitController.this).onFinish("click home");
                }
                getExitDialog(AdExitController.this).dismiss();
            }

            @Override
            public void onRecentAppsPressed() {
            }
        });
        homeKeyMonitor.register();
        
        // The dialog is shown before bindView attaches the ad view to it.
        exitDialog = new CountdownDialog(adView.getContext());
        exitDialog.show();
        exitDialog.bindView(adView);
        
        // Reports success whenever no earlier step has thrown.
        return true;
    }

    public void unbindExit(RecommendAdView adView) throws Throwable {
        if (adView != null) {
            adView.clearRecommendData();
        }
        // The null check covers a release without a prior bind.
        if (homeKeyMonitor != null) {
            homeKeyMonitor.unregister();
        }
    }
}
