package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsaria.media.player.overlay.Overlay;

/**
 * Shows the engine's overlay image (an ARGB pixel block with its place and row stride) at its
 * place on the view. An overlay without pixels clears it.
 */
public class OverlayImageView extends ImageView {

    private Bitmap bitmap;
    private int overlayX;
    private int overlayY;

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onOverlay(Overlay overlay) {
        Bitmap old = bitmap;
        bitmap = toBitmap(overlay);
        if (overlay != null) {
            overlayX = overlay.x;
            overlayY = overlay.y;
        }
        if (old != null && old != bitmap) {
            old.recycle();
        }
        invalidate();
    }

    private static Bitmap toBitmap(Overlay overlay) {
        if (overlay == null || overlay.width <= 0 || overlay.height <= 0) {
            return null;
        }
        int w = overlay.width, h = overlay.height;
        if (overlay.dataInt != null) {
            // The stride may be given in bytes or in pixels.
            int stride = overlay.stride >= w * 4 && overlay.dataInt.length < overlay.stride * (h - 1) + w
                    ? overlay.stride / 4 : Math.max(overlay.stride, w);
            if (overlay.dataInt.length < stride * (h - 1) + w) {
                return null;
            }
            return Bitmap.createBitmap(overlay.dataInt, 0, stride, w, h, Bitmap.Config.ARGB_8888);
        }
        if (overlay.data != null) {
            // RGBA bytes, stride in bytes
            int stride = Math.max(overlay.stride, w * 4);
            if (overlay.data.length < stride * (h - 1) + w * 4) {
                return null;
            }
            int[] pixels = new int[w * h];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int i = row * stride + col * 4;
                    int r = overlay.data[i] & 0xff, g = overlay.data[i + 1] & 0xff;
                    int b = overlay.data[i + 2] & 0xff, a = overlay.data[i + 3] & 0xff;
                    pixels[row * w + col] = (a << 24) | (r << 16) | (g << 8) | b;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = bitmap;
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, overlayX, overlayY, null);
        }
    }
}
