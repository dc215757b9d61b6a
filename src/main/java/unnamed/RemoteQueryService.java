/*
 * Defines a Binder interface of six queries and both ends of its transport. On the serving side,
 * Stub.onTransact checks the interface token, reads the argument, calls the matching method and
 * writes the result. On the calling side, Proxy2 writes the token and argument into a Parcel,
 * sends it with a fixed transaction code and reads the reply. The codes 1 to 6 in onTransact and
 * in the Proxy2 methods must stay paired, and asInterface chooses between an object in the same
 * process and a Proxy2.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteQueryService extends IInterface {
   String fetch(String path) throws RemoteException;

   String getData(String url) throws RemoteException;

   String getInfo() throws RemoteException;

   String getInfo(String uri) throws RemoteException;

   String getStatus(String url) throws RemoteException;

   boolean isReady() throws RemoteException;

   public abstract static class Stub extends Binder implements RemoteQueryService {
      private static final String descriptor = decodeString("", 104

      );

      /**
       * Returns null for a null binder. It returns the local object when the binder is in this
       * process and already implements the interface, and otherwise wraps the binder in a new
       * Proxy2 that makes each call across processes.
       */
      public static RemoteQueryService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(decodeString("", 107

            ));
            return iin != null && iin instanceof RemoteQueryService ? (RemoteQueryService)iin : new Proxy2(obj);
         }
      }

      /**
       * Proxy2 methods fall back to this object when transact reports that the remote side did not
       * handle a call. It stays null until Proxy2.defaultImpl is set.
       */
      public static RemoteQueryService getDefaultImpl() {
         return Proxy2.defaultImpl;
      }

      // Turns pairs of characters into bytes, then undoes a rolling XOR keyed by the given value.
      private static String decodeString(String encoded, int key) {
         try {
            // Two characters make one byte, so an odd trailing character is dropped. Each
            // character becomes a four-bit value from its position in the lookup alphabet.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            int index;
            for(index = 0; index < length; ++index) {
               bytes[index] = (byte)("".indexOf(chars[index * 2]) << 4 | "".indexOf(chars[index * 2 + 1]));
            }

            // The mask is the key XOR 14, cast to a byte. For key 104 that is 0b1101000 ^
            // 0b0001110 = 102.
            int mask = (byte)(key ^ 14);
            byte[] source = bytes;
            bytes[0] = (byte)(bytes[0] ^ 59);
            byte previous = source[0];

            // Each byte is unmasked with the already decoded byte before it, so bytes must be
            // processed left to right, and one wrong byte alters every byte after it.
            for(index = 1; index < length; ++index) {
               bytes[index] = (byte)(previous ^ bytes[index] ^ mask);
               previous = bytes[index];
            }

            return new String(bytes, "");
         } catch (Exception e) {
            e.printStackTrace();
            return "";
         }
      }

      /**
       * Every case enforces the token before reading arguments, so a caller that wrote a different
       * token gets a SecurityException and no method runs.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = decodeString("", 58

         );
         switch(code) {
         case 1:
            data.enforceInterface(descriptor);
            String res1 = this.fetch(data.readString());
            reply.writeNoException();
            reply.writeString(res1);
            return true;
         case 2:
            data.enforceInterface(descriptor);
            String res2 = this.getInfo(data.readString());
            reply.writeNoException();
            reply.writeString(res2);
            return true;
         case 3:
            data.enforceInterface(descriptor);
            String res3 = this.getData(data.readString());
            reply.writeNoException();
            reply.writeString(res3);
            return true;
         case 4:
            data.enforceInterface(descriptor);
            String res4 = this.getStatus(data.readString());
            reply.writeNoException();
            reply.writeString(res4);
            return true;
         case 5:
            data.enforceInterface(descriptor);
            boolean res5 = this.isReady();
            reply.writeNoException();
            reply.writeInt(res5 ? 1 : 0);
            return true;
         case 6:
            data.enforceInterface(descriptor);
            String res6 = this.getInfo();
            reply.writeNoException();
            reply.writeString(res6);
            return true;
         // This code matches IBinder.INTERFACE_TRANSACTION. The framework uses it to ask for the
         // descriptor, which is written back without enforcing a token.
         case 1598968902:
            reply.writeString(descriptor);
            return true;
         // Binder handles the other codes it knows and returns false for the rest.
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client-side implementation that forwards each call through the held IBinder. Besides that
       * binder, it keeps only the shared static fallback.
       */
      public static class Proxy2 implements RemoteQueryService {
         public static RemoteQueryService defaultImpl;
         private IBinder remote;

         public Proxy2(IBinder remote) {
            this.remote = remote;
         }

         // Turns pairs of characters into bytes, then undoes a rolling XOR keyed by the given value.
         private static String decodeString(String encoded, int key) {
            try {
               int length = encoded.length() / 2;
               char[] chars = encoded.toCharArray();
               byte[] bytes = new byte[length];

               int index;
               for(index = 0; index < length; ++index) {
                  bytes[index] = (byte)("".indexOf(chars[index * 2]) << 4 | "".indexOf(chars[index * 2 + 1]));
               }

               // Uses the same scheme as the Stub decoder but with different constants. For key 54
               // the mask is 54 ^ 86 = 96.
               int mask = (byte)(key ^ 86);
               byte[] source = bytes;
               bytes[0] = (byte)(bytes[0] ^ 104);
               byte previous = source[0];

               for(index = 1; index < length; ++index) {
                  bytes[index] = (byte)(previous ^ bytes[index] ^ mask);
                  previous = bytes[index];
               }

               return new String(bytes, "");
            } catch (Exception e) {
               e.printStackTrace();
               return "";
            }
         }

         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Each proxy method follows this shape: obtain two Parcels, write the token and then the
          * argument in the order the Stub reads them, and send with the method's code, which is 1
          * here for fetch.
          */
         public String fetch(String path) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(decodeString("", 54));
               data.writeString(path);
               // transact returns false when the remote side did not handle the code. Only then,
               // and only if a fallback is set, is the call answered by the fallback. The finally
               // block still recycles both Parcels on this early return.
               if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().fetch(path);
                  return _result;
               }

               // Rethrows an exception that the remote side wrote, before the result is read.
               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public String getData(String url) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(decodeString("", 17));
               data.writeString(url);
               // Code 3 pairs with the getData case in onTransact.
               if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getData(url);
                  return _result;
               }

               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public String getInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(decodeString("", 122));
               // Takes no argument, so only the token is written. Code 6 pairs with the
               // no-argument getInfo case.
               if (!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getInfo();
                  return _result;
               }

               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public String getInfo(String uri) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(decodeString("", 13));
               data.writeString(uri);
               // Code 2 selects the one-argument getInfo, which the Stub keeps apart from code 6.
               if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getInfo(uri);
                  return _result;
               }

               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public String getStatus(String url) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(decodeString("", 67));
               data.writeString(url);
               // Code 4 pairs with the getStatus case in onTransact.
               if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getStatus(url);
                  return _result;
               }

               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public boolean isReady() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean _result;
            try {
               data.writeInterfaceToken(decodeString("", 14));
               if (!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().isReady();
                  return _result;
               }

               reply.readException();
               // The Stub writes 1 or 0, so any nonzero int reads as true.
               _result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }
      }
   }
}
