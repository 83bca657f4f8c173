/*
 * Runs a contact picker that stacks selection screens in the container view: an extension list or
 * an organization tree, plus favorites, extension groups and search. The ImGroupManager singleton
 * holds the selection; every screen toggles entries through itemClick. The bottom avatar strip and
 * OK button are redrawn from that state. The tagList mirrors the fragment back-stack names so that
 * back presses, breadcrumb clicks and close buttons pop both the stack and OrganizationManager's
 * breadcrumbs together. On OK, the request code stored at launch decides the outcome: create a
 * team, open a chat, or return the chosen IM ids to the caller.
 */
package com.jaltalin.linkus.im.business.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contacts2.OrganizationManager;
import app.event.DurationHolder;
import event.ExtensionSelectChangedEvent;
import app.login.ContactsNotifier;
import app.login.LoginManager;

import listeners.LazyFactory;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.favorite.FavoriteFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationHorizontalAdapter;
import com.jaltalin.linkus.business.main.directory.im.ImExtensionFragment;
import com.jaltalin.linkus.business.main.directory.im.ImExtensionSearchFragment;
import com.jaltalin.linkus.business.main.directory.im.extGroup.ImExtGroupDetailFragment;
import com.jaltalin.linkus.business.main.directory.im.extGroup.ImExtGroupFragment;
import com.jaltalin.linkus.business.main.directory.im.organization.ImOrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.im.organization.ImOrganizationFragment;
import com.jaltalin.linkus.im.business.contact.core.item.ContactItemFilter;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.im.team.TeamCreateHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects an Option under the "data" extra and shares selection state through ImGroupManager. That
 * state is cleared in findView and again in onDestroy.
 */
public class ImContactsActivity extends ToolBarActivity {
    public static final String RESULT_DATA = "RESULT_DATA";
    /**
     * Static, so it holds the request code of the most recent startActivityForResult call across
     * instances; startToChat switches on it.
     */
    private static int RequestCode;
    private Option option;
    private HorizontalRecyclerView topRv;
    private OrganizationHorizontalAdapter horizontalAdapter;
    private HorizontalRecyclerView avatarRv;
    private ImBottomAvatarAdapter mAvatarAdapter;
    private Button btnOk;
    /**
     * Back-stack names in push order; the last element is the screen on top, and
     * handleExtensionChange compares it with "im_ext".
     */
    private final LinkedList<String> tagList = new LinkedList<>();
    private LinearLayout llSearch;
    private ConstraintLayout clExtGroup;
    private ConstraintLayout clFavorite;

    public ImContactsActivity() {
        super(R.layout.activity_im_contacts, R.string.title_activity_contacts);
    }

    /**
     * notifyBottom and initContactSelectArea both go through here. It needs mAvatarAdapter to be
     * non-null, because notifySelectAreaDataSetChanged dereferences it.
     */
    private void arrangeSelected() {
        setBottomEnable();
        notifySelectAreaDataSetChanged();
    }

    /**
     * Collects IM ids from ImGroupManager.getAllData rather than the cache; only the create-group
     * case (100) uses this list.
     */
    private List<String> getAllList() {
        List<String> allList = new ArrayList<>();
        List<ExtensionModel> cacheExtList = ImGroupManager.getInstance().getAllData();
        for (ExtensionModel ext : cacheExtList) {
            allList.add(ext.getImId());
        }
        return allList;
    }

