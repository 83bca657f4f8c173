/*
 * Starts a saved conference room on the PBX from a background task and then opens its call screen.
 * The host's TaskControl brackets the request, and ConferenceManager receives the updated room. On
 * success the room's id, in-meeting flag and update time are refreshed before the call screen
 * opens. Any failure ends in a toast only.
 */
package control;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ResultModel;

import app.control.TaskControl;
import app.login.ConferenceManager;
import app.login.SdkApiProvider;

/**
 * Starts a conference room: the PBX calls every member in, this phone included, and the call
 * screen opens on the conference. The host shows its progress between reset() and stop().
 */
public class ConferencePresenter {
    private final Activity activity;
    private final TaskControl control;

    public ConferencePresenter(Activity activity, TaskControl control) {
        this.activity = activity;
        this.control = control;
    }

    /**
     * Runs the blocking SDK call in a parallel BackgroundTask. control.reset() runs first on the
     * main thread, and control.stop() runs as soon as any answer arrives, before the failure
     * check, so the host's progress ends on every path.
     */
    public void startConference(ConferenceModel conference) {
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected void onPreExecute() {
                control.reset();
            }

            @Override
            protected ResultModel doInBackground(Void... voids) {
                // Sends the room's current id and its member numbers. The call blocks, which is
                // why it stays in doInBackground.
                return SdkApiProvider.getInstance().getSdkApi().startConferenceBlock(conference.getConferenceId(), conference.getNumberArray());
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                control.stop();
                if (result == null || !result.isSuccess()) {
                    ToastUtils.showToast(R.string.general_operation_failed);
                    return;
                }
                // The PBX answers with the room's id (a new one for a new room).
                if (result.getObject() != null && !TextUtils.isEmpty(result.getObject().toString())) {
                    // When the answer carries no object or an empty string, the room keeps the id
                    // it was started with.
                    conference.setConferenceId(result.getObject().toString());
                }
                // The order matters: the flag and update time are set, the merged room is saved,
                // and only then does the call screen open with that same object.
                conference.setInMeeting(1);
                ConferenceManager.getInstance().setUpdateTime(System.currentTimeMillis());
                ConferenceManager.getInstance().mergeAndSaveConference(conference);
                ConferenceManager.getInstance().openCallActivity(activity, conference);
            }
        }.executeParallel();
    }
}
