/*
 * 按 aidl 接口 TransferInterface { void transfer(String s); } 生成的 Java（构建中无 aidl 工具）
 */
package com.android.dckh.ui;

public interface TransferInterface extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.android.dckh.ui.TransferInterface {
        /**
         * The binder identity string: the proxy writes it as the interface token and onTransact
         * checks it, so both sides must hold the same value.
         */
        private static final java.lang.String DESCRIPTOR = "com.android.dckh.ui.TransferInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface hand it back
            // directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.android.dckh.ui.TransferInterface interface,
         * generating a proxy if needed.
         */
        public static com.android.dckh.ui.TransferInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go to the object
            // without parcelling. Otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.android.dckh.ui.TransferInterface))) {
                return ((com.android.dckh.ui.TransferInterface) iin);
            }
            return new com.android.dckh.ui.TransferInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_transfer: {
                    // A token that does not match DESCRIPTOR raises a SecurityException before the
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.transfer(_arg0);
                    // Marks success, so that the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.android.dckh.ui.TransferInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void transfer(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The write order must mirror onTransact: the token first, then the string.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_transfer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both the proxy and onTransact switch on this value, so it must be identical on the
         * calling and receiving sides.
         */
        static final int TRANSACTION_transfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void transfer(java.lang.String s) throws android.os.RemoteException;
}
