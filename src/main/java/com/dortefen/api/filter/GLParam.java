package com.dortefen.api.filter;

/**
 * A uniform of a filter's shader, looked up once the shader programs exist.
 */
public abstract class GLParam {
    /**
     * Called by BaseFilter after its programs are built; the array is empty for a shader-less
     * pass, else it holds one program id.
     */
    public abstract void initialParams(int[] programIds);
}