    /**
     * For example, with 3 selected, maxSelectNum 2000 and the count shown, the result is "<commit>
     * (3/2000)". With the count hidden it is "<commit> (3)". A negative count is shown as 0.
     */
    private String getOKBtnText(int currentSelectExtNum) {
        String ok = getString(R.string.commit);
        if (currentSelectExtNum < 1) {
            currentSelectExtNum = 0;
        }
        StringBuilder builder = new StringBuilder(ok);
        builder.append(" (").append(currentSelectExtNum);
        if (option.maxSelectNumVisible) {
            builder.append("/")
                    .append(option.maxSelectNum);
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * selectSize only sets the initial capacity; the ids come from ImGroupManager.getCacheData.
     * The result is an ArrayList, which the cast in case 102 relies on.
     */
    private List<String> getSelectedList(int selectSize) {
        List<String> allList = new ArrayList<>(selectSize);
        List<ExtensionModel> cacheExtList = ImGroupManager.getInstance().getCacheData();
        for (ExtensionModel ext : cacheExtList) {
            allList.add(ext.getImId());
        }
        return allList;
    }

    /**
     * Seeds the manager's default selection from option, then redraws the bottom area.
     */
    private void initContactSelectArea() {
        ImGroupManager.getInstance().setDefaultData(option);
        arrangeSelected();
    }

    /**
     * Builds the breadcrumb adapter only when there are at least two levels; otherwise
     * horizontalAdapter keeps its previous value, which may be null. Each call replaces the
     * adapter with a fresh one.
     */
    private void initTopRv() {
        LinkedList<SortModel> breadcrumbs = OrganizationManager.getInstance().getBreadcrumbs();
        if (breadcrumbs.size() > 1) {
            horizontalAdapter = new OrganizationHorizontalAdapter();
            horizontalAdapter.setList(breadcrumbs);
            topRv.setAdapter(horizontalAdapter);
            // Breadcrumb click listener
            horizontalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                OrganizationManager orgMgr = OrganizationManager.getInstance();
                // Drops every breadcrumb after the clicked one, so the path ends at the chosen
                // level.
                orgMgr.trimBreadcrumbsAfter(position);
                horizontalAdapter.setList(orgMgr.getBreadcrumbs());
                // Fragment tag key
                String fragmentTag = orgMgr.buildPathString();
                // Clean up subsequent fragments
                int size = tagList.size();
                List<String> removeList = new ArrayList<>();
                // Collects the tags above the clicked level. For example, tagList [root, a, b, c]
                // and a click at position 1: ++position visits 2 and 3, so b and c are removed and
                // [root, a] is left.
                while (++position < size) {
                    String tag = tagList.get(position);
                    removeList.add(tag);
                }
                tagList.removeAll(removeList);
                // Pop back to the selected level
                getSupportFragmentManager().popBackStack(
                        fragmentTag,
                        0
                );
                adapter.notifyDataSetChanged();
            });
            topRv.scrollToPosition(horizontalAdapter.getItemCount() - 1);
        }
    }

    /**
     * Fixed threshold of 200 on ImGroupManager.getAllSelectedSize, independent of
     * option.maxSelectNum; shows a toast when it is exceeded.
     */
    private boolean isReachTeamMemberLimit() {
        if (ImGroupManager.getInstance().getAllSelectedSize() > 200) {
            showToast(R.string.tip_members_limit);
            return true;
        }
        return false;
    }

    /**
     * Toggles one extension in the selection. Anything that is not a SortModel is ignored, and its
     * object is cast to ExtensionModel. Entries with an empty IM id get a toast, default
     * (preselected) entries cannot be toggled, and a -2 from saveExtCache means the member limit
     * stopped the add. The bottom area is refreshed after every toggle.
     */
    private void itemClick(Object result) {
        if (!(result instanceof SortModel)) {
            return;
        }
        ExtensionModel item = (ExtensionModel) ((SortModel) result).getObject();
        if (TextUtils.isEmpty(item.getImId())) {
            showToast(R.string.tip_data_null);
            return;
        }
        if (ImGroupManager.getInstance().isExtDefault(item)) {
            return;
        }
        if (ImGroupManager.getInstance().isExtCached(item)) {
            // Cancel select
            ImGroupManager.getInstance().removeExtCache(item);
        } else {
            // Select
            int flag = ImGroupManager.getInstance().saveExtCache(item);
            if (flag == -2) {
                ToastUtils.show(R.string.tip_members_limit);
            }
        }
        notifyBottom();
    }

