/*
 * Result dialog with a looping Lottie animation, a tip text and a confirm view. The tip text is
 * built once in initView from num and isImportAll. Because of that, setNum and setImportAll must
 * be called before the first show runs onCreate, and later calls leave the text unchanged. A click
 * only notifies the optional OnConfirmListener and does not dismiss. onDestroy cancels the
 * animation.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.lottie.LottieHelper;
import com.dalsaria.ralrerix.videoposter.control.view.XLottieAnimationView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class ImportFinishDialog extends BaseScaleAlphaDialog implements View.OnClickListener {

    private XLottieAnimationView lottieAnimationView;


    private GonFrameLayout rootFl;

    private GonView sureView;
    private GonTextView tipTv;

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }


    /**
     * 0 selects the nothing-imported string. Any other value sits between a prefix and a unit
     * string, so 5 yields prefix + "5" + unit.
     */
    private int num;
    //是否第一次导入
    private boolean isImportAll;
    //总量
    private String totalNum;

    public ImportFinishDialog(Context context, String totalNum) {
        super(context);
        this.totalNum = totalNum;
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_finish);
        setBgBlur(false);
        initView();
        setListener();
    }


    private void initView() {
        lottieAnimationView = (XLottieAnimationView) findViewById(R.id.dialog_import_finish_lottie_view);
        rootFl = (GonFrameLayout) findViewById(R.id.dialog_import_root_fl);
        sureView = (GonView) findViewById(R.id.dialog_import_finish_sure);
        tipTv = (GonTextView)findViewById(R.id.dialog_import_finish_tips_tv);

        sureView.setOnClickListener(this);
        setAnimationView(rootFl);
        lottieAnimationView.setImageAssetsFolder(LottieHelper.getLottieFolder());
        lottieAnimationView.setAnimation(LottieHelper.loadLottieFile("import_finish.json"));
        // INFINITE keeps the animation looping until onDestroy cancels it.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();

        lottieAnimationView.setGonHeight(280);
        lottieAnimationView.setGonWidth(500);

        // Runs once here; num and isImportAll must already hold their final values.
        setNumDesc();
    }

    private void setNumDesc(){
        if(num==0){
            tipTv.setText(ResUtil.getString(R.string.import_finish_nothing));
        }else{
            if(isImportAll) {
                tipTv.setText(ResUtil.getString(R.string.import_finish_first_desc)+num+ResUtil.getString(R.string.import_finish_first_unit));
            }else{
                tipTv.setText(ResUtil.getString(R.string.import_finish_sen_desc)+num+ResUtil.getString(R.string.import_finish_first_unit));
            }
        }
    }

    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a dialog destroyed before onCreate bound the view.
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener the click has no effect and the dialog stays open.
        if(onConfirmListener!=null){
            onConfirmListener.onConfirm();
        }
    }

    public void setImportAll(boolean importAll) {
        isImportAll = importAll;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
