/*
 * Binder contract for the caller service: six remote operations, a stub that unpacks incoming
 * transactions and calls the abstract methods, and a proxy that packs the same arguments into
 * Parcels for a remote binder. Registration calls attach a callback binder by class name or by id.
 * The two call methods carry a method description and serialized arguments and return the result
 * as a byte array. Stub and proxy must write and read fields in exactly the same order and agree
 * on the transaction codes.
 */
package com.ralsavex.remotecaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsavex.remotecaller.ICallerCallback.CallerCallbackStub;
import com.ralsavex.remotecaller.bean.SerializeMethod;
import com.ralsavex.remotecaller.bean.SerializeObject;

/**
 * Every method throws RemoteException because, through the proxy, each one is a blocking binder
 * transaction sent with flags 0.
 */
public interface ICallerService extends IInterface {
    void registerCaller(String clsName, ICallerCallback callback) throws RemoteException;
    void unregisterCaller(String clsName, ICallerCallback callback) throws RemoteException;
    void registerCallback(long id, String clsName, ICallerCallback callback) throws RemoteException;
    void unregisterCallback(long id) throws RemoteException;
    byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) throws RemoteException;
    byte[] callCallback(long id, String clsName, SerializeMethod method, SerializeObject[] serializeObjects) throws RemoteException;

    /**
     * Server-side base: a concrete service extends it, supplies the six methods and hands itself
     * out as the binder.
     */
    abstract class CallerServiceStub extends Binder implements ICallerService {
        /**
         * Written first in each request and checked by enforceInterface; it is also the key for
         * queryLocalInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.ralsavex.remotecaller.ICallerService";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; a new operation needs the
         * next free offset so the existing codes keep their meaning on both sides.
         */
        static final int TRANSACTION_registerCaller = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCaller = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_callCaller = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_callCallback = IBinder.FIRST_CALL_TRANSACTION + 5;

        public CallerServiceStub() {
            // Lets queryLocalInterface return this object when the binder is used in its own
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Within one process it returns the local object and calls stay direct Java calls; across
         * processes it wraps the binder in a proxy that marshals each call.
         */
        public static ICallerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICallerService) {
                return ((ICallerService) iin);
            }
            return new CallerServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCaller: {
                    // Rejects a parcel whose leading token differs from DESCRIPTOR before any
                    // field is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is turned back into an
                    // ICallerCallback for the implementation.
                    this.registerCaller(data.readString(), CallerCallbackStub.asInterface(data.readStrongBinder()));
                    // Written before any result, so the proxy's readException finds the success
                    // marker first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCaller: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCaller(data.readString(), CallerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCallback(data.readLong(), data.readString(), CallerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callCaller: {
                    data.enforceInterface(DESCRIPTOR);
                    String clsName = data.readString();
                    // A leading int flags whether a SerializeMethod follows; 0 stands for null, as
                    // the proxy writes it.
                    SerializeMethod method = data.readInt() != 0 ? SerializeMethod.CREATOR.createFromParcel(data) : null;
                    // Java evaluates arguments left to right, so the array is read before the
                    // one2One int, the same order the proxy writes them.
                    byte[] result = this.callCaller(
                                clsName,
                                method,
                                data.createTypedArray(SerializeObject.CREATOR),
                                data.readInt()!=0);
                    reply.writeNoException();
                    // A null result is written as a length of -1, which createByteArray on the
                    // proxy turns back into null.
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_callCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    String clsName = data.readString();
                    SerializeMethod method = null;
                    // Same presence flag as callCaller; the id and class name must be read first
                    // because the proxy writes them first.
                    if (data.readInt() != 0) {
                        method = SerializeMethod.CREATOR.createFromParcel(data);
                    }
                    byte[] result = this.callCallback(
                            id,
                            clsName,
                            method,
                            data.createTypedArray(SerializeObject.CREATOR));
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class CallerServiceProxy implements ICallerService {
            private IBinder mRemote;

            CallerServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCaller(String name, ICallerCallback callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_registerCaller, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; otherwise it
                    // consumes the success marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCaller(String name, ICallerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_unregisterCaller, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(long id, String name, ICallerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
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
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(clsName);
                    // Writes the presence flag that onTransact checks before reading a
                    // SerializeMethod.
                    if (method != null) {
                        _data.writeInt(1);
                        method.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null array is allowed and arrives as null on the other side.
                    _data.writeTypedArray(serializeObjects, 0);
                    // Written last, matching the stub's final readInt.
                    _data.writeInt(one2One ? 1 : 0);
                    mRemote.transact(TRANSACTION_callCaller, _data, _reply, 0);
                    _reply.readException();
                    // The byte array is read after readException, since the stub wrote the success
                    // marker ahead of it.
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
                    _data.writeLong(id);
                    _data.writeString(clsName);
                    if (method != null) {
                        _data.writeInt(1);
                        method.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // No one2One flag here; after the array the request is complete.
                    _data.writeTypedArray(serializeObjects, 0);
                    mRemote.transact(TRANSACTION_callCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
