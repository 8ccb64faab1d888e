// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview (a RecyclerView
// adapter built of sub-adapters). The RecyclerView adapter that shows its sub-adapters one after another.
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSeizeRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private BaseSeizeAdapter[] seizeAdapters = new BaseSeizeAdapter[0];
    // Sub-adapters may use the same type numbers: each (sub-adapter, type) gets its own type here.
    private final Map<Long, Integer> typeKeys = new HashMap<>();
    private final List<int[]> types = new ArrayList<>();

    public void setSeizeAdapters(BaseSeizeAdapter... seizeAdapters) {
        this.seizeAdapters = seizeAdapters;
        for (BaseSeizeAdapter adapter : seizeAdapters) {
            adapter.setParentAdapter(this);
        }
    }

    public BaseSeizeAdapter[] getSeizeAdapters() {
        return seizeAdapters;
    }

    /** Position of the first item of the given sub-adapter. */
    public int getStartPosition(BaseSeizeAdapter seizeAdapter) {
        int start = 0;
        for (BaseSeizeAdapter adapter : seizeAdapters) {
            if (adapter == seizeAdapter) {
                return start;
            }
            start += adapter.getItemCount();
        }
        return -1;
    }

    public SeizePosition convertSeizePosition(int position) {
        int start = 0;
        for (int i = 0; i < seizeAdapters.length; i++) {
            int count = seizeAdapters[i].getItemCount();
            if (position < start + count) {
                int sub = position - start;
                return new SeizePosition(i, position, sub, seizeAdapters[i].subPositionToSubSourcePosition(sub));
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (BaseSeizeAdapter adapter : seizeAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        SeizePosition sp = convertSeizePosition(position);
        int subType = seizeAdapters[sp.getSeizeAdapterIndex()].getItemViewType(sp.getSubPosition());
        long key = ((long) sp.getSeizeAdapterIndex() << 32) | (subType & 0xffffffffL);
        Integer type = typeKeys.get(key);
        if (type == null) {
            type = types.size();
            types.add(new int[]{sp.getSeizeAdapterIndex(), subType});
            typeKeys.put(key, type);
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        SeizePosition sp = convertSeizePosition(position);
        return getStartPosition(seizeAdapters[sp.getSeizeAdapterIndex()]) + seizeAdapters[sp.getSeizeAdapterIndex()].getItemId(sp.getSubPosition());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] t = types.get(viewType);
        return seizeAdapters[t[0]].onCreateViewHolder(parent, t[1]);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SeizePosition sp = convertSeizePosition(position);
        holder.setSeizePosition(sp);
        seizeAdapters[sp.getSeizeAdapterIndex()].onBindViewHolder(holder, sp);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }
}
