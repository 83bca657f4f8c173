/*
 * Lets the user choose where calls go for one transfer case of a presence: the A, N or B fields of
 * the PresenceModel, picked by the "type" extra. Each row is a destination type from
 * PresenceManager's name list, showing the number stored for it and a check on the current one.
 * Extension, queue, ring group and IVR rows open a detail screen, while mobile and custom-number
 * rows open a number screen. Voicemail and hangup are set at once and saved in the background. A
 * successful save takes a new snapshot of the model, and a failed save rolls back to the last one.
 * Pressing back always returns the edited model with RESULT_OK.
 */
package com.jaltalin.linkus.business.setting.presence.dest.sseries;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationAdapter;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationNumberActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PresenceModel;

import java.util.ArrayList;
import java.util.List;

import destination.DestinationItem;
import app.contacts2.ExtensionManager;
import app.login.PresenceManager;

public class DestinationSSeriesActivity extends ToolBarActivity {

    private VerticalRecyclerView recyclerView;
    private DestinationAdapter adapter;

    private PresenceModel presenceData;
    /**
     * 0 selects the A fields, 1 the N fields, and any other value the B fields.
     */
    private int transferType;

    private List<DestinationItem> items;
    /**
     * Deep copy of the last saved state; a failed save restores presenceData from it.
     */
    private PresenceModel originalPresenceData;

    private ActivityResultLauncher<Intent> resultLauncher;

    public DestinationSSeriesActivity() {
        super(R.layout.activity_rv_with_cardview, R.string.presence_destination_title);
    }

    /**
     * Returns -1 when the destination is not among the names, so no row is checked.
     */
    private int indexOfDestination(String destination) {
        return PresenceManager.getInstance().getPresenceNames().indexOf(destination);
    }

    private void registerResultLauncher() {
        // androidx requires this registration before the activity is started; a RESULT_OK reply
        // replaces the edited model.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onDetailResult(result));
    }

