/*
 * Defines a Binder interface through which one process asks another for a token, user id, channel,
 * device id and login state. ServiceStub is the receiving side: a concrete subclass supplies the
 * five getters, and onTransact unpacks each incoming transaction code, checks the interface token,
 * calls the matching getter and writes the reply. Proxy2 is the calling side: each method writes
 * an interface token, sends its code over the IBinder and reads the reply back. asInterface picks
 * one of the two, and both sides must agree on the transaction codes and on the token text.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppInfoService extends IInterface {

    String getToken() throws RemoteException;

    String getUserId() throws RemoteException;

    String getChannel() throws RemoteException;

    String getDeviceId() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    abstract class ServiceStub extends Binder implements AppInfoService {

        private static final String DESCRIPTOR = decodeString("", 67);
        /**
         * Each proxy method sends one of these codes and onTransact switches on it, so changing a
         * value on one side only routes calls to the wrong getter or to super.onTransact.
         */
        static final int TRANSACTION_getChannel = 2;
        static final int TRANSACTION_getDeviceId = 3;
        static final int TRANSACTION_getToken = 5;
        static final int TRANSACTION_getUserId = 4;
        static final int TRANSACTION_isLoggedIn = 1;

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process, and otherwise a new Proxy2 wrapping the binder.
         */
        public static AppInfoService asInterface(final IBinder service) {
            if (service == null) {
                return null;
            }
            final IInterface queryLocalInterface = service.queryLocalInterface(decodeString("", 36));
            // The in-process path skips parceling entirely, so calls go straight to the stub's own
            // getters.
            if (queryLocalInterface != null && queryLocalInterface instanceof AppInfoService) {
                return (AppInfoService) queryLocalInterface;
            }
            return new Proxy2(service);
        }

        /**
         * Turns a hex-like string into text: each pair of characters becomes one byte, then the
         * bytes are unmasked in a chain where every byte depends on the one decoded before it.
         */
        private static String decodeString(final String s, final int n) {
            try {
                final int n2 = s.length() / 2;
                final char[] charArray = s.toCharArray();
                final byte[] bytes = new byte[n2];
                final String s2 = "";
                for (int i = 0; i < n2; ++i) {
                    // The first character's position in the lookup string gives the high nibble
                    // and the second character's position gives the low nibble.
                    bytes[i] = (byte) (s2.indexOf(charArray[i * 2]) << 4 | s2.indexOf(charArray[i * 2 + 1]));
                }
                final byte b = (byte) (n ^ 0x43);
                bytes[0] ^= 0x60;
                // Worked trace with a key byte b of 0x05 and raw bytes 0x10, 0x20: the first
                // becomes 0x10 ^ 0x60 = 0x70, the second 0x70 ^ 0x20 ^ 0x05 = 0x55, so an error in
                // one byte spoils all later ones.
                for (int j = 1; j < n2; ++j) {
                    bytes[j] = (byte) (bytes[j - 1] ^ bytes[j] ^ b);
                }
                return new String(bytes, "");
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }

        /**
         * Returns the fallback used by Proxy2 when transact reports failure; it is null unless
         * something assigns Proxy2.sDefaultImpl.
         */
        public static AppInfoService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            // Decoded afresh on every transaction and used both as the reply to interface queries
            // and as the token each call must carry.
            final String decodeString = decodeString("", 117);
            switch (n) {
                default:
                    // 1598968902 equals IBinder.INTERFACE_TRANSACTION, so the stub answers
                    // descriptor queries with its token text.
                    if (n == 1598968902) {
                        parcel2.writeString(decodeString);
                        return true;
                    }
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not recognize.
                    return super.onTransact(n, parcel, parcel2, n2);
                case TRANSACTION_isLoggedIn:
                    // enforceInterface throws a SecurityException when the caller's token differs,
                    // so the token Proxy2 writes must decode to the same text.
                    parcel.enforceInterface(decodeString);
                    final boolean loggedIn = isLoggedIn();
                    // The no-exception header must precede the result because Proxy2 calls
                    // readException before reading the value.
                    parcel2.writeNoException();
                    // Booleans travel as an int, 1 or 0, which Proxy2 turns back with readInt() !=
                    // 0.
                    parcel2.writeInt(loggedIn ? 1 : 0);
                    return true;
                case TRANSACTION_getChannel:
                    parcel.enforceInterface(decodeString);
                    final String channel = getChannel();
                    parcel2.writeNoException();
                    parcel2.writeString(channel);
                    return true;
                case TRANSACTION_getDeviceId:
                    parcel.enforceInterface(decodeString);
                    final String deviceId = getDeviceId();
                    parcel2.writeNoException();
                    parcel2.writeString(deviceId);
                    return true;
                case TRANSACTION_getUserId:
                    parcel.enforceInterface(decodeString);
                    final String userId = getUserId();
                    parcel2.writeNoException();
                    parcel2.writeString(userId);
                    return true;
                case TRANSACTION_getToken:
                    parcel.enforceInterface(decodeString);
                    final String token = getToken();
                    parcel2.writeNoException();
                    parcel2.writeString(token);
                    return true;
            }
        }

        public static class Proxy2 implements AppInfoService {

            /**
             * Shared by every proxy instance; read through ServiceStub.getDefaultImpl().
             */
            public static AppInfoService sDefaultImpl;
            private IBinder remote;

            public Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            /**
             * Same pair-and-chain scheme as ServiceStub.decodeString, but with different masks for
             * the first byte and the key.
             */
            private static String decodeInterfaceToken(final String s, final int n) {
                try {
                    final int n2 = s.length() / 2;
                    final char[] charArray = s.toCharArray();
                    final byte[] bytes = new byte[n2];
                    final String s2 = "";
                    for (int i = 0; i < n2; ++i) {
                        bytes[i] = (byte) (s2.indexOf(charArray[i * 2]) << 4 | s2.indexOf(charArray[i * 2 + 1]));
                    }
                    final byte b = (byte) (n ^ 0x6f);
                    bytes[0] ^= 0x3c;
                    for (int j = 1; j < n2; ++j) {
                        bytes[j] = (byte) (bytes[j - 1] ^ bytes[j] ^ b);
                    }
                    return new String(bytes, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getChannel() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeInterfaceToken("", 55));
                    // When transact returns false and a default implementation exists, the call is
                    // answered locally instead; with no default the empty reply is still read
                    // below.
                    if (!this.remote.transact(TRANSACTION_getChannel, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().getChannel();
                    }
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels come from the shared pool, so they are returned in finally even
                    // when the call throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeInterfaceToken("", 20));
                    if (!this.remote.transact(TRANSACTION_getDeviceId, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().getDeviceId();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeInterfaceToken("", 3));
                    if (!this.remote.transact(TRANSACTION_getToken, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().getToken();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getUserId() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeInterfaceToken("", 65));
                    if (!this.remote.transact(TRANSACTION_getUserId, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().getUserId();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeInterfaceToken("", 10));
                    if (!this.remote.transact(TRANSACTION_isLoggedIn, obtain, obtain2, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().isLoggedIn();
                    }
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
