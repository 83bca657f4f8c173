/*
 * Lets the user choose where one presence status of a P-series presence model should route calls;
 * the model, `type`, `from`, `number` and `category` arrive as intent extras. When `from` is
 * "extension" it hosts the extension list fragment, otherwise the options fragment, and either can
 * open a search fragment on top. Every item click in these fragments writes the chosen destination
 * into `presenceModel` through `setDest` and stores its label in `number`. When the back stack
 * returns to the first fragment, that fragment is given `number` so its mark follows the choice.
 * Saving posts the model as JSON in the background and, on result 0, returns it with `RESULT_OK`.
 */
package com.jaltalin.linkus.business.setting.presence.dest.pseries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationExtFragment;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationSearchFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PersonalMenuOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.contacts2.ExtensionManager;
import app.login.PresenceManager;
import log.Logger;

public class DestinationDetailPSeriesActivity extends ToolBarActivity {
    private PSeriesPresenceModel presenceModel;
    private String from;
    private String number;
    private boolean category;
    private boolean isExtension;

    /**
     * Defaults to 1 when the intent carries no "type" extra; it is passed unchanged to every
     * `setDest` and `setPrefix` call.
     */
    private int type = 1;
    private DestinationExtFragment extFragment;
    private DestinationOthersPSeriesFragment othersFragment;
    // number of search screens opened on top of the initial fragment
    private int backStackDepth = 0;

    public DestinationDetailPSeriesActivity() {
        super(R.layout.ye_activity_contentview);
    }

    @Override
    public void findView() {
        presenceModel = IntentUtils.getSerializable(getIntent(), "data", PSeriesPresenceModel.class);
        type = getIntent().getIntExtra("type", 1);
        from = getIntent().getStringExtra("from");
        number = getIntent().getStringExtra("number");
        category = getIntent().getBooleanExtra("category", true);

        // The title resource is taken from the same position as `from` in the presence name list,
        // so `from` must be one of those names; otherwise `indexOf` returns -1 and `get(-1)`
        // throws.
        int index = PresenceManager.getInstance().getPresenceNames().indexOf(from);
        setActionBarTitle(PresenceManager.getInstance().getResIds().get(index));
        setLeftTv(R.string.ye_cancel, this::onCancelClick);
        setRightTv(R.string.ye_save, v -> save());
        setDividerLineVisibility(false);

        // This flag is fixed for the activity's lifetime and decides which fragment is shown,
        // which fragment is refreshed, and how search clicks are applied.
        isExtension = Objects.equals(from, "extension");
        if (isExtension) {
            showExtFragment();
        } else {
            showOthersFragment();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChange);
    }

    @Override
    public void onBackPressed() {
        // The first fragment was itself added to the back stack, so popping it would leave the
        // container empty; at depth 0 the activity finishes instead.
        if (backStackDepth == 0) {
            finish();
        } else {
            // The counter is decremented before popping so that `onBackStackChange`, which runs
            // after the pop, already sees the new depth and refreshes the first fragment when it
            // reaches 0.
            backStackDepth--;
            getSupportFragmentManager().popBackStack();
        }
    }

