/*
 * Remote-control dialog with two tiles, import all and import add, inside a root frame that serves
 * as BaseScaleAlphaDialog's animated content. When a tile gains focus, its back view changes
 * background, is scaled and has its subtitle brightened; losing focus reverses this. A center-key
 * press shrinks the back view until the key is released. Clicks go to the IClickCall callback, and
 * onDismiss reaches it only through the slide-out hook.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class ImportVideoDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private GonFrameLayout dialogRootFrame;
    private GonFrameLayout dialogImportAllFl;
    private GonView dialogImportAllBack;
    private GonFrameLayout dialogImportAddFl;
    private GonView dialogImportAddBack;
    private GonTextView allTv;
    private GonTextView addTv;

    private IClickCall iClickCall;



    public ImportVideoDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_videos);
        // Must come before initView, because setAnimationView reads the blur flag; with false the
        // background is a solid color.
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogRootFrame = (GonFrameLayout) findViewById(R.id.dialog_root_frame);
        dialogImportAllFl = (GonFrameLayout) findViewById(R.id.dialog_import_all_fl);
        dialogImportAllBack = (GonView) findViewById(R.id.dialog_import_all_back);
        dialogImportAddFl = (GonFrameLayout) findViewById(R.id.dialog_import_add_fl);
        dialogImportAddBack = (GonView) findViewById(R.id.dialog_import_add_back);
        allTv = (GonTextView) findViewById(R.id.dialog_import_all_subtitle);
        addTv = (GonTextView) findViewById(R.id.dialog_import_add_subtitle);
        // The root frame is the view that the show, hide and slide-out animations act on.
        setAnimationView(dialogRootFrame);
    }

    private void setListener() {
        dialogImportAllFl.setOnFocusChangeListener(this);
        dialogImportAllFl.setOnClickListener(this);
        dialogImportAllFl.setOnKeyListener(this);
        dialogImportAddFl.setOnFocusChangeListener(this);
        dialogImportAddFl.setOnClickListener(this);
        dialogImportAddFl.setOnKeyListener(this);
        // Of the two tiles, only the import-all tile is made focusable here.
        dialogImportAllFl.setFocusable(true);
    }


    @Override
    public void onClick(View v) {
        if (v == dialogImportAllFl){
            if(iClickCall != null){
                iClickCall.onImportAll();
            }
        }else if(v == dialogImportAddFl){
            if(iClickCall != null){
                iClickCall.onImportAdd();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v == dialogImportAllFl){
            // A focused tile gets the focus drawable and the scale animation with 12 as its value;
            // an unfocused one gets the translucent color and the dimmer text.
            dialogImportAllBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(dialogImportAllBack, 12, hasFocus);
            allTv.setTextColor(hasFocus ? ResUtil.getColor(R.color.color_FFFFFF) : ResUtil.getColor(R.color.color_99FFFFFF));
        }else if(v == dialogImportAddFl){
            dialogImportAddBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(dialogImportAddBack, 12, hasFocus);
            addTv.setTextColor(hasFocus ? ResUtil.getColor(R.color.color_FFFFFF) : ResUtil.getColor(R.color.color_99FFFFFF));
        }
    }


    /**
     * Shared by both tiles. It is set on the first center-key down so that repeated down events
     * from a held key do not restart the shrink, and it is cleared on key up.
     */
    private boolean isKeyDown;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(v == dialogImportAllFl){
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && KeyCodeUtil.isCenter(keyCode)
                    && !isKeyDown) {
                // Passing false runs the same animation as losing focus, so the back view shrinks
                // while the key is held.
                AnimationUtil.onFocusCommonAnimationXY(dialogImportAllBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogImportAllBack, 12, true);
                isKeyDown = false;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && KeyCodeUtil.isRight(keyCode)){
                // Right-key presses on the import-all tile are consumed, so focus cannot leave it
                // to the right; the add tile has no such rule.
                return true;
            }
        }else if(v == dialogImportAddFl){
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && KeyCodeUtil.isCenter(keyCode)
                    && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(dialogImportAddBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogImportAddBack, 12, true);
                isKeyDown = false;
            }
        }
        // Returning false lets the view's own key handling run, so the center key still produces
        // the onClick call.
        return false;
    }


    public void setIClickCall(IClickCall iClickCall) {
        this.iClickCall = iClickCall;
    }

    /**
     * onImportAll and onImportAdd come from tile clicks. onDismiss comes only from
     * onTransAnimationEnd, that is, after dismissWithTrans.
     */
    public interface IClickCall{
        void  onDismiss();
        void  onImportAll();
        void  onImportAdd();
    }







    /**
     * Runs when the slide-out's background fade ends at 300 ms, while the content is still moving
     * and the dialog is still open.
     */
    @Override
    protected void onTransAnimationEnd() {
        if(iClickCall != null){
            iClickCall.onDismiss();
        }
    }


}
