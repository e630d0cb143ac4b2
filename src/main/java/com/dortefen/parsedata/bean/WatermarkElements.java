package com.dortefen.parsedata.bean;

/**
 * One watermark of a sticker description: its text, the font it is drawn with, and the size the
 * text really took once drawn (written back by WatermarkText).
 */
public class WatermarkElements {
    public Text text;

    /**
     * realWidth and realHeight stay 0 until the text has been drawn once.
     */
    public static class Text {
        public Font font;
        /** Drawn width and height in pixels. */
        public float realWidth;
        public float realHeight;
    }

    public static class Font {
        /** Extra space in pixels added to the text position. */
        public int linespace;
    }
}
