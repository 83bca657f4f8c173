package com.heytap.msp.push.callback;

/** Stand-in for OPPO (HeyTap) Push's registration callback (not served). */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);
}
