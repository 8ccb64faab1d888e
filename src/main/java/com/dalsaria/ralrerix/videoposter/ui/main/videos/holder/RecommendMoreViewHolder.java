/*
 * Shows the "more" tile of a recommendation row in a D-pad driven list. Binding picks a Chinese or
 * English poster by the item's inner type. Gaining focus widens the tile from px2GonX(220) to
 * px2GonX(270), scales its inner view, tints the frame and reports the focus to the listener 30 ms
 * later. Key handling stops moves above the first row, below the last row and left of the first
 * item, and hands back to the listener. A center-key down and up pair becomes a press highlight
 * followed by a click. Every callback passes truePosition and the adapter's row index.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.control.view.AutoChangWidthLayout;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LocalVideoType;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.language.LocalManageUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.zenderex.pandora.impl.ScaleActionHandler;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.Locale;

public class RecommendMoreViewHolder extends BaseViewHolder implements View.OnFocusChangeListener, View.OnKeyListener {

  RecommendSeizeAdapter recommendSeizeAdapter;
  RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener;

  /**
   * Field initializers run after super(...) has assigned itemView, so this lookup finds the
   * inflated layout.
   */
  private AutoChangWidthLayout autoChangWidthLayout = itemView.findViewById(R.id.view_fragment_recommend_more_acwl);

  GonImageView moreContentIv;
  DBRelativeLayout moreRecRl;
  DBRelativeLayout moreOutside;

  VideoMatchItem videoMatchItem;

  /**
   * Position in the row adapter's list, set on each bind. It is used for the callbacks and for the
   * left-edge check.
   */
  int truePosition;
  int keyCode;
  /**
   * True from a center-key down until its up, so repeated down events do not reapply the pressed
   * colour.
   */
  boolean isKeyDown;

  public RecommendMoreViewHolder(ViewGroup parent, RecommendSeizeAdapter recommendSeizeAdapter, RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fragment_recommend_more_item, parent, false));
    // These are the same two widths setItemWidth applies directly.
    autoChangWidthLayout.setNormalWidth(ResUtil.px2GonX(220));
    autoChangWidthLayout.setExpandWidth(ResUtil.px2GonX(270));
    this.recommendSeizeAdapter = recommendSeizeAdapter;
    this.onRecommendItemClickListener = onRecommendItemClickListener;
    moreContentIv = itemView.findViewById(R.id.view_fragment_recommend_more_iv);
    moreRecRl = itemView.findViewById(R.id.view_fragment_recommend_more_rec);
    moreOutside = itemView.findViewById(R.id.view_fragment_recommend_more_outside);
    moreOutside.setOnFocusChangeListener(this);
    this.moreOutside.setOnKeyListener(this);
  }

  @Override
  public void onFocusChange(View v, boolean focus) {
    setItemWidth(focus);
    // Scales moreRecRl to 1.25 over 150 ms with the bottom-anchored scale type. The same call with
    // focus false is made when focus is lost.
    new ScaleActionHandler().setScaleType(ScaleActionHandler.SCALE_TYPE_BOTTOM)
        .setDuration(150).setValue(1.25f).onViewActionOccur(moreRecRl, focus);

    if (focus) {
      moreOutside.setBackgroundResource(R.color.alpha_20_white);
      // The focus report runs 30 ms later. It reads videoMatchItem and truePosition when it runs,
      // not when focus changed.
      itemView.postDelayed(new Runnable() {
        @Override
        public void run() {
          onRecommendItemClickListener.onRecommendItemFocus(videoMatchItem, truePosition, recommendSeizeAdapter.getRowIndex());
        }
      }, 30);
    } else {
      moreOutside.setBackground(null);
    }
    if (videoMatchItem == null) {
      return;
    }
  }

  /**
   * Sets the width at once, without animating. It is also called from onBindViewHolder, so a
   * recycled holder matches its current focus state.
   */
  private void setItemWidth(boolean focus) {
    ViewGroup.LayoutParams layoutParams = autoChangWidthLayout.getLayoutParams();
    if (focus) {
      layoutParams.width = ResUtil.px2GonX(270);
    } else {
      layoutParams.width = ResUtil.px2GonX(220);
    }
    autoChangWidthLayout.setLayoutParams(layoutParams);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    this.keyCode = keyCode;
    if (KeyCodeUtil.isActionDown(event)) {
      if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
        return onRecommendItemClickListener.onBack(videoMatchItem, truePosition);
      }

      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          if (recommendSeizeAdapter.getRowIndex() == 0) {
            return true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          // The current row is the last one when rowIndex + 1 equals the row adapter's item count,
          // for example row index 4 of 5 rows.
          if (recommendSeizeAdapter.getRowIndex() + 1 == recommendSeizeAdapter.getRecommendRowSeizeAdapter().getItemCount()) {
            return true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          if (truePosition == 0) {
            onRecommendItemClickListener.onEdgeLeft();
            return true;
          }
          break;
        default:
          break;
      }

    }

    // Center down shows the white pressed background once. Center up restores the 20% white tint
    // and fires the click; this branch does not check isKeyDown.
    if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
      moreOutside.setBackgroundResource(R.color.white);
      isKeyDown = true;
    } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
      moreOutside.setBackgroundResource(R.color.alpha_20_white);
      isKeyDown = false;
      onRecommendItemClickListener.onRecommendItemClick(videoMatchItem, truePosition, recommendSeizeAdapter.getRowIndex());
    }
    return false;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
    truePosition = seizePosition.getPosition();
    Locale locale = LocalManageUtil.getSetLanguageLocale(VideoPosterApplication.instance.getApplicationContext());
    // Locale.CHINA is compared by reference, so isZH is true only when that exact constant is
    // returned. Any other locale loads the _en images.
    boolean isZH = (Locale.CHINA == locale);
    videoMatchItem = recommendSeizeAdapter.getList().get(truePosition);
    // inner types 102-105 are the "more" entries of movie, tv, others and anime rows
    switch (videoMatchItem.getInnerType()) {
      case LocalVideoType.MORE_MOVIES:
        GlideApp.with(itemView.getContext()).load(isZH ? R.drawable.img_film_h : R.drawable.img_film_en)
            .placeholder(R.drawable.img_error).centerCrop().into(moreContentIv);
        break;

      case LocalVideoType.MORE_TV:
        GlideApp.with(itemView.getContext()).load(isZH ? R.drawable.img_tv_h : R.drawable.img_tv_en)
            .placeholder(R.drawable.img_error).centerCrop().into(moreContentIv);
        break;

      case LocalVideoType.MORE_OTHERS:
        GlideApp.with(itemView.getContext()).load(isZH ? R.drawable.img_other_h : R.drawable.img_other_en)
            .placeholder(R.drawable.img_error).centerCrop().into(moreContentIv);
        break;

      case LocalVideoType.MORE_ANIME:
        GlideApp.with(itemView.getContext()).load(isZH ? R.drawable.img_anime_h : R.drawable.img_anime_en)
            .placeholder(R.drawable.img_error).centerCrop().into(moreContentIv);
        break;
      default:

        break;
    }
    // Reapplies the width for the current focus state, since a recycled holder may still carry the
    // other width.
    setItemWidth(moreOutside.isFocused());
  }

}
