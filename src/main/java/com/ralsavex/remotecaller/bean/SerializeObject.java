/*
 * A Parcelable record that pairs an object id and a class name with an opaque byte payload.
 * writeToParcel emits the id, the class name and the payload in that order. The Parcel constructor
 * reads them back in the same order, so the two must change together. CREATOR builds instances
 * through that constructor.
 */
package com.ralsavex.remotecaller.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SerializeObject implements Parcelable {

    private long objectId = -1;
    private String className;
    private byte[] payload;

    public SerializeObject(long objectId, String className, byte[] payload) {
        this.objectId = objectId;
        this.className = className;
        this.payload = payload;
    }

    protected SerializeObject(Parcel in) {
        objectId = in.readLong();
        className = in.readString();
        payload = in.createByteArray();
    }

    public static final Creator<SerializeObject> CREATOR = new Creator<SerializeObject>() {
        @Override
        public SerializeObject createFromParcel(Parcel in) {
            return new SerializeObject(in);
        }

        @Override
        public SerializeObject[] newArray(int size) {
            return new SerializeObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(objectId);
        dest.writeString(className);
        // A null payload stays null on the reading side, where createByteArray returns null for
        // it.
        dest.writeByteArray(payload);
    }

    public long getObjectId() {
        return objectId;
    }

    public String getClassName() {
        return className;
    }

    public byte[] getPayload() {
        return payload;
    }}
