/*
 * Shows and edits the three call-forwarding rules (always, no answer, busy) of a
 * PSeriesPresenceModel for either inbound or outbound calls. The model arrives in the launching
 * intent under "data", and the "category" boolean picks the direction. findView reads the intent,
 * binds the views and fills them once, then attaches listeners and registers the result launcher.
 * Toggling a checkbox flips the matching enable flag and saves the whole model on a background
 * task. Tapping a rule row opens DestinationPSeriesActivity; the model it returns replaces the
 * current one, and pressing back hands the model to the caller.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import app.contacts2.ExtensionManager;
import app.login.PresenceManager;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.dest.pseries.DestinationPSeriesActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PresenceOverviewPSeriesActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * The three destination keys are static, so every instance of this class shares them and they
     * outlive the screen. refreshForwardDests overwrites all three from the model before
     * setDestLabel reads them. The initial "voicemail" matches no case in setDestLabel, so it
     * would leave a label unchanged.
     */
    private static String alwaysForwardDest = "voicemail";
    private static String noAnswerForwardDest = "voicemail";
    private static String busyForwardDest = "voicemail";
    private CheckBox alwaysForwardCheckBox;
    private View alwaysForwardLine;
    private LinearLayout alwaysForwardLayout;
    private TextView alwaysForwardDestText;
    private CheckBox noAnswerCheckBox;
    private CardView noAnswerOffCard ;
    private CardView alwaysForwardOffCard;
    private View noAnswerLine;
    private LinearLayout noAnswerLayout;
    private TextView noAnswerDestText;
    private CheckBox busyCheckBox;
    private View busyLine;
    private LinearLayout busyLayout;
    private TextView busyDestText;
    /**
     * Replaced as a whole when a destination screen returns RESULT_OK, and returned to the caller
     * on back.
     */
    private PSeriesPresenceModel model;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * True selects the model's in_ fields and false its ex_ fields; getIntentData defaults it to
     * true when the "category" extra is absent.
     */
    private boolean isInbound;

    public PresenceOverviewPSeriesActivity() {
        super(R.layout.activity_presence_overview_p_series);
    }


    private void refreshForwardDests() {
        // Each key comes from the inbound or outbound getter according to isInbound, so the other
        // direction's values are never shown.
        alwaysForwardDest = isInbound ? model.getIn_always_forward_dest() : model.getEx_always_forward_dest();
        noAnswerForwardDest = isInbound ? model.getIn_no_answer_forward_dest() : model.getEx_no_answer_forward_dest();
        busyForwardDest = isInbound ? model.getIn_busy_forward_dest() : model.getEx_busy_forward_dest();
    }

    private void registerResultLauncher() {
        // The Activity Result API throws if registration happens after the activity has started,
        // so this runs during setup in findView, before any row click can call launch.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onDestResult);
    }

    // type: 0 = always forward, 1 = no answer forward, otherwise busy forward
    private void setDestLabel(String dest, int type) {
        // Maps a destination key to its label, and type picks the TextView: 0 is always, 1 is no
        // answer, and any other value is busy. For example, dest "ring_group" with type 1 sets
        // noAnswerDestText to pbx_ring_group. An unknown key falls to default and leaves the text
        // as it was. A null dest makes the String switch throw NullPointerException.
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
            case "ext_vm":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_extension_voicemail);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_extension_voicemail);
                } else {
                    busyDestText.setText(R.string.cell_extension_voicemail);
                }
                break;
            case "play_greeting":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.pbx_play_greeting);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.pbx_play_greeting);
                } else {
                    busyDestText.setText(R.string.pbx_play_greeting);
                }
                break;
            case "group_vm":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_group_voicemail);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_group_voicemail);
                } else {
                    busyDestText.setText(R.string.cell_group_voicemail);
                }
                break;
            case "external_num":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_custom_number);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_custom_number);
                } else {
                    busyDestText.setText(R.string.cell_custom_number);
                }
                break;
            case "mobile_number":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.cell_mobile_number);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.cell_mobile_number);
                } else {
                    busyDestText.setText(R.string.cell_mobile_number);
                }
                break;
            case "ring_group":
                if (type == 0) {
                    alwaysForwardDestText.setText(R.string.pbx_ring_group);
                } else if (type == 1) {
                    noAnswerDestText.setText(R.string.pbx_ring_group);
                } else {
                    busyDestText.setText(R.string.pbx_ring_group);
                }
                break;
            case "end_call":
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
        // Any result other than RESULT_OK, such as the user backing out of a destination screen
        // that sets no result, keeps the current model.
        if (result.getResultCode() == RESULT_OK) {
            model = IntentUtils.getExtra(result.getData(), "data", PSeriesPresenceModel.class);
            // isInit is false, so the checkboxes are not touched; calling setChecked here would
            // fire the change listeners and trigger an unwanted save.
            refreshViews(false);
        }
    }

    private void onAlwaysForwardChanged(CompoundButton buttonView, boolean isChecked) {
        // Index 0, 1 and 2 stand for always, no answer and busy, the same numbers sent as the
        // "type" extra in onClick. The model changes before saving, so a failed or skipped save
        // leaves it changed while the checkbox stays toggled.
        model.setEnb(0, isInbound, isChecked);
        saveModel();
    }

    private void onNoAnswerForwardChanged(CompoundButton buttonView, boolean isChecked) {
        model.setEnb(1, isInbound, isChecked);
        saveModel();
    }

    private void onBusyForwardChanged(CompoundButton buttonView, boolean isChecked) {
        model.setEnb(2, isInbound, isChecked);
        saveModel();
    }


    private int saveModelToServer() {
        // Runs on the background thread started by saveModel. It builds {"id": login extension id,
        // "presence_list": [child map plus "status"]} and serialises it with fastjson.
        HashMap<String, Object> map = new HashMap<>();

        List<HashMap<String, Object>> mapList = new ArrayList<>();
        HashMap<String, Object> childMap = model.getJsonChildMap();
        childMap.put("status", model.getStatus());

        mapList.add(childMap);

        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        map.put("presence_list", mapList);
        String content = JSON.toJSONString(map);
        Logger.info("save presence= %s", content);
        int res = PresenceManager.getInstance().savePresence(content);
        Logger.debug("presence save result == >" + res);
        // Zero means the server accepted the save; only then is the PresenceManager copy updated.
        // Any other code is passed back unchanged for onPostExecute to interpret.
        if (res == 0) {
            PresenceManager.getInstance().updatePSeriesPresence(model);
        }
        return res;
    }


    private void saveModel() {
        // The network check runs on the caller's thread, before any dialog appears; when offline
        // nothing is sent and only a toast is shown.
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
                // The progress dialog opens here and is closed in both onPostExecute and
                // onCancelled, so it does not stay open if the task is cancelled.
                showProgressDialog(R.string.PBX_save_progress_tip);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                return saveModelToServer();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                closeProgressDialog();
                // Result 0 refreshes the rows without touching the checkboxes, 123 shows the
                // duplicate-save message, and any other code shows a generic failure.
                if (integer == 0) {
                    //保存成功
                    refreshViews(false);
                    showToast(R.string.PBX_save_success);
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

        int aIsOpen =  isInbound ? model.getEnb_in_always_forward() : model.getEnb_ex_always_forward();
        boolean alwaysForwardChecked = aIsOpen == 1;
        if (isInit) {
            alwaysForwardCheckBox.setChecked(alwaysForwardChecked);
        }
        alwaysForwardLine.setVisibility(alwaysForwardChecked ? View.VISIBLE : View.GONE);
        alwaysForwardLayout.setVisibility(alwaysForwardChecked ? View.VISIBLE : View.GONE);
        // Always-forward overrides the others, so while it is on both "off" cards are hidden;
        // while it is off both are shown.
        alwaysForwardOffCard.setVisibility(alwaysForwardChecked? View.GONE : View.VISIBLE);
        noAnswerOffCard.setVisibility(alwaysForwardChecked? View.GONE : View.VISIBLE);

        setDestLabel(alwaysForwardDest, 0);

        int eIsOpen =  isInbound ? model.getEnb_in_no_answer_forward() : model.getEnb_ex_no_answer_forward();
        boolean noAnswerForwardChecked = eIsOpen == 1;
        if (isInit) {
            noAnswerCheckBox.setChecked(noAnswerForwardChecked);
        }
        noAnswerLine.setVisibility(noAnswerForwardChecked ? View.VISIBLE : View.GONE);
        noAnswerLayout.setVisibility(noAnswerForwardChecked ? View.VISIBLE : View.GONE);
        setDestLabel(noAnswerForwardDest, 1);

        int bIsOpen =  isInbound ? model.getEnb_in_busy_forward() : model.getEnb_ex_busy_forward();
        boolean busyForwardChecked = bIsOpen == 1;
        if (isInit) {
            busyCheckBox.setChecked(busyForwardChecked);
        }
        busyLine.setVisibility(busyForwardChecked ? View.VISIBLE : View.GONE);
        busyLayout.setVisibility(busyForwardChecked ? View.VISIBLE : View.GONE);
        setDestLabel(busyForwardDest, 2);
    }

    private void updateTitle() {
        // The action bar title shows only the direction (inbound or outbound), not the presence
        // state.
        if (isInbound) {
            setActionBarTitle(R.string.pbx_inbound);
        } else {
            setActionBarTitle(R.string.pbx_outbound);
        }
    }

    private void getIntentData() {
        // Must run before refreshViews, because every later step reads model and isInbound.
        model = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);
        isInbound = getIntent().getBooleanExtra("category",true);
        Logger.debug("presenceModel ==" + model);
        updateTitle();
    }

    @Override
    public void findView() {
        // Order matters: intent data first so model is set, then view binding, then
        // refreshViews(true) before setListener so the initial setChecked calls do not save. The
        // launcher is registered last, still during setup.
        getIntentData();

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

        refreshViews(true);
        setListener();
        registerResultLauncher();
    }

    @Override
    public void onBackPressed() {
        // Returns the model, including any changes saved here or picked on destination screens, to
        // the caller as RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", model);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each rule row opens the destination picker with the model, the direction and the rule
        // index (0, 1 or 2) used by setEnb and setDestLabel; the result arrives in onDestResult.
        int id = v.getId();
        if (id == R.id.linearLayout_always_forward) {
            Intent intent = new Intent(activity, DestinationPSeriesActivity.class);
            intent.putExtra("data", model);
            intent.putExtra("category", isInbound);
            intent.putExtra("type", 0);
            resultLauncher.launch(intent);
        } else if (id == R.id.linearLayout_no_answer_forward) {

            Intent intent = new Intent(activity, DestinationPSeriesActivity.class);
            intent.putExtra("data", model);
            intent.putExtra("category", isInbound);
            intent.putExtra("type", 1);
            resultLauncher.launch(intent);
        } else if (id == R.id.linearLayout_busy_forward) {

            Intent intent = new Intent(activity, DestinationPSeriesActivity.class);
            intent.putExtra("data", model);
            intent.putExtra("category", isInbound);
            intent.putExtra("type", 2);
            resultLauncher.launch(intent);
        }
    }

    public void setListener() {
        // Row clicks go to onClick, and each checkbox goes to its own handler, which saves
        // immediately on every change.
        alwaysForwardLayout.setOnClickListener(this);
        busyLayout.setOnClickListener(this);
        noAnswerLayout.setOnClickListener(this);
        alwaysForwardCheckBox.setOnCheckedChangeListener(this::onAlwaysForwardChanged);
        noAnswerCheckBox.setOnCheckedChangeListener(this::onNoAnswerForwardChanged);
        busyCheckBox.setOnCheckedChangeListener(this::onBusyForwardChanged);
    }
}