    private void showExtFragment() {
        extFragment = new DestinationExtFragment(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The depth is counted before the search fragment is committed, so the back-stack
                // change caused by that commit does not trigger a refresh.
                backStackDepth += 1;
                showSearchFragment(null);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        // Unlike `setDest`, which uses the `category` read from the intent, this fragment is
        // always told `category` is true.
        bundle.putBoolean("category", true);
        extFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first fragment is added, while search fragments replace it; popping a search
        // therefore brings back this same instance, which `onBackStackChange` then updates.
        transaction.add(R.id.container, extFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        extFragment.setItemChildClickListener(this::onExtItemClick);
    }

    private void showOthersFragment() {
        othersFragment = new DestinationOthersPSeriesFragment(this::onOthersSearchResult);
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putString("from", from);
        othersFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, othersFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        othersFragment.setOnItemClickListener(this::onOthersItemClick);
    }

    private void showSearchFragment(List<SortModel> items) {
        DestinationSearchFragment fragment = new DestinationSearchFragment(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This is the search screen's own back control and must keep `backStackDepth` in
                // step with the real back stack, just as `onBackPressed` does.
                getSupportFragmentManager().popBackStack();
                backStackDepth -= 1;
            }
        });
        Bundle bundle = new Bundle();
        // `items` is null when search is opened from the extension list, so no "data" argument is
        // set; from the options fragment it is that fragment's current rows.
        if (items != null) {
            bundle.putSerializable("data", (Serializable) items);
        }
        bundle.putString("number", number);
        bundle.putString("from", from);
        bundle.putBoolean("category", true);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        fragment.setOnItemClickListener(this::onSearchItemClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Runs after every back-stack change, including the initial commits. It returns early while a
     * search screen is still open and refreshes the first fragment only at depth 0, for example
     * after selecting in search and going back.
     */
    private void onBackStackChange() {
        if (backStackDepth > 0) {
            return;
        }
        if (isExtension) {
            if (extFragment != null) {
                extFragment.setNumber(number);
            }
        } else {
            if (othersFragment != null) {
                othersFragment.updateNumber(number);
            }
        }
    }

    private void onExtItemClick(BaseQuickAdapter adapter, View view, int i) {
        setExtDest(adapter, i);
    }

    private void onOthersSearchResult(List<SortModel> items) {
        backStackDepth += 1;
        showSearchFragment(items);
    }

    private void onOthersItemClick(BaseQuickAdapter adapter, View view, int i) {
        setOptionDest(adapter, i);
    }

    /**
     * The same search fragment serves both modes, so its clicks are routed by `isExtension` to the
     * matching setter.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (isExtension) {
            setExtDest(adapter, i);
        } else {
            setOptionDest(adapter, i);
        }
    }

    private void save() {
        // With no network the save is not attempted and the screen stays open.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.ye_no_network);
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
                showProgressDialog(R.string.ye_saving);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // The request body has the form {"id": login extension id, "presence_list": [child
                // map of the model plus its "status"]}, with a single entry.
                Map param = new HashMap<>();
                List<Map<String, Object>> presenceList = new ArrayList<>();
                Map<String, Object> map = presenceModel.getJsonChildMap();
                map.put("status", presenceModel.getStatus());
                presenceList.add(map);
                param.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
                param.put("presence_list", presenceList);

                String json = JSON.toJSONString(param);
                Logger.info("save presence= %s", json);
                return PresenceManager.getInstance().savePresence(json);
            }

            @Override
            protected void onPostExecute(Integer result) {
                closeProgressDialog();
                // Only 0 counts as success; any other code shows a failure toast and leaves the
                // screen open so the user can retry.
                if (result == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", presenceModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(R.string.ye_save_fail);
                }
            }
        }.executeParallel();
    }

    private void setExtDest(BaseQuickAdapter adapter, int i) {
        SortModel sortModel = (SortModel) adapter.getItem(i);
        ExtensionModel model = (ExtensionModel) sortModel.getObject();
        // For example, extension "1001" with name "Front Desk" becomes "1001-Front Desk", the
        // label that `onBackStackChange` later passes to the extension fragment.
        number = String.format("%s-%s", model.getExtension(), model.getName());

        // The destination kind is always "extension" here, and the numeric extension id is stored
        // as a string.
        presenceModel.setDest(type, category, "extension", model.getExtId() + "", number);
    }

    private void setOptionDest(BaseQuickAdapter adapter, int i) {
        SortModel sortModel = (SortModel) adapter.getItem(i);
        PersonalMenuOption option = (PersonalMenuOption) sortModel.getObject();
        // `number` takes the option's display text, because the options fragment marks its
        // selected row by comparing this text.
        number = option.getText();

        presenceModel.setDest(type, category, from, option.getValue(), option.getText());
        // Only for greetings is a prefix of "1" also written, for the same `type` and `category`.
        if ("play_greeting".equals(from)) {
            presenceModel.setPrefix(type, category, "1");
        }
    }
}
