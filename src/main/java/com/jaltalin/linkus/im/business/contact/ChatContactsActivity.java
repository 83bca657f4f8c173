/*
 * Contact picker screen that embeds an ExtensionFragment and keeps the current choice in the
 * ImSelectManager singleton. findView and onDestroy both clear that singleton, so a selection
 * lasts for one picker session. Taps on the list toggle contacts in its cache, and the horizontal
 * avatar strip plus the OK label mirror that cache. In forward mode a tap caches the contact and
 * finishes at once. The OK button, or a RESULT_OK coming back from the search screen, leads to
 * startToChat, which acts on the static request code: 100 creates a team from all data, 101 opens
 * a one-to-one session or a team, and 102 returns the selected IM ids. Defaults from the Option
 * are applied again after a short delay and after every list refresh.
 */
package com.jaltalin.linkus.im.business.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.im.business.contact.core.item.ContactItemFilter;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.im.team.TeamCreateHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.e.i0.e_2;
import com.jaltalin.linkus.libs.e.r;
import com.jaltalin.linkus.libs.e.u;
import com.jaltalin.linkus.libs.widget.alphalistview.g;
import com.jaltalin.linkus.model.ExtensionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatContactsActivity extends ToolBarActivity implements ExtensionFragment.OnListRefreshFinishListener {

    public final static int REQUEST_FORWARD_PERSON = 1;
    public final static int REQUEST_MESSAGE_INFO = 100;
    public final static int REQUEST_SESSION_LIST = 101;
    public final static int REQUEST_TEAM_INFO = 102;

    public static final String RESULT_DATA = "RESULT_DATA";
    /**
     * Static, so it is shared by every instance. It is set by startActivityForResult and read by
     * startToChat, onActivityResult and the listeners instead of the request code the system
     * passes back.
     */
    private static int RequestCode;
    private LinearLayout llSelect;
    private RecyclerView avatarRv;
    private TextView btnOk;
    private ImBottomAvatarAdapter mAvatarAdapter;
    private ExtensionFragment extensionContactFragment;
    private ChatContactsActivity.Option option;

    public ChatContactsActivity() {
        super(R.layout.activity_contact_select, R.string.my_contacts);
    }

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException. The Option travels as a Serializable extra under the key "data".
     */
    public static void startActivityForResult(Context context, ChatContactsActivity.Option option, int requestCode) {
        RequestCode = requestCode;
        Intent i = new Intent();
        i.putExtra("data", option);
        i.setClass(context, ChatContactsActivity.class);
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    /**
     * Calls the fragment's u() first, then, only in multi mode, syncs the OK button with the
     * avatar count. For example, with allowSelectEmpty false and 0 selected, the button is
     * disabled and labelled "OK (0)".
     */
    private void arrangeSelected() {
        // notifyExtensionListchange
        this.extensionContactFragment.u();
        if (this.option.multi) {
            int selectNum = this.mAvatarAdapter.getItemCount();
            if (!this.option.allowSelectEmpty) {
                this.btnOk.setEnabled(selectNum > 0);
            } else {
                this.btnOk.setEnabled(true);
            }
            this.btnOk.setText(this.getOKBtnText(selectNum));
            this.notifySelectAreaDataSetChanged();
        }
    }

    /**
     * Reads every entry in ImSelectManager's all-data set, including ones not in the current
     * cache, and collects their IM ids. Each element is cast to ExtensionModel.
     */
    private List<String> getAllList() {
        List<String> accounts = new ArrayList<>();
        Iterator iterator = ImSelectManager.getInstance().getAllData().iterator();

        while (iterator.hasNext()) {
            ExtensionModel extensionModel = (ExtensionModel) iterator.next();
            accounts.add(extensionModel.getImId());
        }

        return accounts;
    }

    /**
     * Negative counts are clamped to 0. For example, 3 selected with maxSelectNumVisible true and
     * maxSelectNum 2000 gives "OK (3/2000)"; with it false the result is "OK (3)".
     */
    private String getOKBtnText(int selectNum) {
        String OKText = this.getString(R.string.ok);
        selectNum = Math.max(selectNum, 0);
        StringBuilder buf = new StringBuilder(OKText);
        buf.append(" (").append(selectNum);
        if (this.option.maxSelectNumVisible) {
            buf.append("/").append(this.option.maxSelectNum);
        }

        buf.append(")");
        return buf.toString();
    }

    /**
     * selectedSize is only the initial capacity. The result always holds the IM id of every cached
     * entry, however many there are.
     */
    private List<String> getSelectedList(int selectedSize) {
        List<String> members = new ArrayList<>(selectedSize);
        Iterator iterator = ImSelectManager.getInstance().getCacheData().iterator();

        while (iterator.hasNext()) {
            ExtensionModel extensionModel = (ExtensionModel) iterator.next();
            members.add(extensionModel.getImId());
        }

        return members;
    }

    /**
     * Single-select mode hides the whole selection area. Multi-select mode shows or hides only the
     * OK button, as showContactSelectArea says. Defaults from the Option are then seeded into
     * ImSelectManager before the button is synced.
     */
    private void initContactSelectArea() {

        if (!this.option.allowSelectEmpty) {
            this.btnOk.setEnabled(false);
        } else {
            this.btnOk.setEnabled(true);
        }

        if (this.option.multi) {
            if (this.option.showContactSelectArea) {
                this.btnOk.setVisibility(View.VISIBLE);
            } else {
                this.btnOk.setVisibility(View.GONE);
            }

            this.btnOk.setText(this.getOKBtnText(0));
        } else {
            this.llSelect.setVisibility(View.GONE);
        }

        ImSelectManager.getInstance().setDefaultData(this.option);
        this.arrangeSelected();
    }

    private boolean isReachTeamMemberLimit() {
        // The check is strictly greater than, so 200 members pass and 201 show the toast and stop.
        if (ImSelectManager.getInstance().getAllSelectedSize() > 200) {
            showToast(R.string.tips_to_many_members_limit);
            return true;
        } else {
            return false;
        }
    }

    private void notifyBottom() {
        this.setBottomLayoutVisible();
        this.arrangeSelected();
    }

    private void notifySelectAreaDataSetChanged() {
        this.mAvatarAdapter.notifyDataSetChanged();
        // Scrolls to the last avatar so the newest selection is visible.
        this.avatarRv.scrollToPosition(this.mAvatarAdapter.getItemCount() - 1);
    }

    /**
     * Runs before any view setup that reads option. When a tip is missing, it is built from the
     * count; for example, the default maxSelectNum of 2000 is embedded in the max tip.
     */
    private void parseIntentData() {
        this.option = (ChatContactsActivity.Option) this.getIntent().getSerializableExtra("data");
        if (TextUtils.isEmpty(this.option.maxSelectedTip)) {
            this.option.maxSelectedTip = "最多选择" + this.option.maxSelectNum + "人";
        }

        if (TextUtils.isEmpty(this.option.minSelectedTip)) {
            this.option.minSelectedTip = "至少选择" + this.option.minSelectNum + "人";
        }
    }

    private void setBottomLayoutVisible() {
        // The bottom area is shown only while at least one contact is cached.
        if (ImSelectManager.getInstance().getCacheDataSize() > 0) {
            this.llSelect.setVisibility(View.VISIBLE);
        } else {
            this.llSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment gets select_type 2 and this activity as its refresh listener. The avatar
     * adapter is built from ImSelectManager's cache data. initContactSelectArea is posted to run
     * 150 ms later on this thread's looper, not inline.
     */
    private void setExtensionContactList() {
        this.extensionContactFragment = new ExtensionFragment();
        this.extensionContactFragment.setContainerId(R.id.channelContactFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", 2);
        this.extensionContactFragment.setArguments(bundle);
        this.extensionContactFragment.setOnListRefreshFinishListener(this);
        this.switchContent(this.extensionContactFragment);
        this.mAvatarAdapter = new ImBottomAvatarAdapter(ImSelectManager.getInstance().getCacheData());
        this.avatarRv.setAdapter(this.mAvatarAdapter);
        (new Handler()).postDelayed(() -> {
            ChatContactsActivity.this.initContactSelectArea();
        }, 150L);
    }

    /**
     * Nothing happens when r.c() is true or when the cache is empty; a toast is shown when u.c()
     * reports no network. Request codes other than 100, 101 and 102, including
     * REQUEST_FORWARD_PERSON, fall through the switch with no action.
     */
    private void startToChat() {
        if (!r.c()) {
            if (!u.c((Context) this.activity)) {
                this.showToast(R.string.net_broken);
            } else {
                int totalSelectedSize = ImSelectManager.getInstance().getCacheDataSize();
                if (totalSelectedSize > 0) {
                    List<String> selectedList = this.getSelectedList(totalSelectedSize);
                    List<String> members = this.getAllList();
                    switch (RequestCode) {
                        case 100:
                            // REQUEST_MESSAGE_INFO builds the team from all data, not from the
                            // cached selection.
                            if (!members.isEmpty()) {
                                TeamCreateHelper.createAdvancedTeam(this.activity, members);
                            }
                            break;
                        case 101:
                            e_2.b("startToChat ==>" + selectedList, new Object[0]);
                            // Two or more selected contacts create a team. Exactly one sets
                            // RESULT_OK, finishes this screen and then opens a one-to-one session
                            // with that IM id.
                            if (selectedList.size() > 1) {
                                TeamCreateHelper.createAdvancedTeam(this.activity, selectedList);
                            } else if (selectedList.size() == 1) {
                                this.setResult(RESULT_OK);
                                this.finish();
                                SessionHelper.startP2PSession(this.activity, selectedList.get(0));
                            }
                            break;
                        case 102:
                            // REQUEST_TEAM_INFO returns the selected IM ids under RESULT_DATA,
                            // unless the member limit is exceeded.
                            if (this.isReachTeamMemberLimit()) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putStringArrayListExtra(RESULT_DATA, (ArrayList) selectedList);
                            this.setResult(RESULT_OK, intent);
                            this.finish();
                    }

                }
            }
        }
    }

    /**
     * The singleton is cleared first so a previous session's picks don't leak in. Options are
     * parsed before the fragment is set up, because initContactSelectArea reads them. setListener
     * runs last because it attaches to the fragment and to the avatar adapter created in
     * setExtensionContactList.
     */
    public void findView() {
        ImSelectManager.getInstance().clearData();
        this.parseIntentData();
        this.llSelect = this.findViewById(R.id.ll_select);
        this.avatarRv = this.findViewById(R.id.rv_avatar);
        this.avatarRv.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.btnOk = this.findViewById(R.id.tv_ok);
        this.setExtensionContactList();
        this.setListener();
    }

    /**
     * Defaults are applied again after every fragment list refresh, then the bottom controls are
     * synced.
     */
    public void listRefreshFinish() {
        ImSelectManager.getInstance().setDefaultData(this.option);
        this.arrangeSelected();
    }

    /**
     * Only RESULT_OK is handled, and the branch follows the static RequestCode, not the
     * requestCode argument. Forward mode returns the selection directly; any other mode goes on to
     * startToChat.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (REQUEST_FORWARD_PERSON == RequestCode) {
                this.onSelected();
            } else {
                this.startToChat();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ImSelectManager.getInstance().clearData();
    }

    /**
     * Refreshes the bottom area on return, since the search screen may have changed the shared
     * cache.
     */
    protected void onResume() {
        super.onResume();
        this.notifyBottom();
    }

    public void onSelected() {
        Intent intent = new Intent();
        // 1000 is only the initial list capacity; every cached IM id is returned.
        intent.putStringArrayListExtra(RESULT_DATA, (ArrayList) this.getSelectedList(1000));
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public void setListener() {
        this.setRightIv(R.drawable.ic_title_search, view -> {
            ChatContactsSearchActivity.start(ChatContactsActivity.this.activity, RequestCode);
        });

        this.extensionContactFragment.a((adapter, view, position) -> {

            // Items that are not g instances are ignored.
            Object object = ChatContactsActivity.this.extensionContactFragment.c(position);
            if (!(object instanceof g)) return;

            ExtensionModel extensionModel = (ExtensionModel) ((g) object).i();

            if (RequestCode != REQUEST_FORWARD_PERSON) {

                if (TextUtils.isEmpty(extensionModel.getImId())) {
                    showToast(R.string.tips_team_no_find_member);
                    return;
                }

                // Contacts flagged as default in ImSelectManager can't be toggled from here.
                if (ImSelectManager.getInstance().isDefault(extensionModel)) {
                    return;
                }

                if (ImSelectManager.getInstance().isCached(extensionModel)) {
                    ImSelectManager.getInstance().removeCache(extensionModel);
                } else {
                    ImSelectManager.getInstance().saveCache(extensionModel);
                }

                ChatContactsActivity.this.notifyBottom();
            } else {
                // In forward mode a contact with an IM id is cached and returned at once.
                if (TextUtils.isEmpty(extensionModel.getImId())) {
                    showToast(R.string.tips_team_no_find_member);
                    return;
                }

                ImSelectManager.getInstance().saveCache(extensionModel);
                ChatContactsActivity.this.onSelected();
            }

        });
        // Tapping an avatar removes that contact from the cache and then resyncs the bottom area
        // and the OK button.
        this.mAvatarAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExtensionModel extensionModel = (ExtensionModel) ChatContactsActivity.this.mAvatarAdapter.getItem(position);
            ImSelectManager.getInstance().removeCache(extensionModel);
            ChatContactsActivity.this.notifyBottom();
        });
        this.btnOk.setOnClickListener((v) -> {
            this.startToChat();
        });
    }

    /**
     * Serializable so that it can be passed as the "data" intent extra. The constructor sets the
     * defaults, which include multi-select, a minimum of 1, a maximum of 2000, and an empty
     * selection not allowed.
     */
    public static class Option implements Serializable {
        public ContactSelectType type;
        public String teamId;
        public String title;
        public boolean multi;
        public int minSelectNum;
        public String minSelectedTip;
        public int maxSelectNum;
        public String maxSelectedTip;
        public boolean showContactSelectArea;
        public ArrayList<String> alreadySelectedAccounts;
        public ContactItemFilter itemFilter;
        public ContactItemFilter itemDisableFilter;
        public boolean searchVisible;
        public boolean allowSelectEmpty;
        public boolean maxSelectNumVisible;

        public Option() {
            this.type = ContactSelectType.BUDDY;
            this.teamId = null;
            this.title = "联系人选择器";
            this.multi = true;
            this.minSelectNum = 1;
            this.minSelectedTip = null;
            this.maxSelectNum = 2000;
            this.maxSelectedTip = null;
            this.showContactSelectArea = true;
            this.alreadySelectedAccounts = null;
            this.itemFilter = null;
            this.itemDisableFilter = null;
            this.searchVisible = true;
            this.allowSelectEmpty = false;
            this.maxSelectNumVisible = false;
        }
    }

    public enum ContactSelectType {
        BUDDY,
        TEAM_MEMBER,
        TEAM;

        ContactSelectType() {
        }
    }

}
