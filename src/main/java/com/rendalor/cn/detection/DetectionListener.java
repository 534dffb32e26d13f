/*
 * Defines a one-method Binder callback that delivers a Lib to a listener, which may live in
 * another process. Stub is the receiving side: a listener subclasses it and implements detection,
 * and onTransact unpacks incoming calls into that method. asInterface turns an IBinder into a
 * usable DetectionListener. It returns the local object when caller and listener share a process,
 * and a ListenerProxy otherwise. The proxy and onTransact must agree on the descriptor, the
 * transaction code and the parcel layout: an int flag, then the Lib only when the flag is nonzero.
 */
package com.rendalor.cn.detection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DetectionListener extends IInterface {
    abstract class Stub extends Binder implements DetectionListener {
        /**
         * The proxy writes this as the interface token and enforceInterface checks it, so a parcel
         * meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.rendalor.cn.detection.DetectionListener";

        static final int TRANSACTION_detection = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DetectionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds a match only when a Stub created the binder in this
            // process, so same-process callers skip parceling entirely.
            if (iin != null && iin instanceof DetectionListener) {
                return (DetectionListener) iin;
            }
            return new ListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
            // descriptor lets the other side check what it is talking to.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            } else if (code == TRANSACTION_detection) {
                data.enforceInterface(descriptor);
                final Lib _arg0;
                // Mirrors the proxy's 1/0 prefix, so a null Lib sent by the caller arrives here as
                // null.
                if ((0 != data.readInt())) {
                    _arg0 = Lib.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.detection(_arg0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ListenerProxy implements DetectionListener {
            /**
             * Every proxy shares this fallback. It is used only when transact returns false, which
             * signals that the receiving side did not handle the code.
             */
            public static DetectionListener defaultImpl;
            private IBinder remote;

            ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void detection(Lib lib) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (lib != null) {
                        data.writeInt(1);
                        lib.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call, so reply holds the listener's
                    // answer when transact returns.
                    boolean status = remote.transact(TRANSACTION_detection, data, reply, 0);
                    if (!status) {
                        final DetectionListener impl = defaultImpl;
                        if (impl != null) {
                            impl.detection(lib);
                            return;
                        }
                    }
                    // Rethrows any exception the listener side recorded in the reply; a call
                    // handled by the Stub's onTransact writes the no-exception header there.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Can be set only once: a null impl returns false and leaves it unset, and any call after
         * a successful one throws.
         */
        public static boolean setDefaultImpl(DetectionListener impl) {
            if (ListenerProxy.defaultImpl == null) {
                if (impl != null) {
                    ListenerProxy.defaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static DetectionListener getDefaultImpl() {
            return ListenerProxy.defaultImpl;
        }
    }

    void detection(Lib lib) throws RemoteException;
}
