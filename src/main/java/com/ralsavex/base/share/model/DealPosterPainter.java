/*
 * Renders an order-share poster: the constructor loads a background image from the app assets into
 * a mutable bitmap and canvas, the setters store copies of the avatar and QR images, and
 * saveToFile draws every element onto that canvas before writing it out as a JPEG. Drawing runs in
 * a fixed order: avatar, user name, highlighted content text, QR code, footer. All drawing shares
 * one TextPaint whose size, alignment, typeface and colour each step sets again, so a step relies
 * only on what it sets itself. The passed avatar and QR images are handed to recycleBitmap right
 * after drawing, and the base bitmap is handed to it once the file step ends.
 */
package com.ralsavex.base.share.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单分享海报图
 */
public class DealPosterPainter extends PosterRenderer {

    /**
     * Mutable ARGB_8888 copy of the asset background; every draw call writes into it through
     * canvas.
     */
    private Bitmap mBitmap;
    private Canvas canvas;
    private ShareInfoProxy.DealPosterInfo shareInfo;
    private TextPaint textPaint;
    private Bitmap qrBitmap;
    private Bitmap avatarBitmap;

    /**
     * Character span [start, end) of one regex hit in the content text, taken from Matcher.start
     * and Matcher.end.
     */
    private static class RegexMatch {
        int start;
        int end;
    }

    /**
     * Consecutive characters that share one text size, so they can be drawn with a single drawText
     * call.
     */
    private static class TextRun {
        StringBuilder text;
        int size;
    }

    /**
     * One content character paired with the text size it is drawn at: 32 normally, 50 inside a
     * regex hit.
     */
    private static class Glyph {
        char value;
        int size;
    }

    /**
     * Later steps draw over earlier ones, so the footer and QR code sit on top of any content text
     * that reaches their area.
     */
    private void drawPoster() {
        drawAvatar();
        drawUserName();
        drawContent();
        drawQrCode();
        drawFooter();
    }

