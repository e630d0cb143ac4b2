/*
 * Gives ZXing the luminance (Y) plane of an NV21 frame, limited to a crop window fixed in the
 * constructor; getRow and getMatrix copy bytes straight from the frame array, stepping one full
 * frame width per row.
 */
package com.ralsavex.uilib.zxing.camera;

import com.google.zxing.LuminanceSource;

/**
 * 二维码识别用的亮度源：取 YUV（NV21）数据的 Y 平面，可只取其中一块矩形区域。
 */
public final class YuvLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public YuvLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                              int width, int height) {
        super(width, height);
        // Example: a 640x480 frame with left 100 and width 600 gives 700 > 640, which is rejected.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        // The frame array is kept by reference, not copied, so later writes to it change what is
        // read.
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's buffer is reused when it is large enough; it may then be longer than width,
        // and only its first width bytes are written.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: y 2, top 10, dataWidth 640 and left 100 start the copy at 12 * 640 + 100 =
        // 7780.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // With no crop, the Y plane is the first width * height bytes of NV21, so one copy
        // suffices.
        if (width == dataWidth && height == dataHeight) {
            byte[] matrix = new byte[width * height];
            System.arraycopy(yuvData, 0, matrix, 0, matrix.length);
            return matrix;
        }
        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }
}
