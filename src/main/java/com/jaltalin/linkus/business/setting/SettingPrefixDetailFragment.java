/*
 * Edits or applies a dial prefix. The screen's behaviour is fixed once, in findView, from the
 * arguments. The "from" code chooses the branch that save() takes, and a RouteModel under "prefix"
 * turns a route save into an update instead of an add. The name field is shown, and read, only
 * when editing a route (from 0). Every branch except a refused input leaves the screen.
 */
package com.jaltalin.linkus.business.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.model.RouteModel;

import org.greenrobot.eventbus.EventBus;

import app.login.CallManager;
import app.event.ActivityResultHolder;
import app.login.RouteManager;

/**
 * One dial prefix. Opened by start() from the prefix settings, it adds a route, or edits the one
 * given under "prefix". Opened with "from" and "number", it takes a prefix for one call: 1 dials
 * it, 2 dials it from the call screen ("type": video), 6 adds it to the multiparty call, and 3
 * hands it back to the conference picker ("number" and "data" of an ActivityResultHolder
 * -1/3).
 */
public class SettingPrefixDetailFragment extends BaseFragment {
    private EditText nameEdit;
    private EditText prefixEdit;
    private Bundle args;
    private RouteModel route;
    private int from;

    public SettingPrefixDetailFragment() {
        super(R.layout.activity_prefix_detail);
    }

    /**
     * Starts the shared container activity with a type extra and puts the whole bundle under
     * "data".
     */
    public static void start(Activity activity, Bundle args) {
        Intent intent = new Intent(activity, InfoContainerActivity.class);
        intent.putExtra("type", 13);
        intent.putExtra("data", args);
        activity.startActivity(intent);
    }

    @Override
    public void findView(View view) {
        // Missing arguments become an empty bundle, so "from" falls back to 0 and route to null,
        // which gives an empty editor that adds a new route.
        args = getArguments() == null ? new Bundle() : getArguments();
        from = args.getInt("from", 0);
        route = IntentUtils.getSerializable(args, "prefix", RouteModel.class);
        nameEdit = view.findViewById(R.id.et_route_name);
        prefixEdit = view.findViewById(R.id.et_route_prefix);
        nameEdit.setVisibility(from == 0 ? View.VISIBLE : View.GONE);
        if (route != null) {
            nameEdit.setText(route.getName());
            prefixEdit.setText(route.getPrefix());
        }
        setActionBarTitle(R.string.setting_dial_prefix);
        view.findViewById(R.id.btn_route_save).setOnClickListener(v -> save());
    }

    private void save() {
        String prefix = prefixEdit.getText().toString().trim();
        String number = args.getString("number");
        // An empty prefix is refused before any branch runs, so no call, route or result is ever
        // made without one.
        if (TextUtils.isEmpty(prefix)) {
            showToast(R.string.ctd_prefix_alert);
            return;
        }
        switch (from) {
            case 0 -> saveRoute(prefix);
            case 1 -> {
                CallManager.getInstance().callDirect(activity, number, prefix, args.getString("name"));
                activity.finish();
            }
            case 2, 6 -> {
                if (from == 6) {
                    CallManager.getInstance().makeMultipartyRouteCall(number, null, prefix, activity);
                } else {
                    CallManager.getInstance().dialRouteCall(activity, number, prefix, null, args.getBoolean("type"));
                }
                // The call branches remove only this fragment and leave the host activity running.
                // commitAllowingStateLoss lets the removal go through even if the host's state has
                // already been saved.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            case 3 -> {
                // The entered prefix goes back under the key "number", and the caller's own "data"
                // entry is passed back as it came.
                Intent data = new Intent().putExtra("number", prefix).putExtra("data", args.getSerializable("data"));
                EventBus.getDefault().post(new ActivityResultHolder(-1, 3, data));
                getParentFragmentManager().popBackStack();
            }
            // Any other "from" value just closes the activity and ignores the prefix.
            default -> activity.finish();
        }
    }

    private void saveRoute(String prefix) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.appsettings_idr_row_name);
            return;
        }
        // The duplicate check runs only for a new route or a changed name, so saving a route under
        // its own name is not refused as already existing. For example, editing route "A" and
        // keeping "A" skips the check, while changing it to "B" runs it.
        boolean renamed = route == null || !name.equals(route.getName());
        if (renamed && RouteManager.getInstance().countRoutes(true, name) > 0) {
            showToast(getString(R.string.s_format_already_exist, name));
            return;
        }
        // An edit changes the passed-in RouteModel itself, and updateRoute then stores it.
        RouteModel model = route == null ? new RouteModel() : route;
        model.setName(name);
        model.setPrefix(prefix);
        if (route == null) {
            RouteManager.getInstance().addRoute(activity, model);
        } else {
            RouteManager.getInstance().updateRoute(activity, model);
        }
        activity.finish();
    }
}
