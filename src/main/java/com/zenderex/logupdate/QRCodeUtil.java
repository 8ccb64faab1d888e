/*
 * Renders text into a QR code bitmap with ZXing. The short overload fills in UTF-8,
 * error-correction level L, zero margin and black on white. The long overload encodes the text,
 * copies each module into an ARGB pixel array and builds the bitmap. It returns null for empty
 * content, negative sizes or an encoding failure.
 */
package com.zenderex.logupdate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

class QRCodeUtil {
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "L",
                "0", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix,
                                            int heightPix, @Nullable String character_set, @Nullable String error_correction, @Nullable String margin,
                                            @ColorInt int color_black, @ColorInt int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                // Each hint is added only when non-empty, so a null or empty argument leaves
                // ZXing's default for that option.
                if (!TextUtils.isEmpty(character_set))
                    hints.put(EncodeHintType.CHARACTER_SET, character_set);
                if (!TextUtils.isEmpty(error_correction))
                    hints.put(EncodeHintType.ERROR_CORRECTION,
                            error_correction);
                if (!TextUtils.isEmpty(margin))
                    hints.put(EncodeHintType.MARGIN, margin);
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // Pixels are stored row by row. For a width of 420, module (x=3, y=2) lands at
                // index 2*420+3 = 843, which matches the stride passed to setPixels.
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = color_black;
                        } else {
                            pixels[y * widthPix + x] = color_white;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
