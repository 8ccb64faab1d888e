/*
 * Dialog that lists BencodeFileItem entries in a vertical recycler and reports the one the user
 * clicks. setData keeps only entries whose path SambaClientUtil.isAVFile accepts, stores the
 * listener, and refreshes the adapter once onCreate has built it. Each row shows the item's path.
 * On focus it swaps its background and scales, and it plays a press animation on key down and key
 * up.
 */
package com.dalsaria.ralrerix.videoposter.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.gonzalez.view.GonRecyclerView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.player.magnet.core.BencodeFileItem;

import java.util.ArrayList;
import java.util.List;

public class MagnetSelectDialog extends BaseScaleAlphaDialog {
    private OnSelectListener mListener;
    private List<BencodeFileItem> mDataList;
    private MagnetAdapter mMagnetAdapter;

    public MagnetSelectDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magnet_select_dialog);
        // The root view becomes the base dialog's animation target.
        setAnimationView(findViewById(R.id.magnet_dialog_root));

        setBgBlur(false);

        GonRecyclerView gonRecyclerView = (GonRecyclerView) findViewById(R.id.magnet_recycler_view);
        gonRecyclerView.setLayoutManager(
            new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mMagnetAdapter = new MagnetAdapter();
        gonRecyclerView.setAdapter(mMagnetAdapter);
    }

    public void setData(List<BencodeFileItem> dataList, OnSelectListener listener) {
        if (dataList != null) {
            // A new list is built on each call, so the caller's list is not changed here, and
            // entries that are not audio or video are dropped. A null input clears the list, which
            // getItemCount turns into zero rows.
            mDataList = new ArrayList<>();
            for (BencodeFileItem item : dataList) {
                if (SambaClientUtil.isAVFile(item.getPath())) {
                    mDataList.add(item);
                }
            }
        } else {
            mDataList = null;
        }
        mListener = listener;
        // The adapter exists only after onCreate. Data set earlier is read when onCreate attaches
        // the adapter.
        if (mMagnetAdapter != null) {
            mMagnetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by all row holders, not kept per row. It records that a key accepted by
     * KeyCodeUtil.isCenter went down, so repeated ACTION_DOWN events from a held key don't restart
     * the press animation.
     */
    private boolean isKeyDown;

    class MagnetViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private View mBgView;

        public MagnetViewHolder(View root) {
            super(root);
            mTextView = (TextView) root.findViewById(R.id.magnet_item_text);
            mBgView = root.findViewById(R.id.magnet_item_bg);

            // Rows must be focusable so key navigation can move between them and trigger the focus
            // listener.
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
        }

        public void setData(BencodeFileItem item) {
            if (item != null) {
                mTextView.setText(item.getPath());
            } else {
                mTextView.setText(null);
            }

            // Listeners are set again on every bind because the click handler captures the bound
            // item, so a recycled holder replaces the old handlers.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    mBgView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, hasFocus);
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Press feedback: key down plays the unfocused animation, and ENTER or
                    // DPAD_CENTER key up restores the focused one and clears isKeyDown. Returning
                    // false lets the view's own key handling run as well.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                        AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, false);
                        isKeyDown = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, true);
                        isKeyDown = false;
                    }
                    return false;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Reports the item this row was last bound with.
                        mListener.onSelect(item);
                    }
                }
            });
        }
    }

    class MagnetAdapter extends RecyclerView.Adapter<MagnetViewHolder> {

        private MagnetAdapter() {
        }

        @NonNull
        @Override
        public MagnetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MagnetViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.magnet_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MagnetViewHolder holder, int position) {
            // Only called for positions below getItemCount, so mDataList is non-null here.
            holder.setData(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so no row is bound until setData supplies a list.
            return mDataList == null ? 0 : mDataList.size();
        }
    }

    /**
     * Receives the chosen file item. It is set through setData and called when a row is clicked.
     */
    public interface OnSelectListener {
        void onSelect(BencodeFileItem item);
    }
}
