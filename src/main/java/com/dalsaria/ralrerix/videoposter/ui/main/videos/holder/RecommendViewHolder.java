/*
 * A TV-style recommendation card that shows one VideoMatchItem from the adapter's list and reacts
 * to focus and remote keys on its outer container. onBindViewHolder reads the item at the bound
 * position, picks a poster source (SMB bitmap, match image URL, generated video icon or error
 * drawable) and sets the record progress. The focus and key handlers then read the same
 * videoMatchItem and truePosition fields. They report focus, menu, back, edge and click events to
 * the listener, together with the adapter's row index. Focus widens the card, scales the inner
 * layout up and highlights the background; losing focus undoes this.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.AutoChangWidthLayout;
import com.dalsaria.ralrerix.videoposter.imageloader.VideoIconModel;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LocalVideoType;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBProgressBar;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.zenderex.pandora.impl.ScaleActionHandler;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class RecommendViewHolder extends BaseViewHolder
    implements View.OnFocusChangeListener, View.OnKeyListener {

  /**
   * Wrapper whose width switches between the normal and expanded sizes as focus changes.
   */
  private AutoChangWidthLayout autoChangWidthLayout;
  GonImageView contentIv;
  DBProgressBar progressBar;
  DBRelativeLayout recRl;
  DBRelativeLayout outside;
  RecommendSeizeAdapter recommendSeizeAdapter;
  RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener;
  VideoMatchItem videoMatchItem;
  /**
   * Index into the adapter's list, set on each bind and passed to every listener callback.
   */
  int truePosition;
  int keyCode;
  /**
   * Set on the first centre-key ACTION_DOWN and cleared on ACTION_UP. Repeated down events while
   * the key is held only set the white background once.
   */
  boolean isKeyDown;

  public RecommendViewHolder(ViewGroup parent,
      RecommendSeizeAdapter recommendSeizeAdapter,
      RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_fragment_recommend_item, parent, false));
    autoChangWidthLayout = itemView.findViewById(R.id.view_fragment_recommend_item_acwl);
    // These two widths match the values setItemWidth writes on focus, so the layout and the params
    // stay consistent.
    autoChangWidthLayout.setNormalWidth(ResUtil.px2GonX(220));
    autoChangWidthLayout.setExpandWidth(ResUtil.px2GonX(270));
    this.recommendSeizeAdapter = recommendSeizeAdapter;
    this.onRecommendItemClickListener = onRecommendItemClickListener;
    contentIv = itemView.findViewById(R.id.iv);
    progressBar = itemView.findViewById(R.id.pb);
    recRl = itemView.findViewById(R.id.rec);
    outside = itemView.findViewById(R.id.outside);
    // Focus and keys are handled on the outer container, not on the image, so the highlight and
    // key routing apply to the whole card.
    outside.setOnFocusChangeListener(this);
    outside.setOnKeyListener(this);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    setItemWidth(hasFocus);
    // Grows the inner layout to 1.25 times its size from its bottom edge over 150 ms on focus; the
    // same handler shrinks it back on blur.
    ScaleActionHandler scaleActionHandler = new ScaleActionHandler();
    scaleActionHandler
        .setScaleType(ScaleActionHandler.SCALE_TYPE_BOTTOM)
        .setDuration(150)
        .setValue(1.25f)
        .onViewActionOccur(recRl, hasFocus);
    if (hasFocus) {
      outside.setBackgroundResource(R.color.alpha_20_white);
      // The callback runs 30 ms later and reads videoMatchItem and truePosition at run time, so it
      // reports whatever is bound when it fires.
      itemView.postDelayed(new Runnable() {
        @Override
        public void run() {
          onRecommendItemClickListener
              .onRecommendItemFocus(videoMatchItem, truePosition,
                  recommendSeizeAdapter.getRowIndex());
        }
      }, 30);

    } else {
      outside.setBackground(null);
    }

    // The background and scale change even with no bound item; only the progress bar choice needs
    // the item.
    if (videoMatchItem == null) {
      return;
    }
    int innerType = videoMatchItem.getInnerType();
    // inner type 2 shows the playback progress bar
    if (hasFocus && LocalVideoType.RECORD == innerType) {
      ViewUtil.showView(progressBar);
    } else {
      ViewUtil.hideView(progressBar);
    }
  }

  private void setItemWidth(boolean isFocus) {
    // Reuses the existing params, and setLayoutParams makes the new width take effect.
    ViewGroup.LayoutParams layoutParams = autoChangWidthLayout.getLayoutParams();
    if (isFocus) {
      layoutParams.width = ResUtil.px2GonX(270);
    } else {
      layoutParams.width = ResUtil.px2GonX(220);
    }
    autoChangWidthLayout.setLayoutParams(layoutParams);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    this.keyCode = keyCode;

    // The switch runs only on ACTION_DOWN. Cases that return true consume the key so focus does
    // not move; a break falls through to the centre-key handling below.
    if (KeyCodeUtil.isActionDown(event)) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
          // The menu callback fires only for normal items; other inner types ignore MENU.
          if (null != videoMatchItem
              && videoMatchItem.getInnerType() == LocalVideoType.NORMAL) {
            onRecommendItemClickListener.onRecommendItemMenuClick(recRl, videoMatchItem,
                truePosition,
                recommendSeizeAdapter.getRowIndex());
          }
          break;
        case KeyEvent.KEYCODE_ESCAPE:
        case KeyEvent.KEYCODE_BACK:
          // On a normal item away from the start, BACK moves the horizontal selection to 0 and
          // consumes the key. For example, back at position 5 jumps to position 0. At position 0,
          // or for other inner types, the listener decides.
          if (videoMatchItem.getInnerType() == LocalVideoType.NORMAL &&
              truePosition != 0) {
            recommendSeizeAdapter.setHorizontalSelectPosition(0);
            return true;
          } else {
            return onRecommendItemClickListener.onBack(videoMatchItem, truePosition);
          }
        case KeyEvent.KEYCODE_DPAD_LEFT:
          // Left on the first card is consumed and reported as the left edge, so focus does not
          // leave the row.
          if (truePosition == 0) {
            onRecommendItemClickListener.onEdgeLeft();
            return true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_UP:
          // Up on the first row is swallowed so focus cannot leave the rows upward.
          if (recommendSeizeAdapter.getRowIndex() == 0) {
            return true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          // Down on the last row is swallowed. For example, with 3 rows and rowIndex 2, 2 + 1 == 3
          // consumes the key.
          if (recommendSeizeAdapter.getRowIndex() + 1
              == recommendSeizeAdapter.getRecommendRowSeizeAdapter().getItemCount()) {
            return true;
          }
          break;
      }
    }
    // Centre down turns the card white; centre up restores the 20% white highlight and fires the
    // click. Both paths return false, so the event is not consumed.
    if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode)) {
      if (!isKeyDown) {
        outside.setBackgroundResource(R.color.white);
        isKeyDown = true;
      }
    } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
      outside.setBackgroundResource(R.color.alpha_20_white);
      isKeyDown = false;
      onRecommendItemClickListener.onRecommendItemClick(videoMatchItem, truePosition,
          recommendSeizeAdapter.getRowIndex());
    }
    return false;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
    // The seize position doubles as the index into the adapter's list, and the list entry is cast
    // to VideoMatchItem.
    truePosition = seizePosition.getPosition();
    videoMatchItem = (VideoMatchItem) recommendSeizeAdapter
        .getList()
        .get(truePosition);

    boolean isSmbFile = SambaClientUtil.isSmbFile(videoMatchItem.getFilePath());
    // For SMB files of type VIDEO_OTHER, a bitmap from SambaClientUtil is shown directly. If none
    // is available, the error drawable is loaded instead.
    if (isSmbFile && videoMatchItem.getType() == VideoType.VIDEO_OTHER) {
      Bitmap bitmap = SambaClientUtil.getBitmap(videoMatchItem.getFilePath());
      if (bitmap != null) {
        GlideApp.with(itemView.getContext())
            .load(bitmap)
            .placeholder(R.drawable.img_error)
            .centerCrop()
            .into(contentIv);
      } else {
        GlideApp.with(itemView.getContext())
            .load(R.drawable.img_error)
            .into(contentIv);
      }
    } else
      switch (videoMatchItem.getType()) {
        case VideoType.VIDEO_FILM:
        case VideoType.VIDEO_TV:
        case VideoType.VIDEO_ANIME:
          if (videoMatchItem.getMatch() != null) {
            Object contentUrl;
            boolean isNfo = false;
            // A non-empty match image URL is preferred. URLs containing "NFO/" skip the memory and
            // disk caches, so each bind reloads them. Without a URL, SMB files get the error
            // drawable and other files get an icon model built from the path and a tenth of the
            // duration (60000 gives 6000).
            if (!TextUtils.isEmpty(videoMatchItem.getMatch().getImgv())) {
              isNfo = videoMatchItem.getMatch().getImgv().contains("NFO/");
              contentUrl = videoMatchItem.getMatch().getImgv();
            } else if (isSmbFile) {
              contentUrl = R.drawable.img_error;
            } else {
              contentUrl =
                  new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10L);
            }
            if (isNfo) {
              GlideApp.with(itemView.getContext())
                  .load(contentUrl)
                  .skipMemoryCache(true)
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .placeholder(R.drawable.img_error)
                  .error(R.drawable.img_error)
                  .centerCrop()
                  .into(contentIv);
            } else {
              GlideApp.with(itemView.getContext())
                  .load(contentUrl)
                  .placeholder(R.drawable.img_error)
                  .error(R.drawable.img_error)
                  .centerCrop()
                  .into(contentIv);
            }
          } else {
            GlideApp.with(itemView.getContext())
                .load(isSmbFile ? (Object) R.drawable.img_error
                    : (Object) new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10L))
                .placeholder(R.drawable.img_error)
                .error(R.drawable.img_error)
                .centerCrop()
                .into(contentIv);
          }
          break;
        default:
          GlideApp.with(itemView.getContext())
              .load(isSmbFile ? (Object) R.drawable.img_error
                  : (Object) new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10L))
              .placeholder(R.drawable.img_error)
              .error(R.drawable.img_error)
              .centerCrop()
              .into(contentIv);
          break;
      }

    // Reapplies the width from the current focus so a recycled view does not keep the width of the
    // previously bound item.
    setItemWidth(outside.isFocused());
    if (LocalVideoType.RECORD == videoMatchItem.getInnerType()) {
      long duration = videoMatchItem.getDuration();
      // Multiplying by 1f first forces float division. For example, breakpoint 30 and duration 120
      // give 30f / 120 * 100 = 25.0, so the progress is 25 out of 100.
      float progress = 1f * videoMatchItem.getBreakPoint() / duration * 100;
      progressBar.setMax(100);
      progressBar.setProgress((int) progress);
    }
  }
}
