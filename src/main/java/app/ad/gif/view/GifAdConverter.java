/*
 * Turns a placement into a GIF ad by taking the first content's media URL and fetching its bytes,
 * first from the download cache and then from the network. The bytes are decoded by a short-lived
 * GifView to read one frame, whose width and height become the ad's size before the material is
 * cached with the placement's app icon. Any empty content list, failed download or undecodable
 * frame ends in an AdException. setAdContent only forwards to onAdContentSet, a hook that does
 * nothing here.
 */
package app.ad.gif.view;

import android.graphics.Bitmap;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ads.core.engine.ad.task.convert.AdConverterBase;
import adsdk.core.base.provider.logic.error.AdException;
import app.async.executor.AdRequestConfig;
import app.storage.util.Download;
import app.ads.core.view.splash.widget.GifView;

public class GifAdConverter extends AdConverterBase {
    public static final String typeKey = "synchronized";

    public GifAdConverter(AdRequestConfig config) {
        super(config);
    }

    @Override
    public void setAdContent(AdData ad) {
        // The cast means any AdData that is not a GifAd fails with a ClassCastException.
        onAdContentSet((GifAd) ad);
    }

    @Override
    public GifAd buildAd(AdPlacement placement) throws Throwable {
        List<AdContent> adContentList = placement.getAdvertisement().getContents();
        if (adContentList == null || adContentList.isEmpty()) {
            throw new AdException("[GifImageAdConverter]AdContentList is empty");
        }
        final GifAd gifAd = new GifAd(placement);
        // Only the first content entry is used; any others are ignored.
        String mediaUrl = adContentList.get(0).getAdMediaUrl();
        // The network is tried only when the cache has no bytes for this URL.
        byte[] bs = Download.getInstance().getCached(mediaUrl);
        if (bs == null) {
            bs = downloadBytes(mediaUrl);
        }
        // downloadBytes returns null on any read failure, so both a cache miss and a failed
        // download end here.
        if (bs == null) {
            throw new AdException("[GifImageAdConverter] download failed");
        }
        gifAd.setBytes(bs);
        // The view exists only to decode a frame for measuring and is released right after, before
        // the bitmap is checked.
        final GifView frameView = new GifView(DalsariaAdManager.getInstance().getApplicationContext());
        frameView.setBytes(bs);
        Bitmap gifBitmap = frameView.getTmpBitmap();
        frameView.release();
        if (gifBitmap == null || gifBitmap.isRecycled()) {
            throw new AdException("[GifImageAdConverter] bitmap is null");
        }
        gifAd.setWidth(gifBitmap.getWidth());
        gifAd.setHeight(gifBitmap.getHeight());
        // The app icon entry is cached with the ad after its size is known.
        cacheMaterial(gifAd, placement.getAppIconEntry());
        return gifAd;
    }

    public void onAdContentSet(GifAd gifAd) {
    }



    /**
     * Reads the whole response into memory in 1 KB chunks. Read errors are printed and not
     * rethrown; null is returned instead of a partial body. Only MalformedURLException escapes.
     */
    public static byte[] downloadBytes(String url) throws MalformedURLException {
        URL sourceUrl = new URL(url);
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = new BufferedInputStream(sourceUrl.openStream());
            out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];

            int size = 0;

            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips toByteArray, while the finally block still closes the input
            // stream.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // out cannot be null here, because every failure after it is created returns null from the
        // catch above.
        return out.toByteArray();
    }


}
