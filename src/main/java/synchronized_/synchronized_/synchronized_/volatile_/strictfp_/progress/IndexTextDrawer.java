/*
 * Draws a number in the ring's center: progress divided by SplashAdLayout.getIndex(), rounded,
 * plus one, in textColor at a text size of progressMax dp.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.storage.ProcessInfo;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;

public class IndexTextDrawer implements CircleProgressBar.CenterDrawer {

    public int textColor = 0xFFFFEA04;

    @Override
    public void draw(Canvas canvas, RectF bounds, float cX, float cY, float strokeWidth, int progress, int progressMax) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(ProcessInfo.dpToPx(progressMax));
        paint.setColor(textColor);
        long per = Math.round(progress / SplashAdLayout.getIndex());
        String text = String.valueOf(per + 1);
        // Shifts left by half the text width and down by half of ascent plus descent so the text
        // is centered on cX, cY.
        canvas.drawText(text, cX - paint.measureText(text) / 2, cY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
