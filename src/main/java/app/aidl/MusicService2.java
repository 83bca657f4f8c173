/*
 * Declares the ringing service's commands and MusicStub, the Binder the service subclasses. A
 * client passes the IBinder it got on binding to asInterface and calls the returned object
 * directly, with no parceling.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the ringing service (MusicService): play a tone type, stop, and the call
 * screen's callback. The service runs in the app's process, so asInterface hands back the local
 * stub.
 */
public interface MusicService2 extends IInterface {

    void startPlay(int type) throws RemoteException;

    void stop() throws RemoteException;

    boolean isRegisterCallback() throws RemoteException;

    void registerCallback(CallbackListener callback) throws RemoteException;

    void unregisterCallback(CallbackListener callback) throws RemoteException;

    abstract class MusicStub extends Binder implements MusicService2 {
        private static final String DESCRIPTOR = "app.aidl.MusicService2";

        public MusicStub() {
            // Registers this stub under DESCRIPTOR, the key asInterface looks up.
            attachInterface(this, DESCRIPTOR);
        }

        public static MusicService2 asInterface(IBinder binder) {
            // A null binder gives null, and so does a binder with no local interface under
            // DESCRIPTOR, since queryLocalInterface returns null then.
            return binder == null ? null : (MusicService2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
