package app.storage.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Decodes bitmaps sampled down to a requested size.
 */
public final class BitmapDecoder {
    public static final String TAG = "volatile";

    /**
     * Decode a resource sampled down to the requested size.
     */
    public static Bitmap decodeSampledResource(Resources resources, int res,
                                               int specW, int specH) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // now will get outWidth and outHeight only.
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        BitmapFactory.decodeResource(resources, res, opt);

        opt.inSampleSize = calculateInSampleSize(opt, specW, specH);

        // now decode it.
        opt.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(resources, res, opt);
        } catch (OutOfMemoryError outOf) {
            return null;
        }
    }

    /**
     * Same procedure as decodeSampledResource(Resources,int,int,int);
     */
    public static Bitmap decodeSampledFileDescriptor(FileDescriptor descriptor,
                                                     int specW, int specH) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // now will get outWidth and outHeight only.
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, opt);
        opt.inSampleSize = calculateInSampleSize(opt, specW, specH);

        opt.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFileDescriptor(descriptor, null, opt);
        } catch (OutOfMemoryError outOf) {
            return null;
        }
    }

    /**
     * Same procedure as decodeSampledResource(Resources,int,int,int);
     */
    public static Bitmap decodeSampledByteArray(byte[] data, int offset,
                                                int length, int specW, int specH) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // now will get outWidth and outHeight only.
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        BitmapFactory.decodeByteArray(data, offset, length, opt);
        opt.inSampleSize = calculateInSampleSize(opt, specW, specH);

        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, opt);
    }

    /**
     * Use BitmapFactory.Options -> decoded options and ImageView'Size
     * to calculate inSampleSize params.
     *
     * @param opt    options with out fields: outWidth and outHeight.
     * @param specW, width of image view.
     * @param specH, height of image view.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt,
                                            int specW, int specH) {
        final int width = opt.outWidth;
        final int height = opt.outHeight;

        int inSampleSize = 1;

        if (height > specH || width > specW) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) specH);
            } else {
                inSampleSize = Math.round((float) width / (float) specW);
            }
            // grow the sample size until the pixel count fits twice the requested area.
            final float totalPixels = width * height;
            final float totalOut = specW * specH * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalOut) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
