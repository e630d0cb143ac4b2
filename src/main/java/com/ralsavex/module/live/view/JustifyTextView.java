/*
 * Draws the text itself, one line at a time, using the TextView's Layout for the line breaks. Each
 * soft-wrapped line except the last is stretched to the view width by adding equal space after
 * every character. The first baseline is 1.5 times the text size and each later line moves down by
 * the line height. super.onDraw is never called, so only this code draws the text, and the cast
 * requires the text to be a plain String.
 */
package com.ralsavex.module.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    private int mViewWidth;
    private int drawY;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        this.getPaint().drawableState = getDrawableState();
        this.mViewWidth = this.getMeasuredWidth();
        String text = (String) getText();
        drawY = 0;
        // line spacing
        drawY += getTextSize() * 1.5;

        Layout layout = getLayout();
        for (int lineIndex = 0; lineIndex < layout.getLineCount(); lineIndex++) {
            int lineStart = layout.getLineStart(lineIndex);
            int lineEnd = layout.getLineEnd(lineIndex);
            String line = text.substring(lineStart, lineEnd);
            // The natural width of the whole line gives the slack that justification spreads out.
            float measureWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // justify soft-wrapped lines, except the last line
            if (isSoftWrapped(line) && lineIndex < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, measureWidth);
            } else {
                canvas.drawText(line, 0, drawY, paint);
            }
            // move to next line
            // line spacing
            drawY += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float measureWidth) {
        float xPosition = 0;
        //  paragraph start has the indent and text will be started after indent
        if (hasIndent(lineStart, line)) {
            canvas.drawText("  ", xPosition, drawY, getPaint());
            float indentWidth = StaticLayout.getDesiredWidth("  ", getPaint());
            xPosition += indentWidth;
            line = line.substring(2);
        }
        float space = mViewWidth - measureWidth;
        // By operator precedence this is space / length minus 1 px: width 300, measured 280 and 10
        // characters give 20 / 10 - 1 = 1 px after each character.
        float diffSpace = space / line.length() - 1;
        for (int charIndex = 0; charIndex < line.length(); charIndex++) {
            String current = String.valueOf(line.charAt(charIndex));
            float width = StaticLayout.getDesiredWidth(current, getPaint());
            canvas.drawText(current, xPosition, drawY, getPaint());
            xPosition += width + diffSpace;
        }
    }

    private boolean hasIndent(int lineStart, String line) {
        // lineStart is unused; the test is only whether a line longer than 3 characters starts
        // with two spaces.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean isSoftWrapped(String line) {
        // An empty line is not soft-wrapped; otherwise a line is soft-wrapped when it does not end
        // in a newline.
        return line.length() == 0 ? false : line.charAt(line.length() - 1) != '\n';
    }
}
