/*
 * Composites an overlay bitmap onto each frame inside a rectangle given in texture coordinates,
 * with adjustable alpha. newFilter builds one VideoWaterMarkBaseFilter and registers a texture on
 * unit 1 plus position, size, alpha and reversed params. It assembles the fragment shader from
 * string pieces chosen by reversed and mIsPreview. The result is cached, so both flags only matter
 * on the first call. Callers then feed the overlay with updateBitmap and place it with
 * updateParams.
 */
package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;

public class VideoWaterMarkFilter extends BaseFilterDes {
    /**
     * 是否是预览
     */
    boolean mIsPreview=false;

    GLParam.TextureBitmapGLDelayUpdateParam mParam;
    GLParam.FloatGLParam mPictureH;
    GLParam.FloatGLParam mPictureW;
    GLParam.FloatGLParam mPictureX;
    GLParam.FloatGLParam mPictureY;
    GLParam.IntGLParam mReversed;
    GLParam.FloatGLParam mvPictureAlpha;

    public VideoWaterMarkFilter(int reversed,boolean mIsPreview) {
        // Passes -1 as the shader ID, since the shader source is generated in newFilter instead.
        super("VideoWaterMarkFilter", -1, 0);

        this.reversed = reversed;
        this.mIsPreview=mIsPreview;
    }

    int reversed = 0;

    VideoWaterMarkBaseFilter filter;
    @Override
    public BaseFilter newFilter() {
        if (filter != null) {
            return filter;
        }
        filter = new VideoWaterMarkBaseFilter(this,-1);
        // Bound to texture unit 1 under the sampler name inputImageTexture2 declared in
        // MAIN_HEADER.
        filter.textureParam = new GLParam.TextureBitmapGLDelayUpdateParam("inputImageTexture2",GLES20.GL_TEXTURE1);
        // The defaults x=0, y=0, w=1, h=1 and alpha 1 cover the whole frame, fully opaque, until
        // updateParams is called.
        filter.mvPictureXParam = new GLParam.FloatGLParam("mvPictureX",0.0f);
        filter.mvPictureYParam = new GLParam.FloatGLParam("mvPictureY",0.0f);
        filter.mvPictureWParam = new GLParam.FloatGLParam("mvPictureW",1.0f);
        filter.mvPictureHParam = new GLParam.FloatGLParam("mvPictureH",1.0f);
        filter.mvPictureAlphaParam = new GLParam.FloatGLParam("mvPictureAlpha",1.0f);
        filter.mvReversedParam = new GLParam.IntGLParam("mvReversed",0);

        filter.addParam(filter.textureParam);
        filter.addParam(filter.mvPictureXParam);
        filter.addParam(filter.mvPictureYParam);
        filter.addParam(filter.mvPictureWParam);
        filter.addParam(filter.mvPictureHParam);
        filter.addParam(filter.mvPictureAlphaParam);
        filter.addParam(filter.mvReversedParam);
        // When reversed > 0 the textures swap roles: the base color comes from inputImageTexture2
        // with y flipped, and the rectangle content comes from inputImageTexture.
        filter.fragmentShaderString = MAIN_HEADER + (reversed > 0 ? MAIN_BASE_PREVIEW:MAIN_BASE) + MAIN_POSITION + getMain3() + MAIN_END + "\0";
        return filter;
    }

    public class VideoWaterMarkBaseFilter extends BaseFilter {
        public VideoWaterMarkBaseFilter(BaseFilterDes des, int glslid) {
            super(des, glslid);
        }

        GLParam.TextureBitmapGLDelayUpdateParam textureParam;

        GLParam.FloatGLParam mvPictureXParam;
        GLParam.FloatGLParam mvPictureYParam;
        GLParam.FloatGLParam mvPictureWParam;
        GLParam.FloatGLParam mvPictureHParam;
        GLParam.FloatGLParam mvPictureAlphaParam;
        GLParam.IntGLParam mvReversedParam;

        public void updateBitmap(Bitmap bitmap) {
            // A null bitmap is ignored, leaving the texture param as it was.
            if (bitmap != null) {
                textureParam.updateParam(bitmap);
            }
        }

