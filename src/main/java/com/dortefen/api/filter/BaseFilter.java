package com.dortefen.api.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One GL pass of the filter engine. The engine's native shader library is not part of this
 * source tree, so the pass is done with GLES20 here: it draws the input texture (a camera OES
 * texture for FILTER_EGL_IMAGE) over the full view with the texture matrix and coordinates set
 * through nativeUpdateMatrix and nativeUpdateTexCoord. A next filter is prepared and cleared with
 * this one; a shader-less next filter (LensFilter) leaves the picture as it is.
 */
public class BaseFilter {
    /**
     * The vertex shader passes positions through unchanged and multiplies each texture coordinate
     * by uTexMatrix, so a SurfaceTexture transform is applied per vertex. The names aPosition,
     * aTexCoord, uTexMatrix and sTexture must match the lookups in RenderProcess.
     */
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    /**
     * An external OES texture can only be read through samplerExternalOES, which needs this
     * extension line; a sampler2D shader cannot sample it.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    /**
     * Clip-space corners in the order bottom-left, top-left, top-right, bottom-right. Drawn as a
     * triangle fan they cover the whole viewport, and texCoords must list its corners in this same
     * order.
     */
    private static final float[] QUAD = {-1f, -1f, -1f, 1f, 1f, 1f, 1f, -1f};

    protected final BaseFilterDes des;
    protected int glsl_programID;
    protected int[] mProgramIds;
    protected List<GLParam> mGLParamList = new ArrayList<>();
    protected boolean mIsPreviewFilter;
    private BaseFilter nextFilter;
    /**
     * Identity until nativeUpdateMatrix is called, so coordinates are used as they are.
     */
    private final float[] texMatrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * The pairs (0,1), (0,0), (1,0), (1,1) match QUAD's corners, so the bottom-left of the
     * viewport samples t=1: t runs opposite to screen y.
     */
    private float[] texCoords = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};

    public BaseFilter(BaseFilterDes des, int glslId) {
        this.des = des;
        this.glsl_programID = glslId;
    }

    /** Chains the filter that follows this one; the frame is where this pass would write. */
    public void setNextFilter(BaseFilter next, GLFrame frame) {
        // ApplyGLSLFilter and ClearGLSL recurse along this link, so a chain must never loop back
        // on itself.
        nextFilter = next;
    }

    /** Builds the shader programs of this filter and of the ones after it (on the GL thread). */
    public void ApplyGLSLFilter(boolean isPreview) {
        // The same preview flag reaches every filter of the chain.
        mIsPreviewFilter = isPreview;
        ApplyGLSLFilter();
        if (nextFilter != null) {
            nextFilter.ApplyGLSLFilter(isPreview);
        }
    }

    protected void ApplyGLSLFilter() {
        // The shader is selected again from glsl_programID before compiling.
        nativeInitial(0, glsl_programID);
        mProgramIds = nativeApplyFilter();
        // Uniforms can only be looked up once the programs exist. For a shader-less pass the
        // params get an empty array.
        for (int i = 0; i < mGLParamList.size(); i++) {
            mGLParamList.get(i).initialParams(mProgramIds);
        }
    }

    /** Selects the shader of this pass. */
    protected void nativeInitial(int type, int glslId) {
        glsl_programID = glslId;
    }

    /** Compiles the pass's program; returns its id, or no ids for a shader-less pass. */
    protected int[] nativeApplyFilter() {
        // An empty array is what RenderProcess takes as "draw nothing".
        if (glsl_programID == GLSLRender.FILTER_SHADER_NONE) {
            return new int[0];
        }
        // Only FILTER_EGL_IMAGE samples an external texture; every other id, FILTER_SCISSOR
        // included, gets the plain 2D shader.
        String fragment = glsl_programID == GLSLRender.FILTER_EGL_IMAGE ? FRAGMENT_OES : FRAGMENT_2D;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return new int[]{program};
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** The 4x4 transform of the input texture (SurfaceTexture.getTransformMatrix). */
    public void nativeUpdateMatrix(float[] matrix) {
        // Needs at least 16 floats, column-major as SurfaceTexture.getTransformMatrix gives them,
        // to match transpose=false when the uniform is set. The values are copied, so the caller
        // may reuse its array.
        System.arraycopy(matrix, 0, texMatrix, 0, 16);
    }

    /** Texture coordinates for the four quad corners. */
    public void nativeUpdateTexCoord(float[] coords) {
        // Expects 8 floats, four (u,v) pairs in QUAD's corner order. The copy lets the caller
        // reuse its array.
        texCoords = coords.clone();
    }

    /** Draws the texture into the current framebuffer at the given size. */
    public void RenderProcess(int textureId, int width, int height, int outTexture, double time, GLFrame out) {
        // A shader-less pass, or one not built yet or already cleared, leaves the framebuffer as
        // it is.
        if (mProgramIds == null || mProgramIds.length == 0) {
            return;
        }
        int program = mProgramIds[0];
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, width, height);
        // The bind target must match the sampler type of the shader chosen in nativeApplyFilter.
        int target = glsl_programID == GLSLRender.FILTER_EGL_IMAGE ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The sampler reads unit 0, the unit made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer(QUAD));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, buffer(texCoords));
        // Four vertices as a fan make the two triangles of the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Unbinding leaves texture unit 0 empty for the next pass.
        GLES20.glBindTexture(target, 0);
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer must be direct and in native byte
        // order; a new one is made on every call.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes GL read from the first value, not from after the last put.
        fb.put(values).position(0);
        return fb;
    }

    /** Deletes the programs of this filter and of the ones after it. */
    public void ClearGLSL() {
        if (mProgramIds != null) {
            for (int id : mProgramIds) {
                GLES20.glDeleteProgram(id);
            }
            // Nulling the ids stops a second ClearGLSL from deleting them again and stops
            // RenderProcess from drawing until ApplyGLSLFilter runs.
            mProgramIds = null;
        }
        // The chain is cleared in the same order it was built.
        if (nextFilter != null) {
            nextFilter.ClearGLSL();
        }
    }
}
