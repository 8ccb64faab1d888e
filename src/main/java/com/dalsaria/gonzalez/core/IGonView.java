package com.dalsaria.gonzalez.core;

/**
 * 描述：Gon views hold their sizes, margins and paddings in design units (1920x1080); the view
 * scales them to the real screen through GonScreenAdapter.
 */
public interface IGonView {

    void setGonSize(int width, int height);

    void setGonPadding(int padding);

    void setGonPadding(int gonPaddingLeft, int gonPaddingTop, int gonPaddingRight, int gonPaddingBottom);

    int getGonPaddingTop();

    void setGonPaddingTop(int gonPaddingTop);

    int getGonMarginBottom();

    void setGonMarginBottom(int gonMarginBottom);

    int getGonWidth();

    void setGonWidth(int gonWidth);

    int getGonHeight();

    void setGonHeight(int gonHeight);

    int getGonPaddingLeft();

    void setGonPaddingLeft(int gonPaddingLeft);

    int getGonPaddingRight();

    void setGonPaddingRight(int gonPaddingRight);

    int getGonPaddingBottom();

    void setGonPaddingBottom(int gonPaddingBottom);

    int getGonMarginLeft();

    void setGonMarginLeft(int gonMarginLeft);

    int getGonMarginTop();

    void setGonMarginTop(int gonMarginTop);

    int getGonMarginRight();

    void setGonMarginRight(int gonMarginRight);

    void setGonMargin(int gonMargin);

    void setGonMargin(int gonMarginLeft, int gonMarginTop, int gonMarginRight, int gonMarginBottom);
}
