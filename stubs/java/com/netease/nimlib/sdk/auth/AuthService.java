// Stand-in for the NetEase IM SDK (not served): signs an IM account in to the local store.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;

public class AuthService {
    /** An empty account or token is refused with 302, as the IM server does. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info.getAccount() == null || info.getAccount().isEmpty() || info.getToken() == null || info.getToken().isEmpty()) {
            return InvocationFuture.failed(302);
        }
        LocalIm.account = info.getAccount();
        return InvocationFuture.of(info);
    }

    public void logout() {
        LocalIm.account = null;
    }
}
