package com.dortefen.api.filter;

import android.os.Parcel;

/**
 * Describes a filter (name, shader id, texture resource) and creates its renderer.
 */
public class BaseFilterDes {
    public String name;
    public int glslId;
    public int textureResID;

    public BaseFilterDes(String name, int glslId, int textureResID) {
        this.name = name;
        this.glslId = glslId;
        this.textureResID = textureResID;
    }

    /**
     * Reads name, glslId and textureResID in this order; whatever writes the Parcel must use the
     * same order.
     */
    protected BaseFilterDes(Parcel in) {
        name = in.readString();
        glslId = in.readInt();
        textureResID = in.readInt();
    }

    public String getName() {
        return name;
    }

    /** A renderer for this description. */
    public BaseFilter newFilter() {
        // Each call gives a new renderer with no programs, so ApplyGLSLFilter must run on it
        // before it draws.
        return new BaseFilter(this, glslId);
    }
}
