/*
 * Converts a value to bytes and back through an Android Parcel. serialize writes the value with
 * writeValue and returns the marshalled bytes; deserialize unmarshalls the bytes and reads the
 * value back. Both log and return null on null input or on any Throwable. Each recycles its Parcel
 * in a finally block, even when it returns a result.
 */
package com.ralsavex.remotecaller.util;

import android.os.Parcel;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * 对象的序列化。
 */
public class Serializer {
    /**
     * @param object 要序列化的对象
     * @return 序列化后生成的byte[]数组
     */
    public static byte[] serialize(Object object) {
        if (object == null) {
            ZLog.info("RemoteCaller: serialize obj is null");
            return null;
        }

        ZLog.info("RemoteCaller: serialize start");
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // writeValue accepts only types Parcel supports, such as strings, boxed primitives,
            // Bundles, Parcelables and Serializables. Anything else throws and ends in null.
            parcel.writeValue(object);
            return parcel.marshall();
        } catch (Throwable e) {
            ZLog.warnThrowable("RemoteCaller: serialize error", e);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * @param data  序列化数据
     * @param className 传递过来的对象类型，仅用于日志；为空时返回null
     * @return 反序列化后得到的对象
     */
    public static Object deserialize(byte[] data, String className) {
        if (data == null || className == null) {
            ZLog.warn("RemoteCaller: unserialize, data or class is empty");
            return null;
        }
        ZLog.infoFormat("RemoteCaller: unserialize, c:%s", className);
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound to
            // 0 before readValue.
            parcel.setDataPosition(0);
            // Parcelable classes found in the data are resolved with this class's loader.
            return parcel.readValue(Serializer.class.getClassLoader());
        } catch (Throwable e) {
            ZLog.warnThrowable("RemoteCaller: unserialize error", e);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return null;
    }
}
