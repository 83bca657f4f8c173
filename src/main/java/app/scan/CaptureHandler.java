/*
 * Runs the scan loop on the Handler's thread. It starts the preview and decoding when built, then
 * reacts to focus, decode and navigation messages. The state field gates the repeating work:
 * auto-focus repeats only in PREVIEW, and restartPreview acts only from SUCCESS, so DONE satisfies
 * neither check.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.zxing.QRcodeActivity;
import log.Logger;

import java.util.Vector;

public final class CaptureHandler extends Handler {

	private final QRcodeActivity activity;
	private State state;
	
	private enum State{
		PREVIEW,SUCCESS,DONE
	}
	
	public CaptureHandler(QRcodeActivity activity,Vector<BarcodeFormat> decodeFormats,String characterSet){
		this.activity = activity;
		// Starting in SUCCESS lets the restartPreview call below pass its check and begin the
		// first round.
		state = State.SUCCESS;
		// This must come before restartPreview, because requestPreviewFrame and requestAutoFocus
		// do nothing unless the camera is previewing.
		CameraManager2.getInstance().startPreview();
		restartPreview();
		// Clears the decoder's stopped flag, which a previous successful decode leaves set, so the
		// frames requested above are decoded.
		DecodeManager.getInstance().start(activity);
	}
	
	
	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		if (what == R.id.auto_focus) {
			// keep focusing while the preview is running
			if (state == State.PREVIEW) {
				CameraManager2.getInstance().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (what == R.id.restart_preview) {
			Logger.trace("Got restart preview message");
			restartPreview();
		} else if (what == R.id.decode_succeeded) {
			Logger.trace("Got decode succeeded message");
			// Leaving PREVIEW ends the auto-focus loop, and a later restart_preview message can
			// begin a new round.
			state = State.SUCCESS;
			activity.handleScanResult((Result) message.obj);
		} else if (what == R.id.decode_failed) {
			// one frame failed to decode, request the next one
			state = State.PREVIEW;
			// Setting PREVIEW keeps focusing going while single frames keep failing.
			CameraManager2.getInstance().requestPreviewFrame();
		} else if (what == R.id.return_scan_result) {
			Logger.trace("Got return scan result message");
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		} else if (what == R.id.update_product_query) {
			Logger.trace("Got product query message");
			String functionURL = (String) message.obj;
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(functionURL));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
		}
	}
	
	
	private void restartPreview() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager2.getInstance().requestPreviewFrame();
            CameraManager2.getInstance().requestAutoFocus(this,R.id.auto_focus);
            activity.resetScanView();
        }
    }

    public void quitSynchronously() {
        // DONE stops pending focus and restart messages from starting more work, and the removals
        // drop decode results already queued.
        state = State.DONE;
        CameraManager2.getInstance().stopPreview();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
