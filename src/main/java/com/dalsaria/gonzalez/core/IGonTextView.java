package com.dalsaria.gonzalez.core;

import android.graphics.drawable.Drawable;

/**
 * 描述：用于为GonTextView提供一些特权：）
 */

public interface IGonTextView {

    /**
     * 设置文字大小
     */
    void setGonTextSize(int textSize);

    /**
     * 设置最大宽度
     */
    void setGonMaxWidth(int maxWidth);

    /**
     * 设置最大高度
     */
    void setGonMaxHeight(int maxHeight);

    /**
     * 设置左侧的图片
     */
    void setGonDrawableLeft(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight);

    /**
     * 设置顶部的图片
     */
    void setGonDrawableTop(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight);

    /**
     * 设置右侧的图片
     */
    void setGonDrawableRight(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight);

    /**
     * 设置底部的图片
     */
    void setGonDrawableBottom(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight);
}
