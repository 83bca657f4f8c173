/*
 * Shows a team's members and lets the team admin remove members, one at a time by long press or
 * several at once through a selection screen. Member data lives in the ImGroupManager singleton.
 * starter seeds its sorted and origin lists, the fragments render the sorted list, and the batch
 * selection collects in its delete data. The activity stacks fragments in one container (the list,
 * then the remove list or the search, then the remove search) and records the depth in
 * backStackCount, which decides which action bar to show and which fragment to refresh. After the
 * server accepts a removal, the local lists are pruned, the stack is popped back to the list, and
 * the team name is rebuilt from the remaining members unless it was edited.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.calls.CallActions;
import app.contacts2.ExtensionManager;
import app.login.LoginManager;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.api.ItemClickListener;
import com.jaltalin.linkus.im.business.contact.ImBottomAvatarAdapter;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import log.Logger;

public class TeamMemberListActivity extends ToolBarActivity {
    /**
     * Resets the shared member state before storing both lists. The lists travel through
     * ImGroupManager, not the intent; only the team id and the admin model go in as extras.
     */
    public static void starter(Activity activity, List<ExtensionModel> sortedContacts, List<ExtensionModel> originContacts, String teamId, ExtensionModel admin) {
        ImGroupManager.getInstance().resetTeamMemberList();
        ImGroupManager.getInstance().setOriginList(originContacts);
        ImGroupManager.getInstance().setSortList(sortedContacts);

        Intent intent = new Intent(activity, TeamMemberListActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        intent.putExtra("contact", admin);
        activity.startActivity(intent);
    }

    private HorizontalRecyclerView avatarRv;
    private ImBottomAvatarAdapter mAvatarAdapter;
    private Button removeBtn;
    private LinearLayout llSelect;

    private String teamId;
    private FragmentManager fragmentManager;
    /**
     * Depth of the fragments this activity has added: 1 is the member list, 2 is the remove list
     * or the plain search, and 3 is the remove search. Each jump method, onBackPressed and the
     * removal handlers update it by hand, so it has to stay in step with the real back stack.
     */
    private int backStackCount;
    private boolean isSelfAdmin;
    private ExtensionModel admin;
    private TeamMemberListFragment listFragment, removeListFragment;
    private TeamMemberSearchFragment searchFragment, removeSearchFragment;

    public TeamMemberListActivity() {
        super(R.layout.team_member_list_layout, R.string.nim_members_label);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's member lists when the screen goes away, so they do not outlive
        // it.
        ImGroupManager.getInstance().resetTeamMemberList();
    }

    @Override
    public void findView() {
        avatarRv = findViewById(R.id.avatarRv);
        removeBtn = findViewById(R.id.removeBtn);
        llSelect = findViewById(R.id.llSelect);

        mAvatarAdapter = new ImBottomAvatarAdapter(ImGroupManager.getInstance().getDeleteData());
        avatarRv.setAdapter(mAvatarAdapter);

        final Intent intent = getIntent();
        teamId = intent.getStringExtra("EXTRA_ID");
        // With no sorted members to show, the activity closes itself.
        if (!ListUtils.isNotEmpty(ImGroupManager.getInstance().getSortList())) {
            finish();
        }
        admin = IntentUtils.getSerializableExtra(intent, "contact", ExtensionModel.class);
        // admin must be non-null here, because its extension is read at once. isSelfAdmin turns on
        // the remove icon in the action bar and removal by long press.
        isSelfAdmin = Objects.equals(ExtensionManager.getInstance().getLoginUserName(), admin.getExtension());

        fragmentManager = getSupportFragmentManager();
        jumpListFragment();
        setListener();
    }

    @Override
    public void onBackPressed() {
        // Above depth 1, one fragment is popped. At depth 1, popping would leave the container
        // empty, so the activity finishes instead.
        if (backStackCount > 1) {
            fragmentManager.popBackStack();
            backStackCount--;
        } else {
            finish();
        }
    }

    private void setListener() {
        initListActionBar();
        // Runs after each back stack change, by which point the caller has already adjusted
        // backStackCount. Back at depth 1, it drops the search and remove list references so the
        // next jump builds fresh fragments, and it refreshes the title count and the list. At
        // depth 2, only a visible remove list is refreshed; the plain search needs nothing.
        fragmentManager.addOnBackStackChangedListener(() -> {
            if (backStackCount == 1) {
                if (searchFragment != null) {
                    searchFragment = null;
                }
                if (removeListFragment != null) {
                    removeListFragment = null;
                }
                if (listFragment != null && !listFragment.isHidden()) {
                    initListActionBar();
                    listFragment.notifyData(ImGroupManager.getInstance().getSortList());
                }
            } else if (backStackCount == 2) {
                if (removeListFragment != null && !removeListFragment.isHidden()) {
                    initRemoveActionBar();
                    removeListFragment.notifyData(ImGroupManager.getInstance().getSortList());
                }
            }
        });

        // Every removal entry point has the same two guards: the IM connection must be up and the
        // account must not be auto-provisioned.
        removeBtn.setOnClickListener(v -> {
            if (ImCache.isImStop()) {
                ToastUtils.showToast(R.string.im_common_server_disconnected_label);
                return;
            }
            if (LoginManager.getInstance().isAutoProvisioned()) {
                ToastUtils.showToast(R.string.common_prompt_feature_not_supported_when_auto_provisioned);
                return;
            }
            batchRemove(ImGroupManager.getInstance().getDeleteData());
        });
        // Tapping an avatar in the bottom strip toggles that member out of the selection, exactly
        // like tapping their row.
        mAvatarAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExtensionModel data = (ExtensionModel) adapter.getData().get(position);
            itemRemoveClick(data);
        });
    }

    // 批量删除
    private void batchRemove(List<ExtensionModel> removeList) {
        // Sends the IM ids of all selected members to the server in one call. On success,
        // removeMembers prunes the local lists by those same ids. An exception only closes the
        // progress dialog, with no toast.
        DialogUtils.showProgressDialog(activity, getString(R.string.nim_loading_label), true);
        List<String> accountList = new ArrayList<>();
        for (ExtensionModel data : removeList) {
            accountList.add(data.getImId());
        }
        NIMSDK.getTeamService().removeMembers(teamId, accountList).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void avoid) {
                DialogUtils.dismissProgressDialog();
                removeMembers(accountList);
                showToast(R.string.nim_remove_success_label);
                // size is read after removeMembers has pruned the sorted list. For example,
                // removing 3 of 4 members leaves 1, so the default team name is used instead of a
                // list of names.
                int size = ImGroupManager.getInstance().getSortList().size();
                // A name that was edited by hand is kept; only generated names are rebuilt.
                if (TeamHelper.isEditedName(teamId)) {
                    return;
                }
                updateTeamName(size == 1);
            }

            @Override
            public void onFailed(int i) {
                DialogUtils.dismissProgressDialog();
                showToast(R.string.nim_remove_failed_label);
            }

            @Override
            public void onException(Throwable throwable) {
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /*************************** jump Fragment ***************************/
    private void jumpListFragment() {
        // Root fragment. It is added to the back stack, so the depth starts at 1. "from" false
        // means plain mode, with no selection icons.
        listFragment = new TeamMemberListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("from", false);
        bundle.putSerializable("contact", admin);
        listFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainer, listFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        backStackCount++;

        // The listener is attached after commit; it is only read when an item is tapped.
        listFragment.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SortModel data) {
                itemClick(data);
            }

            @Override
            public void onItemLongClick(SortModel data) {
                itemLongClick(data);
            }
        });
    }

    private void jumpRemoveListFragment() {
        if (ImCache.isImStop()) {
            ToastUtils.showToast(R.string.im_common_server_disconnected_label);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.common_prompt_feature_not_supported_when_auto_provisioned);
            return;
        }
        // Each visit to remove mode starts with an empty selection.
        ImGroupManager.getInstance().resetDeleteData();
        removeListFragment = new TeamMemberListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("from", true);
        bundle.putSerializable("contact", admin);
        removeListFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainer, removeListFragment);
        fragmentTransaction.addToBackStack(null);
        // The plain list is hidden, not replaced, so it keeps its state and reappears when this
        // entry is popped.
        fragmentTransaction.hide(listFragment);
        fragmentTransaction.commit();
        backStackCount++;

        removeListFragment.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SortModel data) {
                itemRemoveClick(data);
            }

            // Long press does nothing in remove mode.
            @Override
            public void onItemLongClick(SortModel data) {
            }
        });

        initRemoveActionBar();
    }

    /**
     * Opens search inside remove mode at depth 3. The selection is not reset here, so picks carry
     * over between the remove list and its search.
     */
    private void jumpRemoveSearchFragment() {
        if (ImCache.isImStop()) {
            ToastUtils.showToast(R.string.im_common_server_disconnected_label);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.common_prompt_feature_not_supported_when_auto_provisioned);
            return;
        }
        removeSearchFragment = new TeamMemberSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("from", true);
        bundle.putSerializable("contact", admin);
        removeSearchFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainer, removeSearchFragment);
        fragmentTransaction.addToBackStack(null);
        // Assumes the remove list exists, which holds because this is only reachable from its
        // action bar.
        fragmentTransaction.hide(removeListFragment);
        fragmentTransaction.commit();
        backStackCount++;

        removeSearchFragment.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SortModel data) {
                itemRemoveClick(data);
            }

            @Override
            public void onItemLongClick(SortModel data) {
            }
        });
    }

    /**
     * Opens the plain search at depth 2. It only reads data, so the connection and provisioning
     * guards are not needed, and it shares the list's tap and long-press handling.
     */
    private void jumpSearchFragment() {
        searchFragment = new TeamMemberSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("from", false);
        bundle.putSerializable("contact", admin);
        searchFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flContainer, searchFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.hide(listFragment);
        fragmentTransaction.commit();
        backStackCount++;

        searchFragment.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SortModel data) {
                itemClick(data);
            }

            @Override
            public void onItemLongClick(SortModel data) {
                itemLongClick(data);
            }
        });
    }

    /*************************** ActionBar ***************************/
    private void initListActionBar() {
        // The title carries the member count, for example "(5)" for five sorted members. The admin
        // gets both a remove icon and a search icon; everyone else gets only search.
        setActionBarTitle(getString(R.string.nim_members_label), "(" + ImGroupManager.getInstance().getSortList().size() + ")");
        if (isSelfAdmin) {
            setDoubleRightIv(R.drawable.nim_group_profile_size, v -> jumpRemoveListFragment(), R.drawable.search_icon_size, v -> jumpSearchFragment());
        } else {
            setRightIv(R.drawable.search_icon_size, v -> jumpSearchFragment());
        }
        llSelect.setVisibility(View.GONE);
    }

    private void initRemoveActionBar() {
        setActionBarTitle(R.string.common_action_delete);
        showRightIv(false);
        setRightIv(R.drawable.search_icon_size, v -> jumpRemoveSearchFragment());
        // Shows the bottom selection bar and brings its button text and avatars in line with the
        // current selection.
        llSelect.setVisibility(View.VISIBLE);
        notifyBottom();
    }

    private String getBtnText(int size) {
        // A size below 1 is shown as 0. For example, with 3 selected the label reads the localized
        // delete word followed by " (3)".
        return getString(R.string.common_action_delete) + " (" + (size < 1 ? 0 : size) + ")";
    }

    /*************************** Click ***************************/
    private void itemClick(SortModel data) {
        // Rows whose object is not an ExtensionModel are ignored.
        Object obj = data.getObject();
        if (obj instanceof ExtensionModel) {
            ExtensionModel contact = (ExtensionModel) obj;
            ExtensionDetailFragment.startDetail(activity, contact);
        }
    }

    private void itemLongClick(SortModel data) {
        Object obj = data.getObject();
        if (obj instanceof ExtensionModel) {
            ExtensionModel contact = (ExtensionModel) obj;
            boolean isSelf = Objects.equals(ExtensionManager.getInstance().getLoginUserName(), contact.getExtension());
            // Only the admin long-pressing someone other than themselves gets removal; everyone
            // else, including the admin pressing their own row, opens the details page.
            if (isSelfAdmin && !isSelf) {
                if (ImCache.isImStop()) {
                    ToastUtils.showToast(R.string.im_common_server_disconnected_label);
                    return;
                }
                if (LoginManager.getInstance().isAutoProvisioned()) {
                    ToastUtils.showToast(R.string.common_prompt_feature_not_supported_when_auto_provisioned);
                    return;
                }
                singleRemove(contact);
            } else {
                ExtensionDetailFragment.startDetail(activity, contact);
            }
        }
    }

    // 单人删除
    private void singleRemove(ExtensionModel contact) {
        // The user first confirms through a single-option prompt, and only then is the member
        // removed on the server by IM id. Success applies the same local pruning and renaming rule
        // as a batch removal.
        CallActions.showSingleOption(activity, R.string.common_action_delete, v -> {
            DialogUtils.showProgressDialog(activity, getString(R.string.nim_loading_label), true);
            NIMSDK.getTeamService().removeMember(teamId, contact.getImId()).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void avoid) {
                    DialogUtils.dismissProgressDialog();
                    removeMember(contact);
                    showToast(R.string.nim_remove_success_label);
                    int size = ImGroupManager.getInstance().getSortList().size();
                    if (TeamHelper.isEditedName(teamId)) {
                        return;
                    }
                    updateTeamName(size == 1);
                }

                @Override
                public void onFailed(int i) {
                    DialogUtils.dismissProgressDialog();
                    showToast(R.string.nim_remove_failed_label);
                }

                @Override
                public void onException(Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                }
            });
        });
    }

    private void itemRemoveClick(SortModel data) {
        Object obj = data.getObject();
        if (obj instanceof ExtensionModel) {
            ExtensionModel contact = (ExtensionModel) obj;
            itemRemoveClick(contact);
        }
    }

    private void itemRemoveClick(ExtensionModel contact) {
        // The admin's own row can never be selected. Rows are compared by extension, and any other
        // member is toggled in or out of the shared selection.
        boolean isSelf = Objects.equals(admin.getExtension(), contact.getExtension());
        if (isSelf) {
            return;
        }
        if (ImGroupManager.getInstance().isInDeleteData(contact)) {
            ImGroupManager.getInstance().removeDeleteData(contact);
        } else {
            ImGroupManager.getInstance().addDeleteData(contact);
        }
        // Only the remove fragment visible at the current depth is refreshed, so its check icons
        // follow the new selection.
        if (backStackCount == 2 && removeListFragment != null && !removeListFragment.isHidden()) {
            removeListFragment.notifyData(ImGroupManager.getInstance().getSortList());
        } else if (backStackCount == 3 && removeSearchFragment != null && !removeSearchFragment.isHidden()) {
            removeSearchFragment.notifyData(ImGroupManager.getInstance().getSortList());
        }
        notifyBottom();
    }

    /*************************** 根据条件更新相应的视图 ***************************/
    private void notifyBottom() {
        setBottomEnable();
        notifyRemoveDataChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void notifyRemoveDataChanged() {
        mAvatarAdapter.notifyDataSetChanged();
        // Keeps the most recently added avatar in view at the end of the strip.
        avatarRv.scrollToPosition(mAvatarAdapter.getItemCount() - 1);
    }

    private void setBottomEnable() {
        int size = ImGroupManager.getInstance().getDeleteData().size();
        removeBtn.setText(getBtnText(size));
        // With nothing selected, the delete button is disabled.
        removeBtn.setEnabled(size > 0);
    }

    /*************************** 移除成员刷新本地数据 ***************************/
    // 移除某个成员
    private void removeMember(ExtensionModel owner) {
        // The sorted list is pruned using the model's own equality. The origin list is matched by
        // extension instead; if several entries share that extension, only the last match is
        // removed.
        ImGroupManager.getInstance().getSortList().remove(owner);
        ExtensionModel needRemove = null;
        List<ExtensionModel> originList = ImGroupManager.getInstance().getOriginList();
        for (ExtensionModel member : originList) {
            if (Objects.equals(owner.getExtension(), member.getExtension())) {
                needRemove = member;
            }
        }
        if (needRemove != null) {
            originList.remove(needRemove);
        }

        // Long press only works in plain modes, so depth 2 here means the plain search; popping
        // returns to the list. At depth 1, only the title count needs refreshing.
        if (backStackCount == 2) {
            fragmentManager.popBackStack();
            backStackCount = 1;
        } else {
            initListActionBar();
        }
        listFragment.notifyData(ImGroupManager.getInstance().getSortList());
    }

    // 移除多个成员
    private void removeMembers(List<String> removeAccountList) {
        // Prunes both lists by IM id. A batch always starts from remove mode, so the depth is 2 or
        // 3, and one or two pops return to the member list.
        List<ExtensionModel> originList = ImGroupManager.getInstance().getOriginList();
        removeList(originList, removeAccountList);

        List<ExtensionModel> sortMemberList = ImGroupManager.getInstance().getSortList();
        removeList(sortMemberList, removeAccountList);

        if (backStackCount == 3) {
            fragmentManager.popBackStack();
            fragmentManager.popBackStack();
            backStackCount = 1;
        } else {
            fragmentManager.popBackStack();
            backStackCount = 1;
        }
        initListActionBar();
        listFragment.notifyData(ImGroupManager.getInstance().getSortList());
    }

    private void removeList(List<ExtensionModel> originList, List<String> removeAccountList) {
        // Matches are collected first and removed afterwards, so the list is not changed while
        // being iterated. Every entry with a matching id goes, duplicates included.
        List<ExtensionModel> needRemoveList = new ArrayList<>();
        for (ExtensionModel member : originList) {
            if (removeAccountList.contains(member.getImId())) {
                needRemoveList.add(member);
            }
        }
        originList.removeAll(needRemoveList);
    }

    private void updateTeamName(boolean isTeamSingle) {
        StringBuilder sb = new StringBuilder();
        // Works on a copy of the origin list, which has already been pruned.
        List<ExtensionModel> memberList = new ArrayList<>(ImGroupManager.getInstance().getOriginList());
        if (isTeamSingle) {
            sb.append(getString(R.string.team_common_name));
        } else {
            // Joins the first 10 members with "、", using the extension when the name is empty;
            // later members are left out. For example, members A, B and C give "A、B、C" once the
            // trailing separator is trimmed below.
            for (int i = 0; i < memberList.size(); i++) {
                if (i < 10) {
                    ExtensionModel member = memberList.get(i);
                    if (member != null) {
                        if (TextUtils.isEmpty(member.getName())) {
                            sb.append(member.getExtension()).append("、");
                        } else {
                            sb.append(member.getName()).append("、");
                        }
                    }
                }
            }
        }
        String result = sb.toString();
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        // Names longer than 64 characters are cut to their first 63.
        if (result.length() > 64) {
            result = result.substring(0, 63);
        }

        Logger.log("修改群名 = " + result);

        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, result);
        // The team extension field is set to an isEditedName flag of 0 along with the new name.
        fields.put(TeamFieldEnum.Extension, "{\"isEditedName\":0}");
        NIMSDK.getTeamService().updateTeamFields(teamId, fields).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
                // Failures are only logged; the local list and title do not depend on this call.
                Logger.log("修改群名失败 errorCode = " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.log("修改群名失败 异常信息为: " + exception);
            }
        });
    }
}
