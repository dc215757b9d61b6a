/*
 * Defines a Binder IPC contract with six calls that return OAID and VAID strings and support
 * flags, either globally or for a given package name. Stub is the service side: onTransact
 * dispatches on the transaction code, checks the interface token, calls the abstract method, then
 * writes a no-exception header followed by the result. asInterface hands back the local
 * implementation when the binder lives in the same process, and otherwise wraps it in Proxy2.
 * Proxy2 marshals each call with the same descriptor and code and reads the reply in the same
 * order. Booleans cross the wire as the ints 1 and 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    /**
     * Subclasses implement the six methods, and the resulting object is the binder that a service
     * hands to callers.
     */
    abstract class Stub extends Binder implements DeviceIdInterface {

        /**
         * The proxy writes this token into every call and the stub enforces it. The remote side
         * must use exactly the same string, or enforceInterface throws a SecurityException.
         */
        private static final String DESCRIPTOR = "org.repackage.com.zui.deviceidservice.IDeviceidInterface";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, so in-process callers in asInterface skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process gives its own implementation, and
         * any other binder is wrapped in a new Proxy2.
         */
        public static DeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof DeviceIdInterface) {
                return ((DeviceIdInterface) iInterface);
            }
            return new Proxy2(binder);
        }

        /**
         * These codes are consecutive from FIRST_CALL_TRANSACTION (for example,
         * CODE_GET_OAID_FOR_PACKAGE is FIRST_CALL_TRANSACTION + 3). They form the wire contract,
         * so renumbering them breaks calls to a remote side built with the old numbers.
         */
        public static final int CODE_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

        public static final int CODE_GET_VAID = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int CODE_IS_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int CODE_GET_OAID_FOR_PACKAGE = IBinder.FIRST_CALL_TRANSACTION + 3;

        public static final int CODE_GET_VAID_FOR_PACKAGE = IBinder.FIRST_CALL_TRANSACTION + 4;

        public static final int CODE_IS_SUPPORTED_FOR_PACKAGE = IBinder.FIRST_CALL_TRANSACTION + 5;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // An interface query is answered with the descriptor alone, and no token check is
                // made for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case CODE_GET_OAID: {
                    // Each call code verifies the caller's token before running, so a Parcel
                    // written for another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getOaid();
                    // The header must come before the result, because Proxy2 calls readException
                    // first and only then reads the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case CODE_GET_VAID: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case CODE_IS_SUPPORTED: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSupported();
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case CODE_GET_OAID_FOR_PACKAGE: {
                    data.enforceInterface(DESCRIPTOR);
                    // The package name is the only argument, read in the same position where the
                    // proxy wrote it after the token.
                    String result = getOaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case CODE_GET_VAID_FOR_PACKAGE: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getVaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case CODE_IS_SUPPORTED_FOR_PACKAGE: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSupportedForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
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

        /**
         * Client side of the contract: every method blocks on a transaction to the remote binder
         * and returns what the service wrote.
         */
        public static class Proxy2 implements DeviceIdInterface {

            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Parcels come from a pool, and the finally block recycles both even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a synchronous call that waits for the reply.
                    remote.transact(CODE_GET_OAID, data, reply, 0);
                    // This rethrows any exception that the service side recorded instead of the
                    // no-exception header.
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public IBinder asBinder() {
                // The proxy has no binder of its own, so it returns the remote one it wraps.
                return remote;
            }

            @Override
            public String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(CODE_GET_VAID, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(CODE_IS_SUPPORTED, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, which matches the 1 or 0 that the stub
                    // writes.
                    boolean result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaidForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument goes after the token, which is the order the stub reads it back
                    // in.
                    data.writeString(packageName);
                    remote.transact(CODE_GET_OAID_FOR_PACKAGE, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaidForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(CODE_GET_VAID_FOR_PACKAGE, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupportedForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(CODE_IS_SUPPORTED_FOR_PACKAGE, data, reply, 0);
                    reply.readException();
                    boolean result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same descriptor the stub registers, which gives callers the name this
             * proxy speaks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }

    /**
     * Through Proxy2, each of these methods throws RemoteException when the transaction fails or
     * the service reports an exception.
     */
    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    boolean isSupported() throws RemoteException;

    String getOaidForPackage(String packageName) throws RemoteException;

    String getVaidForPackage(String packageName) throws RemoteException;

    boolean isSupportedForPackage(String packageName) throws RemoteException;
}
