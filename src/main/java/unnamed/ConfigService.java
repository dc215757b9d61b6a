/*
 * Defines a Binder interface in the standard AIDL shape, with five calls that return configuration
 * strings, a channel string and an enabled flag. Stub is the receiving side: onTransact maps
 * transaction codes 1 to 5 onto the abstract methods and writes each result into the reply parcel.
 * Proxy is the calling side: each method writes an interface token and any argument, sends the
 * matching code through the remote IBinder, then reads the exception status and the result.
 * asInterface chooses between a same-process object and a new Proxy. Proxy.defaultImpl supplies a
 * local fallback when a transaction is not handled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConfigService extends IInterface {
    String getValue(String key) throws RemoteException;

    String getConfig(String sceneId) throws RemoteException;

    String getConfig() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getChannel() throws RemoteException;

    abstract class Stub extends Binder implements ConfigService {
        /**
         * Decoded once, during Stub's class initialization.
         */
        private static final String DESCRIPTOR = decodeString("",
                79);

        /**
         * Returns Proxy.defaultImpl, which stays null until some caller assigns it. The Proxy
         * methods consult it only after an unhandled transaction.
         */
        public static ConfigService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * A null binder yields null. queryLocalInterface returns the local object when the binder
         * lives in this process, so calls on it skip parceling. Otherwise, or when the local
         * object is not a ConfigService, the binder is wrapped in a new Proxy.
         */
        public static ConfigService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decodeString("",
                    125));
            if (iin == null || !(iin instanceof ConfigService)) {
                return new Proxy(obj);
            }
            return (ConfigService) iin;
        }

        // Decodes a hex string whose bytes are XOR-chained with the given key.
        private static String decodeString(String encoded, int key) {
            try {
                // Each byte takes two hex characters, so an odd trailing character is ignored; for
                // example, ten characters give five bytes.
                int length = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index * 2;
                    // The first character of each pair supplies the high nibble and the second
                    // supplies the low nibble, both as positions in the lookup alphabet string.
                    int high = "".indexOf(chars[pos]) << 4;
                    bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                }
                // With key 79 (0x4F) the mask is 0x4F ^ 0x67 = 0x28. Each call site passes its own
                // key, so the same encoded text decodes differently for each key.
                byte mask = (byte) (key ^ 0x67);
                // The first byte is only XORed with a fixed constant. Every later byte also
                // depends on the byte decoded just before it, so the bytes must be processed
                // strictly left to right.
                bytes[0] ^= 0x56;
                byte previous = bytes[0];
                for (int index = 1; index < length; index++) {
                    bytes[index] = (byte) (previous ^ bytes[index] ^ mask);
                    previous = bytes[index];
                }
                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is decoded again on every transaction. It is used both to check
            // incoming interface tokens and to answer the interface query.
            String str = decodeString("", 24);
            // Codes 1 to 5 map to isEnabled, getValue, getConfig(), getChannel and
            // getConfig(sceneId). These numbers must match the ones Proxy sends.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                // 1598968902 is IBinder.INTERFACE_TRANSACTION. It is answered with
                                // the descriptor without checking a token.
                                if (code == 1598968902) {
                                    reply.writeString(str);
                                    return true;
                                }
                                // Any other code goes to Binder's default handling.
                                return super.onTransact(code, data, reply, flags);
                            }
                            // enforceInterface throws SecurityException when the caller's token
                            // differs from the descriptor, so no method runs for a mismatched
                            // interface.
                            data.enforceInterface(str);
                            String _result = getConfig(data.readString());
                            reply.writeNoException();
                            reply.writeString(_result);
                            return true;
                        }
                        data.enforceInterface(str);
                        String _result2 = getChannel();
                        reply.writeNoException();
                        reply.writeString(_result2);
                        return true;
                    }
                    data.enforceInterface(str);
                    String _result3 = getConfig();
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                }
                data.enforceInterface(str);
                String _result4 = getValue(data.readString());
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            }
            data.enforceInterface(str);
            boolean _result5 = isEnabled();
            reply.writeNoException();
            // Booleans travel as ints: true is written as 1 and false as 0, and Proxy.isEnabled
            // treats any nonzero value as true.
            reply.writeInt(_result5 ? 1 : 0);
            return true;
        }

        public static class Proxy implements ConfigService {
            /**
             * A fallback shared by all Proxy instances. Because it is public and static, whoever
             * sets it affects every proxy in the process.
             */
            public static ConfigService defaultImpl;
            private IBinder remote;

            public Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            // Decodes a hex string whose bytes are XOR-chained with the given key.
            private static String decodeToken(String encoded, int key) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Same scheme as Stub.decodeString but with different constants; with key 15
                    // (0x0F) the mask is 0x0F ^ 0x46 = 0x49.
                    byte mask = (byte) (key ^ 0x46);
                    bytes[0] ^= 0x6b;
                    byte previous = bytes[0];
                    for (int index = 1; index < length; index++) {
                        bytes[index] = (byte) (previous ^ bytes[index] ^ mask);
                        previous = bytes[index];
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public String getValue(String key) throws RemoteException {
                // Both parcels come from a pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written before any argument, because the receiving side
                    // checks it first with enforceInterface and only then reads the string.
                    _data.writeInterfaceToken(decodeToken("",
                            15));
                    _data.writeString(key);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation is set, is the call answered
                    // locally. Otherwise the reply is read, and readException rethrows any
                    // exception the remote side recorded.
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getValue(key);
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConfig(String sceneId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeToken("",
                            52));
                    _data.writeString(sceneId);
                    // Code 5 must stay paired with the sceneId variant of getConfig on the Stub
                    // side.
                    if (!this.remote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConfig(sceneId);
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeToken("",
                            116));
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConfig();
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeToken("",
                            29));
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // This is the inverted form of the check in the other methods: the reply is
                    // read whenever the transaction was handled or no fallback exists.
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isEnabled();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeToken("",
                            19));
                    if (!this.remote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getChannel();
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
