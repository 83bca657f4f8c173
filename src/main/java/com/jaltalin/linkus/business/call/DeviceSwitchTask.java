/*
 * Moves the current call to another device off the main thread. doInBackground sets the chosen
 * device's URI on the first call in CallManager and sends the flip command; onPostExecute turns
 * the returned code into a toast.
 */
package com.jaltalin.linkus.business.call;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.vo.CallDeviceVo;

import app.login.CallManager;

class DeviceSwitchTask extends BackgroundTask<Void, Void, Integer> {
    final InCallFragment fragment;
    final Object item;

    DeviceSwitchTask(InCallFragment fragment, Object item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // The item must be a CallDeviceVo, because it is cast without a check.
        CallDeviceVo device = (CallDeviceVo) item;
        InCallModel call = CallManager.getInstance().getCallList().getFirst();
        call.setDeviceUri(device.getDevice_uri());
        int code = CallManager.getInstance().sendFlipCommand(call, true);
        // A non-zero result clears the device URI again, so the call does not keep the target of a
        // switch that did not happen.
        if (code != 0) {
            call.setDeviceUri("");
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);
        // Code 0 shows nothing. -9001000 and -9002000 each get their own message, and any other
        // non-zero code gets the generic device error.
        if (code == -9001000) {
            ToastUtils.show(R.string.yst_network_error);
        } else if (code == -9002000) {
            ToastUtils.show(R.string.switch_the_call_failed);
        } else if (code != 0) {
            ToastUtils.show(R.string.ha_device_error);
        }
    }
}
