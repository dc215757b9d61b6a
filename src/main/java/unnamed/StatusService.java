/*
 * Defines a two-call Binder interface, returning a status string and a running flag, with the
 * server-side Stub and the client-side Proxy2. Stub.asInterface returns the local object when
 * caller and service share a process; otherwise it wraps the binder in Proxy2. Proxy2 turns each
 * call into a transaction code, which Stub.onTransact dispatches to the subclass's getStatus or
 * isRunning. The interface descriptor is stored encoded and decoded at each use, and the token
 * Proxy2 writes must match the one Stub enforces or the call is rejected.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatusService extends IInterface {
    abstract class Stub extends Binder implements StatusService {
        private static final String DESCRIPTOR = decodeString("",
                76);

        public static StatusService getDefaultImpl() {
            // Set by callers, the default implementation is used only when a remote transaction
            // reports that it was not handled.
            return Proxy2.defaultImpl;
        }

        public static StatusService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decodeString("",
                    75));
            // A local object of another interface type, or no local object, also falls back to a
            // proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof StatusService)) ? new Proxy2(iBinder) : (StatusService) queryLocalInterface;
        }

        // Decodes a hex string whose bytes are XOR-chained with the given key.
        private static String decodeString(String encoded, int key) {
            try {
                int length = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int offset = index * 2;
                    // Each pair of characters gives one byte: the first character's position in
                    // the alphabet string is the high nibble and the second's is the low nibble.
                    bytes[index] = (byte) (("".indexOf(chars[offset]) << 4) | "".indexOf(chars[offset + 1]));
                }
                // The mask is key ^ 36, e.g. key 76 gives 104; the first byte is XORed with 13 and
                // each later byte with the mask and the previously decoded byte, so bytes must be
                // processed in order.
                byte mask = (byte) (key ^ 36);
                bytes[0] ^= 13;
                byte previous = bytes[0];
                for (int index = 1; index < length; index++) {
                    byte current = (byte) (bytes[index] ^ previous ^ mask);
                    bytes[index] = current;
                    previous = current;
                }
                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            String decodeString = decodeString("",
                    6);
            if (code == 1) {
                // Rejects the parcel unless the caller wrote the same descriptor as its interface
                // token.
                parcel.enforceInterface(decodeString);
                String status = getStatus();
                parcel2.writeNoException();
                parcel2.writeString(status);
                return true;
            } else if (code == 2) {
                parcel.enforceInterface(decodeString);
                boolean isRunning = isRunning();
                parcel2.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false; Proxy2.isRunning treats any
                // non-zero value as true.
                parcel2.writeInt(isRunning ? 1 : 0);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, parcel, parcel2, flags);
            } else {
                parcel2.writeString(decodeString);
                return true;
            }
        }

        public static class Proxy2 implements StatusService {
            public static StatusService defaultImpl;
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            // Decodes a hex string whose bytes are XOR-chained with the given key.
            private static String decodeString(String encoded, int key) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int offset = index * 2;
                        bytes[index] = (byte) (("".indexOf(chars[offset]) << 4) | "".indexOf(chars[offset + 1]));
                    }
                    // Same scheme as Stub.decodeString but with its own constants (key ^ 110,
                    // first byte ^ 25), so each class's encoded strings decode only with its own
                    // method.
                    byte mask = (byte) (key ^ 110);
                    bytes[0] ^= 25;
                    byte previous = bytes[0];
                    for (int index = 1; index < length; index++) {
                        byte current = (byte) (bytes[index] ^ previous ^ mask);
                        bytes[index] = current;
                        previous = current;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("",
                            116));
                    // Flags 0 make the call synchronous; false from transact means the remote side
                    // did not handle the code, and only then is a default implementation used.
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isRunning();
                    }
                    // Rethrows any exception the remote side wrote with writeException before the
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both pooled parcels are returned even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("",
                            15));
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getStatus();
                    }
                    reply.readException();
                    // The result is read in the order Stub wrote it: the exception header first,
                    // then the string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getStatus() throws RemoteException;

    boolean isRunning() throws RemoteException;
}
