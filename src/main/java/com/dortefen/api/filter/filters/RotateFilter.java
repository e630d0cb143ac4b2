/*
 * Stores a rotation in degrees and parcels it after the base fields. It creates a CPU filter that
 * calls nativeRotate on the incoming image and returns that same object.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class RotateFilter extends BaseFilterDes {

    int degree = 0;

    public RotateFilter(int degree) {
        super("RotateFilter", 0, 0);
        this.degree = degree;
    }

    //反序列化的时候一定要实现这个方法
    public RotateFilter(Parcel in) {
        super(in);
        degree = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(degree);
    }

    @Override
    public BaseFilter newFilter() {
        return new RotateFilterImp(this,0,degree);
    }

    public static class RotateFilterImp extends BaseFilter {

        int degree = 0;

        protected RotateFilterImp(BaseFilterDes des, int glslid,int degree) {
            super(des, glslid);
            this.degree = degree;
            // Flags this filter as CPU work; newFilter also passes 0 as its shader program ID.
            mIsGPU = false;
        }

        @Override
        public WImage ApplyFilter(WImage src) {
            // No new WImage is created; the caller receives the very instance that was passed in.
            src.nativeRotate(degree);
            return src;
        }
    }
}