        public void updateParams(float x,float y,float width,float height,float alpha,int reversed,boolean needReversedY) {
            mvPictureXParam.updateParam(x);
            // Negates y; for example, y=0.2 becomes mvPictureY=-0.2.
            if(needReversedY) {
                mvPictureYParam.updateParam(0-y);
            }else{
                mvPictureYParam.updateParam(y);
            }
            mvPictureWParam.updateParam(width);
            mvPictureHParam.updateParam(height);
            mvPictureAlphaParam.updateParam(alpha);
            mvReversedParam.updateParam(reversed);
        }
    }

    /**
     * Pieces are joined in the order header, base, position, picture, end, because each later
     * piece uses baseColor, pos or picColor declared in an earlier one.
     */
    static final private String MAIN_HEADER = "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +

            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n"+ //水印图

            "uniform float mvPictureX;\n"+
            "uniform float mvPictureY;\n"+
            "uniform float mvPictureW;\n"+
            "uniform float mvPictureH;\n"+
            "uniform float mvPictureAlpha;\n"+
            "uniform int mvReversed;\n"+

            "void main()\n" +
            "{\n" + "\tvec4 baseColor;\n";

    static final private String MAIN_BASE_PREVIEW = "\t\tbaseColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n";
    static final private String MAIN_BASE = "\t\tbaseColor = texture2D(inputImageTexture, textureCoordinate);\n";

    /**
     * Fragments outside the rectangle keep the base color. The bounds use absolute W and H, so a
     * negative size mirrors the overlay. For example, with W=-0.5 and pos.x=0.1, dividing gives
     * -0.2, and adding 1.0 gives 0.8.
     */
    static final private String MAIN_POSITION =
            "\tvec2 pos = textureCoordinate;\n" +
            "\tpos.x -= mvPictureX;\n" +
            "\tpos.y -= mvPictureY;\n" +
            "\tif(pos.x < 0.0 || pos.x > max(mvPictureW, -mvPictureW) || pos.y < 0.0 || pos.y > max(mvPictureH, -mvPictureH)) {\n" +
            "\t\tgl_FragColor = baseColor;\n" +
            "\t\treturn;\n" +
            "\t}\n" +
            "\tpos.x /= mvPictureW;\n" +
            "\tpos.y /= mvPictureH;\n" +
            "\tif(pos.x < 0.0){\n" +
            "\t\tpos.x += 1.0;\n" +
            "\t}\n" +
            "\tif(pos.y < 0.0){\n" +
            "    \tpos.y += 1.0;\n" +
            "\t}\n" +
            "\tpos = clamp(pos, 0.0, 1.0);\n" +
            "\tvec4 picColor;\n";

    static final private String MAIN_PIC_REVERSED = "\t\tpicColor = texture2D(inputImageTexture, pos);\n";

    static final private String MAIN_PIC_REVERSED_PREVIEW = "\t\tpicColor = texture2D(inputImageTexture, vec2(pos.x, 1.0 - pos.y));\n";

    static final private String MAIN_PIC = "\t\tpicColor = texture2D(inputImageTexture2, pos);\n";
    static final private String MAIN_PIC_PREVIEW = "\t\tpicColor = texture2D(inputImageTexture2, vec2(pos.x, 1.0 - pos.y));\n";

    /**
     * Picks the overlay sampling line. The preview variants sample y as 1.0 - pos.y.
     */
    private String getMain3(){
        // reversed > 0 draws inputImageTexture into the rectangle, otherwise inputImageTexture2;
        // mIsPreview only decides whether y is flipped.
        if(reversed > 0){
            if(mIsPreview) {
                return MAIN_PIC_REVERSED_PREVIEW;
            }else{
                return MAIN_PIC_REVERSED;
            }
        } else{
            if(mIsPreview) {
                return MAIN_PIC_PREVIEW;
            }else {
                return MAIN_PIC;
            }
        }
    }

    /**
     * mvPictureAlpha scales all four overlay channels, then the overlay is blended over the base.
     * For example, overlay alpha 1.0 with mvPictureAlpha 0.5 gives picColor.a 0.5, so the base
     * contributes half.
     */
    static final private String MAIN_END =
            "\tpicColor = picColor * mvPictureAlpha;\n" +
            "\tvec4 finalColor = picColor + (1.0 - picColor.a) * baseColor;\n" +
            "\tgl_FragColor = finalColor;\n" +
            "}\n";
}
