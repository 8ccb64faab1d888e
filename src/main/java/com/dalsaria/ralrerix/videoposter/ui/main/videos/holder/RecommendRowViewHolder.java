/*
 * Holds one row of the recommendation list: a title and a horizontal recycler fed by its own
 * RecommendSeizeAdapter. The constructor builds that inner adapter and maps each item's inner type
 * to a holder owner. Binding loads the row's match list, registers the inner adapter with the
 * outer adapter under the row's type, and copies the parent's activated state. Tile callbacks
 * reach this holder and are forwarded unchanged to the outer adapter's listener. onRowSelected
 * changes the recycler height between px2GonY(330) and px2GonY(440).
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CHorRecyclerView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendRowSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.VideoRowTitleView;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.vm.VideoLibRowVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.zenderex.pandora.impl.SizeActionHandler;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.Func1R;

public class RecommendRowViewHolder extends BaseViewHolder implements View.OnKeyListener, RecommendSeizeAdapter.OnRecommendItemClickListener {
    private static final String TAG = "RecommendRowViewHolder";
    /**
     * Outer adapter that owns this row. It supplies the row list and the listener that tile
     * callbacks are forwarded to.
     */
    RecommendRowSeizeAdapter recommendRowSeizeAdapter;
    /**
     * Parent list. Its activated state gates onRowSelected and is copied onto the recycler and
     * title on each bind.
     */
    private ViewGroup parent;
    public VideoRowTitleView tabTv;
    public CHorRecyclerView recyclerView;
    RecommendSeizeAdapter adapter;
    VideoLibRowVm videoLibRowVm;
    /**
     * Row index from the last bind. It is also set as itemView's tag and as the inner adapter's
     * row index.
     */
    int mPosition;

    public RecommendRowViewHolder(ViewGroup parent, RecommendRowSeizeAdapter recommendRowSeizeAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fragment_recommend_row_item, parent, false));
        this.parent = parent;
        this.recommendRowSeizeAdapter = recommendRowSeizeAdapter;
        tabTv = itemView.findViewById(R.id.view_fragment_recommend_row_item_tab_tv);
        recyclerView = itemView.findViewById(R.id.view_fragment_recommend_row_item_rv);
        RelativeLayout.LayoutParams flm = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Starts at the unselected height, the same value onRowSelected(false) applies.
        flm.height = ResUtil.px2GonY(330);
        recyclerView.setLayoutParams(flm);
        recyclerView.setInterval(300);
        recyclerView.setHorizontalSpacing(15);
        setItemOffset();

        // One inner adapter per row holder, reused across binds. Only its list and row index
        // change.
        adapter = new RecommendSeizeAdapter(recyclerView, recommendRowSeizeAdapter);
        // Each item's inner type chooses the owner registered below: types 0 and 2 get ordinary
        // tiles, and types 102 to 105 get "more" tiles.
        adapter.setGetItemType(new Func1R<VideoMatchItem, Integer>() {
            @Override
            public Integer call(VideoMatchItem videoMatchItem) {
                return videoMatchItem.getInnerType();
            }
        });
        // Every owner receives this holder as its listener, so tile events arrive at the overrides
        // below.
        adapter.addSupportViewHolder(0, new RecommendViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.addSupportViewHolder(2, new RecommendViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.addSupportViewHolder(102, new RecommendMoreViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.addSupportViewHolder(103, new RecommendMoreViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.addSupportViewHolder(104, new RecommendMoreViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.addSupportViewHolder(105, new RecommendMoreViewHolderOwner(itemView.getContext(), adapter, this));
        adapter.attachToRecyclerView(recyclerView);
        // The seize adapter is wrapped in a CommonRecyclerAdapter with stable ids. The item
        // animator is removed so a full refresh redraws without change animations.
        CommonRecyclerAdapter recyclerAdapter = CommonRecyclerAdapter.single(adapter);
        recyclerAdapter.setHasStableIds(true);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setItemAnimator(null);
    }

    /**
     * Posted so the selection is applied after work already queued on the UI thread, such as the
     * layout from a bind.
     */
    public void requestFocus(int position) {
        if (this.recyclerView != null) {
            this.recyclerView.post(() -> {
                this.recyclerView.setSelectedPosition(position);
            });
        }
    }

    @Override
    public void onRecommendItemClick(VideoMatchItem videoMatchItem, int position, int rowIndex) {
        recommendRowSeizeAdapter.getOnRecommendItemClickListener().onRecommendItemClick(videoMatchItem, position, rowIndex);
    }

    @Override
    public void onRecommendItemFocus(VideoMatchItem videoMatchItem, int position, int rowIndex) {
        recommendRowSeizeAdapter.getOnRecommendItemClickListener().onRecommendItemFocus(videoMatchItem, position, rowIndex);
    }

    @Override
    public void onEdgeLeft() {
        recommendRowSeizeAdapter.getOnRecommendItemClickListener().onEdgeLeft();
    }

    @Override
    public boolean onBack(VideoMatchItem videoMatchItem, int position) {
        return recommendRowSeizeAdapter.getOnRecommendItemClickListener().onBack(videoMatchItem, position);
    }

    @Override
    public void onRecommendItemMenuClick(View view, VideoMatchItem videoMatchItem, int position, int rowIndex) {
        recommendRowSeizeAdapter.getOnRecommendItemClickListener().onRecommendItemMenuClick(view, videoMatchItem, position, rowIndex);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Sets the alignment offsets used when the selection scrolls: item offset 0 including padding,
     * and window offset scaleX(123). It is called once from the constructor.
     */
    public void setItemOffset() {

        recyclerView.setItemAlignmentOffset(0);
        recyclerView.setItemAlignmentOffsetPercent(-1.0f);
        recyclerView.setItemAlignmentOffsetWithPadding(true);
        recyclerView.setWindowAlignmentOffset(GonScreenAdapter.getInstance().scaleX(123));
        recyclerView.setWindowAlignmentOffsetPercent(-1.0f);
        recyclerView.setWindowAlignment(0);

    }

    /**
     * Returns the rendered width of result in the view's paint plus 10, so a measured width of 120
     * gives 130.
     */
    private float measureText(TextView textView, String result) {
        float v = textView.getPaint().measureText(result);
        return v + 10;
    }

    /**
     * Does nothing unless the parent is activated. The width always stays the window width, and
     * isAnim false applies the new height with duration 0.
     */
    public void onRowSelected(boolean row, boolean isAnim) {
        if (!parent.isActivated()) {
            return;
        }
        if (row) {
            //選中 放大
            new SizeActionHandler().setValue(ResUtil.getWindowWidth(), ResUtil.px2GonY(440)).setDuration(isAnim ? 150 : 0)
                    .onViewActionOccur(recyclerView);
        } else {
            //縮小
            new SizeActionHandler().setValue(ResUtil.getWindowWidth(), ResUtil.px2GonY(330)).setDuration(isAnim ? 150 : 0)
                    .onViewActionOccur(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        mPosition = seizePosition.getPosition();
        itemView.setTag(mPosition);
        videoLibRowVm = (VideoLibRowVm) recommendRowSeizeAdapter.getList().get(mPosition);
        // A null row entry leaves the holder showing its previous row.
        if (videoLibRowVm == null) {
            return;
        }
        // Registers the inner adapter under the row model's type so the outer adapter can reach
        // this row's adapter.
        recommendRowSeizeAdapter.addAdapterToMap(videoLibRowVm.getModel().getType(), adapter);
        adapter.setRowIndex(mPosition);
        // The model is cast to VideoLibItem, so a row holding any other model type throws
        // ClassCastException here.
        adapter.setList(((VideoLibItem) videoLibRowVm.getModel()).getMatchList());
        tabTv.setText(videoLibRowVm.getModel().getTitle());
        // The whole list is replaced, so a full refresh is used.
        adapter.notifyDataSetChanged();
        recyclerView.setActivated(parent.isActivated());
        tabTv.setActivated(parent.isActivated());
    }

    /**
     * setActivated is called only when the requested state differs from the current one.
     */
    public void checkTabTvChildActive(boolean active) {
        if (tabTv == null) {
            return;
        }
        if (active) {
            if (!tabTv.isActivated()) {
                tabTv.setActivated(true);
            }
        } else {
            if (tabTv.isActivated()) {
                tabTv.setActivated(false);
            }
        }
    }
}
