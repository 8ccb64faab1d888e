/*
 * Shows the settings screen inside the main activity as a vertical list of SettingFeed rows. A
 * presenter loads the rows and hands them back through onRequestSettingsData. A bus event for
 * setting changes makes it reload, and a row selection asks the presenter to save. The
 * SettingManager singleton calls afterSync, which for the language action saves the choice and
 * restarts the app. Back and left edge keys hand focus to the main activity's tabs. The bus
 * subscription and the SettingManager listener are set up in onCreate and onViewCreated, and both
 * are released in onDestroy.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.control.view.XVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.AppInfoUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.SettingChangeEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.SettingFeedViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.SettingFeedViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.ui.splash.SplashActivity;
import com.dalsaria.ralrerix.videoposter.util.DalsariaUpdateUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.language.LocalManageUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.leanback.BaseGridView;
import com.dalsaria.xfunc.func.XFunc1;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

public class SettingFragment
    extends BaseFragment
    implements
    View.OnClickListener,
    View.OnFocusChangeListener,
    View.OnKeyListener,
    MainFragmentControl,
    SettingManager.OnSettingSyncLister,
    SettingsContract.ISettingsContractViewer,
    SettingFeedViewHolder.OnSettingFeedViewHolderListener,
    BaseGridView.OnUnhandledKeyListener {

  private static final String TAG = "SettingFragment";

  private XVerticalRecyclerView verticalRecyclerView;

  /**
   * Holds the current feed list; view holders come from the owner registered under the single item
   * type.
   */
  private MultiSeizeAdapter<SettingFeed> seizeAdapter;

  /**
   * Kept so onDestroy can unregister it from the bus.
   */
  private RxBusSubscription<SettingChangeEvent> updateRecordEventRxBusSubscription;

  /**
   * Created in onCreate with this fragment as its viewer, so its callbacks arrive at the contract
   * methods below.
   */
  SettingsPresenter presenter;

  /**
   * Uses an empty arguments bundle, since the fragment reads no arguments.
   */
  public static SettingFragment newInstance() {
    Bundle args = new Bundle();
    SettingFragment fragment = new SettingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new SettingsPresenter(this);
    presenter.bind(this);
    // The first load starts in onCreate, before the view is inflated.
    presenter.requestSettingsData();
    registerEvent();
  }

  private void registerEvent() {
    updateRecordEventRxBusSubscription = RxBus2.get()
        .register(SettingChangeEvent.class);

    // The empty doOnNext runs on the database scheduler; observeOn then moves the reload request
    // to the main thread.
    updateRecordEventRxBusSubscription.getProcessor()
        .subscribeOn(RxCompat.getSchedulerOnDb())
        .doOnNext(new Consumer<SettingChangeEvent>() {
          @Override
          public void accept(SettingChangeEvent updateMediaRecordEvent) throws Exception {
          }
        })
        .observeOn(RxCompat.getSchedulerOnMain())
        .subscribe(
            Objects.requireNonNull(updateRecordEventRxBusSubscription)
                .new RestrictedSubscriber<SettingChangeEvent>() {
              @Override
              public void onNextCompat(SettingChangeEvent updateMediaRecordEvent) {
                // Any setting change event reloads the whole list; the event's contents are not
                // read.
                presenter.requestSettingsData();
              }
            });
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_setting, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initView(view);
    setListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The null check covers a destroy without registerEvent having run.
    if (updateRecordEventRxBusSubscription != null) {
      RxBus2.get().unregister(SettingChangeEvent.class, updateRecordEventRxBusSubscription);
    }
    // Clears the singleton's reference so sync callbacks no longer reach this fragment.
    SettingManager.getSettingManager().setOnSettingSyncLister(null);
  }

  private void initView(View view) {
    verticalRecyclerView = (XVerticalRecyclerView) view.findViewById(R.id.fragment_setting_vrc);

    seizeAdapter = new MultiSeizeAdapter<>();
    // Every feed maps to type 34434, the same key the owner is registered under below; the two
    // must match or rows get no view holder.
    seizeAdapter.setGetItemType(feed -> 34434);

    seizeAdapter.addSupportViewHolder(
        34434, new SettingFeedViewHolderOwner(getContext(), seizeAdapter, this));

    // The multi adapter is wrapped in a single common adapter, and the attach callback is called
    // by hand after setAdapter.
    CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(seizeAdapter);
    verticalRecyclerView.setAdapter(adapter);
    adapter.onAttachedToRecyclerView(verticalRecyclerView);

    // Keys the grid does not handle come to onUnhandledKey.
    verticalRecyclerView.setOnUnhandledKeyListener(this);
  }

  private void setListener() {
    verticalRecyclerView.setOnKeyListener(this);

    SettingManager.getSettingManager().setOnSettingSyncLister(this);
  }

  @Override
  public boolean requestFocus() {
    // Tab focus is switched off only when hosted in MainActivity, yet the method always returns
    // true.
    if (getContext() != null && getContext() instanceof MainActivity) {
      ((MainActivity) getContext()).setTabFocusable(false);
    }

    return true;
  }

  @Override
  public int getFragmentId() {
    // 5 is the id this fragment reports through MainFragmentControl.
    return 5;
  }

  @Override
  public void onExpand(int translationX) {
    // Offset is -(px2GonX(300) - translationX): when translationX is 0 the list shifts left by the
    // full converted 300, and when it equals px2GonX(300) the list sits at 0.
    verticalRecyclerView.setTranslationX(-(ResUtil.px2GonX(300) - translationX));
  }

  @Override
  public void onAnimationStart(boolean isShowFirstFocusView) {
    // The list takes focus only when the caller is not showing its own first focus view.
    if (!isShowFirstFocusView) {
      verticalRecyclerView.requestFocus();
    }
  }

  @Override
  public BaseFragment requestBaseFragment() {
    return this;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
  }

  @Override
  public void onClick(View v) {
    ToastUtil.show(getContext(), "change video mode");
  }

  @Override
  public void onRequestSettingsData(List<SettingFeed> settingsData) {
    // The new list replaces the old one and every row is rebound.
    seizeAdapter.setList(settingsData);
    seizeAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean onUnhandledKey(KeyEvent event) {
    // Only the back key-down is consumed, and only inside MainActivity, where it returns focus to
    // the tabs.
    if (KeyCodeUtil.isBack(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (getContext() != null && getContext() instanceof MainActivity) {
        ((MainActivity) getContext()).resetTabFocus();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onEdgeKeyEvent(int keyCode) {
    // Left at the list edge acts like back; up is always consumed so focus stays in the list;
    // other edge keys pass through.
    if (KeyCodeUtil.isLeft(keyCode)) {
      if (getContext() != null && getContext() instanceof MainActivity) {
        ((MainActivity) getContext()).resetTabFocus();
        return true;
      }
      return false;
    } else if (KeyCodeUtil.isUp(keyCode)) {
      return true;
    }

    return false;
  }

  @Override
  public void onItemDataSelected(int position, int data) {
    // Selections that arrive before the adapter and its list exist are dropped.
    if (seizeAdapter == null || seizeAdapter.getList() == null) {
      return;
    }

    System.currentTimeMillis();
    presenter.requestSaveSettingsData(position, data);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public void onCheckUpdate() {
    if (getActivity() == null) {
      return;
    }
    // With no network, a toast is shown and no update check starts.
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.show(getActivity(), ResUtil.getString(R.string.the_network_disconnected));
      return;
    }
    DalsariaUpdateUtil.init(
        getActivity(),
        new XFunc1<Boolean>() {
          @Override
          public void call(Boolean aBoolean) {
            // A false result shows the current version name in a toast.
            if (!aBoolean) {
              ToastUtil.show(
                  getContext(),
                  ResUtil.getString(R.string.setting_about_version) + AppInfoUtil.getVersionName());
            }
          }
        });
  }

  @Override
  public void afterSync(int action, int newValue) {
    System.currentTimeMillis();
    // 8: language setting changed
    if (action == 8) {
      // The chosen language is stored before the restart so the new process starts with it; other
      // actions do nothing here.
      LocalManageUtil.saveSelectLanguage(getContext(), newValue);
      restartApp();
    }
  }

  public void restartApp() {
    // The splash activity is started from the application context with a new task, then the
    // current process is killed so the app starts again fresh.
    Intent intent = new Intent(VideoPosterApplication.instance, SplashActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    VideoPosterApplication.instance.startActivity(intent);
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void restartAppFromLauncher() {
    // Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and leaves the process
    // running.
    Intent intent =
        VideoPosterApplication.instance
            .getPackageManager()
            .getLaunchIntentForPackage(VideoPosterApplication.instance.getPackageName());
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    VideoPosterApplication.instance.startActivity(intent);
  }
}
