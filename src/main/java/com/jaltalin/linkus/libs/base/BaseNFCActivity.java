/*
 * Registers the activity for NFC foreground dispatch. onStart builds a PendingIntent that
 * relaunches this same class, onResume enables dispatch and onPause disables it. When the device
 * has no NFC adapter, both steps are skipped.
 */
package com.jaltalin.linkus.libs.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

public abstract class BaseNFCActivity extends ToolBarActivity {
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;

    public BaseNFCActivity(int resLayoutId, int topbarLayout) {
        super(resLayoutId, topbarLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Dispatch must be turned off while the activity is paused; onResume turns it back on.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Deliver NFC intents to this activity while it is in the foreground
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP sends a tag to the running instance when it is on top.
        // FLAG_MUTABLE lets the system add the tag extras to the intent.
        Intent nfcIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        nfcPendingIntent = PendingIntent.getActivity(
                this, 0, nfcIntent, PendingIntent.FLAG_MUTABLE);
    }

}
