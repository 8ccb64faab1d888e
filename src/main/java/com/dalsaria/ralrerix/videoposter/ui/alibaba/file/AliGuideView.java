/*
 * Shows a guide picture inside a frame layout. Every constructor chains to the four-argument one,
 * which inflates the guide layout into this view and then puts a bitmap decoded from a drawable
 * resource into the layout's image view.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class AliGuideView extends DBFrameLayout {
    public AliGuideView(Context context) {
        this(context, null);
    }

    public AliGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AliGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // Catching Throwable also covers an OutOfMemoryError from decoding, so construction still
        // finishes, just without the picture.
        try {
            inflate(context, R.layout.layout_aliguide_view, this);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 divides both width and height by four. A 1920×1080 image therefore
            // decodes to 480×270, a sixteenth of the pixels.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                //解析图片时按1/4大小加载，减少内存的使用量
                options.inSampleSize = 4;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ali_guide_picture, options);
            GonImageView ali_guide_picture = (GonImageView) findViewById(R.id.ali_guide_picture);

            ali_guide_picture.setImageBitmap(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