    // Member selection fragment
    private void jumpImExtensionFragment() {
        // Uses add rather than replace, under tag "im_ext", which the close listeners and
        // handleExtensionChange look for. select_type 2 is passed to the fragment as an argument.
        ImExtensionFragment fragment = new ImExtensionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", 2);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String imExtensionTag = "im_ext";
        transaction.add(R.id.container, fragment, imExtensionTag);
        transaction.addToBackStack(imExtensionTag);
        transaction.commit();
        tagList.add(imExtensionTag);
        initContactSelectArea();
        // Item click event
        fragment.setCallback(((adapter, view, position) -> {
            // Toggles the tapped row, then reloads the list from page 1 so its check marks match
            // the new selection.
            itemClick(adapter.getItem(position));
            fragment.loadData(1);
        }));
    }

    // Search fragment for member selection
    private void jumpImExtensionSearchFragment() {
        // A search push does not add a breadcrumb level, so onBackPressed skips
        // OrganizationManager.pop when the tag is "contacts_search".
        ImExtensionSearchFragment fragment = new ImExtensionSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", 2);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = "contacts_search";
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        tagList.add(tag);
        // Item click listener
        fragment.setItemClickListener((parent, view, position, id) -> {
            // The item comes from the fragment itself, and refreshSearch redraws the results with
            // the new selection.
            itemClick(fragment.getItem(position));
            fragment.refreshSearch();
        });
    }

    // Extension group detail fragment
    private void jumpToImExtGroupDetail() {
        // Pushed on top of the group list; the group id is set by the caller just after this
        // commit.
        ImExtGroupDetailFragment fragment = new ImExtGroupDetailFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = "ext_group_detail";
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        tagList.add(tag);
        // Selected
        fragment.setSelectListener(result -> {
            itemClick(result);
            fragment.refresh();
        });
        // Close
        fragment.setCloseListener(() -> {
            // Close unwinds the whole group flow: tagList is reset to just "im_ext", and the back
            // stack is popped down to that entry, which is kept.
            String imExtensionTag = "im_ext";
            tagList.clear();
            tagList.add(imExtensionTag);
            fragmentManager.popBackStack(imExtensionTag, 0);
        });
    }

    // Extension group list fragment
    private void jumpToImExtGroupFragment() {
        // Group rows open the detail screen; selection changes made inside the list only need the
        // bottom area refreshed.
        ImExtGroupFragment fragment = new ImExtGroupFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = "ext_group_list";
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        tagList.add(tag);
        // Jump detail
        fragment.setExtensionListener(new LazyFactory() {
            @Override
            public void onImExtensionsClick(Object result) {
                // commit only schedules the transaction, so the group id set on the next lines is
                // already stored when the scheduled transaction runs.
                jumpToImExtGroupDetail();
                ExtGroupModel model = (ExtGroupModel) result;
                ImGroupManager.getInstance().setExtGroupId(model.getId());
            }

            @Override
            public void onImExtensionsSelect(Object result) {
                notifyBottom();
            }
        });
    }

    // Favorite list fragment
    private void jumpToImFavoriteFragment() {
        // initTopRv runs first so the breadcrumb bar reflects the levels set before this call. The
        // back-stack name is the current path string, so a breadcrumb click can pop back to it by
        // name.
        initTopRv();
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", 2);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment tag key
        String fragmentTag = OrganizationManager.getInstance().buildPathString();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
        tagList.add(fragmentTag);
        // Item click event
        fragment.setCallback((adapter, view, position) -> {
            Object result = adapter.getItem(position);
            // The row's object is cast before the null check; a null object skips the toggle, but
            // the list still reloads from page 1.
            ExtensionModel item = (ExtensionModel) ((SortModel) result).getObject();
            if (item != null) {
                itemClick(result);
            }
            fragment.loadData(1);
        });
    }

