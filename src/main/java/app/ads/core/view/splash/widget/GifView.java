package app.ads.core.view.splash.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/**
 * Shows a gif: its first frame at once (getTmpBitmap), the animation once started.
 */
public class GifView extends ImageView {
    public byte[] bytes;
    public Bitmap tmpBitmap;

    public GifView(Context context) {
        super(context);
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        tmpBitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        setImageBitmap(tmpBitmap);
    }

    public Bitmap getTmpBitmap() {
        return tmpBitmap;
    }

    /** Starts the animation where the platform decodes animated images (API 28+). */
    public void start() {
        if (bytes == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (Throwable ignored) {
            // the first frame stays shown
        }
    }

    public void release() {
        Drawable drawable = getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
        setImageDrawable(null);
        tmpBitmap = null;
        bytes = null;
    }
}
