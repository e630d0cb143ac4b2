/*
 * Describes a filter that uses one fragment shader program for preview and another for the full
 * picture, plus an optional second texture resource. Both program IDs are parcelled after the base
 * fields. Each newFilter call builds a fresh TwoShaderBaseFilter and attaches the texture as
 * inputImageTexture2 on texture unit 1 when its ID is positive. At apply time the filter sets
 * glsl_programID from the isPreview flag before delegating to BaseFilter.
 */
package com.dortefen.api.filter.filters;

import android.opengl.GLES20;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;

public class TwoShaderFilterDes extends BaseFilterDes {

    int fragmentShaderIDPreview = 0;
    int fragmentShaderIDPicture = 0;

    public TwoShaderFilterDes(String name, int fragmentShaderIDPreview, int fragmentShaderIDPicture, int texturePictureID) {
        // The base receives 0 as its shader ID, because the real program is chosen on each call in
        // ApplyGLSLFilter.
        super(name, 0, texturePictureID);
        this.fragmentShaderIDPreview = fragmentShaderIDPreview;
        this.fragmentShaderIDPicture = fragmentShaderIDPicture;
    }

    //反序列化的时候一定要实现这个方法
    public TwoShaderFilterDes(Parcel in) {
        super(in);
        fragmentShaderIDPreview = in.readInt();
        fragmentShaderIDPicture = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(fragmentShaderIDPreview);
        dest.writeInt(fragmentShaderIDPicture);
    }

    @Override
    public BaseFilter newFilter() {
        TwoShaderBaseFilter filter = new TwoShaderBaseFilter(this, fragmentShaderIDPreview, fragmentShaderIDPicture);
        // A texture ID of 0 or below means no second texture is bound.
        if (textureResID > 0) {
            filter.addParam(new GLParam.TextureResGLParam("inputImageTexture2", textureResID, GLES20.GL_TEXTURE1));
        }
        return filter;
    }

    public static class TwoShaderBaseFilter extends BaseFilter {
        int fragmentShaderIDPreview = 0;
        int fragmentShaderIDPicture = 0;

        protected TwoShaderBaseFilter(BaseFilterDes des, int fragmentShaderIDPreview, int fragmentShaderIDPicture) {
            super(des, 0);
            this.fragmentShaderIDPreview = fragmentShaderIDPreview;
            this.fragmentShaderIDPicture = fragmentShaderIDPicture;
        }

        @Override
        public void ApplyGLSLFilter(boolean isPreview) {
            // With equal IDs the chosen program cannot change, so ClearGLSL is skipped and
            // mIsPreviewFilter is not set in this branch.
            if (fragmentShaderIDPreview == fragmentShaderIDPicture) {
                glsl_programID = fragmentShaderIDPreview;
                super.ApplyGLSLFilter(isPreview);
            } else {
                mIsPreviewFilter = isPreview;
                if (mIsPreviewFilter) {
                    glsl_programID = fragmentShaderIDPreview;
                } else {
                    glsl_programID = fragmentShaderIDPicture;
                }
                // Runs on every call in this branch, even when isPreview is the same as on the
                // previous call.
                ClearGLSL();
                super.ApplyGLSLFilter(isPreview);
            }
        }
    }
}
