/*
 * Describes a frame effect by the raw resource ID of a nine-patch image, writes that ID to a
 * Parcel after the base fields, and creates a CPU filter for it. On each apply, the filter opens
 * the resource twice. It first reads the nine-patch stretch divisions and padding, then decodes
 * the same bytes as a Bitmap. It passes the source image, bitmap, divisions and padding to a
 * native routine and returns that routine's result.
 */
package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.common.NinePatchCodec;
import com.dortefen.api.filter.common.SimpleUtil;

import java.io.IOException;
import java.io.InputStream;

public class FrameFilter extends BaseFilterDes {

    /**
     * Raw resource ID of the frame image, not a bitmap handle; it is opened through the main
     * context's resources.
     */
    int frameBitmap = 0;

    public FrameFilter(String name, int frameBitmap) {
        super(name, GLSLRender.FILTER_SHADER_NONE, 0);
        this.frameBitmap = frameBitmap;
    }

    //反序列化的时候一定要实现这个方法
    public FrameFilter(Parcel in) {
        super(in);
        // Read after super(in) so the order matches writeToParcel, which writes the base fields
        // first.
        frameBitmap = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(frameBitmap);
    }

    @Override
    public BaseFilter newFilter() {
        return new FrameImpFilter(this, frameBitmap);
    }

    public static class FrameImpFilter extends CPUFilter {
        int frameBitmap = 0;

        protected FrameImpFilter(BaseFilterDes des, int frameBitmap) {
            super(des);
            this.frameBitmap = frameBitmap;
        }

        @Override
        public WImage ApplyFilter(WImage src) {

            //meta
            InputStream is = FilterManager.main_Context.getResources().openRawResource(frameBitmap);
            NinePatchCodec.NinePatch ninePatch;
            try {
                // If the nine-patch metadata cannot be read, the source image is returned
                // unchanged.
                ninePatch = NinePatchCodec.decodeNinePatch(is);
            } catch (IOException e) {
                e.printStackTrace();
                return src;
            }
            SimpleUtil.closeSilently(is);

            //bitmap
            is = FilterManager.main_Context.getResources().openRawResource(frameBitmap);
            // Decodes pixels from a fresh stream, since the first one was read through by the
            // nine-patch decoder and closed above.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            SimpleUtil.closeSilently(is);

            // Padding reaches native code as a four-element array in left, top, right, bottom
            // order.
            return nativeProcess(src, bmp, ninePatch.xDivs, ninePatch.yDivs,
                    new int[]{ninePatch.padLeft, ninePatch.padTop, ninePatch.padRight, ninePatch.padBottom});
        }
    }

    private static native WImage nativeProcess(WImage src, Bitmap bmp, int[] xDivs, int[] yDivs, int[] padding);
}