    private void jumpToImMainFragment() {
        // The avatar adapter is bound to the manager's cache list and must exist before either
        // branch, because both end in initContactSelectArea. setListener also needs it.
        mAvatarAdapter = new ImBottomAvatarAdapter(ImGroupManager.getInstance().getCacheData());
        avatarRv.setAdapter(mAvatarAdapter);
        if (LoginManager.getInstance().isOrganizationEnabled()) {
            // If have organization, show organization fragment
            jumpToImOrgFragment();
            // Organization mode hides the favorite entry
            clFavorite.setVisibility(View.GONE);
        } else {
            // Show favorite num on favorite layout
            if (ContactsNotifier.getInstance().getExtCount() > 0) {
                // Without organizations, the favorite entry appears only when there is at least
                // one favorite, with its count shown in brackets.
                clFavorite.setVisibility(View.VISIBLE);
                TextView tvFavoriteNum = findViewById(R.id.tv_favorite_num);
                tvFavoriteNum.setText("(" + ContactsNotifier.getInstance().getExtCount() + ")");
            }
            jumpImExtensionFragment();
        }
    }

    // Jump organization detail fragment
    private void jumpToImOrgDetailFragment() {
        // Opens one organization level. Tapping a sub-organization moves the breadcrumbs to it and
        // calls this method again, so each level adds its own back-stack entry and tagList entry.
        initTopRv();
        ImOrganizationDetailFragment imOrganizationDetailFragment = new ImOrganizationDetailFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment tag key
        String fragmentTag = OrganizationManager.getInstance().buildPathString();
        transaction.replace(R.id.container, imOrganizationDetailFragment);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
        tagList.add(fragmentTag);
        // Jump to next detail
        imOrganizationDetailFragment.setExtensionListener(new LazyFactory() {
            @Override
            public void onImExtensionsClick(Object result) {
                SortModel sortModel = (SortModel) result;
                // Member item
                if (sortModel.getItemType() == 0) {
                    itemClick(result);
                    imOrganizationDetailFragment.refresh();
                } else {
                    OrganizationModel item = (OrganizationModel) sortModel.getObject();
                    OrganizationManager.getInstance().setBreadcrumbsFor(item.getId());
                    jumpToImOrgDetailFragment();
                }
            }

            @Override
            public void onImExtensionsSelect(Object result) {
                notifyBottom();
            }
        });
        // Close
        imOrganizationDetailFragment.setCloseListener(() -> {
            // The name is read before clearBreadcrumbs, so the pop targets the level that was
            // current when close was pressed. tagList is left with only that name.
            tagList.clear();
            String topFragmentTag = OrganizationManager.getInstance().getCurrentName();
            tagList.add(topFragmentTag);
            fragmentManager.popBackStack(topFragmentTag, 0);
            OrganizationManager.getInstance().clearBreadcrumbs();
        });
    }

    // Organization(member inclusive) list fragment on select
    private void jumpToImOrgFragment() {
        ImOrganizationFragment imOrganizationFragment = new ImOrganizationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment tag key
        String fragmentTag = OrganizationManager.getInstance().resolveCurrentName();
        transaction.replace(R.id.container, imOrganizationFragment);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
        tagList.add(fragmentTag);
        // init contact select bottom area
        initContactSelectArea();
        // Jump to next detail
        imOrganizationFragment.setListener(new LazyFactory() {
            @Override
            public void onImExtensionsClick(Object result) {
                SortModel sortModel = (SortModel) result;
                // Member item
                if (sortModel.getItemType() == 0) {
                    itemClick(result);
                    imOrganizationFragment.refreshList();
                } else if (sortModel.getItemType() == 12) {
                    // Reset breadcrumbs to root
                    OrganizationManager.getInstance().resetBreadcrumbsToRoot();
                    jumpToImFavoriteFragment();
                } else {
                    // Jump to detail
                    OrganizationModel item = (OrganizationModel) sortModel.getObject();
                    OrganizationManager.getInstance().setBreadcrumbsFor(item.getId());
                    jumpToImOrgDetailFragment();
                }
            }

            @Override
            public void onImExtensionsSelect(Object result) {
                notifyBottom();
            }
        });
    }

    private void notifyBottom() {
        arrangeSelected();
    }

    /**
     * horizontalAdapter stays null until initTopRv has seen at least two breadcrumbs, so the top
     * scroll is skipped until then.
     */
    private void notifySelectAreaDataSetChanged() {
        if (horizontalAdapter != null) {
            topRv.scrollToPosition(horizontalAdapter.getItemCount() - 1);
        }
        mAvatarAdapter.notifyDataSetChanged();
        avatarRv.scrollToPosition(mAvatarAdapter.getItemCount() - 1);
    }

