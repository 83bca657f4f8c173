/*
 * Declares the one callback the ringing service calls, and CallbackStub, the local Binder a caller
 * subclasses to receive it.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface by which the ringing service tells the call screen that a tone ended. The
 * service runs in the app's process, so the binder is always the local stub.
 */
public interface CallbackListener extends IInterface {

    void onNotify() throws RemoteException;

    abstract class CallbackStub extends Binder implements CallbackListener {
        private static final String DESCRIPTOR = "app.aidl.CallbackListener";

        public CallbackStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder hands
            // back the same object.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
