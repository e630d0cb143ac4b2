/*
 * Renders decoded video frames through a chain made of an optional crop filter, the user's filter
 * and an optional watermark filter. The constructor, release and renderFrame issue GL calls, so
 * they belong on one GL thread. renderFrame first calls updateFilters with the frame's timestamp,
 * which relinks the chain when it changes. It then uploads the frame into the first texture, runs
 * the chain's head with the second texture and calls frame.fromTexture.
 */
package com.dortefen.recorder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.common.RendererUtils;
import com.dortefen.api.filter.filters.ScissorFilter;
import com.dortefen.api.filter.filters.WaterMarkFilter;
import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.ffmpeg.Frame;
import com.dortefen.watermask.StickerModel;

import java.util.ArrayList;

/**
 * This class is responsible for applying filter chains.
 */
public class StickerRenderer {
    private static final String TAG = "e";
    /**
     * GLFrame for rendering
     */
    private GLFrame glFrame;

    /**
     * Scissor coords
     */
    private float[] scissorCoords = null;

    /**
     * 2 textures used for rendering interchangely
     */
    protected int[] textures = new int[2];
    /**
     * Video orientation
     */
    private int orientation = 0;
    /**
     * All filters
     */
    protected ArrayList<BaseFilter> activeFilters = new ArrayList<>();
    protected ArrayList<BaseFilter> pendingFilters = new ArrayList<>();
    protected boolean filtersChanged = false;

    /**
     * Head of the linked chain. It starts as the user filter and is replaced by the first list
     * entry each time the chain is relinked.
     */
    protected BaseFilter mainFilter = null;
    protected BaseFilter scissorFilter = null;
    protected BaseFilter watermarkFilter = null;
    private BaseFilter userFilter = null;

    /**
     * water mask start time
     */
    private long startTime = 0;
    /**
     * water mask end time
     */
    private long endTime = 0;
    /**
     * context
     */
    private Context mContext;

    /**
     * New instance of StickerRenderer
     *
     * @param context      Context
     * @param model        sticker whose bitmap becomes the watermark, may be null
     * @param orientation  video orientation in degrees
     * @param recordConfig record config used for cropping, may be null
     * @param mainFilter   the user's filter
     */
    public StickerRenderer(Context context, StickerModel model, int orientation, VideoRecordConfig recordConfig, BaseFilter mainFilter) {
        this.mContext = context;
        glFrame = new GLFrame();
        GLES20.glGenTextures(2, textures, 0);
        // A ratio of 1, a disabled config or a null config means no crop. With a ratio of 0.75,
        // heightZero = 0.25, giving the x,y corners (0,0.25), (0,1), (1,1) and (1,0.25).
        if (recordConfig != null && recordConfig.isEnable() && recordConfig.getRatio() != 1) {
            float heightZero = 1.0f - recordConfig.getRatio();
            scissorCoords = new float[]{0.f, heightZero, 0.f, 1.f, 1.f, 1.f, 1.f, heightZero};
        }
        this.orientation = orientation;
        this.mainFilter = mainFilter;
        this.userFilter = mainFilter;
        // mainFilter must be non-null because it is compiled here. The watermark is built only
        // when the model yields a bitmap.
        this.mainFilter.ApplyGLSLFilter(false);
        if (model != null) {
            Bitmap resultBitmap = model.getResultBitmap();
            if (resultBitmap != null) {
                watermarkFilter = new WaterMarkFilter(resultBitmap).newFilter();
                watermarkFilter.ApplyGLSLFilter(false);
            }
        }
    }

