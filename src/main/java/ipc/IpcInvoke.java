/*
 * Binder interface with a single operation, invoke, which takes a Bundle and a callback and
 * returns a Bundle. Stub.asInterface returns the local implementation when the binder lives in the
 * same process. Otherwise it wraps the binder in Proxy, which marshals the call as transaction
 * code 1 under a fixed interface descriptor.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcInvoke extends IInterface {
    Bundle invoke(Bundle args, IpcCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IpcInvoke {
        /**
         * A null binder gives null. The descriptor must match the one the Proxy writes, or the
         * local lookup fails.
         */
        public static IpcInvoke asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.vms.IPCInvoke");
                return iin != null && iin instanceof IpcInvoke ? (IpcInvoke) iin : new Proxy(obj);
            }
        }

        public static IpcInvoke getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements IpcInvoke {
            /**
             * Read by getDefaultImpl and used only as a fallback when transact returns false.
             */
            public static IpcInvoke sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public Bundle invoke(Bundle args, IpcCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (!this.remote.transact(1, data, reply, 0) && IpcInvoke.Stub.getDefaultImpl() != null) {
                        result = IpcInvoke.Stub.getDefaultImpl().invoke(args, cb);
                        return result;
                    }

                    reply.readException();
                    Bundle _result = null;
                    if (reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    }

                    result = _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
