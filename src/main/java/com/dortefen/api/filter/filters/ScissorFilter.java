/*
 * Holds a rotation and crop bounds on each axis, with defaults of 0 to 1, and writes them to a
 * Parcel after the base fields in the order rotate, xlow, xhigh, ylow, yhigh. It turns them into
 * named GL parameters for the FILTER_SCISSOR shader program. newFilter builds the
 * ScaleFilterFilter once and caches it, so later calls return the same object, whose values can
 * then be changed through updateParam.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;

/**
 * 裁剪滤镜
 */
public class ScissorFilter extends BaseFilterDes {
    private float scale = 1.0f;
    private int rotate = 0;
    private float xlow = 0.0f;
    private float xhigh = 1.0f;
    private float ylow = 0.0f;
    private float yhigh = 1.0f;

    /**
     * @param rotate 裁剪前先旋转
     * @param xlow   裁剪范围
     * @param xhigh  裁剪范围
     * @param ylow   裁剪范围
     * @param yhigh  裁剪范围
     */
    public ScissorFilter(int rotate, float xlow, float xhigh, float ylow, float yhigh) {
        super("ScissorFilter", GLSLRender.FILTER_SCISSOR, 0);
        this.rotate = rotate;
        this.xlow = xlow;
        this.xhigh = xhigh;
        this.ylow = ylow;
        this.yhigh = yhigh;
    }

    //反序列化的时候一定要实现这个方法
    public ScissorFilter(Parcel in) {
        super(in);
        // The read order must match writeToParcel exactly, or later values shift into the wrong
        // fields.
        rotate = in.readInt();
        xlow = in.readFloat();
        xhigh = in.readFloat();
        ylow = in.readFloat();
        yhigh = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rotate);
        dest.writeFloat(xlow);
        dest.writeFloat(xhigh);
        dest.writeFloat(ylow);
        dest.writeFloat(yhigh);
    }

    /**
     * Cached by newFilter; as a non-static inner class it also keeps a reference to this
     * descriptor.
     */
    private ScaleFilterFilter filter;

    @Override
    public BaseFilter newFilter() {
        // Later calls skip building, so the params keep whatever values updateParam last set
        // rather than the constructor values.
        if (filter != null) {
            return filter;
        }
        filter = new ScaleFilterFilter(this, fragmentShaderID);
        // Each value is wrapped once here; updateParam later changes these same param objects
        // rather than replacing them.
        filter.mRotate = new GLParam.IntGLParam("rotate", rotate);
        filter.addParam(filter.mRotate);
        filter.xlow = new GLParam.FloatGLParam("xlow", xlow);
        filter.addParam(filter.xlow);
        filter.xhigh = new GLParam.FloatGLParam("xhigh", xhigh);
        filter.addParam(filter.xhigh);
        filter.ylow = new GLParam.FloatGLParam("ylow", ylow);
        filter.addParam(filter.ylow);
        filter.yhigh = new GLParam.FloatGLParam("yhigh", yhigh);
        filter.addParam(filter.yhigh);
        return filter;
    }

    public class ScaleFilterFilter extends BaseFilter {
        GLParam.IntGLParam mRotate = null;
        GLParam.FloatGLParam xlow = null;
        GLParam.FloatGLParam xhigh = null;
        GLParam.FloatGLParam ylow = null;
        GLParam.FloatGLParam yhigh = null;

        public ScaleFilterFilter(BaseFilterDes des, int glslid) {
            super(des, glslid);
        }

        /**
         * Updates only the GL params; the descriptor's own fields keep their constructor values,
         * so writeToParcel still writes those.
         */
        public void updateParam(int rotate, float xlow_, float xhigh_, float ylow_, float yhigh_) {
            mRotate.updateParam(rotate);
            xlow.updateParam(xlow_);
            xhigh.updateParam(xhigh_);
            ylow.updateParam(ylow_);
            yhigh.updateParam(yhigh_);
        }

    }

}