    public void setTimeRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
    }


    public boolean updateFilters(long timeStamp) {
        filtersChanged = false;
        pendingFilters.clear();

        //using scale filter
        if (scissorCoords != null) {
            // Continuing the 0.75 example: xLimitStart = 1 - min(0,0,1,1) = 1, xLimitEnd = 1 -
            // min(0.25,1,1,0.25) = 0.75, yLimitStart = 1 - max(0,0,1,1) = 0 and yLimitEnd = 1 -
            // max(0.25,1,1,0.25) = 0.
            float xLimitStart = 1.0f - Math.min(Math.min(scissorCoords[0], scissorCoords[2]),
                    Math.min(scissorCoords[4], scissorCoords[6]));
            float xLimitEnd = 1.0f - Math.min(Math.min(scissorCoords[1], scissorCoords[3]),
                    Math.min(scissorCoords[5], scissorCoords[7]));
            float yLimitStart = 1.0f - Math.max(Math.max(scissorCoords[0], scissorCoords[2]), Math.max(scissorCoords[4],
                    scissorCoords[6]));
            float yLimitEnd = 1.0f - Math.max(Math.max(scissorCoords[1], scissorCoords[3]), Math.max(scissorCoords[5],
                    scissorCoords[7]));

//如果是竖屏下
            int isVerticalSense = 0;
            // 90 degrees maps to 1, 270 maps to 2 and any other value maps to 0.
            if (orientation == 90)
                isVerticalSense = 1;
            if (orientation == 270)
                isVerticalSense = 2;
            // Built and compiled once, then only re-parameterized on later calls; its next link is
            // cleared when it is not already in the active list.
            if (scissorFilter == null) {
                scissorFilter = new ScissorFilter(isVerticalSense, xLimitStart, yLimitStart, xLimitEnd, yLimitEnd).newFilter();
                scissorFilter.ApplyGLSLFilter(false);
                filtersChanged = true;
            } else {
                if (!activeFilters.contains(scissorFilter)) {
                    filtersChanged = true;
                    scissorFilter.clearNext();
                }
                ((ScissorFilter.ScaleFilterFilter) scissorFilter).updateParam(isVerticalSense, xLimitStart, yLimitStart, xLimitEnd, yLimitEnd);
            }
            // The rotation is the inverse of the orientation, so 90 becomes 270 and 0 yields 360.
            scissorFilter.nativeSetRotationAndFlip(360 - orientation, 0, 0);
            pendingFilters.add(scissorFilter);
            // Set unconditionally, so whenever cropping is on the chain is relinked on every call.
            filtersChanged = true;
        }

        //用户的滤镜
        if (!activeFilters.contains(userFilter)) {
            filtersChanged = true;
            userFilter.clearNext();
        }
        pendingFilters.add(userFilter);

        //添加sticker到链
        if (watermarkFilter != null && timeStamp >= startTime) {
            pendingFilters.add(watermarkFilter);
            filtersChanged = true;
        }
        //删除sticker在链
        if (watermarkFilter != null && timeStamp > endTime) {
            pendingFilters.remove(watermarkFilter);
            filtersChanged = true;
        }

        // The first non-null entry becomes the head. Each later entry is appended after the head's
        // current last filter with its own next link cleared, so the order is crop, user filter,
        // watermark.
        if (filtersChanged) {
            activeFilters.clear();
            activeFilters.addAll(pendingFilters);
            ArrayList<BaseFilter> localFilters = activeFilters;
            BaseFilter previousFilter = this.mainFilter;
            this.mainFilter = null;

            for (int i = 0; i < localFilters.size(); i++) {
                if (mainFilter == null) {
                    mainFilter = localFilters.get(i);
                    if (mainFilter != null) {
                        mainFilter.clearNext();
                    }
                } else {
                    BaseFilter filter = localFilters.get(i);
                    mainFilter.getLastFilter().setNextFilter(filter, null);
                    if (filter != null) {
                        filter.clearNext();
                    }
                }
            }

            if (mainFilter == null) {
                mainFilter = previousFilter;
            }
        }
        return filtersChanged;
    }

    /**
     * Release the textures, the frame and the scissor filter. Must be called on the GL thread.
     */
    public void release() {
        if (textures != null) {
            GLES20.glDeleteTextures(2, textures, 0);
            textures = null;
        }

        if (glFrame != null) {
            glFrame.clear();
            glFrame = null;
        }

        if (scissorFilter != null) {
            scissorFilter.ClearGLSL();
            scissorFilter = null;
        }
    }


    public void renderFrame(Frame frame, int frameWidth, int frameHeight) {
        if (frame == null) {
            return;
        }
        //检测变换
        updateFilters(frame.getTimeStamp());

        //对filter中最frame的处理
        if (mainFilter != null) {
            // Each of the three GL steps is followed by checkGlError with its own label.
            frame.toTexture(textures[0]);
            RendererUtils.checkGlError("toTexture");
            mainFilter.RenderProcess(textures[0], frameWidth, frameHeight, textures[1], 0.0, glFrame);
            RendererUtils.checkGlError("RenderProcess");
            frame.fromTexture(-1);
            RendererUtils.checkGlError("fromTexture");
        }
    }

}
