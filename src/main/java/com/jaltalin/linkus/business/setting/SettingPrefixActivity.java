/*
 * Lists dial-prefix routes from RouteManager and opens SettingPrefixDetailFragment to add or edit
 * one. Tapping a row passes that route under "prefix", while the add icon passes no arguments. A
 * long press offers a delete dialog. The list is re-queried after a delete and on every resume, so
 * changes made on the detail screen show when the user returns.
 */
package com.jaltalin.linkus.business.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.RouteModel;

import app.login.RouteManager;
import app.route.RouteItemHolder;

import kale.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonAdapter;

public class SettingPrefixActivity extends ToolBarActivity {

    private ListView listView;
    private CommonAdapter<RouteModel> adapter;
    /**
     * Replaced on each loadRoutes call rather than changed in place. Click handlers index into
     * this field, so it must stay the same list the adapter shows.
     */
    private List<RouteModel> routes = new ArrayList<>();

    public SettingPrefixActivity() {
        super(R.layout.activity_setting_prefix, R.string.setting_dial_prefix);
    }

    @Override
    public void findView() {
        listView = (ListView) findViewById(R.id.setting_prefix_list);
        setRightIv(R.drawable.ic_add, v -> onAddClick(v));

        // Every row uses a RouteItemHolder, whatever the item.
        adapter = new CommonAdapter<RouteModel>(routes, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                return new RouteItemHolder();
            }

        };

        // Loaded before setAdapter so the first layout already has data.
        loadRoutes();
        listView.setAdapter(adapter);

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRoutes();
        adapter.notifyDataSetChanged();
    }

    private void loadRoutes() {
        routes = RouteManager.getInstance().queryRoutes(true);
        adapter.setData(routes);
    }

    private void onAddClick(View v) {
        SettingPrefixDetailFragment.start(activity, null);
    }

    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Ignores taps while no routes are loaded.
                if (!ListUtils.isNotEmpty(routes)) {
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("prefix", routes.get(pos));
                SettingPrefixDetailFragment.start(activity, args);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                return true;
            }
        });
    }

    private void showDeleteDialog(final int position) {
        String[] item = {getString(R.string.delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!ListUtils.isNotEmpty(routes)) {
                    return;
                }
                // Deletes by the route's id, then re-queries so both the list and the routes field
                // reflect the store.
                RouteManager.getInstance().deleteRoute(activity, routes.get(position).getId());
                loadRoutes();
                adapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }
}
