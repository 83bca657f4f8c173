package com.jaltalin.linkus.callkit;

import android.os.Build;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * ConnectionService self-managed calls need API 26, so this class is only usable from Android O
 * onward.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CallKitConnectionService extends ConnectionService {

    @Override
    public void onCreate() {
        o8.e_2.j("callKit ConnectionService onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        o8.e_2.j("callKit ConnectionService onDestroy()");
        super.onDestroy();
    }

    private String getCallId(ConnectionRequest request){
        // The call id travels in the request extras under this key; getString yields null when it
        // is absent, which the create methods refuse.
        return request.getExtras().getString("com.jaltalin.linkus.callkit.CALL_KIT_MANAGER_CALL_ID");
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        final String caller = getCallId(request);
        o8.e_2.j("callKit onCreateOutgoingConnection callee = %s", caller);

        final e_2 conn = new e_2(e_2.b_2.Outgoing, caller);
        conn.setDialing();
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(caller, TelecomManager.PRESENTATION_ALLOWED);

        // Hold capabilities are OR-ed into the existing set so flags already present are kept.
        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD
                | Connection.CAPABILITY_SUPPORT_HOLD);

        // A missing call id, or one for which d_2.d().b returns true, is refused: the connection
        // is marked disconnected with cause LOCAL and destroyed before returning null, so no
        // half-set-up connection remains registered with Telecom.
        if (caller == null || d_2.d().b(caller)) {
            conn.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            conn.destroy();
            return null;
        } else {
            // Only a connection that passed the check is registered under its call id.
            d_2.d().a(caller, conn);
        }
        return conn;
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request) {
        final String caller = getCallId(request);
        o8.e_2.j("callKit onCreateIncomingConnection caller = %s", caller);

        final e_2 conn = new e_2(e_2.b_2.Incoming, caller);
        conn.setRinging();
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(caller, TelecomManager.PRESENTATION_ALLOWED);

        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD
                | Connection.CAPABILITY_SUPPORT_HOLD);

        // The same refusal rule as for outgoing calls applies: a null call id or one that
        // d_2.d().b accepts ends the new connection locally.
        if (caller == null || d_2.d().b(caller)) {
            conn.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            conn.destroy();
            return null;
        } else {
            d_2.d().a(caller, conn);
        }
        return conn;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        o8.e_2.j("callKit onCreateIncomingConnectionFailed ");
        super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request);
        // Failure of an incoming request is reported via f, an outgoing one via g.
        d_2.d().f();
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        o8.e_2.j("callKit onCreateOutgoingConnectionFailed ");
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request);
        d_2.d().g();
    }

}
