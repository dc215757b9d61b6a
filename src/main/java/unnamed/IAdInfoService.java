/*
 * Defines a Binder IPC contract for getting a token, a token for a given argument, a boolean flag
 * and an OAID from another process, in the usual Android stub-and-proxy shape. A caller passes an
 * IBinder to Stub.asInterface and gets either the local object or a Proxy2, which packs each call
 * into a Parcel with an interface token and a numeric code. On the serving side, Stub.onTransact
 * maps those codes back to the abstract methods and writes results to the reply, so codes and
 * tokens on both sides must stay in step.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes are getOaid 1, getToken 2, isLimited 3, getOaidFor 4 and getTokenFor 5, and
 * they are used in both Proxy2 and onTransact. Changing one side alone sends calls to the wrong
 * method.
 */
public interface IAdInfoService extends IInterface {
    String getToken() throws RemoteException;

    String getTokenFor(String str) throws RemoteException;

    boolean isLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    String getOaidFor(String str) throws RemoteException;

    abstract class Stub extends Binder implements IAdInfoService {
        private static final String DESCRIPTOR = decode("", 101);

        public static IAdInfoService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * A null binder gives null. A binder in this process whose local interface is an
         * IAdInfoService is returned as is, so calls skip parceling. Otherwise every call wraps
         * the binder in a new Proxy2.
         */
        public static IAdInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decode("", 69));
            if (iin != null && (iin instanceof IAdInfoService)) {
                return (IAdInfoService) iin;
            }
            return new Proxy2(obj);
        }

        /**
         * Each pair of characters becomes one byte: the high nibble is the first character's
         * position in a lookup string and the low nibble is the second's. The first byte is XORed
         * with 0x1e, and each later byte with the previous decoded byte and keyByte, so decoding
         * must run left to right. For example, keySeed 101 gives keyByte 0x65 ^ 0x15 = 0x70.
         */
        private static String decode(String decodeStr, int keySeed) {
            try {
                // turn character pairs into bytes, then undo the chained XOR
                int length = decodeStr.length() / 2;
                char[] chars = decodeStr.toCharArray();
                byte[] bytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int index = i * 2;
                    int high = "".indexOf(chars[index]) << 4;
                    bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                }
                byte keyByte = (byte) (keySeed ^ 0x15);
                bytes[0] = (byte) (bytes[0] ^ 0x1e);
                // tail carries the last decoded byte: for raw bytes b0 and b1, o0 = b0 ^ 0x1e and
                // o1 = o0 ^ b1 ^ keyByte.
                byte tail = bytes[0];
                for (int i = 1; i < length; i++) {
                    bytes[i] = (byte) (tail ^ bytes[i] ^ keyByte);
                    tail = bytes[i];
                }
                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String arg = decode("", 32);
            // Codes 1 to 5 each call enforceInterface before reading arguments, which throws if
            // the caller's token differs. writeNoException comes before the result so that
            // Proxy2's readException finds a clean header.
            if (code != 1) {
                if (code != 2) {
                    if (code == 3) {
                        data.enforceInterface(arg);
                        boolean _result = isLimited();
                        reply.writeNoException();
                        // The boolean crosses as an int, 1 for true and 0 for false, which
                        // Proxy2.isLimited reads back.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    } else if (code != 4) {
                        if (code != 5) {
                            // 1598968902 is Binder's INTERFACE_TRANSACTION code. It is answered
                            // with the decoded string and no token check, and any other code goes
                            // to Binder's default handling.
                            if (code != 1598968902) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(arg);
                            return true;
                        }
                        data.enforceInterface(arg);
                        String _arg0 = data.readString();
                        String _result2 = getTokenFor(_arg0);
                        reply.writeNoException();
                        reply.writeString(_result2);
                        return true;
                    } else {
                        data.enforceInterface(arg);
                        String _arg02 = data.readString();
                        String _result3 = getOaidFor(_arg02);
                        reply.writeNoException();
                        reply.writeString(_result3);
                        return true;
                    }
                } else {
                    data.enforceInterface(arg);
                    String _result4 = getToken();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                }
            } else {
                data.enforceInterface(arg);
                String _result5 = getOaid();
                reply.writeNoException();
                reply.writeString(_result5);
                return true;
            }
        }

        /**
         * Each method obtains two Parcels, writes an interface token and then any argument, sends
         * its fixed code through mRemote.transact and reads the reply. Both Parcels are recycled
         * in finally, so neither may be kept past the call.
         */
        public static class Proxy2 implements IAdInfoService {
            /**
             * One fallback shared by every proxy and used only when transact returns false; it
             * stays null unless set from outside.
             */
            public static IAdInfoService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Same pair-to-byte and chained XOR scheme as Stub.decode, but the key mask is 0x6e
             * and the first-byte mask 0x5a, so a string encoded for one helper won't decode in the
             * other. For example, keySeed 89 gives 0x59 ^ 0x6e = 0x37.
             */
            private static String decodeString(String decodeStr, int keySeed) {
                try {
                    // turn character pairs into bytes, then undo the chained XOR
                    int length = decodeStr.length() / 2;
                    char[] chars = decodeStr.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    byte keyByte = (byte) (keySeed ^ 0x6e);
                    bytes[0] = (byte) (bytes[0] ^ 0x5a);
                    byte tail = bytes[0];
                    for (int i = 1; i < length; i++) {
                        bytes[i] = (byte) (tail ^ bytes[i] ^ keyByte);
                        tail = bytes[i];
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString("", 89));
                    // A false status means the call went unhandled. The default implementation
                    // answers if one is set; with none set, the reply is read anyway.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getToken();
                    }
                    // readException rethrows any exception the serving side recorded before the
                    // result is read.
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTokenFor(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString("", 55));
                    _data.writeString(arg0);
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTokenFor(arg0);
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
            public boolean isLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starts true and becomes false only when the reply int is 0, so any nonzero
                // value, not just 1, reads as true.
                boolean _result = true;
                try {
                    _data.writeInterfaceToken(decodeString("", 111));
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isLimited();
                    }
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString("", 10));
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaid();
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
            public String getOaidFor(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString("", 110));
                    _data.writeString(arg0);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaidFor(arg0);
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
