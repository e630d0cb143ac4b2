/*
 * Computes a 64-bit perceptual hash of an image: the bitmap is shrunk to 32×32, desaturated, read
 * as gray levels and run through a 2-D discrete cosine transform. Each of the top-left 8×8
 * low-frequency coefficients is then compared with their mean to give one bit, and the bits are
 * returned as a hexadecimal string. The DCT weight table is filled once in the constructor and
 * reused by every applyDCT call. Timing and debug lines are logged only when debug is true.
 */
package com.ralsavex.util.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;

import java.math.BigInteger;

public class PerceptualHash {
    private double[] dctCoefficients;
    /**
     * size is the side of the scaled image and of the DCT; hashSize is the side of the coefficient
     * block kept, giving 8 × 8 = 64 hash bits.
     */
    private int size = 32;
    private int hashSize = 8;
    private boolean debug;

    public PerceptualHash() {
        initDctCoefficients();
    }

    /**
     *
     * @param path Image path
     * @return Hash string
     */
    public String hashFromFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return computePHash(bitmap);
    }


    /**
     * 获得图片的，用于计算的hash
     *
     * @param bitmap bitmap
     * @return hash字符串
     */
    public String computePHash(Bitmap bitmap) {
        // A null bitmap, e.g. when decodeFile cannot decode the path, makes createScaledBitmap
        // throw a NullPointerException, which scaleBitmap turns into null, so the hash is null.
        Bitmap scaledImage = scaleBitmap(bitmap, size, size);
        if (scaledImage == null) {
            return null;
        }
        scaledImage = toGrayscale(scaledImage);
        double[][] vals = new double[size][size];
        //第一步:获取图片的pixel大小
        long startTime = System.currentTimeMillis();
        for (int x = 0; x < scaledImage.getWidth(); x++) {
            for (int y = 0; y < scaledImage.getHeight(); y++) {
                // vals is indexed [column][row]; the bit loop below reads it in the same order, so
                // the hash stays consistent while both loops agree.
                vals[x][y] = getGrayPixel(scaledImage, x, y);
            }
        }
        logElapsed("calculatePHash1", startTime);
        //第二步 DCT计算
        long startTime2 = System.currentTimeMillis();
        vals = applyDCT(vals);
        logElapsed("calculatePHash2", startTime2);
        //第三步 计算平均值
        //计算DCT均值范围缩小为左上角8*8.
        long startTime3 = System.currentTimeMillis();
        double total = 0;
        for (int x = 0; x < hashSize; x++) {
            for (int y = 0; y < hashSize; y++) {
                total += vals[x][y];
            }
        }
        // 统计平均值时候减去DC部分
        total -= vals[0][0];

        double avg = total / (double) ((hashSize * hashSize) - 1);

        StringBuilder hash = new StringBuilder();
        //利用均值和hash值0，1有关系
        for (int x = 0; x < hashSize; x++) {
            for (int y = 0; y < hashSize; y++) {
                // Builds 64 characters row by row of the 8×8 block; the first character comes from
                // the DC coefficient, which is still compared with the mean.
                hash.append(vals[x][y] > avg ? "1" : "0");
            }
        }
        logElapsed("calculatePHash3", startTime3);
        //将二进制hash值转十六进制hash.
        String hexString = binaryToHex(hash.toString());

        return hexString;
    }

    /**
     * 二进制string转化为十六进制
     *
     * @param binary 二进制字符串
     * @return 十六进制hash值
     */
    private String binaryToHex(String binary) {
        if (TextUtils.isEmpty(binary)) {
            return null;
        }
        String hexString = null;
        try {
            // BigInteger drops leading zero bits, so the result can be shorter than 16 hex digits;
            // e.g. seven 0s, a 1 and 56 0s is 2^56, giving 15 digits.
            hexString = new BigInteger(binary, 2).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDebug("binary2hexString:binary=", binary);
        logDebug("binary2hexString:hex=", hexString);

        return hexString;
    }

    private Bitmap scaleBitmap(Bitmap src, int numRows, int numCols) {
        Bitmap cloneValue = null;
        try {
            cloneValue = Bitmap.createScaledBitmap(src, numCols, numRows, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cloneValue;
    }

    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        long startTime = System.currentTimeMillis();
        Bitmap bitmap;

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        final ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                matrix);
        // The copy is a mutable ARGB_8888 bitmap so a Canvas can draw on it; drawing it onto
        // itself through the zero-saturation filter replaces each pixel with its gray value.
        bitmap = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        logElapsed("grayscale", startTime);
        return bitmap;
    }

    /**
     * After desaturation the red, green and blue channels are equal, so the low byte of the ARGB
     * int (blue) is the 0–255 gray level.
     */
    private static int getGrayPixel(final Bitmap bmpOriginal, int col, int row) {
        //取低八位为灰度
        return (bmpOriginal.getPixel(col, row)) & 0xff;
    }


    private void initDctCoefficients() {
        dctCoefficients = new double[size];
        for (int x = 1; x < size; x++) {
            dctCoefficients[x] = 1;
        }
        // Index 0 gets 1/√2 ≈ 0.7071 and all others get 1; these are the DCT-II normalisation
        // factors used in applyDCT.
        dctCoefficients[0] = 1 / Math.sqrt(2.0);
    }

    private double[][] applyDCT(double[][] f) {
        long startTime = System.currentTimeMillis();
        int N = size;
        double[][] F = new double[N][N];
        for (int u = 0; u < N; u++) {
            for (int v = 0; v < N; v++) {
                double sum = 0.0;
                for (int i = 0; i < N; i++) {
                    for (int j = 0; j < N; j++) {
                        // A direct four-fold loop: each of the 32 × 32 outputs sums over all 32 ×
                        // 32 inputs, about one million products per call, and is then scaled by
                        // c(u)·c(v)/4.
                        sum += Math.cos(((2 * i + 1) / (2.0 * N)) * u * Math.PI)
                                * Math.cos(((2 * j + 1) / (2.0 * N)) * v * Math.PI)
                                * (f[i][j]);
                    }
                }
                sum *= ((dctCoefficients[u] * dctCoefficients[v]) / 4.0);
                F[u][v] = sum;
            }
        }
        logElapsed("applyDCT", startTime);
        return F;
    }


    private void logElapsed(String method, long startTime) {
        if (debug) {
            ZLog.infoFormat("ImagePHASH method = %s , 耗时：%s", method, System.currentTimeMillis() - startTime);
        }

    }

    private void logDebug(String tag, String message) {
        if (debug) {
            ZLog.infoFormat("ImagePHASH tag = %s , msg = %s", tag, message);
        }
    }

}
