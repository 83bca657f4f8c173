package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of MusicService (ring, ringback and DTMF tones), bound from MediaUtil in the
 * same process: asInterface hands back the service's own stub.
 */
public interface MusicService2 extends IInterface {
    String DESCRIPTOR = "app.aidl.MusicService2";

    void registerCallback(CallbackListener callback) throws RemoteException;

    void unregisterCallback(CallbackListener callback) throws RemoteException;

    boolean isRegisterCallback() throws RemoteException;

    void startPlay(int type) throws RemoteException;

    void stop() throws RemoteException;

    abstract class MusicStub extends Binder implements MusicService2 {
        public MusicStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MusicService2 asInterface(IBinder binder) {
            return binder == null ? null : (MusicService2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
