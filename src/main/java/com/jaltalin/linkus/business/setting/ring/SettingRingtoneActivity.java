/*
 * Lists the available ringtones and lets the user choose one. The list is loaded on a background
 * task while a progress dialog is shown. A tap saves the choice through RingtoneController,
 * reloads the ringtone list, plays the tapped ringtone as a preview and redraws the rows. Leaving
 * the screen stops the preview.
 */
package com.jaltalin.linkus.business.setting.ring;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.RingModel;

import java.util.List;

import app.login.RingtoneController;

/**
 * Ringtone settings.
 */
public class SettingRingtoneActivity extends ToolBarActivity {

    private VerticalRecyclerView ringtoneRecyclerView;

    private SettingRingtoneAdapter ringtoneAdapter;

    /**
     * The models the click handler indexes into; this field is set when loading finishes and
     * replaced after each tap.
     */
    private List<RingModel> ringtones;

    public SettingRingtoneActivity() {
        super(R.layout.activity_setting_ringtone, R.string.settings_ringtone);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingRingtoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        ringtoneRecyclerView = findViewById(R.id.rvRingtone);
        ringtoneAdapter = new SettingRingtoneAdapter(null);
        ringtoneRecyclerView.setAdapter(ringtoneAdapter);
        ringtoneRecyclerView.addItemDecoration(createItemDecoration());

        loadRingtones();
    }

    private SpacesItemDecoration createItemDecoration() {
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDivider(R.color.color_divider, 1, 16f, 0f);
        return itemDecoration;
    }

    private void loadRingtones() {
        new BackgroundTask<Void, Void, List<RingModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected List<RingModel> doInBackground(Void... voids) {
                // Runs off the main thread, which is why the progress dialog covers the wait.
                return RingtoneController.getInstance().loadRingtones(activity, "");
            }

            @Override
            protected void onPostExecute(List<RingModel> ringModels) {
                super.onPostExecute(ringModels);
                // The result is kept so onRingtoneClick can look up the tapped model by its
                // position.
                ringtones = ringModels;

                closeProgressDialog();
                ringtoneAdapter.setList(ringModels);
                // The listener is attached only after the data arrives, so a tap can never index a
                // list that has not been set.
                ringtoneAdapter.setOnItemClickListener(this::onRingtoneClick);
            }

            private void onRingtoneClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RingModel ringModel = ringtones.get(position);
                // The first row is saved as null rather than as its model, but its path is still
                // played below.
                if (position == 0) {
                    RingtoneController.getInstance().saveSelectedRingtone(null);
                } else {
                    RingtoneController.getInstance().saveSelectedRingtone(ringModel);
                }

                // Reloads after saving, so the next tap reads models built after the new
                // selection.
                ringtones = RingtoneController.getInstance().loadRingtones(activity, null);
                // ringModel was taken from the list before the reload, so the tapped row's path is
                // the one played.
                RingtoneController.getInstance().play(activity, ringModel.getPath());
                adapter.notifyDataSetChanged();
            }
        }.executeParallel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview as soon as the screen is covered or left.
        RingtoneController.getInstance().stop();
    }
}
