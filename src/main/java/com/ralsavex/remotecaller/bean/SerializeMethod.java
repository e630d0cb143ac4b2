/*
 * Describes a method as a Parcelable value made of a name, a signature string and parameter type
 * names, so it can be carried in a Parcel. writeToParcel and the Parcel constructor must write and
 * read the three fields in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.ralsavex.remotecaller.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SerializeMethod implements Parcelable {

    private String methodName;
    private String signature;
    private String[] parameterTypes;

    public SerializeMethod(String methodName, String signature, String[] parameterTypes) {
        this.methodName = methodName;
        this.signature = signature;
        this.parameterTypes = parameterTypes;
    }

    protected SerializeMethod(Parcel in) {
        methodName = in.readString();
        signature = in.readString();
        // createStringArray reads what writeStringArray wrote, so a null parameter array comes
        // back as null.
        parameterTypes = in.createStringArray();
    }

    public static final Creator<SerializeMethod> CREATOR = new Creator<SerializeMethod>() {
        @Override
        public SerializeMethod createFromParcel(Parcel in) {
            return new SerializeMethod(in);
        }

        @Override
        public SerializeMethod[] newArray(int size) {
            return new SerializeMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(methodName);
        dest.writeString(signature);
        dest.writeStringArray(parameterTypes);
    }

    public String getMethodName() {
        return methodName;
    }

    public String getSignature() {
        return signature;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    /**
     * True only for a non-null method with a non-empty name and signature. Parameter types are not
     * checked, so a method with null or no parameter types still passes.
     */
    public static boolean isValid(SerializeMethod method) {
        return method != null && !TextUtils.isEmpty(method.methodName) && !TextUtils.isEmpty(method.signature);
    }
}
