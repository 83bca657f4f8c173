/*
 * Lets the user choose the concrete target of one forwarding case of an S-series PresenceModel and
 * save it. When "from" equals "extension", an extension list fragment is shown; otherwise an
 * other-targets fragment is shown. Either one can push a search fragment that replaces it. Every
 * selection immediately writes "from" and the chosen number into the type-specific fields (0, 1 or
 * any other value). Save sends the whole model and returns it with RESULT_OK, while Cancel just
 * finishes. backStackDepth counts the pushed search screens; it decides what back does and whether
 * the base fragment is refreshed.
 */
package com.jaltalin.linkus.business.setting.presence.dest.sseries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.PresenceOtherData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import app.login.PresenceManager;

public class DestinationDetailSSeriesActivity extends ToolBarActivity {
    public DestinationDetailSSeriesActivity() {
        super(R.layout.activity_presence_settings_detail);
    }

    private DestinationExtFragment extFragment;
    private DestinationOthersSSeriesFragment othersFragment;
    private boolean isExtensionSelected;
    /**
     * Number of search fragments pushed over the base fragment; 0 means the base fragment is
     * visible.
     */
    private int backStackDepth = 0;

    private PresenceModel presence;

    private int type = 1;
    private String number;
    private String from;

    /**
     * Writes "from" and the current number into the transferto/transferext pair picked by type;
     * findView also calls it once so the incoming values are applied before any selection.
     */
    private void applyExtTransfer() {
        if (type == 0) {
            presence.setAtransferto(from);
            presence.setAtransferext(number);
        } else if (type == 1) {
            presence.setNtransferto(from);
            presence.setNtransferext(number);
        } else {
            presence.setBtransferto(from);
            presence.setBtransferext(number);
        }
    }

    /**
     * "ringgroup" goes to the ringgroup field, "queue" to the queue field and any other "from" to
     * the ivr field. For example, type 2 with from "queue" and number "6400" calls
     * setBtransferto("queue") and setBtransferqueue("6400").
     */
    private void applyTransferTarget() {
        if (type == 0) {
            presence.setAtransferto(from);
            if ("ringgroup".equals(from)) {
                presence.setAtransferringgroup(number);
            } else if ("queue".equals(from)) {
                presence.setAtransferqueue(number);
            } else {
                presence.setAtransferivr(number);
            }
        } else if (type == 1) {
            presence.setNtransferto(from);
            if ("ringgroup".equals(from)) {
                presence.setNtransferringgroup(number);
            } else if ("queue".equals(from)) {
                presence.setNtransferqueue(number);
            } else {
                presence.setNtransferivr(number);
            }
        } else {
            presence.setBtransferto(from);
            if ("ringgroup".equals(from)) {
                presence.setBtransferringgroup(number);
            } else if ("queue".equals(from)) {
                presence.setBtransferqueue(number);
            } else {
                presence.setBtransferivr(number);
            }
        }
    }

    private void addExtFragment() {
        extFragment = new DestinationExtFragment(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Counted before the search fragment is pushed, so the back stack listener sees a
                // depth above 0 and skips refreshing the base fragment.
                backStackDepth++;
                addSearchFragment(null);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        extFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_content, extFragment);
        // The base fragment is itself on the back stack, which is why onBackPressed finishes at
        // depth 0 instead of popping it.
        ft.addToBackStack(null);
        ft.commit();
        extFragment.setItemChildClickListener((adapter, view, position) -> onExtItemClick(adapter, view, position));
    }

