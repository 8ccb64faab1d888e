/*
 * Confirmation dialog for deleting a single VideoMatchItem. The caller stores the item with
 * setVideoMatchItem and a listener with setDeleteVideoListener. Confirm hands that item to
 * onSureDelete with isDeleteAll false and then dismisses, and cancel only dismisses. Views are
 * bound in onCreate on the first show, and focus and centre-key events animate whichever button
 * sent them.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class DeleteVideoDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private GonFrameLayout dialogRootFrame;
    //确定
    private ShadowLayout dialogDeleteConfirmShadow;
    private GonView dialogDeleteConfirmBack;

    //取消
    private ShadowLayout dialogDeleteCancelShadow;
    private GonView dialogDeleteCancelBack;


    /**
     * Shared by both buttons so a repeating centre-key ACTION_DOWN plays the press animation once;
     * ACTION_UP clears it.
     */
    private boolean isKeyDown;

    /**
     * Read only when confirm is clicked, so it may be set before or after show; if it was never
     * set, null is passed to the listener.
     */
    private VideoMatchItem videoMatchItem;
    private IDeleteVideoListener iDeleteVideoListener;


    public DeleteVideoDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_video);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogRootFrame = (GonFrameLayout) findViewById(R.id.dialog_delete_root_frame);
        dialogDeleteConfirmShadow = (ShadowLayout) findViewById(R.id.dialog_delete_confirm_shadow);
        dialogDeleteConfirmBack = (GonView) findViewById(R.id.dialog_delete_confirm_back);
        dialogDeleteCancelShadow = (ShadowLayout) findViewById(R.id.dialog_delete_cancel_shadow);
        dialogDeleteCancelBack = (GonView) findViewById(R.id.dialog_delete_cancel_back);
        dialogDeleteConfirmShadow.setRect(true);
        dialogDeleteCancelShadow.setRect(true);

        setAnimationView(dialogRootFrame);

        // bgView comes from the base class and is coloured here after the base onCreate has
        // created it.
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));

    }

    private void setListener() {
        //确定删除
        dialogDeleteConfirmBack.setOnKeyListener(this);
        dialogDeleteConfirmBack.setOnFocusChangeListener(this);
        dialogDeleteConfirmBack.setOnClickListener(this);
        //取消删除
        dialogDeleteCancelBack.setOnKeyListener(this);
        dialogDeleteCancelBack.setOnFocusChangeListener(this);
        dialogDeleteCancelBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == dialogDeleteConfirmBack) {
            // dismiss sits inside the null check, so without a listener confirm leaves the dialog
            // open and does nothing.
            if (iDeleteVideoListener != null) {
                // This dialog always reports isDeleteAll as false; the item goes to the listener
                // as stored.
                iDeleteVideoListener.onSureDelete(videoMatchItem,false);
                dismiss();
            }
        } else if (v == dialogDeleteCancelBack) {
            dismiss();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == dialogDeleteConfirmBack) {
            AnimationUtil.onFocusCommonAnimationXY(dialogDeleteConfirmBack, 12, hasFocus);
        } else if (v == dialogDeleteCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(dialogDeleteCancelBack, 12, hasFocus);
        }
    }



    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On a centre ACTION_DOWN the button plays its unfocused animation to look pressed, and on
        // ACTION_UP it plays the focused one again.
        if (v == dialogDeleteConfirmBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(dialogDeleteConfirmBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogDeleteConfirmBack, 12, true);
                isKeyDown = false;
            }
        } else if (v == dialogDeleteCancelBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(dialogDeleteCancelBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogDeleteCancelBack, 12, true);
                isKeyDown = false;
            }
        }
        // Returning false leaves the key unconsumed, so the view still performs its click and
        // onClick runs.
        return false;
    }

    /**
     * 删除动作监听
     */
    public void setDeleteVideoListener(IDeleteVideoListener iDeleteVideoListener) {
        this.iDeleteVideoListener = iDeleteVideoListener;
    }


    public interface IDeleteVideoListener {
        /**
         * 确定删除
         */
        void onSureDelete(VideoMatchItem videoMatchItem, boolean isDeleteAll);
    }


    public void setVideoMatchItem(VideoMatchItem videoMatchItem) {
        this.videoMatchItem = videoMatchItem;
    }
}