    /**
     * Draws shareImage as one centred line whose top edge sits at y 1030, just below the QR box
     * that ends at y 1000.
     */
    private void drawFooter() {
        String title = shareInfo.shareImage;

        textPaint.setTextSize(29);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzBlackColorForText));

        if (!AppUtils.getCommonHelper().equalsWithCase(title, false)) {
            canvas.save();
            canvas.translate(mBitmap.getWidth() / 2, 1030);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Using -fontMetrics.top as the baseline puts the top of the glyphs at the translated
            // origin, not the baseline.
            canvas.drawText(title, 0, - fontMetrics.top, textPaint);
            canvas.restore();
        }
    }

    /**
     * Skips drawing when no QR image was set or it has been recycled; otherwise the whole source
     * image is scaled into a 235x235 box.
     */
    private void drawQrCode() {
        boolean isCreate = (qrBitmap == null || qrBitmap.isRecycled())
                ? false : true;
        if (!isCreate) {
            return;
        }
        int sw = qrBitmap.getWidth();
        int sh = qrBitmap.getHeight();
        Rect rectF = new Rect(0, 0, sw, sh);
        // Centres the box horizontally, e.g. a 750 wide background gives left = (750 - 235) / 2 =
        // 257.
        int left = (mBitmap.getWidth() - 235) / 2;
        Rect screenF = new Rect(left, 765, left + 235, 1000);
        canvas.drawBitmap(qrBitmap, rectF, screenF, null);
    }

    /**
     * Draws shareContent in wrapped lines starting at y 535, enlarging each span that matches the
     * shareTag regex. For content "abc12" and tag "\d+", the digits get size 50 and the letters
     * 32, and the line is drawn as the runs "abc" then "12".
     */
    private void drawContent() {
        textPaint.setTextSize(32.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);

        String pattern = shareInfo.shareTag;
        String source = shareInfo.shareContent;

        if (AppUtils.getCommonHelper().equalsWithCase(source, false)) {
            return;
        }

        List<RegexMatch> matches = new ArrayList<>();

        if (!AppUtils.getCommonHelper().equalsWithCase(pattern, false)) {
            // shareTag is compiled as a regular expression, so its regex syntax is live, and a tag
            // that is not a valid pattern makes Pattern.compile throw.
            Matcher m = Pattern.compile(pattern).matcher(source);
            m.reset();

            while (m.find()) {
                RegexMatch match = new RegexMatch();
                match.start = m.start();
                match.end = m.end();
                matches.add(match);
            }
        }

        //确定文本大小
        Glyph[] glyphs = new Glyph[source.length()];
        for (int i = 0; i < glyphs.length; ++ i) {
            Glyph glyph = new Glyph();
            glyph.value = source.charAt(i);
            glyph.size = 32;
            glyphs[i] = glyph;
        }

        // Every character inside a match is raised to 50; overlapping spans simply set 50 again.
        for (RegexMatch match :  matches) {
            for (int i = match.start; i < match.end; ++ i) {
                glyphs[i].size = 50;
            }
        }

        //绘制内容，每行宽度超过440时换行
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline and the line step are taken while the paint is still at size 32, so the
        // size 50 glyphs use the same line height.
        float baselineY = - fontMetrics.top;

        float fontHeight = -fontMetrics.top + 20;
        int drawStart = 0;
        int drawEnd = 0;
        float yCursor = 535;
        // The first line starts at x 155, and each wrapped line after it starts at x 150.
        float xCursor = 155;
        float contentWidth = 0;
        for (int i = 0; i < source.length(); ++ i) {
            drawEnd = i;
            // Each width is measured at the char's own size.
            textPaint.setTextSize(glyphs[i].size);
            contentWidth += textPaint.measureText("" + glyphs[i].value);
            // When the running width passes 440, the characters from drawStart up to but not
            // including i are drawn, and character i becomes the first one of the next line.
            if (contentWidth > 440) {
                Deque<TextRun> runs = buildRuns(drawStart, drawEnd, glyphs);
                drawRuns(runs, xCursor, yCursor, baselineY);

                yCursor += fontHeight;
                xCursor = 150;
                contentWidth = 0;
                drawStart = drawEnd;
            }

            // On the last character the end index becomes the content length, so the final partial
            // line, including that character, is drawn.
            if (drawEnd == source.length() - 1) {
                drawEnd = source.length();
                Deque<TextRun> runs = buildRuns(drawStart, drawEnd, glyphs);
                drawRuns(runs, xCursor, yCursor, baselineY);
            }
        }
    }

    /**
     * Walks glyphs[start, end) and starts a new run whenever the size changes, e.g. sizes
     * 32,32,50,32 give three runs of lengths 2, 1 and 1; an empty range gives an empty deque.
     */
    private Deque<TextRun> buildRuns(int start, int end, Glyph [] glyphs) {
        Deque<TextRun> result = new LinkedList<>();
        for (int i = start; i < end; ++ i) {
            if (result.isEmpty()) {
                TextRun run = new TextRun();
                run.size = glyphs[i].size;
                run.text = new StringBuilder();
                run.text.append(glyphs[i].value);
                result.addLast(run);
            } else {
                TextRun last = result.getLast();
                if (last.size == glyphs[i].size) {
                    last.text.append(glyphs[i].value);
                } else {
                    TextRun run = new TextRun();
                    run.size = glyphs[i].size;
                    run.text = new StringBuilder();
                    run.text.append(glyphs[i].value);
                    result.addLast(run);
                }
            }
        }

        return result;
    }

    /**
     * Runs share the y offset and baseline, so the large and normal sized text of one line sit on
     * the same baseline.
     */
    private void drawRuns(Deque<TextRun> runs, float x, float y, float baseline) {
        for (TextRun run : runs) {
            textPaint.setTextSize(run.size);
            String text = run.text.toString();
            if (run.size == 50) {
                textPaint.setTypeface(Typeface.DEFAULT);
            } else {
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            canvas.save();
            canvas.translate(x, y);
            canvas.drawText(text, 0, baseline, textPaint);
            canvas.restore();

            // Each run is measured at its own size, so the next run starts exactly where this one
            // ended.
            x += textPaint.measureText(text);
        }
    }

    /**
     * 绘制头像
     */
    private void drawAvatar() {
        boolean isCreate = (avatarBitmap == null || avatarBitmap.isRecycled()) ? false : true;
        if (!isCreate) {
            return;
        }

        // A grey circle of radius 62 is drawn first, and the avatar circle of radius 60 drawn 2
        // pixels inside it leaves a 2 pixel ring.
        canvas.save();
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.leave_message_bg_grey));
        canvas.translate(mBitmap.getWidth() / 2 - 62, 298);
        canvas.drawCircle(62, 62, 62, textPaint);
        canvas.restore();

        int bitmapWidth = avatarBitmap.getWidth();
        int bitmapHeight = avatarBitmap.getHeight();

        canvas.save();
        canvas.translate(mBitmap.getWidth() / 2 - 60, 300);

        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF dst = new RectF(0, 0, 120, 120);
        // Fits the whole avatar inside 120x120 while keeping its aspect ratio, e.g. a 200x100
        // image becomes 120x60 at y 30 to 90.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER); //添加缩放

        Paint bitmapPaint = new Paint();
        // With REPEAT, any part of the circle that the fitted image does not cover is filled by
        // the repeated image instead of being left empty.
        BitmapShader bitmapShader = new BitmapShader(avatarBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);
        canvas.drawCircle(60.0f, 60.0f, 60.0f, bitmapPaint);
        canvas.restore();
    }

    /**
     * 绘制用户名
     */
    private void drawUserName() {
        String userName = shareInfo.userName;

        if (!AppUtils.getCommonHelper().equalsWithCase(userName, false)) {
            // Names longer than 9 characters keep the first 8 and gain "...", e.g. "abcdefghij"
            // becomes "abcdefgh..."; a name of exactly 9 is kept whole.
            if (userName.length() > 9) {
                userName = userName.substring(0, 8) + "...";
            }
            textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.dealPosterTextColor));
            textPaint.setTextSize(28.0f);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.save();
            int xpos = mBitmap.getWidth() / 2;
            canvas.translate(xpos, 440);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float baselineY = -fontMetrics.top;

            canvas.drawText(userName, 0, baselineY, textPaint);
            canvas.restore();
        }
    }

    /**
     * On an IOException only a debug log is written, and mBitmap, canvas and textPaint stay null,
     * so later drawing calls would fail.
     */
    public DealPosterPainter(ShareInfoProxy.DealPosterInfo shareInfo) {
        InputStream inputStream = null;
        this.shareInfo = shareInfo;
        try {
            inputStream = AppUtils.getApplicationProvider().getApplicationContext().
                    getAssets().open("drawable/deal_poster_bg.png");
            Bitmap temp = BitmapFactory.decodeStream(inputStream);
            // A bitmap from decodeStream can be immutable, and Canvas needs a mutable one, so it
            // is copied as mutable ARGB_8888.
            mBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(mBitmap);
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
        } catch (IOException e) {
            ZLog.debug("dealFailed");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores an immutable copy of the caller's bitmap after passing the previous copy to
     * recycleBitmap; a null argument throws on copy.
     */
    @Override
    public void setAvatarBitmap(Bitmap bitmap) {
        recycleBitmap(avatarBitmap);
        avatarBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void setQrImage(Bitmap bitmap) {
        recycleBitmap(qrBitmap);
        qrBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Returns false if any drawing step throws, and true if the JPEG is written at quality 90 or
     * if the file already exists, in which case nothing is written.
     */
    @Override
    public boolean saveToFile(String fileName) {
        try {
            // The avatar and QR copies are recycled only after drawing succeeds; when drawing
            // throws, this method returns before reaching them.
            drawPoster();
            recycleBitmap(avatarBitmap);
            recycleBitmap(qrBitmap);
        } catch (Exception e) {
            return false;
        }
        canvas.save();
        canvas.restore();
        FileOutputStream fos = null;
        boolean ret = false;
        try {

            File file = new File(fileName);
            // An existing file is left as it is and counted as success.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();

                    ret = true;
                }
            } else {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not writing succeeded.
            recycleBitmap(mBitmap);
        }
        return ret;
    }
}
