/*
 * A vertical list view that hosts a ShareListAdapter and shows either share devices or the files
 * of a share. The two-argument setData prepares device mode, with the "add" entry always last. The
 * one-argument setData switches the adapter to file-list mode. It also relays adapter clicks to
 * its own listeners and turns left and right keys into jumps of seven rows.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XBlurVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareListView  extends XBlurVerticalRecyclerView {

    /**
     * The list passed in by the caller. In device mode it lacks the "add" entry, which exists only
     * in the adapter's copy.
     */
    private List<ShareFileModel> mDataList;
    private ShareListAdapter mAdapter;
    private OnClickFolderListener mOnClickFolderListener;
    private OnClickItemListener mListener;

    /**
     * Rebuilds the device list on each call.
     */
    public void setData(final List<ShareFileModel> datas, String currentIp) {
        synchronized (this) {
            mDataList = datas;
            List<ShareFileModel> list = new ArrayList<>();
            if (mDataList != null && mDataList.size() > 0) {
                // Removes at most one "add" entry from the caller's list, which changes that list
                // in place. The loop breaks right after remove, because continuing an iterator
                // after List.remove would throw ConcurrentModificationException.
                for (Iterator<ShareFileModel> iterator = mDataList.iterator(); iterator.hasNext(); ) {
                    ShareFileModel item = iterator.next();
                    if ("add".equals(item.getIp())) {
                        try {
                            mDataList.remove(item);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            // A fresh "add" entry is built each time and placed last, because the device list is
            // inserted at index 0 before it.
            ShareFileModel addDeviceModel = new ShareFileModel();
            addDeviceModel.setIp("add");
            addDeviceModel.setName(getContext().getString(R.string.nes_add_by_user));
            list.add(addDeviceModel);
            if (mDataList != null && mDataList.size() > 0) {
                list.addAll(0, mDataList);
            }
            mAdapter.setCurrentIP(currentIp);
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the adapter to file-list mode for good and hands it the caller's list directly,
     * with no "add" entry.
     */
    public void setData(List<ShareFileModel> datas) {
        mDataList = datas;
        mAdapter.setFileList();
        mAdapter.setList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    public ShareListView(Context context) {
        super(context);
        init();
    }

    public ShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Turns off item animations and wraps the adapter in a single-section CommonRecyclerAdapter
     * with stable ids.
     */
    private void init() {
        setItemAnimator(null);
        mAdapter = new ShareListAdapter();
        CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(mAdapter);
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    public void requestFocused(int position) {
        setSelectedPosition(position);
    }

    public List<ShareFileModel> getData() {
        return mDataList;
    }

    /**
     * Callbacks are forwarded through a wrapper that checks for null, so passing null mutes folder
     * and play clicks.
     */
    public void setListener(final OnClickFolderListener listener) {
        mOnClickFolderListener = listener;
        mAdapter.setListener(new ShareListAdapter.OnClickFolderListener() {
            @Override
            public void clickFolder(ShareFileModel model) {
                if (listener != null) {
                    listener.clickFolder(model);
                }
            }

            @Override
            public void playVideo(String path) {
                if (listener != null) {
                    listener.playVideo(path);
                }
            }
        });
    }

    /**
     * A null listener is ignored, so any earlier listener keeps receiving clicks.
     */
    public void setItemClickListener(final OnClickItemListener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;
        mAdapter.setItemListener(new ShareListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ShareFileModel model) {
                listener.onClickItem(model);
            }

            @Override
            public void addDevice(String ip, String name, String username, boolean sec, String password, String authority) {
                // The arguments are passed on in the same order; the parameter names here differ
                // from those in ShareListAdapter's interface.
                listener.addDevice(ip, name, username, sec, password, authority);
            }
        });
    }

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

    @Override
    public boolean left() {
        try {
            int index = getSelectedPosition();
            if (index >= 7) {
                index -= 7;
                setSelectedPosition(index);
            } else {
                scrollToPosition(0);
                setSelectedPosition(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean right() {
        try {
            int index = getSelectedPosition();
            int count = mAdapter.getList().size();
            if (count <= 0) {
                return true;
            }
            if (index < count - 7) {
                index += 7;
                setSelectedPosition(index);
            } else {
                setSelectedPosition(count - 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Selection mode applies at the next bind, so callers need to refresh the adapter for rows
     * already shown to change.
     */
    public void setSelect(boolean select) {
        mAdapter.setSelect(select);
    }

    /**
     * In addition to the adapter's folder callbacks, this interface also receives requestFocusUp
     * when up is pressed on the first row.
     */
    public interface OnClickFolderListener {
        void clickFolder(ShareFileModel model);
        void playVideo(String path);
        void requestFocusUp();
    }

    public interface OnClickItemListener {
        void onClickItem(ShareFileModel model);
        void addDevice(String ip, String name, String username, boolean sec, String password, String authority);
        void requestFocusUp();
    }
}
