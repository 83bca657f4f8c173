package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener MusicService tells when a tone that ends a call has finished playing.
 */
public interface CallbackListener extends IInterface {
    void onNotify() throws RemoteException;

    abstract class CallbackStub extends Binder implements CallbackListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
