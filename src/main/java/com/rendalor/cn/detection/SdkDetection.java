/*
 * Defines the Binder interface a client uses to query and drive the detection service: fetch a
 * version label, request a check of one Lib or of all, and register a DetectionListener for
 * results. Stub is the service side, unpacking each call in onTransact by transaction code.
 * SdkDetectionProxy is the client side, packing the same arguments in the same order and sending
 * them through transact. asInterface chooses between them, returning the local stub in the same
 * process and a proxy otherwise. Codes, descriptor and parcel layout must stay identical on both
 * sides, or calls are rejected or misread.
 */
package com.rendalor.cn.detection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SdkDetection extends IInterface {
    abstract class Stub extends Binder implements SdkDetection {
        private static final String DESCRIPTOR = "com.rendalor.cn.detection.SdkDetection";

        /**
         * Proxy and onTransact match codes 1 to 3 by value; renumbering one side alone sends a
         * call to the wrong method.
         */
        static final int TRANSACTION_getVersion = 1;
        static final int TRANSACTION_detection = 2;
        static final int TRANSACTION_register = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SdkDetection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SdkDetection) {
                return (SdkDetection) iin;
            }
            return new SdkDetectionProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = DESCRIPTOR;
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            // Each branch first checks the interface token the proxy wrote, then reads arguments
            // in the order the proxy wrote them.
            if (code == TRANSACTION_getVersion) {
                data.enforceInterface(descriptor);
                final String _result = this.getVersion();
                // The no-exception header goes before the result because the proxy reads it first
                // with readException.
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            if (code == TRANSACTION_detection) {
                data.enforceInterface(descriptor);
                final Lib _arg0;
                // A zero flag means the client passed null, which the service treats as a request
                // to check every library.
                if ((0 != data.readInt())) {
                    _arg0 = Lib.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.detection(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_register) {
                data.enforceInterface(descriptor);
                final DetectionListener _arg0;
                // Wraps the client's binder as a DetectionListener: a proxy when the client is in
                // another process, or the client's own object in this one.
                _arg0 = DetectionListener.Stub.asInterface(data.readStrongBinder());
                this.register(_arg0);
                reply.writeNoException();
                return true;
            }
            // Codes not listed here go to Binder's own handling; a false result reaches a remote
            // caller as a false status from transact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class SdkDetectionProxy implements SdkDetection {
            /**
             * Every proxy method falls back to this when transact reports the call as unhandled.
             */
            public static SdkDetection defaultImpl;
            private IBinder remote;

            SdkDetectionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call; reply is filled when transact returns.
                    boolean status = remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    if (!status) {
                        final SdkDetection impl = defaultImpl;
                        if (impl != null) {
                            return impl.getVersion();
                        }
                    }
                    reply.readException();
                    // Reads the result only after readException, matching the stub's write order.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void detection(Lib lib) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 prefix lets null cross the boundary, and the stub reads it back the
                    // same way.
                    if (lib != null) {
                        data.writeInt(1);
                        lib.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = remote.transact(TRANSACTION_detection, data, reply, 0);
                    if (!status) {
                        final SdkDetection impl = defaultImpl;
                        if (impl != null) {
                            impl.detection(lib);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void register(DetectionListener listener) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder, not the listener object; null goes as a null
                    // binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = remote.transact(TRANSACTION_register, data, reply, 0);
                    if (!status) {
                        final SdkDetection impl = defaultImpl;
                        if (impl != null) {
                            impl.register(listener);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Allowed once: null returns false without setting anything, and any call after a
         * successful one throws.
         */
        public static boolean setDefaultImpl(SdkDetection impl) {
            if (SdkDetectionProxy.defaultImpl == null) {
                if (impl != null) {
                    SdkDetectionProxy.defaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static SdkDetection getDefaultImpl() {
            return SdkDetectionProxy.defaultImpl;
        }
    }

    String getVersion() throws RemoteException;

    void detection(Lib lib) throws RemoteException;

    void register(DetectionListener listener) throws RemoteException;
}
