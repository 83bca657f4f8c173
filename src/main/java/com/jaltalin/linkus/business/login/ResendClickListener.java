/*
 * Debounced click handler for the TFA resend countdown; it starts a ResendTfaTask and carries the
 * activity and the two resolved ports that the task reads.
 */
package com.jaltalin.linkus.business.login;

import android.view.View;

import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;

class ResendClickListener extends DebouncedClickListener {

    final int localPort;

    final int publicPort;

    final TwoAuthenticActivity activity;

    ResendClickListener(TwoAuthenticActivity activity, int localPort, int publicPort) {
        this.activity = activity;
        this.localPort = localPort;
        this.publicPort = publicPort;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        new ResendTfaTask(this).executeParallel();
    }
}
