/*
 * Runs the splash screen: the mask, logo and slogan fade in together, and when that animation ends
 * a splash ad container is requested. A missing container, or any ad outcome except fetch and
 * display, leads to goMainHome. goMainHome forwards the launch intent's data URI to either the
 * main screen or the privacy policy screen, then finishes. In parallel, SplashPresenter fetches
 * the global config, and onGetConfigData fills in the registration line.
 */
package com.dalsaria.ralrerix.videoposter.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.manager.OnAdDisplayListener;
import com.dalsaria.taltebex.ui.IAdContainer;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.crash.CrashHunter;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.privacy.PrivacyPolicyActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;

public class SplashActivity extends BaseActivity implements Animator.AnimatorListener, SplashContract.ISplashViewer {

  private FrameLayout flRoot;
  private GonImageView logo;
  private GonImageView maskView;
  private GonImageView slogan;


  private AnimatorSet mContentAnimatorSet;
  /**
   * Set once the intro starts, so a later onResume that adds another layout listener cannot start
   * the animation a second time.
   */
  private boolean mIntroStarted;
  private TextView registrationTV;

  private final static int DURATION_ALPHA_BG = 1000;
  private static final String TAG = "SplashActivity";

  private SplashPresenter splashPresenter;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setDisableClearUnusedLayout(true);
    setContentView(R.layout.activity_video_splash);

    flRoot = findViewById(R.id.activity_flash_back);
    logo = findViewById(R.id.activity_flash_logo);
    maskView = findViewById(R.id.activity_flash_mask);
    slogan = findViewById(R.id.activity_flash_slogan);

    registrationTV = findViewById(R.id.registration_tv);
    // The registration view may be absent from the layout, so it is null-checked here and again in
    // onGetConfigData.
    if (registrationTV != null) {
      registrationTV.setVisibility(ChannelUtil.isDalsariaMarket() ? View.VISIBLE : View.GONE);
    }

    // The animator is only built here; it starts in onResume after the first layout pass.
    mContentAnimatorSet = onCreateContentAnimator();
    initData();
    if (DeviceUtil.isAvailable) {
      SambaClientUtil.initSamba();
    }
    CrashHunter.init();
  }

  private void initData() {
    splashPresenter = new SplashPresenter(this);
    splashPresenter.bind(this);
    splashPresenter.requestGlobalConfigData();
  }

  @Override public void onResume() {
    super.onResume();

    //埋点
    DataAnalyzeHelper.onMobClickEvent(this, "app_start");
    AlpsHelper.recordAppStartOrExitEvent(1);

    // Waits for the first layout pass so the views have their sizes before animating. The listener
    // removes itself, and the animation starts only once for this screen.
    flRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        if (null != mContentAnimatorSet && !mIntroStarted) {
          mIntroStarted = true;
          mContentAnimatorSet.start();
        }
        flRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  private void goMainHome() {
    // The bundle stays empty when the launch intent has no data URI. The main screen receives the
    // bundle directly, while the privacy screen gets it as the "open_locator" extra.
    Bundle locator = new Bundle();
    try {
      if(null != getIntent() && null != getIntent().getData()) {
        locator.putString("locator_uri", getIntent().getData().toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (PlayerSetting.isPrivacyPolicyAgreed()) {
      MainActivity.start(this, locator);
    } else {
      startActivity(new Intent(this, PrivacyPolicyActivity.class).putExtra("open_locator", locator));
    }
    // Finishing removes the splash from the back stack and applies the resume transition through
    // the overridden finish.
    finish();
  }

  protected AnimatorSet onCreateContentAnimator() {

    // The set is null on the first call from onCreate. A later call reuses it and adds the
    // animators and listener again.
    if (mContentAnimatorSet == null) {
      mContentAnimatorSet = new AnimatorSet();
    }
    ObjectAnimator viewAlphaAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
    // The logo rises 100 pixels while it fades in. The set's duration and easing below replace
    // those of all four child animators.
    ObjectAnimator logoTransAnimator = ObjectAnimator.ofFloat(logo, "translationY", 0, -100);
    ObjectAnimator logoAlphaAnimator = ObjectAnimator.ofFloat(logo, "alpha", 0, 1);
    ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(slogan, "alpha", 0, 1);
    mContentAnimatorSet.setDuration(DURATION_ALPHA_BG);
    mContentAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    mContentAnimatorSet.addListener(this);
    mContentAnimatorSet.playTogether(viewAlphaAnimator, logoTransAnimator, logoAlphaAnimator, textAlphaAnimator);

    return mContentAnimatorSet;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  /**
   * The ad flow starts only from here, so no ad is requested before the intro animation ends.
   */
  @Override public void onAnimationEnd(Animator animation) {
    initAd();
  }

  @Override public void onAnimationCancel(Animator animation) {

  }

  @Override public void onAnimationRepeat(Animator animation) {

  }

  private void initAd() {

    System.currentTimeMillis();

    /**
     * 用来存放ad容器（内部内嵌了ad视图）
     */
    IAdContainer iAdContainer = DalsariaAdManager.getInstance().createSplashAdContainer(this);

    // A null container means there is no splash ad to show, so navigation happens right away.
    if (iAdContainer != null) {
      iAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
        @Override public void onFetch() {

        }

        @Override public void onDisplaying() {

        }

        // The failure, finished, closed, terminated, skipped and triggered callbacks each leave
        // the splash; fetch and display only wait.
        @Override public void onFailed(Throwable e) {
          e.printStackTrace();
          goMainHome();
        }

        @Override public void onFinished() {
          goMainHome();
        }

        @Override public void onClosed() {
          goMainHome();
        }

        @Override public void onTerminated() {
          goMainHome();
        }

        @Override public void onSkipped() {
          goMainHome();
        }

        @Override public void onTriggered() {
          goMainHome();
        }
      });
    } else {
      goMainHome();
    }

    if (iAdContainer != null) {
      // open is called after the listener is set, so the container's callbacks have somewhere to
      // go.
      iAdContainer.open(false);
    }
  }


  /**
   * Every activity started from the splash uses the scale transition; overridePendingTransition
   * has to follow the start call to take effect.
   */
  @Override public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.activity_scale_enter, R.anim.activity_scale_exit);
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(R.anim.activity_resume_in, R.anim.activity_resume_out);
  }


  @Override public void onGetConfigData(GlobalConfigEntity globalConfigEntity) {
    // The text changes only when a non-empty registration number arrives. It is built as a fixed
    // prefix, three spaces, then the number.
    if (registrationTV != null && globalConfigEntity != null && !TextUtils.isEmpty(globalConfigEntity.getRegistration_number())) {
      StringBuilder builder = new StringBuilder();
      builder.append("视听备【2023】B4488").append("   ").append(globalConfigEntity.getRegistration_number());
      registrationTV.setText(builder);
    }

  }
}
