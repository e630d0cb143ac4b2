/*
 * Defines the Binder interface that a process exposes to the caller service, in the layout of a
 * generated AIDL interface. A stub decodes each transaction and calls the abstract methods, and a
 * proxy encodes calls into a Parcel for a remote binder. For each transaction code, both sides
 * must write and read fields in the same order, or the arguments shift. Results travel back as
 * byte arrays.
 */
package com.ralsavex.remotecaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsavex.remotecaller.bean.SerializeMethod;
import com.ralsavex.remotecaller.bean.SerializeObject;

/**
 * The side of a process that the caller service calls into: its registered callers and the
 * callbacks it handed out.
 */
public interface ICallerCallback extends IInterface {
    byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) throws RemoteException;
    byte[] callCallback(long id, String clsName, SerializeMethod method, SerializeObject[] serializeObjects) throws RemoteException;
    void unregisterCallback(long id) throws RemoteException;

    abstract class CallerCallbackStub extends Binder implements ICallerCallback {
        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.ralsavex.remotecaller.ICallerCallback";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and must match between stub and proxy; reordering
         * them sends a call to the wrong method.
         */
        static final int TRANSACTION_callCaller = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_callCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public CallerCallbackStub() {
            // Lets queryLocalInterface return this object in its own process, so asInterface skips
            // the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a proxy that marshals each call.
         */
        public static ICallerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallerCallback) {
                return ((ICallerCallback) iin);
            }
            return new CallerCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callCaller: {
                    data.enforceInterface(DESCRIPTOR);
                    String clsName = data.readString();
                    // A leading int says whether a SerializeMethod follows: 0 means null, and any
                    // other value means the method was written next.
                    SerializeMethod method = data.readInt() != 0 ? SerializeMethod.CREATOR.createFromParcel(data) : null;
                    // Arguments are read in the order the proxy writes them: the typed
                    // SerializeObject array, then the one2One int, where non-zero means true.
                    byte[] result = this.callCaller(clsName, method,
                            data.createTypedArray(SerializeObject.CREATOR), data.readInt() != 0);
                    // writeNoException goes before the result, so the proxy's readException finds
                    // its header first.
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_callCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    String clsName = data.readString();
                    SerializeMethod method = data.readInt() != 0 ? SerializeMethod.CREATOR.createFromParcel(data) : null;
                    byte[] result = this.callCallback(id, clsName, method, data.createTypedArray(SerializeObject.CREATOR));
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(data.readLong());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class CallerCallbackProxy implements ICallerCallback {
            private IBinder mRemote;

            CallerCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, whether transact
                // succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(clsName);
                    if (method != null) {
                        _data.writeInt(1);
                        method.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null array is written as null, and the stub's createTypedArray then yields
                    // null.
                    _data.writeTypedArray(serializeObjects, 0);
                    _data.writeInt(one2One ? 1 : 0);
                    // Flags 0 makes the call synchronous: the caller blocks until the remote
                    // onTransact has written its reply.
                    mRemote.transact(TRANSACTION_callCaller, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded, before the result is read.
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] callCallback(long id, String clsName, SerializeMethod method, SerializeObject[] serializeObjects) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id comes first here, before clsName, to match the stub's read order for
                    // TRANSACTION_callCallback.
                    _data.writeLong(id);
                    _data.writeString(clsName);
                    if (method != null) {
                        _data.writeInt(1);
                        method.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeTypedArray(serializeObjects, 0);
                    mRemote.transact(TRANSACTION_callCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    // No result is read; only the exception header is checked.
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
