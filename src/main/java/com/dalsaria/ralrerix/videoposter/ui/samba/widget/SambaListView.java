/*
 * A vertical list view that owns a SambaListAdapter and fixes its mode through two setData
 * overloads. The overload with an IP builds a share list ending in a fresh add entry; the one
 * without switches the adapter to file-list mode. Listener setters wrap this view's interfaces
 * into the adapter's. The up, left and right overrides add paging by seven rows and a focus-up
 * callback at the top.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XBlurVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:共享列表View
 */

public class SambaListView extends XBlurVerticalRecyclerView {
    private SambaListAdapter mAdapter;
    private List<SambaFileModel> mDataList;
    /**
     * Besides forwarding item events, this is kept so up() can call requestFocusUp.
     */
    private OnClickItemListener mListener;
    private OnClickFolderListener mOnClickFolderListener;

    public SambaListView(Context context) {
        super(context);
        init();
    }

    public SambaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SambaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Wraps the adapter with CommonRecyclerAdapter.single, turns on stable IDs and removes the
     * item animator.
     */
    private void init() {
        setItemAnimator(null);
        mAdapter = new SambaListAdapter();
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(mAdapter);
        commonRecyclerAdapter.setHasStableIds(true);
        setAdapter(commonRecyclerAdapter);
    }

    /**
     * Removes the first add entry from the caller's own list, then shows that list followed by a
     * new add entry. For example, [A, add, B] becomes [A, B], and the adapter shows [A, B, add].
     * getData returns the caller's list, so it never includes the add entry.
     */
    public synchronized void setData(List<SambaFileModel> data, String ip) {
        this.mDataList = data;
        List<SambaFileModel> dataList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (SambaFileModel sambaFileModel :
                    data) {
                if (sambaFileModel.isAdd()) {
                    try {
                        data.remove(sambaFileModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Leaving the loop right after remove avoids iterating a modified list, and it
                    // means only the first add entry is removed.
                    break;
                }
            }
        }
        SambaFileModel add = new SambaFileModel();
        add.setIp(ip);
        add.setAdd(true);
        add.setName(getContext().getString(R.string.network_share_add_by_user));
        dataList.add(add);
        if (data != null && data.size() > 0) {
            dataList.addAll(0, data);
        }
        mAdapter.setCurrentIP(ip);
        mAdapter.setList(dataList);
        mAdapter.notifyDataSetChanged();
    }

    public void enableScan(boolean enable) {
        if (mAdapter != null) {
            mAdapter.enableScan(enable);
        }
    }

    /**
     * Permanently switches the adapter to file-list mode and gives it the caller's list directly,
     * with no add entry.
     */
    public void setData(List<SambaFileModel> data) {
        this.mDataList = data;
        mAdapter.setFileList();
        mAdapter.setList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    public void requestFocused(int position) {
        setSelectedPosition(position);
    }

    public List<SambaFileModel> getData() {
        return mDataList;
    }

    /**
     * The wrapper null-checks the listener, so passing null silences folder and play events.
     */
    public void setListener(OnClickFolderListener listener) {
        mOnClickFolderListener = listener;
        mAdapter.setListener(new SambaListAdapter.OnClickFolderListener() {
            @Override
            public void clickFolder(SambaFileModel item) {
                if (listener != null) {
                    listener.clickFolder(item);
                }
            }

            @Override
            public void playVideo(String url) {
                if (listener != null) {
                    listener.playVideo(url);
                }
            }
        });
    }

    /**
     * A null listener is ignored and the previous one keeps receiving events.
     */
    public void setItemClickListener(OnClickItemListener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;
        mAdapter.setItemListener(new SambaListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(SambaFileModel item) {
                listener.onClickItem(item);
            }

            @Override
            public void onClickItemMenu(SambaFileModel item) {
                listener.onClickItemMenu(item);
            }


            @Override
            public void onLoginSuccess(SambaFileModel item) {
                listener.onLoginSuccess(item);
            }

            @Override
            public void onConnect(SambaFileModel item) {
                listener.onConnect(item);
            }

            @Override
            public void onConnectEnd() {
                listener.onConnectEnd();
            }
        });
    }

    /**
     * At row 0 both listeners hear requestFocusUp, and the base up() still runs afterwards.
     */
    @Override
    public boolean up() {
        if (getSelectedPosition() == 0) {
            if (mListener != null) {
                mListener.requestFocusUp();
            }
            if (mOnClickFolderListener != null) {
                mOnClickFolderListener.requestFocusUp();
            }
        }
        return super.up();
    }

    /**
     * Jumps seven rows back, e.g. 10 to 3; below 7 it scrolls to the top and selects row 0. It
     * always returns true, consuming the key.
     */
    @Override
    public boolean left() {
        try {
            int position = getSelectedPosition();
            if (position >= 7) {
                setSelectedPosition(position - 7);
            } else {
                scrollToPosition(0);
                setSelectedPosition(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Jumps seven rows forward or clamps to the last row. With 20 items, row 10 goes to 17, and
     * row 15 (not below 13) goes to 19. An empty list consumes the key without moving.
     */
    @Override
    public boolean right() {
        try {
            int position = getSelectedPosition();
            int count = mAdapter.getList().size();
            if (count <= 0) {
                return true;
            }
            if (position < count - 7) {
                position = position + 7;
                setSelectedPosition(position);
            } else {
                setSelectedPosition(count - 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setSelect(boolean select) {
        mAdapter.setSelect(select);
    }

    /**
     * Mirrors the adapter's item listener and adds requestFocusUp, which up() calls when focus
     * leaves the top row.
     */
    public interface OnClickItemListener {
        void onClickItem(SambaFileModel item);

        void onClickItemMenu(SambaFileModel item);

        void onConnect(SambaFileModel item);

        void onLoginSuccess(SambaFileModel item);

        void onConnectEnd();

        void requestFocusUp();
    }

    /**
     * Mirrors the adapter's folder listener and adds requestFocusUp for leaving the top row.
     */
    public interface OnClickFolderListener {
        void clickFolder(SambaFileModel item);

        void playVideo(String url);

        void requestFocusUp();
    }
}
