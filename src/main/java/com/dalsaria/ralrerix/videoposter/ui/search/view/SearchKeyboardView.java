/*
 * Builds an on-screen search keyboard: a six-column grid of key labels loaded from a string array,
 * plus clear and delete buttons wrapped in shadow layouts. Pressing a key appends its label to an
 * internal StringBuilder, clear empties it and delete drops its last character, and each change is
 * pushed to the InputChangedListener. The grid's selection listener keeps mCurItem current, so
 * edge-key handling can send Down from the last row to clear or delete and hand Right from the
 * last column to the listener. mFocusView records where focus last was, so requestFocus can return
 * there.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.search.holder.SearchKeyboardHolderOwner;
import com.dalsaria.ralrerix.videoposter.ui.search.holder.SearchKeyboardItemHolder;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索键盘
 */

public class SearchKeyboardView extends GonRelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, SearchKeyboardItemHolder.ItemClickListener, PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener {
    /**
     * Backing adapter holding the key labels; it is wrapped in a CommonRecyclerAdapter before
     * being set on the grid.
     */
    private MultiSeizeAdapter<String> seizeAdapter;

    private DBVerticalRecyclerView keyBoardRv;
    private ShadowLayout deleteShadow;
    private ShadowLayout clearShadow;
    private GonView clearView;
    private GonView deleteView;

    /**
     * Key labels in the order of the key_board string array; a grid position indexes straight into
     * this list when a key is pressed.
     */
    private List<String> mKeyList;

    private StringBuilder mInputString;
    /**
     * Last selected grid position reported by the selection listener; it stays -1 until something
     * is selected, which matches no case in onEdgeKeyEvent.
     */
    private int mCurItem = -1;

    /**
     * View that should regain focus: set when clear or delete gains focus, and set to the grid
     * after a key press or a right-edge exit.
     */
    private View mFocusView;

    public void setInputChangedListener(InputChangedListener mInputChangedListener) {
        this.mInputChangedListener = mInputChangedListener;
    }

    private InputChangedListener mInputChangedListener;

    public SearchKeyboardView(Context context) {
        this(context, null);
    }

