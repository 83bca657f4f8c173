/*
 * Lets the user pick which presence status is applied automatically during one of four time
 * periods, chosen by the caller through the "data" extra. findView reads the four current choices
 * from the launch extras and marks the one for this period as selected. onResume builds seven
 * rows: a fixed label for "disable" and the presence map's display name for each other status.
 * Tapping a row saves that value in the background through AppSdk, and on success rebuilds the
 * rows so the check mark moves. A LevelHolder event of level 1 also rebuilds the rows, which
 * refreshes their names.
 */
package com.jaltalin.linkus.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;

import app.contacts2.ExtensionManager;
import app.event.LevelHolder;
import app.resource.ResourceEntry;

import feature.FeatureManager;
import log.Logger;
import app.presence.PresenceMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class SettingAutoSwitchEditActivity extends ToolBarActivity {


    /**
     * Row order follows this array, so a list position equals an index here. onSwitchItemClick and
     * the divider rule in getView both rely on that. Index 0 is labelled from a string resource,
     * and the other entries are looked up in the presence map.
     */
    private static final String[] switchValues = {"disable", "available", "away", "do_not_disturb", "launch", "business_trip", "off_work"};
    private ListView listView;
    // 5: office time, 6: break time, 7: holiday, otherwise: other time
    private int switchType;

    private SwitchAdapter adapter;
    /**
     * Value whose row shows the check icon. It is compared with switchValues by Objects.equals, so
     * a null or unknown value leaves every row unchecked.
     */
    private String selectedSwitch;
    private List<ResourceEntry> items;
    /**
     * Current value for each period. Each one starts from the launch extras, and saveSwitch
     * overwrites the one for the period being edited.
     */
    private String breakTimeSwitch;
    private String otherTimeSwitch;
    private String officeTimeSwitch;
    private String holidaySwitch;

    public SettingAutoSwitchEditActivity() {
        super(R.layout.activity_list_item);


    }

    /**
     * Sends the login extension id plus one field chosen by switchType, as JSON. For example,
     * switchType 6 and a tap on row 2 sends presence_break_time_switch = "away". The period field
     * is updated before the request, but selectedSwitch changes only on result 0, so after a
     * failed save the check mark stays where it was.
     */
    private void saveSwitch(final String value) {

        new BackgroundTask<Void, Void, Integer>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.submitting);
            }

            @Override
            protected Integer doInBackground(Void[] params) {

                Map<String, String> data = new HashMap<>();
                data.put("id", String.valueOf(ExtensionManager.getInstance().getLoginExtension().getExtId()));
                if (switchType == 6) {
                    breakTimeSwitch = value;
                    data.put("presence_break_time_switch", breakTimeSwitch);
                } else if (switchType == 7) {
                    holidaySwitch = value;
                    data.put("presence_holiday_switch", holidaySwitch);
                } else if (switchType == 5) {
                    officeTimeSwitch = value;
                    data.put("presence_office_time_switch", officeTimeSwitch);
                } else {
                    otherTimeSwitch = value;
                    data.put("presence_other_time_switch", otherTimeSwitch);
                }

                String eData = JSON.toJSONString(data);
                Logger.info("保存auto switch:%s", eData);

                // No network gives -1, which onPostExecute reports through the generic failure
                // toast.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return -1;
                }

                return AppSdk.updatePSeriesPersonalInfo(eData).getCode();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                Logger.info("保存presence自动切换 状态码" + integer);
                closeProgressDialog();
                // 0 is success and 15 shows a missing-permission message. Any other code,
                // including the -1 for no network, shows a generic failure.
                switch (integer) {
                    case 0:
                        selectedSwitch = value;
                        initData();
                        // Re-applies the feature-15 gate also used in findView, so the list
                        // accepts taps only while that feature is enabled.
                        listView.setEnabled(FeatureManager.getInstance().isEnabled(15));
                        showToast(R.string.operation_succeeded);
                        break;
                    case 15:
                        showToast(R.string.operator_lack_of_permission);
                        break;
                    default:
                        showToast(R.string.operation_failed);
                        break;
                }

            }
        }.executeParallel();
    }

    /**
     * Rebuilds the whole list each time, so display names reflect the presence map as it is now
     * and the check mark follows selectedSwitch.
     */
    private void initData() {
        items = new ArrayList<>();
        for (int i = 0, len = switchValues.length; i < len; i++) {
            ResourceEntry entry;
            if (i == 0) {
                entry = new ResourceEntry(getString(R.string.disable), switchValues[i], Objects.equals(selectedSwitch, switchValues[i]));
            } else {
                PresenceMapVo presenceMapVo = PresenceMapManager.getInstance().getPresenceMap(switchValues[i]);
                entry = new ResourceEntry(presenceMapVo.getDisplay_name(), switchValues[i], Objects.equals(selectedSwitch, switchValues[i]));
            }
            items.add(entry);
        }

        // Swaps in the new list reference rather than changing the old one. The adapter was
        // created in findView before any list existed, so rows first appear here.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        if (intent != null) {
            // name goes straight to setActionBarTitle as an int; callers supply it through start.
            int name = intent.getIntExtra("name", -1);
            Bundle bundle = intent.getExtras();
            breakTimeSwitch = bundle.getString("presence_break_time_switch");
            holidaySwitch = bundle.getString("presence_holiday_switch");
            officeTimeSwitch = bundle.getString("presence_office_time_switch");
            otherTimeSwitch = bundle.getString("presence_other_time_switch");
            // Any value other than 5, 6 or 7, including the -1 default, edits the other-time
            // field.
            switchType = intent.getIntExtra("data", -1);
            if (switchType == 6) {
                selectedSwitch = breakTimeSwitch;
            } else if (switchType == 7) {
                selectedSwitch = holidaySwitch;
            } else if (switchType == 5) {
                selectedSwitch = officeTimeSwitch;
            } else {
                selectedSwitch = otherTimeSwitch;
            }
            setActionBarTitle(name);
        }
        listView = findViewById(R.id.list);
        adapter = new SwitchAdapter(activity, items);
        listView.setAdapter(adapter);
        listView.setEnabled(FeatureManager.getInstance().isEnabled(15));
        listView.setOnItemClickListener((parent, view, position, id) -> onSwitchItemClick(parent, view, position, id));
    }

    private void onSwitchItemClick(AdapterView<?> parent, View view, int position, long id) {
        saveSwitch(switchValues[position]);
    }

    /**
     * Runs on the main thread because initData touches the adapter. Only level 1 triggers a
     * rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder holder) {
        if (holder.getLevel() == 1) {
            initData();
        }
    }

    @Override
    protected void onPause() {
        // Registration lasts from onResume to onPause, so events posted while the screen is hidden
        // are not received. The initData call in onResume brings the rows up to date again.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * name becomes the title and value selects the period. bundle must carry the four
     * presence_*_switch strings that findView reads.
     */
    public static void start(Activity activity, int name, int value, Bundle bundle) {
        Intent intent = new Intent(activity, SettingAutoSwitchEditActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("data", value);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private class SwitchAdapter extends BaseAdapter {

        private final Context context;
        private List<ResourceEntry> items;

        private SwitchAdapter(Context context, List<ResourceEntry> items) {
            this.context = context;
            this.items = items;
        }

        private void setItems(List<ResourceEntry> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Covers the period before initData runs, when the adapter still holds the unset list
            // from construction.
            return ListUtils.isNotEmpty(items) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_setting, parent, false);
                holder.title = convertView.findViewById(R.id.title);
                holder.icon = convertView.findViewById(R.id.icon);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResourceEntry entry = items.get(position);
            holder.title.setText(entry.getKey());
            // The icon acts as the check mark. It shows only on the entry whose enabled flag was
            // set by matching selectedSwitch in initData.
            holder.icon.setVisibility(entry.isEnabled() ? View.VISIBLE : View.GONE);
            // Position 6 is the last of the seven rows, so its divider is hidden.
            if (position == 6) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;
        View divider;
    }


}
