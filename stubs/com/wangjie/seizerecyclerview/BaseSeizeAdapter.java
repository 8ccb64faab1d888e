// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview (a RecyclerView
// adapter built of sub-adapters). One sub-adapter: an optional header, its items, an optional footer.
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseSeizeAdapter {
    private static int nextExtraType = Integer.MIN_VALUE / 2;

    private final int headerType;
    private final int footerType;
    private View header;
    private View footer;
    private BaseSeizeRecyclerAdapter parentAdapter;

    public BaseSeizeAdapter() {
        synchronized (BaseSeizeAdapter.class) {
            headerType = nextExtraType++;
            footerType = nextExtraType++;
        }
    }

    /** Number of data items (header and footer not counted). */
    public abstract int getSourceItemCount();

    /** Creates the holder of a data item of the given type. */
    public abstract BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType);

    /** The view type of the data item at subSourcePosition. */
    public int getItemType(int subSourcePosition) {
        return 0;
    }

    public void setParentAdapter(BaseSeizeRecyclerAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    public BaseSeizeRecyclerAdapter getParentAdapter() {
        return parentAdapter;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setFooter(View footer) {
        this.footer = footer;
    }

    public View getHeader() {
        return header;
    }

    public View getFooter() {
        return footer;
    }

    public void removeHeader() {
        header = null;
    }

    public void removeFooter() {
        footer = null;
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    public int getItemCount() {
        return getSourceItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    /** Data index of the item at subPosition, -1 for the header and the footer. */
    public int subPositionToSubSourcePosition(int subPosition) {
        int source = subPosition - (hasHeader() ? 1 : 0);
        return source >= 0 && source < getSourceItemCount() ? source : -1;
    }

    public int getItemViewType(int subPosition) {
        if (hasHeader() && subPosition == 0) {
            return headerType;
        }
        if (hasFooter() && subPosition == getItemCount() - 1) {
            return footerType;
        }
        return getItemType(subPositionToSubSourcePosition(subPosition));
    }

    public long getItemId(int subPosition) {
        return subPosition;
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            return new ExtraViewHolder(detach(header));
        }
        if (viewType == footerType) {
            return new ExtraViewHolder(detach(footer));
        }
        return onCreateTypeViewHolder(parent, viewType);
    }

    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        holder.onBindViewHolder(holder, seizePosition);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** Position in the RecyclerView's adapter of the data item at subSourcePosition, -1 when not attached. */
    protected int toParentPosition(int subSourcePosition) {
        if (parentAdapter == null) {
            return -1;
        }
        return parentAdapter.getStartPosition(this) + (hasHeader() ? 1 : 0) + subSourcePosition;
    }

    public void notifyDataSetChanged() {
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int subSourcePosition) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemChanged(p);
        }
    }

    public void notifyItemInserted(int subSourcePosition) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemInserted(p);
        }
    }

    public void notifyItemRemoved(int subSourcePosition) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemRemoved(p);
        }
    }

    public void notifyItemRangeChanged(int subSourcePosition, int count) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemRangeChanged(p, count);
        }
    }

    public void notifyItemRangeInserted(int subSourcePosition, int count) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemRangeInserted(p, count);
        }
    }

    public void notifyItemRangeRemoved(int subSourcePosition, int count) {
        int p = toParentPosition(subSourcePosition);
        if (p >= 0) {
            parentAdapter.notifyItemRangeRemoved(p, count);
        }
    }

    /** Holder of a header or footer view. */
    static class ExtraViewHolder extends BaseViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        }
    }
}