    /**
     * Reads the Option passed under "data"; the shown code does not check it for null. Empty tips
     * are filled with defaults built from minSelectNum and maxSelectNum.
     */
    private void parseIntentData() {
        option = IntentUtils.getSerializableExtra(getIntent(),
                "data", Option.class);
        if (TextUtils.isEmpty(option.maxSelectedTip))
            option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        if (TextUtils.isEmpty(option.minSelectedTip))
            option.minSelectedTip = "至少选择" + option.minSelectNum + "人";
    }

    /**
     * The button label follows the cache size, and the button is enabled only while at least one
     * extension is selected.
     */
    private void setBottomEnable() {
        int currentSelectExtNum = ImGroupManager.getInstance().getCacheDataSize();
        String okStr = getOKBtnText(currentSelectExtNum);
        btnOk.setText(okStr);
        btnOk.setEnabled(currentSelectExtNum > 0);
    }

    /**
     * The context is cast to Activity, so the call must come from an Activity. The request code is
     * also stored in the static field for startToChat.
     */
    public static void startActivityForResult(Context context, Option option, int requestCode) {
        RequestCode = requestCode;
        Intent intent = new Intent();
        intent.putExtra("data", option);
        intent.setClass(context, ImContactsActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing without network or with an empty selection.
     */
    private void startToChat() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.neterror);
            return;
        }
        int currentSelectExtNum = ImGroupManager.getInstance().getCacheDataSize();
        if (currentSelectExtNum > 0) {
            List<String> selectedList = getSelectedList(currentSelectExtNum);
            switch (RequestCode) {
                // Case 100 builds the team from getAllList rather than from selectedList, and does
                // nothing when that list is empty.
                case 100:// Create group
                    List<String> allList = getAllList();
                    if (!allList.isEmpty()) {
                        TeamCreateHelper.createAdvancedTeam(activity, allList);
                    }
                    break;
                case 101:// Chat
                    Logger.log("startToChat ==>" + selectedList);
                    // Several ids create a team. Exactly one id sets RESULT_OK, finishes this
                    // screen and opens a one-to-one session with that id.
                    if (selectedList.size() > 1) {
                        TeamCreateHelper.createAdvancedTeam(activity, selectedList);
                    } else if (selectedList.size() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        SessionHelper.startP2PSession(activity, selectedList.get(0));
                    }
                    break;
                case 102:// Add group member
                    // Over the member limit the screen stays open and nothing is returned, so the
                    // user can remove members first.
                    if (isReachTeamMemberLimit()) {
                        return;
                    }
                    final Intent intent = new Intent();
                    // The caller receives the selected IM ids under RESULT_DATA.
                    intent.putStringArrayListExtra(RESULT_DATA, (ArrayList<String>) selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after a back press; it only refreshes the breadcrumb bar if initTopRv has already
     * created it.
     */
    private void updateTopRv() {
        if (horizontalAdapter != null) {
            OrganizationManager orgMgr = OrganizationManager.getInstance();
            LinkedList<SortModel> breadcrumbs = orgMgr.getBreadcrumbs();
            horizontalAdapter.setList(breadcrumbs);
            horizontalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findView() {
        // The selection is cleared before parsing, and option must be parsed before
        // jumpToImMainFragment, which passes it to setDefaultData. setListener comes after
        // jumpToImMainFragment because it registers a click listener on mAvatarAdapter.
        ImGroupManager.getInstance().clearData();
        parseIntentData();

        clExtGroup = findViewById(R.id.cl_ext_group);
        topRv = findViewById(R.id.top_rv);
        avatarRv = findViewById(R.id.avatar_rv);
        btnOk = findViewById(R.id.btn_ok);
        llSearch = findViewById(R.id.ll_search);
        clFavorite = findViewById(R.id.cl_favorite);

        if (!LoginManager.getInstance().isOrganizationEnabled() && ContactsNotifier.getInstance().getExtCount() == 0) {
            clFavorite.setVisibility(View.GONE);
        }

        jumpToImMainFragment();

        setListener();
        setDividerLineVisibility(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder durationHolder) {
        // The log text maps duration codes to the kind of change. Code 4 is the only code that
        // skips the bottom refresh.
        Logger.logFormat("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", durationHolder.getDuration());
        if (durationHolder.getDuration() != 4) {
            notifyBottom();
        }
        // Not organization mode, and favorites changed
        if (!LoginManager.getInstance().isOrganizationEnabled() && durationHolder.getDuration() == 5) {
            // If favorite count > 0 and on the contacts select fragment
            if (ContactsNotifier.getInstance().getExtCount() > 0 && ListUtils.isNotEmpty(tagList) && Objects.equals(tagList.getLast(), "im_ext")) {
                clFavorite.setVisibility(View.VISIBLE);
                TextView tvFavoriteNum = findViewById(R.id.tv_favorite_num);
                tvFavoriteNum.setText("(" + ContactsNotifier.getInstance().getExtCount() + ")");
            } else {
                clFavorite.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With two or more tags, the top tag is dropped and one back-stack entry is popped. For
        // example, ["im_ext", "contacts_search"] becomes ["im_ext"] without a breadcrumb pop. A
        // single tag or none finishes the activity.
        if (ListUtils.isNotEmpty(tagList) && tagList.size() > 1) {
            String tag = tagList.removeLast();
            if (!Objects.equals(tag, "contacts_search")) {
                OrganizationManager orgMgr = OrganizationManager.getInstance();
                orgMgr.pop();
            }
            getSupportFragmentManager().popBackStack();
            updateTopRv();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next picker starts empty.
        ImGroupManager.getInstance().clearData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice, which EventBus rejects. The bottom
        // refresh picks up selection changes made while paused.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        notifyBottom();
    }

    public void setClExtGroupVisible(boolean isShow) {
        clExtGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setClFavoriteVisible(boolean isShow) {
        clFavorite.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setListener() {
        llSearch.setOnClickListener(v -> jumpImExtensionSearchFragment());
        // Tapping an avatar deselects that extension. It then redraws the bottom area and posts
        // ExtensionSelectChangedEvent for any subscribers.
        mAvatarAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExtensionModel item = mAvatarAdapter.getItem(position);
            ImGroupManager.getInstance().removeExtCache(item);
            notifyBottom();
            EventBus.getDefault().post(new ExtensionSelectChangedEvent());
        });
        clExtGroup.setOnClickListener(v -> jumpToImExtGroupFragment());
        clFavorite.setOnClickListener(v -> {
            // Mark not extension group
            ImGroupManager.getInstance().setExtGroupId(-1);
            setClExtGroupVisible(false);
            setClFavoriteVisible(false);
            jumpToImFavoriteFragment();
        });
        // Debounced so that rapid taps are not turned into several startToChat calls.
        btnOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startToChat();
            }
        });
    }

    public void setTopRvVisible(boolean isShow) {
        topRv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTvSearchVisible(boolean isShow) {
        llSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Serializable so it can travel as the "data" intent extra. In this class, only the tips,
     * maxSelectNum and maxSelectNumVisible are read directly; the whole object is handed to
     * ImGroupManager.setDefaultData.
     */
    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId = null;
        public String title = "联系人选择器";
        public boolean multi = true;
        public int minSelectNum = 1;
        public String minSelectedTip = null;
        public int maxSelectNum = 2000;
        public String maxSelectedTip = null;
        public boolean showContactSelectArea = true;
        public ArrayList<String> alreadySelectedAccounts = null;
        public ContactItemFilter itemFilter = null;
        public ContactItemFilter itemDisableFilter = null;
        public boolean searchVisible = true;
        public boolean allowSelectEmpty = false;
        public boolean maxSelectNumVisible = true;
    }

    public enum ContactSelectType {
        BUDDY,
        TEAM_MEMBER,
        TEAM,
    }
}
