package com.ralrerix.ralrerix_base_viewer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;

/**
 * An option menu shown beside the view it belongs to: to its right when the menu fits there
 * (SHOW_TYPE_RIGHT), else to its left (SHOW_TYPE_LEFT), level with the view's top and kept on the
 * screen. A pointer view (onCreatePointLayoutResource) sits between the view and the menu.
 */
public abstract class BaseAutoLocationOptionDialog extends BaseDialog {

    protected View contentView;
    protected View pointView;
    private FrameLayout rootView;
    private View targetView;
    private EmAutoLocationOptionDialogShowType emShowType = EmAutoLocationOptionDialogShowType.SHOW_TYPE_RIGHT;

    public BaseAutoLocationOptionDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    /**
     * The menu's layout.
     */
    public abstract int onCreateLayoutResource();

    /**
     * The pointer's layout, 0 for none.
     */
    public int onCreatePointLayoutResource() {
        return 0;
    }

    /**
     * Width and height of the menu in design units (1920x1080).
     */
    public abstract int[] getContentSize();

    public abstract void onContentViewCreated(View contentView);

    public EmAutoLocationOptionDialogShowType getEmShowType() {
        return emShowType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(onCreateLayoutResource(), rootView, false);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        int pointLayout = onCreatePointLayoutResource();
        if (pointLayout != 0) {
            pointView = inflater.inflate(pointLayout, rootView, false);
            rootView.addView(pointView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        setContentView(rootView);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // the click listener makes the full-window background focusable: the menu's first option takes the focus
        bgView.setFocusable(false);
        onContentViewCreated(contentView);
        locate();
    }

    /**
     * Shows the menu beside targetView.
     */
    public void show(@NonNull View targetView) {
        this.targetView = targetView;
        show();
        locate();
    }

    private void locate() {
        if (targetView == null || contentView == null) {
            return;
        }
        GonScreenAdapter adapter = GonScreenAdapter.getInstance();
        int[] size = getContentSize();
        int contentWidth = adapter.scaleX(size[0]);
        int contentHeight = adapter.scaleY(size[1]);
        int screenWidth = adapter.getScreenWidth();
        int screenHeight = adapter.getScreenHeight();
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int pointWidth = 0;
        if (pointView != null) {
            pointView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            pointWidth = pointView.getMeasuredWidth();
        }
        int targetRight = location[0] + targetView.getWidth();
        int left;
        int pointLeft;
        if (targetRight + pointWidth + contentWidth <= screenWidth) {
            emShowType = EmAutoLocationOptionDialogShowType.SHOW_TYPE_RIGHT;
            pointLeft = targetRight;
            left = targetRight + pointWidth;
        } else {
            emShowType = EmAutoLocationOptionDialogShowType.SHOW_TYPE_LEFT;
            pointLeft = Math.max(0, location[0] - pointWidth);
            left = Math.max(0, pointLeft - contentWidth);
        }
        int top = Math.max(0, Math.min(location[1], screenHeight - contentHeight));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        contentView.setLayoutParams(params);
        if (pointView != null) {
            FrameLayout.LayoutParams pointParams = (FrameLayout.LayoutParams) pointView.getLayoutParams();
            pointParams.leftMargin = pointLeft;
            pointParams.topMargin = location[1] + (targetView.getHeight() - pointView.getMeasuredHeight()) / 2;
            pointView.setLayoutParams(pointParams);
            pointView.setRotation(emShowType == EmAutoLocationOptionDialogShowType.SHOW_TYPE_LEFT ? 180 : 0);
        }
    }

    public enum EmAutoLocationOptionDialogShowType {
        SHOW_TYPE_LEFT,
        SHOW_TYPE_RIGHT
    }
}
