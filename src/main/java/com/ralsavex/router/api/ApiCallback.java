/*
 * Carries router requests, responses and controller registrations across a Binder boundary. A
 * caller turns an IBinder into an ApiCallback with ApiServiceStub.asInterface and gets one of two
 * things. In the same process it gets the ApiServiceStub subclass itself. Otherwise it gets an
 * ApiServiceProxy, which flattens each call into a Parcel and transacts it. On the receiving side,
 * onTransact unflattens the Parcel and dispatches to the subclass's method, so both sides must
 * agree on the descriptor string, the transaction codes 1 to 5 and a layout of a presence int
 * followed by the parcelable.
 */
package com.ralsavex.router.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;

/**
 * Each method maps to one transaction code: registerController 1, unregisterController 2,
 * sendResponse 3, sendRequest 4, sendRequestOneWay 5. The mapping is written out separately in
 * onTransact and in the proxy, so renumbering one side alone would route calls to the wrong
 * method.
 */
public interface ApiCallback extends IInterface {
    void sendRequest(ApiReq req) throws RemoteException;

    void sendRequestOneWay(ApiReq req) throws RemoteException;

    void sendResponse(ApiResp resp) throws RemoteException;

    void registerController(ControllerBean controller) throws RemoteException;

    void unregisterController(ControllerBean controller) throws RemoteException;

    /**
     * Receiving side: a concrete subclass supplies the five methods and is handed out as an
     * IBinder through asBinder, and onTransact calls those methods for remote callers.
     */
    abstract class ApiServiceStub extends Binder implements ApiCallback {
        public ApiServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it and same-process callers skip parceling.
            attachInterface(this, "com.ralsavex.router.api.IApiService");
        }

        /**
         * Cast an IBinder object into an com.ralsavex.router.api.IApiService interface,
         * generating a proxy if needed.
         */
        public static ApiCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under this same
            // descriptor, as the constructor does.
            IInterface iin = obj.queryLocalInterface("com.ralsavex.router.api.IApiService");
            if (((iin != null) && (iin instanceof ApiCallback))) {
                return ((ApiCallback) iin);
            }
            // Any binder not matched above is wrapped in a proxy that parcels every call.
            return new ApiServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, such as getInterfaceDescriptor,
                // without reading data.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.ralsavex.router.api.IApiService");
                    return true;
                }
                case 1: {
                    // Throws a SecurityException when the token the proxy wrote with
                    // writeInterfaceToken differs from this descriptor.
                    data.enforceInterface("com.ralsavex.router.api.IApiService");
                    ControllerBean _arg0;
                    // The proxy writes 1 before a present argument and 0 for null, so a 0 here
                    // yields a null argument instead of reading a parcelable.
                    if ((0 != data.readInt())) {
                        _arg0 = ControllerBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.registerController(_arg0);
                    // Writes the success header that the proxy's readException consumes; if the
                    // method throws instead, the exception leaves onTransact before this line.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.ralsavex.router.api.IApiService");
                    ControllerBean _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ControllerBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.unregisterController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.ralsavex.router.api.IApiService");
                    ApiResp _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ApiResp.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.ralsavex.router.api.IApiService");
                    ApiReq _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ApiReq.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.ralsavex.router.api.IApiService");
                    ApiReq _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ApiReq.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendRequestOneWay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles framework codes such as dump and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Calling side for a binder in another process; it holds only the remote handle, so
         * asBinder returns that handle rather than itself.
         */
        private static class ApiServiceProxy implements ApiCallback {
            private IBinder mRemote;

            ApiServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerController(ControllerBean controller) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block
                // whether or not the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsavex.router.api.IApiService");
                    // Presence flag first, then the parcelable, in the order onTransact case 1
                    // reads them.
                    if ((controller != null)) {
                        _data.writeInt(1);
                        controller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the reply parcel.
                    mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; otherwise it
                    // only consumes the success header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterController(ControllerBean controller) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsavex.router.api.IApiService");
                    if ((controller != null)) {
                        _data.writeInt(1);
                        controller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendResponse(ApiResp resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsavex.router.api.IApiService");
                    if ((resp != null)) {
                        _data.writeInt(1);
                        resp.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3 lands in the sendResponse case, which rebuilds the argument through
                    // ApiResp.CREATOR.
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRequest(ApiReq req) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsavex.router.api.IApiService");
                    if ((req != null)) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRequestOneWay(ApiReq req) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsavex.router.api.IApiService");
                    if ((req != null)) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 5 lands in the sendRequestOneWay case of onTransact.
                    mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
