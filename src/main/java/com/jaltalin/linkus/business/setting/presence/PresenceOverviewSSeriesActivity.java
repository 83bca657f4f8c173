/*
 * Shows one presence state's call-forwarding rules (always, no answer, busy) from a PresenceModel
 * passed in the intent under "data", titled by its presenceid. findView binds the views and fills
 * them once, including checkbox states, then attaches listeners and registers one result launcher.
 * Toggling a checkbox writes "yes" or "no" into the model and saves it on a background task. The
 * presence, ring-strategy and rule rows each open another screen through the same launcher; a
 * RESULT_OK reply replaces the model, and pressing back returns the model to the caller.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import app.login.PresenceManager;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.dest.sseries.DestinationSSeriesActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.PresenceModel;
import log.Logger;

public class PresenceOverviewSSeriesActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Static and therefore shared by all instances; refreshForwardDests overwrites all three from
     * the model before setDestLabel reads them.
     */
    private static String alwaysForwardDest = "voicemail";
    private static String noAnswerForwardDest = "voicemail";
    private static String busyForwardDest = "voicemail";
    private LinearLayout presenceLayout;
    private TextView stateInfoText;
    private LinearLayout presenceHintLayout;
    private CheckBox alwaysForwardCheckBox;
    private View alwaysForwardLine;
    private LinearLayout alwaysForwardLayout;
    private TextView alwaysForwardDestText;
    private CheckBox noAnswerCheckBox;
    private CardView noAnswerOffCard ;
    private CardView alwaysForwardOffCard ;
    private View noAnswerLine;
    private LinearLayout noAnswerLayout;
    private TextView noAnswerDestText;
    private CheckBox busyCheckBox;
    private View busyLine;
    private LinearLayout busyLayout;
    private TextView busyDestText;
    /**
     * Clickable as well as a label: a tap opens RingStrategySSeriesActivity.
     */
    private TextView ringStrategyText;
    /**
     * Replaced as a whole by whichever launched screen returns RESULT_OK, and returned to the
     * caller on back.
     */
    private PresenceModel presenceModel;
    private ActivityResultLauncher<Intent> resultLauncher;

    public PresenceOverviewSSeriesActivity() {
        super(R.layout.activity_presence_overview_s_series, R.string.pbx_available);
    }

    private void refreshForwardDests() {
        // The transfer targets are read with no direction choice; one value per rule covers the
        // whole presence state.
        alwaysForwardDest = presenceModel.getAtransferto();
        noAnswerForwardDest = presenceModel.getNtransferto();
        busyForwardDest = presenceModel.getBtransferto();
    }

    private void registerResultLauncher() {
        // Called from findView during setup, because the Activity Result API throws when
        // registration comes after the activity has started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onDestResult);
    }

    // type: 0 = always forward, 1 = no answer forward, otherwise busy forward
    private void setDestLabel(String dest, int type) {
        // Same layout as the other overview's mapping, but with this model's keys: for example
        // "voicemail" with type 2 sets busyDestText to cell_extension_voicemail, and "hangup" maps
        // to pbx_end_call. Type 0 is always, 1 is no answer, and any other value is busy. Unknown
        // keys leave the text unchanged, and a null key makes the switch throw
        // NullPointerException.
        switch (dest) {
            case "queue":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_queue);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_queue);
                } else {
                    busyDestText.setText(R.string.cell_queue);
                }
                break;
            case "extension":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_extension);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_extension);
                } else {
                    busyDestText.setText(R.string.cell_extension);
                }
                break;
            case "ivr":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_ivr);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_ivr);
                } else {
                    busyDestText.setText(R.string.cell_ivr);
                }
                break;
            case "customnumber":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_custom_number);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_custom_number);
                } else {
                    busyDestText.setText(R.string.cell_custom_number);
                }
                break;
            case "usersmobile":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_mobile_number);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_mobile_number);
                } else {
                    busyDestText.setText(R.string.cell_mobile_number);
                }
                break;
            case "ringgroup":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.pbx_ring_group);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.pbx_ring_group);
                } else {
                    busyDestText.setText(R.string.pbx_ring_group);
                }
                break;
            case "voicemail":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_extension_voicemail);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_extension_voicemail);
                } else {
                    busyDestText.setText(R.string.cell_extension_voicemail);
                }
                break;
            case "hangup":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.pbx_end_call);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.pbx_end_call);
                } else {
                    busyDestText.setText(R.string.pbx_end_call);
                }
                break;
            default:
                break;
        }
    }

    private void onDestResult(ActivityResult result) {
        // One handler serves presence info, ring strategy and destination screens alike, so
        // whichever returns RESULT_OK must carry a PresenceModel under "data". isInit false keeps
        // the checkboxes from firing listeners and saving again.
        if (result.getResultCode() == RESULT_OK) {
            presenceModel = IntentUtils.getExtra(result.getData(), "data", PresenceModel.class);
            refreshViews(false);
        }
    }

    private void onAlwaysForwardChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as the strings "yes" and "no"; refreshViews treats any value other than exactly
        // "yes" as off.
        if (isChecked) {
            presenceModel.setAlwaysforward("yes");
        } else {
            presenceModel.setAlwaysforward("no");
        }

        // The model is changed before the save, so a failed or offline save leaves it changed
        // while the checkbox stays toggled.
        saveModel();
    }

    private void onNoAnswerForwardChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            presenceModel.setNoanswerforward("yes");
        } else {
            presenceModel.setNoanswerforward("no");
        }
        saveModel();
    }

    private void onBusyForwardChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            presenceModel.setBusyforward("yes");
        } else {
            presenceModel.setBusyforward("no");
        }
        saveModel();
    }


    private int saveModelToServer() {
        // Runs on the background thread; the model is handed to PresenceManager as is. Zero means
        // success, and only then is the manager's stored copy updated.
        int res = PresenceManager.getInstance().savePresence(presenceModel);
        Logger.debug("presence save result == >" + res);
        if (res == 0) {
            PresenceManager.getInstance().updatePresence(presenceModel);
        }
        return res;
    }


    private void saveModel() {
        // Checked on the caller's thread; when offline nothing is sent and no dialog opens.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Logger.info("presence isNetworkConnected :false");
            showToast(R.string.PBX_error_network_not_connected);
            return;
        }
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Opened here and closed in both onPostExecute and onCancelled, so a cancelled
                // task does not leave it showing.
                showProgressDialog(R.string.PBX_save_progress_tip);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                return saveModelToServer();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                closeProgressDialog();
                // 0 means saved, 123 gets the duplicate-save message, and any other code a generic
                // failure. Only success refreshes the rows, without touching the checkboxes.
                if (integer == 0) {
                    //保存成功
                    showToast(R.string.PBX_save_success);
                    refreshViews(false);
                } else if (integer == 123) {
                    showToast(R.string.PBX_error_save_failed_duplicate);
                } else {
                    showToast(R.string.PBX_save_failed);
                }
            }
        }.executeParallel();
    }


    @SuppressLint("SetTextI18n")
    private void refreshViews(boolean isInit) {
        refreshForwardDests();

        String details = presenceModel.getStateinfo();
        // An empty or null state info keeps whatever text the view already holds.
        if (!TextUtils.isEmpty(details)) {
            stateInfoText.setText(details);
        }

        String presenceid = presenceModel.getPresenceid();

        // The hint is hidden for presence "2" (titled do not disturb in updateTitle); this method
        // never makes it visible again.
        if ("2".equals(presenceid)) {
            presenceHintLayout.setVisibility(View.GONE);
        }

        boolean alwaysForwardChecked = "yes".equals(presenceModel.getAlwaysforward());
        if (isInit) {
            alwaysForwardCheckBox.setChecked(alwaysForwardChecked);
        }
        alwaysForwardLine.setVisibility(alwaysForwardChecked ? View.VISIBLE : View.GONE);
        alwaysForwardLayout.setVisibility(alwaysForwardChecked ? View.VISIBLE : View.GONE);
        // Always-forward overrides the rest: while it is on both "off" cards are hidden, and while
        // it is off both are shown.
        alwaysForwardOffCard.setVisibility(alwaysForwardChecked? View.GONE : View.VISIBLE);
        noAnswerOffCard.setVisibility(alwaysForwardChecked? View.GONE : View.VISIBLE);

        setDestLabel(alwaysForwardDest, 0);

        boolean noAnswerForwardChecked = "yes".equals(presenceModel.getNoanswerforward());
        if (isInit) {
            noAnswerCheckBox.setChecked(noAnswerForwardChecked);
        }
        // A rule's destination row and divider appear only while that rule reads "yes".
        noAnswerLine.setVisibility(noAnswerForwardChecked ? View.VISIBLE : View.GONE);
        noAnswerLayout.setVisibility(noAnswerForwardChecked ? View.VISIBLE : View.GONE);
        setDestLabel(noAnswerForwardDest, 1);

        boolean busyForwardChecked = "yes".equals(presenceModel.getBusyforward());
        if (isInit) {
            busyCheckBox.setChecked(busyForwardChecked);
        }
        busyLine.setVisibility(busyForwardChecked ? View.VISIBLE : View.GONE);
        busyLayout.setVisibility(busyForwardChecked ? View.VISIBLE : View.GONE);
        setDestLabel(busyForwardDest, 2);
    }

    private void updateTitle() {
        String presenceid = presenceModel.getPresenceid();
        // Ids "0" to "4" set the matching title, any other id keeps the current title, and a null
        // id makes the switch throw NullPointerException.
        switch (presenceid) {
            case "0":
                setActionBarTitle(R.string.pbx_available);
                break;
            case "1":
                setActionBarTitle(R.string.pbx_away);
                break;
            case "2":
                setActionBarTitle(R.string.pbx_do_not_disturb);
                break;
            case "3":
                setActionBarTitle(R.string.pbx_out_of_office);
                break;
            case "4":
                setActionBarTitle(R.string.pbx_busy);
                break;
            default:
                break;
        }
    }

    private void getIntentData() {
        // Must run before refreshViews and updateTitle, which both read presenceModel.
        presenceModel = IntentUtils.getExtra(getIntent(), "data", PresenceModel.class);
        Logger.debug("presenceModel ==" + presenceModel);
        updateTitle();
    }

    @Override
    public void findView() {
        // Order matters: the model is loaded first, the views are bound, refreshViews(true) sets
        // the checkboxes before setListener attaches listeners, and the launcher is registered
        // last, still during setup.
        getIntentData();

        presenceLayout = findViewById(R.id.presence_layout);
        stateInfoText = findViewById(R.id.state_info_text);

        presenceHintLayout = findViewById(R.id.presence_hint_layout);
        alwaysForwardCheckBox = findViewById(R.id.always_forward_check_box);
        alwaysForwardLine = findViewById(R.id.always_forward_line);
        alwaysForwardLayout = findViewById(R.id.linearLayout_always_forward);
        alwaysForwardDestText = findViewById(R.id.always_forward_desc_text);
        alwaysForwardOffCard = findViewById(R.id.always_forward_off_card);

        noAnswerCheckBox = findViewById(R.id.no_answer_forward_check_box);
        noAnswerLine = findViewById(R.id.no_answer_line);
        noAnswerLayout = findViewById(R.id.linearLayout_no_answer_forward);
        noAnswerDestText = findViewById(R.id.no_answer_forward_desc_text);
        noAnswerOffCard = findViewById(R.id.no_answer_off_card);

        busyCheckBox = findViewById(R.id.busy_forward_check_box);
        busyLine = findViewById(R.id.busy_line);
        busyLayout = findViewById(R.id.linearLayout_busy_forward);
        busyDestText = findViewById(R.id.busy_forward_desc_text);

        LinearLayout ringStrategyLayout = findViewById(R.id.linearLayout_ring_strategy);

        ringStrategyText = findViewById(R.id.ring_strategy_text);

        refreshViews(true);
        setListener();
        registerResultLauncher();
    }

    @Override
    public void onBackPressed() {
        // Returns the model with any saved or returned changes to the caller as RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", presenceModel);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The presence and ring-strategy screens get only the model, while destination screens
        // also get the rule index: 0 always, 1 no answer, 2 busy. All replies go to onDestResult.
        int id = v.getId();
        if (id == R.id.presence_layout) {
            Intent intent = new Intent(activity, PresenceInfoActivity.class);
            intent.putExtra("data", presenceModel);
            resultLauncher.launch(intent);
        } else if (id == R.id.ring_strategy_text) {
            Intent intent = new Intent(activity, RingStrategySSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            resultLauncher.launch(intent);
        } else if (id == R.id.linearLayout_always_forward) {
            Intent intent = new Intent(activity, DestinationSSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            intent.putExtra("type", 0);
            resultLauncher.launch(intent);
        } else if (id == R.id.linearLayout_no_answer_forward) {

            Intent intent = new Intent(activity, DestinationSSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            intent.putExtra("type", 1);
            resultLauncher.launch(intent);
        } else if (id == R.id.linearLayout_busy_forward) {

            Intent intent = new Intent(activity, DestinationSSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            intent.putExtra("type", 2);
            resultLauncher.launch(intent);
        }
    }

    public void setListener() {
        // Rows and text views route to onClick, and each checkbox to its own handler, which saves
        // on every change.
        alwaysForwardLayout.setOnClickListener(this);
        busyLayout.setOnClickListener(this);
        noAnswerLayout.setOnClickListener(this);
        ringStrategyText.setOnClickListener(this);
        presenceLayout.setOnClickListener(this);

        alwaysForwardCheckBox.setOnCheckedChangeListener(this::onAlwaysForwardChanged);
        noAnswerCheckBox.setOnCheckedChangeListener(this::onNoAnswerForwardChanged);
        busyCheckBox.setOnCheckedChangeListener(this::onBusyForwardChanged);
    }
}
