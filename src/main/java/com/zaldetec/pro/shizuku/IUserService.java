/*
 * Defines a Binder interface for running shell commands in another process and for stopping that
 * process. The server-side Stub unpacks incoming transactions into the four methods, and the
 * client-side Proxy packs calls into Parcels. Clients get an instance through asInterface, which
 * returns the local object when caller and service share a process and a Proxy otherwise. Both
 * sides must agree on DESCRIPTOR and the transaction codes, because the Proxy writes them and the
 * Stub checks and switches on them. A static default implementation, set at most once, receives
 * calls that the remote side does not handle.
 */
package com.zaldetec.pro.shizuku;

import android.os.RemoteException;

public interface IUserService extends android.os.IInterface {
    void destroy() throws RemoteException;

    void exit() throws RemoteException;

    String execLine(String command) throws RemoteException;

    String execArr(String[] command) throws RemoteException;


    /**
     * The service subclasses this to supply the four methods; the constructor registers the object
     * under DESCRIPTOR so queryLocalInterface can find it from the same process.
     */
    abstract class Stub extends android.os.Binder implements IUserService {
        private static final String DESCRIPTOR = "com.zaldetec.pro.shizuku.IUserService";
        /**
         * Transaction codes shared by Proxy and onTransact; a code the Stub does not recognise
         * goes to super.onTransact instead of any of the four methods.
         */
        static final int TRANSACTION_destroy = (16777115);
        static final int TRANSACTION_exit = (2);
        static final int TRANSACTION_execLine = (3);
        static final int TRANSACTION_execArr = (4);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUserService interface,
         * generating a proxy if needed.
         */
        public static IUserService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without any parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUserService))) {
                return ((IUserService) iin);
            }
            return new IUserService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
                int code,
                android.os.Parcel data,
                android.os.Parcel reply,
                int flags
        ) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_destroy: {
                    // Rejects the call unless the Parcel begins with the token that the Proxy
                    // writes through writeInterfaceToken.
                    data.enforceInterface(descriptor);
                    this.destroy();
                    // The status must be written before any result, because the Proxy calls
                    // readException before it reads the result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exit: {
                    data.enforceInterface(descriptor);
                    this.exit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_execLine: {
                    data.enforceInterface(descriptor);
                    String command = data.readString();
                    String result = this.execLine(command);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_execArr: {
                    data.enforceInterface(descriptor);
                    // Reads the array written by writeStringArray; reads must follow the same
                    // order the Proxy used when writing.
                    String[] command = data.createStringArray();
                    String result = this.execArr(command);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each method obtains two Parcels, writes the token and then the arguments,
         * and transacts synchronously with flags 0. Both Parcels are recycled in finally,
         * including on the early return to the default implementation.
         */
        private static class Proxy implements IUserService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void destroy() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_destroy, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a default is set, the call is redirected. Otherwise
                    // readException rethrows any exception the remote wrote.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().destroy();
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_exit, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().exit();
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String execLine(String command) throws RemoteException {
                String result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    boolean _status = this.mRemote.transact(TRANSACTION_execLine, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().execLine(command);
                    }
                    _reply.readException();
                    // The result is read after the status, in the order onTransact wrote them; it
                    // is null if the remote returned null.
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public String execArr(String[] command) throws RemoteException {
                String result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as a null marker, and the Stub's createStringArray
                    // then yields null.
                    _data.writeStringArray(command);
                    boolean _status = this.mRemote.transact(TRANSACTION_execArr, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().execArr(command);
                    }
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Shared by every Proxy, which reads it through Stub.getDefaultImpl when a transaction
             * goes unhandled.
             */
            public static IUserService sDefaultImpl;
        }

        /**
         * Sets the default implementation for {@link IUserService},
         * only if none has been set yet.
         */
        public static boolean setDefaultImpl(IUserService impl) {
            // Rejects null and every call after the first successful one, so the first non-null
            // implementation stays installed; the boolean reports whether this call installed it.
            if ((IUserService.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                IUserService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Retrieves the current default implementation.
         *
         * @return The default implementation, which may be {@code null}.
         */
        public static IUserService getDefaultImpl() {
            return IUserService.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: the void methods do nothing and the others return null, including
     * asBinder, so it has no Binder of its own.
     */
    class Default implements IUserService {

        public Default() {
        }

        @Override
        public void destroy() throws RemoteException {
        }

        @Override
        public void exit() throws RemoteException {
        }

        @Override
        public String execLine(String command) throws RemoteException {
            return null;
        }

        @Override
        public String execArr(String[] command) throws RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

    }
}
