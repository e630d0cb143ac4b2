// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a stuffer for spanned text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Lays danmaku text (plain or with spans such as images) out on one line.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setTextSize(danmaku.textSize);
        float width = StaticLayout.getDesiredWidth(text, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /**
     * Empty here, so no outline is drawn, while the library's version draws the line text with the
     * stroke paint.
     */
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    @Override
    public void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setColor(danmaku.textColor);
        paint.setShadowLayer(2, 1, 1, danmaku.textShadowColor);
        StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(danmaku.paintWidth),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
