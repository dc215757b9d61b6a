/*
 * Wraps a binder handle so that a caller can ask a remote service for a string through a single
 * method call. asInterface returns a same-process implementation when the binder offers one, and
 * otherwise builds Proxy2. Proxy2.getOpenId packs three strings into a parcel, sends transaction
 * code 1 and reads one string back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder client for the com.heytap.openid.IOpenID service.
 */
public interface OpenIdInterface extends IInterface {

    public static abstract class Stub extends Binder implements OpenIdInterface {

        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                // queryLocalInterface returns non-null only when the service object lives in this
                // process, and in that case the cast avoids marshalling. A null binder yields null
                // rather than a proxy.
                return localInterface != null && localInterface instanceof OpenIdInterface ? (OpenIdInterface)localInterface : new Proxy2(binder);
            }
        }

        public static class Proxy2 implements OpenIdInterface {
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getOpenId(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    // The interface token and the order of the three writes must match the order
                    // in which the service reads them.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the service reported, before the result string is read.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
