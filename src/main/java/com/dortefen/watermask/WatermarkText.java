package com.dortefen.watermask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

import com.dortefen.parsedata.bean.WatermarkElements;

import java.util.Vector;

/**
 * 文字水印的实现
 */

public class WatermarkText {

    private float posX, posY; // 文字x,y坐标
    private float boxWidth, boxHeight; //水印框 高和宽
    private int lineHeight; // 每行的高度
    private int pageLineNum; // 每页的行数(文本在水印框的第几页)
    private int pageOffset; // 页面偏移量 (第几页)
    private int columnOffset; // 第几列时在第几页
    private int lineCount; // 总行数
    private int startLine; // 单列的开始行
    private int lineOffset; // 行偏移量
    private String text; // 文字
    private Vector lineBuffer; // 文本的行缓冲
    private TextPaint paint; // 画笔
    private String[] lines; //每行文字 的数组
    
    float[] charWidth;  //每个单字的宽
    
    // 创建水印文本的类。
    // @param text 实际的水印文本
    // @param x 左上角x坐标
    // @param y 左上角y坐标
    // @param w 水印区域宽
    // @param h 水印区域高
    // @param paint 绘制文字的画笔
    public WatermarkText(String text, float x, float y,float w, float h, TextPaint paint) {
    	// Only one width is kept: the first character of the first line, measured in drawText. All
    	// width results scale this single value.
    	charWidth = new float[1];

        this.paint = paint;

        posX = 0;
        posY = 0;
        boxWidth = 0;
        boxHeight = 0;
        lineHeight = 0;
        pageLineNum = 0;
        pageOffset = 0;
        columnOffset = 0;
        lineCount = 0;
        startLine = 0;
        lineOffset = 0;

        this.lineBuffer = new Vector();
        this.text = text;
        posX = x;
        posY = y;
        boxWidth = w;
        boxHeight = h;
    }

    // 重置layout的数据 && 分割每行文字
    public void resetLayout() {
        lineBuffer.clear();
        paint.setAntiAlias(true);

        measureLines();
    }

    //计算行高并分割每行文字
    public void measureLines() {
        lineBuffer.clear();

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span, rounded, plus one pixel. For example,
        // ascent -28.3 and descent 7.4 give 36 + 1 = 37.
        float textSize = Math.round(fm.descent - fm.ascent) + 1;
        lineHeight = Math.round(textSize);
        int len = this.text.length();
        // consecutive '\n' are treated as a single line break
        lines = this.text.split("\n{1,}");
        lineCount = lines.length;
    }

    // 绘制水印文字，并记录实际绘制的宽高
    // @param canvas 绘制水印的canvas
    // @param one true为横排绘制，false为逐字竖排绘制
    // @param watermarkElements 水印参数，绘制后写入实际宽高
    public void drawText(Canvas canvas, boolean one, WatermarkElements watermarkElements) {
        int maxLineCount = 0;
        Log.d("NYF", "mRealLine :" + lineCount);
        Log.d("NYF", "mPageLineNum :" + pageLineNum);

       
        // Requires measureLines() to have run first. The width is taken from the first character
        // after any leading line breaks; empty text keeps the previous width.
        maxLineCount = lines[0].length();
        String firstText = this.text.replaceFirst("^\n+", "");
        if (firstText.length() > 0) {
            paint.getTextWidths(String.valueOf(firstText.charAt(0)), charWidth);
        }

        if (one) {
            for (int i = startLine; i < lines.length; i++)
            {
                String text = lines[i];
                int maxTemp = (lines[i]).length();
                if (maxTemp > maxLineCount) {
                	maxLineCount = maxTemp;
                }

                
                // Rows start at startLine. Linespace is added once as a fixed downward shift, not
                // between rows.
                canvas.drawText(text, posX, posY +(i-startLine)* lineHeight + watermarkElements.text.font.linespace, paint);
            }
            watermarkElements.text.realHeight = lineHeight * lineCount;
            // For example, a char width of 20, a longest line of 5 chars and linespace 4 give 20 *
            // 5 + 4 = 104.
            watermarkElements.text.realWidth = charWidth[0] * maxLineCount + watermarkElements.text.font.linespace;
        }
        else {
            Log.d("NYF", "mVString.size :" + lines.length);

            int len;

            // Vertical mode ignores startLine. Each line becomes a column, one character per
            // lineHeight.
            for (int i = 0; i < lines.length; i++) {

                len = 0;
                while (len < lines[i].length())
                {
                    String text = String.valueOf(lines[i].charAt(len));
                    canvas.drawText(text, posX + watermarkElements.text.font.linespace, posY + lineHeight * len, paint);
                    len++;
                }

                
                // This changes the posX field itself, so a second vertical draw starts further
                // right.
                posX +=   charWidth[0] + watermarkElements.text.font.linespace;
                if (lines[i].length() > maxLineCount)
                	maxLineCount = lines[i].length();
            }
            watermarkElements.text.realHeight = maxLineCount * lineHeight;

            // For example, 3 columns, a char width of 20 and linespace 4 give (20 + 4) * 3 = 72.
            watermarkElements.text.realWidth = (charWidth[0] + watermarkElements.text.font.linespace) * lines.length;
        }

        Log.d("NYF", "maxLineCount:" + maxLineCount);
    }

}
