/*
 * requestGlobalConfigData starts two independent requests, one for the global config and one for
 * the pan config list. Each result is serialized with Gson and stored in preferences inside
 * doOnNext, upstream of the main-thread compose. The global config also goes to the viewer through
 * a main-looper post. Both subscribers ignore the values they receive, so storing and notifying
 * happen only in those side-effect steps.
 */
package com.dalsaria.ralrerix.videoposter.ui.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.PanConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashPresenter extends RxBasePresenter implements SplashContract.ISplashPresenter {

  /**
   * The weak reference lets the splash activity be collected while a request is still pending, so
   * get() is checked before every use.
   */
  private WeakReference<SplashContract.ISplashViewer> viewer;
  private PrefsHelper prefsHelper;

  public SplashPresenter(Viewer viewer) {
    // A viewer that does not implement ISplashViewer fails here with a ClassCastException.
    this.viewer = new WeakReference<>((SplashContract.ISplashViewer) viewer);
    this.prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
  }

  @Override public void requestGlobalConfigData() {

    System.currentTimeMillis();
    VideoPosterApplication.instance.userComponent
      .providerMainInteractor()
      .getGlobalConfig()
      .doOnNext(globalConfigEntity -> {
        //存储到本地
        if (globalConfigEntity != null) {
          globalConfigEntity.getLightSwitch();
          // elapsedRealtime counts from device boot, so this timestamp can only be compared with
          // readings from the same boot.
          globalConfigEntity.setSaveTimestamp(SystemClock.elapsedRealtime());
          // commit() writes synchronously on the thread that emits, because this step runs before
          // the compose.
          prefsHelper.putString("PREFS_CORE_GLOBAL", DalGsonHelper.getOriginalGson().toJson(globalConfigEntity)).commit();
          // Posting to the main looper keeps the viewer's view updates on the UI thread, whatever
          // thread doOnNext runs on.
          new Handler(Looper.getMainLooper()).post(() -> {
            if (viewer != null && viewer.get() != null) {
              viewer.get().onGetConfigData(globalConfigEntity);
            }
          });
        }
      })
      .compose(RxCompat.<GlobalConfigEntity>observableOnMain())
      .subscribe(new RxCompatObserver<GlobalConfigEntity>() {
        @Override public void onSubscribeCompat(Disposable d) {

        }

        @Override public void onNextCompat(GlobalConfigEntity globalConfigEntity) {

        }

        @Override public void onErrorCompat(RxCompatException e) {
          super.onErrorCompat(e);
        }
      });
    //请求网盘相关配置
    System.currentTimeMillis();
    VideoPosterApplication.instance.userComponent
      .providerMainInteractor()
      .getPanConfig()
      .doOnNext(panConfigEntity -> {
        if (panConfigEntity != null) {
          // The whole list is stored as one JSON array under its own key. A null list is skipped,
          // but an empty one is saved.
          prefsHelper.putString("PREFS_PAN_LIST", DalGsonHelper.getOriginalGson().toJson(panConfigEntity)).commit();
        }
      })
      .compose(RxCompat.<List<PanConfigEntity>>observableOnMain())
      .subscribe(new RxCompatObserver<List<PanConfigEntity>>() {
        @Override public void onSubscribeCompat(Disposable d) {

        }

        @Override public void onNextCompat(List<PanConfigEntity> panConfigEntities) {
        }

        @Override public void onErrorCompat(RxCompatException e) {
          e.getMessage();
        }
      });

  }
}