    private void onDetailResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenceData = IntentUtils.getExtra(result.getData(), "data", PresenceModel.class);
            refreshItems();
        }
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Row positions match the presence name list, because refreshItems builds one row per name
        // in that order.
        DestinationItem item = items.get(position);
        switch (item.getCode()) {
            case "extension":
            case "queue":
            case "ringgroup":
            case "ivr":
                Intent detail = new Intent(activity, DestinationDetailSSeriesActivity.class);
                detail.putExtra("data", presenceData);
                detail.putExtra("type", transferType);
                detail.putExtra("number", item.getValue());
                // The screen opened next is told which destination type was tapped by passing its
                // display name from the same list.
                detail.putExtra("from", PresenceManager.getInstance().getPresenceNames().get(position));
                resultLauncher.launch(detail);
                break;

            case "usersmobile":
            case "customnumber":
                Intent number = new Intent(activity, DestinationNumberActivity.class);
                number.putExtra("data", presenceData);
                number.putExtra("type", transferType);
                number.putExtra("from", PresenceManager.getInstance().getPresenceNames().get(position));
                resultLauncher.launch(number);
                break;

            case "voicemail":
            case "hangup":
                if (transferType == 0) {
                    presenceData.setAtransferto(item.getCode());
                } else if (transferType == 1) {
                    presenceData.setNtransferto(item.getCode());
                } else {
                    presenceData.setBtransferto(item.getCode());
                }
                // The list is refreshed before saving so the check moves at once; if the save
                // fails, it is moved back.
                refreshItems();
                savePresence();
                break;
        }
    }

    private void savePresence() {

        // With no network nothing is saved, but the local change made by the caller stays in
        // presenceData.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.nonetworktip_error);
            return;
        }

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                return PresenceManager.getInstance().savePresence(presenceData);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                closeProgressDialog();
                // 0 means saved, and 123 means the server wants a destination value. Any other
                // code is a general failure; both failure cases restore the snapshot.
                if (integer == 0) {
                    showToast(R.string.save_success);
                    // A copy is kept so that later edits to presenceData do not alter the
                    // snapshot.
                    originalPresenceData = ListUtils.deepCopy(presenceData);
                } else if (integer == 123) {
                    showToast(R.string.presence_destination_required);

                    // Restored from a copy, so the snapshot stays usable for the next failure.
                    presenceData = ListUtils.deepCopy(originalPresenceData);
                    refreshItems();
                } else {
                    showToast(R.string.save_failed);

                    presenceData = ListUtils.deepCopy(originalPresenceData);
                    refreshItems();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.loading);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }
        }.executeParallel();
    }

    /**
     * Builds one row per presence name. The row's value comes from a fixed eight-entry list in
     * name order, and the row is checked when its name equals the stored destination.
     */
    private void refreshItems() {
        items = new ArrayList<>();
        List<String> allowDestinationNumberList = new ArrayList<>();
        String destination = "";
        String number = "";
        String ringGroup = "";
        String queue = "";
        String ivr = "";
        String customNumber = "";
        String prefix = "";

        // Picks the A, N or B field set; any prefix is put in front of the mobile and custom
        // numbers below.
        if (transferType == 0) {
            destination = presenceData.getAtransferto();
            number = presenceData.getAtransferext();
            ringGroup = presenceData.getAtransferringgroup();
            queue = presenceData.getAtransferqueue();
            ivr = presenceData.getAtransferivr();
            customNumber = presenceData.getAtransfernum();
            if (!TextUtils.isEmpty(presenceData.getAtransferprefix()))
                prefix = presenceData.getAtransferprefix();
            else
                prefix = "";
        } else if (transferType == 1) {
            destination = presenceData.getNtransferto();
            number = presenceData.getNtransferext();
            ringGroup = presenceData.getNtransferringgroup();
            queue = presenceData.getNtransferqueue();
            ivr = presenceData.getNtransferivr();
            customNumber = presenceData.getNtransfernum();
            if (!TextUtils.isEmpty(presenceData.getNtransferprefix()))
                prefix = presenceData.getNtransferprefix();
            else
                prefix = "";
        } else {
            destination = presenceData.getBtransferto();
            number = presenceData.getBtransferext();
            ringGroup = presenceData.getBtransferringgroup();
            queue = presenceData.getBtransferqueue();
            ivr = presenceData.getBtransferivr();
            customNumber = presenceData.getBtransfernum();
            if (!TextUtils.isEmpty(presenceData.getBtransferprefix()))
                prefix = presenceData.getBtransferprefix();
            else
                prefix = "";
        }
        // One entry per destination type, in the order of the destination type list
        allowDestinationNumberList.add("");
        allowDestinationNumberList.add(number);
        allowDestinationNumberList.add(ringGroup);
        allowDestinationNumberList.add(queue);
        allowDestinationNumberList.add(ivr);
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        // The user's mobile with the prefix in front: prefix "9" and mobile "5551234" show
        // "95551234".
        allowDestinationNumberList.add(prefix + ((extensionModel != null && !TextUtils.isEmpty(extensionModel.getMobile()))?extensionModel.getMobile():""));
        // An empty custom number shows nothing, even when a prefix is set.
        allowDestinationNumberList.add(TextUtils.isEmpty(customNumber) ? "" : prefix + customNumber);
        allowDestinationNumberList.add("");

        int index = indexOfDestination(destination);
        int count = PresenceManager.getInstance().getPresenceNames().size();
        // The value list has eight entries, so a name list longer than eight would make get(i)
        // throw.
        for (int i = 0; i < count; i++) {
            int icon = PresenceManager.getInstance().getResIds().get(i);
            String name = PresenceManager.getInstance().getPresenceNames().get(i);
            DestinationItem item = new DestinationItem(icon, name, allowDestinationNumberList.get(i), i == index);
            items.add(item);
        }
        adapter.setList(items);
        adapter.notifyDataSetChanged();
    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    public void findView() {
        recyclerView = findViewById(R.id.recycler_view);
        // refreshItems reads this model straight away, so the "data" extra must be present.
        presenceData = IntentUtils.getExtra(getIntent(), "data", PresenceModel.class);
        originalPresenceData =ListUtils.deepCopy(presenceData);
        // Falls back to the N field set when no type is passed.
        transferType = getIntent().getIntExtra("type", 1);
        // items is still null here; refreshItems fills the adapter on the next line.
        adapter = new DestinationAdapter(items);
        recyclerView.setAdapter(adapter);
        refreshItems();
        registerResultLauncher();
        setListener();
    }

    @Override
    public void onBackPressed() {

        // The caller gets the model as currently edited, even if the last save failed and was
        // rolled back.
        Intent intent = new Intent();
        intent.putExtra("data", presenceData);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