    private void addOthersFragment() {
        // The others fragment hands over a list, which opens the search screen prefilled with it.
        othersFragment = new DestinationOthersSSeriesFragment(list -> onSearchResult(list));
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putString("from", from);
        othersFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_content, othersFragment);
        ft.addToBackStack(null);
        ft.commit();
        othersFragment.setOnItemClickListener((adapter, view, position) -> onOthersItemClick(adapter, view, position));
    }

    private void addSearchFragment(List<SortModel> list) {
        DestinationSearchFragment fragment = new DestinationSearchFragment(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Mirrors onBackPressed: the depth drops before the pop so the back stack listener
                // can refresh the base fragment once depth reaches 0.
                backStackDepth--;
                getSupportFragmentManager().popBackStack();
            }
        });
        Bundle bundle = new Bundle();
        // The list is cast to Serializable and stored only when present; the search fragment
        // opened from the extension screen gets none.
        if (list != null) bundle.putSerializable("data", (Serializable) list);
        bundle.putString("number", number);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace rather than add, so the base fragment leaves the container until this entry is
        // popped.
        ft.replace(R.id.fl_content, fragment);
        ft.addToBackStack(null);
        ft.commit();
        fragment.setOnItemClickListener((adapter, view, position) -> onSearchItemClick(adapter, view, position));
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Runs on every back stack change. Once depth is back to 0, it pushes the number chosen in a
     * search screen into the visible base fragment.
     */
    private void notifyCurrentFragment() {
        // 深度大于0表示在search界面，不需要更新界面
        if (backStackDepth > 0) {
            return;
        }
        if (isExtensionSelected) {
            if (extFragment != null) {
                extFragment.setNumber(number);
            }
        } else {
            if (othersFragment != null) {
                othersFragment.setSelectedNumber(number);
            }
        }
    }

    private void onExtItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectExtension(adapter, position);
    }

    private void onSearchResult(List list) {
        backStackDepth++;
        addSearchFragment(list);
    }

    private void onOthersItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectOther(adapter, position);
    }

    /**
     * Search results are resolved the same way as the base list, according to which kind of base
     * fragment is shown.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isExtensionSelected) {
            selectExtension(adapter, position);
        } else {
            selectOther(adapter, position);
        }
    }

    private void savePresence() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.pbx_not_logged);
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
                showProgressDialog(R.string.saving);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // Sends the entire presence model, not just the changed fields.
                return PresenceManager.getInstance().savePresence(presence);
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                closeProgressDialog();
                // On success the model goes back to the caller and the screen closes. On failure
                // the screen stays open with the selection still in memory.
                if (errCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", presence);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(R.string.edit_failure);
                }
            }
        }.executeParallel();
    }

    private void selectExtension(BaseQuickAdapter adapter, int position) {
        // Items are expected to be SortModel entries wrapping ExtensionModel, and the extension
        // number becomes the target.
        ExtensionModel model = (ExtensionModel) ((SortModel) adapter.getItem(position)).getObject();
        number = model.getExtension();
        applyExtTransfer();
    }

    private void selectOther(BaseQuickAdapter adapter, int position) {
        // Here the SortModel is expected to wrap PresenceOtherData, whose number becomes the
        // target.
        PresenceOtherData data = (PresenceOtherData) ((SortModel) adapter.getItem(position)).getObject();
        number = data.getNumber();
        applyTransferTarget();
    }

    @Override
    public void findView() {
        presence = IntentUtils.getSerializableExtra(getIntent(), "data", PresenceModel.class);
        type = getIntent().getIntExtra("type", 1);
        from = getIntent().getStringExtra("from");
        number = getIntent().getStringExtra("number");
        // "from" is expected to be one of the presence names; the title is the resource id at the
        // same index.
        int index = PresenceManager.getInstance().getPresenceNames().indexOf(from);
        setActionBarTitle(PresenceManager.getInstance().getResIds().get(index));
        // Finishing without setResult gives the caller RESULT_CANCELED, so the model changes made
        // by selections are dropped.
        setLeftTv(R.string.cancel, view -> onCancelClick(view));
        setRightTv(R.string.save, view -> savePresence());
        setDividerLineVisibility(false);
        isExtensionSelected = Objects.equals(from, "extension");
        if (isExtensionSelected) {
            applyExtTransfer();
            addExtFragment();
        } else {
            applyTransferTarget();
            addOthersFragment();
        }
        // Registered after the first fragment is added, so pushes and pops made by the user
        // trigger notifyCurrentFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> notifyCurrentFragment());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: at depth 0 the screen closes instead of popping the
        // base fragment's entry, which would leave the container empty.
        if (backStackDepth == 0) {
            finish();
        } else {
            backStackDepth--;
            getSupportFragmentManager().popBackStack();
        }
    }
}
