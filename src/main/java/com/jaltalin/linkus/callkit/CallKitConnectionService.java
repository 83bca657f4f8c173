/*
 * Turns Android Telecom's requests for new calls into CallKitConnection objects and registers them
 * with the CallKitManager singleton. For each outgoing or incoming request, the service reads a
 * call id from the request extras and builds a connection in the dialing or ringing state with
 * hold capabilities. It then stores the connection under that id. A request without an id, or with
 * an id the manager already holds, yields no connection. Telecom's failure callbacks are passed on
 * to the manager without details of the request.
 */
package com.jaltalin.linkus.callkit;

import android.os.Build;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

import log.Logger;

/**
 * Lint only lets this class be used on Android O (API 26) or later.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CallKitConnectionService extends ConnectionService {

    @Override
    public void onCreate() {
        Logger.info("callKit ConnectionService onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("callKit ConnectionService onDestroy()");
        super.onDestroy();
    }

    private String getCallId(ConnectionRequest request){
        // Returns null when the extras lack this key; both create methods treat null as a refusal.
        return request.getExtras().getString("com.jaltalin.linkus.callkit.CALL_KIT_MANAGER_CALL_ID");
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        // Despite its name, this holds the call id, which serves as the manager's lookup key and
        // as the displayed caller name.
        final String caller = getCallId(request);
        Logger.info("callKit onCreateOutgoingConnection callee = %s", caller);

        final CallKitConnection conn = new CallKitConnection(CallKitConnection.Direction.Outgoing, caller);
        // The connection starts out dialing, so Telecom shows the outgoing call before it is
        // answered.
        conn.setDialing();
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(caller, TelecomManager.PRESENTATION_ALLOWED);

        // OR-ing keeps whatever capability bits the connection already had while adding hold and
        // support-hold.
        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD
                | Connection.CAPABILITY_SUPPORT_HOLD);

        // A missing call id, or one for which CallKitManager.hasConnection returns true, is refused: the connection
        // is marked disconnected with cause LOCAL and destroyed before returning null, so no
        // half-set-up connection remains registered with Telecom.
        if (caller == null || CallKitManager.getInstance().hasConnection(caller)) {
            conn.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            conn.destroy();
            return null;
        } else {
            // The connection is registered only after it is fully set up, so a later request with
            // the same id makes hasConnection true and is refused.
            CallKitManager.getInstance().addConnection(caller, conn);
        }
        return conn;
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        final String caller = getCallId(request);
        Logger.info("callKit onCreateIncomingConnection caller = %s", caller);

        final CallKitConnection conn = new CallKitConnection(CallKitConnection.Direction.Incoming, caller);
        // The connection starts out ringing, so the incoming call can be answered or rejected
        // through Telecom.
        conn.setRinging();
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(caller, TelecomManager.PRESENTATION_ALLOWED);

        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD
                | Connection.CAPABILITY_SUPPORT_HOLD);

        // The same refusal rule as for outgoing calls applies: a null call id or one that
        // CallKitManager.hasConnection accepts ends the new connection locally.
        if (caller == null || CallKitManager.getInstance().hasConnection(caller)) {
            conn.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            conn.destroy();
            return null;
        } else {
            CallKitManager.getInstance().addConnection(caller, conn);
        }
        return conn;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Logger.info("callKit onCreateIncomingConnectionFailed ");
        super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request);
        // Failure of an incoming request is reported via onIncomingConnectionFailed, an outgoing one via onOutgoingConnectionFailed.
        CallKitManager.getInstance().onIncomingConnectionFailed();
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Logger.info("callKit onCreateOutgoingConnectionFailed ");
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request);
        // Takes no arguments, so the manager is not told which request or call id failed.
        CallKitManager.getInstance().onOutgoingConnectionFailed();
    }

}
