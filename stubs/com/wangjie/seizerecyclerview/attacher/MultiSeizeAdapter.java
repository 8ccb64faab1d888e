// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview. A sub-adapter over a
// list whose items' types (setGetItemType) pick the ViewHolderOwner that builds their holders.
package com.wangjie.seizerecyclerview.attacher;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.wangjie.seizerecyclerview.BaseSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiSeizeAdapter<T> extends BaseSeizeAdapter {
    private List<T> list;
    private final SparseArray<ViewHolderOwner> owners = new SparseArray<>();
    private Func1R<T, Integer> getItemType;
    private RecyclerView recyclerView;

    public MultiSeizeAdapter() {
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void addList(List<T> more) {
        if (more == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(more);
    }

    public List<T> getList() {
        return list;
    }

    /** The item at subSourcePosition, null outside the list. */
    public T getItem(int subSourcePosition) {
        if (list == null || subSourcePosition < 0 || subSourcePosition >= list.size()) {
            return null;
        }
        return list.get(subSourcePosition);
    }

    public void addSupportViewHolder(int type, ViewHolderOwner owner) {
        owners.put(type, owner);
    }

    public void setGetItemType(Func1R<T, Integer> getItemType) {
        this.getItemType = getItemType;
    }

    /** The RecyclerView that shows this adapter. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getSourceItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemType(int subSourcePosition) {
        if (getItemType == null) {
            return 0;
        }
        Integer type = getItemType.call(getItem(subSourcePosition));
        return type == null ? 0 : type;
    }

    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        ViewHolderOwner owner = owners.get(viewType);
        if (owner == null) {
            throw new IllegalStateException("No ViewHolderOwner for view type " + viewType);
        }
        return owner.createViewHolder(parent);
    }
}
