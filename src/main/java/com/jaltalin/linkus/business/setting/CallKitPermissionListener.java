/*
 * Receives the outcome of the phone-numbers permission request made when CallKit is confirmed. On
 * grant it logs an analytics event, starts telecom and stores Call_kit as true, the same steps the
 * activity runs directly below Android 12. On denial it unchecks the owner's CallKit box, which
 * also runs that box's change listener.
 */
package com.jaltalin.linkus.business.setting;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.telecom.TelecomManager2;

import java.util.List;

import permission.PermissionCallback;

class CallKitPermissionListener implements PermissionCallback.ResultListener {
    final SettingAdvanceOptionsActivity owner;

    CallKitPermissionListener(SettingAdvanceOptionsActivity activity) {
        owner = activity;
    }

    @Override
    public void onSuccessful(List<String> permissionsGranted) {
        FirebaseAnalytics.getInstance(App.getInstance().getContext()).logEvent("ad_enable_callkit", null);
        TelecomManager2.getInstance().initTelecom(App.getInstance().getContext());
        MmkvStore.putBoolean2("Call_kit", true);
    }

    @Override
    public void onFailure(List<String> permissionsDenied) {
        owner.callKitCheck.setChecked(false);
    }
}