    public SearchKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initKeyboard, because initKeyboard fills seizeAdapter, which init
     * creates.
     */
    public SearchKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initKeyboard();
    }

    private void init(Context context) {
        inflate(context, R.layout.view_search_keyboard, this);
        setClipChildren(false);
        keyBoardRv = findViewById(R.id.search_keyboard_rv);
        deleteView = findViewById(R.id.search_keyboard_delete);
        clearView = findViewById(R.id.search_keyboard_clear);
        deleteShadow = findViewById(R.id.search_keyboard_delete_shadow);
        clearShadow = findViewById(R.id.search_keyboard_clear_shadow);
        deleteShadow.setRect(true);
        clearShadow.setRect(true);
        deleteShadow.setOnClickListener(this);
        deleteShadow.setOnFocusChangeListener(this);
        deleteShadow.setOnKeyListener(this);
        clearShadow.setOnClickListener(this);
        clearShadow.setOnFocusChangeListener(this);
        clearShadow.setOnKeyListener(this);
        seizeAdapter = new MultiSeizeAdapter<>();
        // Every position reports the same view type, so the single SearchKeyboardHolderOwner
        // builds all key cells, with this view as its click callback.
        seizeAdapter.setGetItemType(position -> 34434);
        seizeAdapter.addSupportViewHolder(34434,
                new SearchKeyboardHolderOwner(getContext(), seizeAdapter, this));
        CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(seizeAdapter);
        keyBoardRv.setAdapter(adapter);
        adapter.onAttachedToRecyclerView(keyBoardRv);
        // With six columns, position p sits at row p / 6 and column p % 6, which the edge-key and
        // default-focus logic rely on.
        keyBoardRv.setNumColumns(6);
        keyBoardRv.setOnRecyclerViewPalaomenListener(this);
        keyBoardRv.setHorizontalSpacing(24);
        keyBoardRv.setVerticalSpacing(24);
        keyBoardRv.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                mCurItem = position;
            }
        });
    }

    private void initKeyboard() {
        mInputString = new StringBuilder();
        mKeyList = new ArrayList<>();
        mKeyList.addAll(Arrays.asList(getResources().getStringArray(R.array.key_board)));
        seizeAdapter.addList(mKeyList);
        seizeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_keyboard_clear_shadow:
                // Only notifies when there was text, so pressing clear on an empty query fires no
                // callback.
                if (!TextUtils.isEmpty(mInputString.toString())) {
                    mInputString.delete(0, mInputString.length());
                    inputChangedCallback(mInputString.toString());
                }
                break;
            case R.id.search_keyboard_delete_shadow:
                if (!TextUtils.isEmpty(mInputString.toString())) {
                    // Drops one character from the end, e.g. "abc" becomes "ab"; empty input is
                    // left alone with no callback.
                    mInputString.deleteCharAt(mInputString.length() - 1);
                    inputChangedCallback(mInputString.toString());
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves key events on clear and delete to the default focus and click
        // handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only focus gains are recorded, so losing focus keeps the last button as the restore
            // target.
            mFocusView = v;
        }
        // Each button scales its inner GonView and shows the focus background while focused, and
        // reverts when focus leaves.
        switch (v.getId()) {
            case R.id.search_keyboard_clear_shadow:
                AnimationUtil.onFocusCommonAnimationXY(clearView, 12, hasFocus);
                clearView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
                break;
            case R.id.search_keyboard_delete_shadow:
                AnimationUtil.onFocusCommonAnimationXY(deleteView, 12, hasFocus);
                deleteView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
                break;
        }
    }

    /**
     * Unlike the clear button, this always notifies the listener with an empty string, even when
     * there was no text.
     */
    public void clear() {
        if (!TextUtils.isEmpty(mInputString.toString())) {
            mInputString.delete(0, mInputString.length());
        }
        inputChangedCallback("");
    }

    @Override
    public boolean onEdgeKeyEvent(int direction) {
        if (KeyCodeUtil.isDown(direction)) {
            // bottom row: left half goes to clear, right half to delete
            switch (mCurItem) {
                // E.g. position 31 is row 31 / 6 = 5, column 1, so Down moves to clear, while 34
                // is column 4 and goes to delete; other positions return false and the grid moves
                // normally.
                case 30:
                case 31:
                case 32:
                    clearShadow.requestFocus();
                    return true;
                case 33:
                case 34:
                case 35:
                    deleteShadow.requestFocus();
                    return true;
            }
        } else if (KeyCodeUtil.isRight(direction)) {
            // Column 5 is the rightmost; e.g. position 17 gives 17 % 6 = 5, so the listener's
            // return value decides whether the key is consumed, and with no listener this falls
            // through to false.
            if (keyBoardRv.getSelectedPosition() % keyBoardRv.getNumColumns() == 5) {
                mFocusView = keyBoardRv;
                if (mInputChangedListener != null) {
                    return mInputChangedListener.onKeyboardKeyRightDown(mFocusView, direction);
                }
            }
        }

        return false;
    }

    @Override
    public void onItemClickListener(int position) {
        // Rejects input only once the text holds more than 20 characters, so a key pressed at
        // length 20 is still accepted and the text can reach 21 or more.
        if (mInputString != null && mInputString.length() > 20) {
            ToastUtil.show(getContext(), ResUtil.getString(R.string.search_too_long));
            return;
        }
        mInputString.append(mKeyList.get(position));
        inputChangedCallback(mInputString.toString());
        // Marks the grid, so a later requestFocus returns to the keyboard rather than to a button.
        mFocusView = keyBoardRv;
    }

    private void inputChangedCallback(String inputString) {
        if (mInputChangedListener != null) {
            mInputChangedListener.onInputChanged(inputString);
        }
    }

    /**
     * Replaces the text without calling the listener, so callers that need onInputChanged must
     * trigger it themselves.
     */
    public void setInputString(String text) {
        mInputString.delete(0, mInputString.length());
        mInputString.append(text);
    }

    public String getInputString() {
        return mInputString.toString();
    }

    public View getFocusView() {
        return mFocusView;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Redirects focus to the remembered view and reports success without checking whether that
        // view accepted focus; the default search runs only before any focus was recorded.
        if (mFocusView != null) {
            mFocusView.requestFocus();
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void requestDefaultFocus() {
        // Position 15 is row 15 / 6 = 2, column 15 % 6 = 3 in the six-column grid.
        keyBoardRv.setSelectedPosition(15);
        keyBoardRv.requestFocus();
    }

    /**
     * Implemented by the host: onKeyboardKeyRightDown receives the grid and direction when Right
     * leaves the last column, and onInputChanged receives the full current text after each edit.
     */
    public interface InputChangedListener {
        boolean onKeyboardKeyRightDown(View focusView, int keyCode);

        void onInputChanged(String inputString);
    }

}
