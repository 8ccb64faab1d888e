package com.dalsaria.ralrerix.videoposter.ui.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XViewPager;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.adapter.MainPageAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.adapter.LeftMenuSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.view.MenuRecyclerViews;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.CancelImportDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ClearOldDataDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ExitAppDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.helper.MenuAnimatorHelp;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.ScanDiskDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.CancelImportEvent;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.PermissionUtil;

import java.util.List;

/**
 * Main screen: the left menu of tabs (as MainPresenter filters them) and a pager with one page per
 * tab. The menu is wide while it has focus and narrows when a page takes focus; a page hands focus
 * back through resetTabFocus. BACK on the menu asks to stop a running import, else to leave.
 */
public class MainActivity extends BaseActivity implements MainContract.IMainViewer, PermissionUtil.ShowPermissionSetting,
        LeftMenuSeizeAdapter.OnTabSeizeAdapterListener {

    /**
     * Intent extra: the MenuType of the tab to open (e.g. 1 for the video library).
     */
    public static final String EXTRA_TAB_ID = "tab_id";

    private GonFrameLayout leftMenuFl;
    private MenuRecyclerViews menuRecyclerViews;
    private XViewPager viewPager;
    private TextView registrationTv;

    private MainPageAdapter mainPageAdapter;
    private MainPresenter mainPresenter;

    private ExitAppDialog exitAppDialog;
    private CancelImportDialog cancelImportDialog;
    private ClearOldDataDialog clearOldDataDialog;
    private ScanDiskDialog scanDiskDialog;

    /**
     * True while the left menu is wide and holds focus.
     */
    private boolean isMenuExpand = true;

    /**
     * Opens the main screen; the bundle's values (e.g. "tab_id", "locator_uri") become the intent's
     * extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_main);

        leftMenuFl = findViewById(R.id.main_left_menu_fl);
        menuRecyclerViews = findViewById(R.id.main_menu_rv);
        viewPager = findViewById(R.id.main_view_pager);
        registrationTv = findViewById(R.id.main_registration_tv);

        menuRecyclerViews.getMenuSeizeAdapter().setOnTabSeizeAdapterListener(this);
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainPageAdapter);
        // The pager draws past its left edge (pages slide under the narrowing menu): only the
        // current page shows, so its neighbours don't show through there.
        viewPager.setPageTransformer(false, (page, position) ->
                page.setAlpha(page == mainPageAdapter.getItem(viewPager.getCurrentItem()).getView() ? 1f : 0f));

        mainPresenter = new MainPresenter(this);
        mainPresenter.bind(this);
        mainPresenter.requestMenuData(this);
        mainPresenter.clearOldVideosData();
        mainPresenter.requestCheckUpdate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB_ID)) {
            selectTab(intent.getIntExtra(EXTRA_TAB_ID, firstTabType()));
            resetTabFocus();
        }
    }

    /**
     * The MenuType of the first tab, or -1 while the menu is empty.
     */
    private int firstTabType() {
        return menuRecyclerViews.getMenuSeizeAdapter().getList().isEmpty() ? -1 : menuRecyclerViews.getMenuType(0);
    }

    @Override
    public void onRequestMenuData(List<LeftMenuBean> menuBeans) {
        menuRecyclerViews.setMenuData(menuBeans);
        mainPageAdapter.addFragment(menuBeans);
        mainPageAdapter.notifyDataSetChanged();
        selectTab(getIntent().getIntExtra(EXTRA_TAB_ID, firstTabType()));
        menuRecyclerViews.requestFocus();
    }

    /**
     * Shows the tab of the given MenuType; a type that is not in the menu leaves the selection.
     */
    public void selectTab(int tabId) {
        List<LeftMenuBean> menu = menuRecyclerViews.getMenuSeizeAdapter().getList();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).getType() == tabId) {
                menuRecyclerViews.setSelectItem(i);
                menuRecyclerViews.getMenuSeizeAdapter().setSelectIndex(i);
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onGetRegistrationNumber(String registrationNumber) {
        if (TextUtils.isEmpty(registrationNumber)) {
            registrationTv.setVisibility(View.GONE);
        } else {
            registrationTv.setText("视听备【2023】B4488   " + registrationNumber);
            registrationTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showClearOldDataDialog() {
        if (clearOldDataDialog != null && clearOldDataDialog.isShowing()) {
            return;
        }
        clearOldDataDialog = new ClearOldDataDialog(this);
        clearOldDataDialog.show();
    }

    // ---------------------------------------------------------------- left menu

    @Override
    public void onTabClick(int subSourcePosition) {
        enterPage(subSourcePosition);
    }

    @Override
    public void onTabItemFocused(int subSourcePosition) {
        if (viewPager.getCurrentItem() != subSourcePosition) {
            viewPager.setCurrentItem(subSourcePosition, false);
        }
    }

    /**
     * The first row keeps focus on UP.
     */
    @Override
    public boolean onTabKeyUp(int subSourcePosition) {
        return true;
    }

    /**
     * The last row keeps focus on DOWN.
     */
    @Override
    public boolean onTabKeyDown(int subSourcePosition) {
        return true;
    }

    @Override
    public boolean onTabKeyRight(int subSourcePosition) {
        return enterPage(subSourcePosition);
    }

    /**
     * Hands focus to the page of the tab. When the page takes it, the menu narrows. The key is
     * consumed either way, so focus never jumps past the page's own handling.
     */
    private boolean enterPage(int position) {
        if (position < 0 || position >= mainPageAdapter.getCount()) {
            return true;
        }
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        MainFragmentControl control = mainPageAdapter.createFragmentControl(position);
        if (control.requestBaseFragment().isAdded() && control.requestFocus()) {
            animateMenu(control, false);
        }
        return true;
    }

    /**
     * Widens (expand) or narrows the left menu; the page is told before the animation starts and
     * then follows the menu's width on each frame.
     */
    private void animateMenu(MainFragmentControl control, boolean expand) {
        if (isMenuExpand == expand) {
            return;
        }
        isMenuExpand = expand;
        control.onAnimationStart(expand);
        if (expand) {
            MenuAnimatorHelp.animateOpen(leftMenuFl);
        } else {
            MenuAnimatorHelp.animateClose(leftMenuFl);
        }
        ValueAnimator animator = MenuAnimatorHelp.openAnimator;
        if (animator != null) {
            animator.addUpdateListener(animation -> control.onExpand((int) animation.getAnimatedValue()));
        }
    }

    /**
     * Called by a page when focus leaves it (LEFT at its edge, BACK): focus goes back to the
     * selected tab and the menu widens.
     */
    public void resetTabFocus() {
        setTabFocusable(true);
        if (mainPageAdapter.getCount() > 0) {
            animateMenu(mainPageAdapter.createFragmentControl(viewPager.getCurrentItem()), true);
        }
        menuRecyclerViews.requestFocus();
    }

    /**
     * A page that holds focus turns the tabs off so that DPAD keys stay inside the page.
     */
    public void setTabFocusable(boolean focusable) {
        menuRecyclerViews.setDescendantFocusability(focusable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        menuRecyclerViews.setFocusable(focusable);
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * The import chooser (local disks or network shares).
     */
    public void showDialogAndSetListener() {
        if (scanDiskDialog != null && scanDiskDialog.isShowing()) {
            return;
        }
        scanDiskDialog = new ScanDiskDialog(this);
        scanDiskDialog.setOnDismissListener(dialog -> scanDiskDialog = null);
        scanDiskDialog.show();
    }

    @Override
    public void showPermissionSetting() {
        try {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- BACK

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyCodeUtil.isBack(keyCode)) {
            if (!isMenuExpand) {
                resetTabFocus();
            } else if (ScanWatcher.isScanning()) {
                showCancelImportDialog();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCancelImportDialog() {
        if (cancelImportDialog != null && cancelImportDialog.isShowing()) {
            return;
        }
        cancelImportDialog = new CancelImportDialog(this);
        cancelImportDialog.setOnCancelImportListener(() -> {
            ScanWatcher.setScanning(false);
            CancelImportEvent.postCancelImport();
            CancelImportDialog.closeCancelImportDialog(cancelImportDialog);
        });
        cancelImportDialog.setPositiveShow(false);
        cancelImportDialog.show();
    }

    private void showExitDialog() {
        if (exitAppDialog != null && exitAppDialog.isShowing()) {
            return;
        }
        exitAppDialog = new ExitAppDialog(this);
        exitAppDialog.setExitAppListener(new ExitAppDialog.IExitAppListener() {
            @Override
            public void onSureExit() {
                finish();
            }

            @Override
            public void onCancelExit() {
                exitAppDialog.dismiss();
            }
        });
        exitAppDialog.show();
    }

    @Override
    public void onDestroy() {
        dismiss(exitAppDialog);
        dismiss(cancelImportDialog);
        dismiss(clearOldDataDialog);
        dismiss(scanDiskDialog);
        super.onDestroy();
    }

    private static void dismiss(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
