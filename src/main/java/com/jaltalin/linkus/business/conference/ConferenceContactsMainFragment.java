/*
 * Manages the whole picking session for adding conference participants. findView clears the shared
 * RefreshManager selection, loads the conference into it and puts ConferenceContactsFragment in
 * the child container R.id.ft_organization. Search results and route, extension and number dialogs
 * all funnel into addSelectedMember or RefreshManager directly. Each change posts
 * MultiSelectChangeEvent and redraws the bottom avatar strip and the confirm counter. The prefix,
 * newNumber and selectedNumber fields carry a chosen route between the dialog callbacks and
 * addSelectedMember, and are reset after each add. Confirm or back clears the shared selection
 * through finish or cancelSelection once the result event has been posted.
 */
package com.jaltalin.linkus.business.conference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.conference.organization.CExtSearchFragment;
import com.jaltalin.linkus.business.conference.organization.COrganizationDetailFragment;
import com.jaltalin.linkus.business.main.conference.CContactSearchFragment;
import com.jaltalin.linkus.business.setting.SettingPrefixDetailFragment;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.RouteModel;
import com.jaltalin.linkus.model.SelectedModel;

import app.event.ActivityResultHolder;
import event.MultiSelectChangeEvent;

import app.ui.sheet.ActionSheetDialog;

import app.login.ConferenceManager;
import app.login.RouteManager;

import app.selection.RefreshManager;

import app.backpress.OnBackPressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks extra conference participants from contacts into RefreshManager and hands the result back
 * through an ActivityResultHolder event. It runs either in its own InfoContainerActivity (type 12)
 * or stacked over another fragment, and "from" (0 or 1) decides which result form is sent.
 */
public class ConferenceContactsMainFragment extends BaseFragment implements OnBackPressListener {
    private Button confirmButton;
    private LinearLayout searchLayout;
    private LinearLayout bottomLayout;
    private HorizontalRecyclerView avatarList;
    /**
     * Child manager set in findView before initData runs. Every inner page (contact list,
     * searches, prefix detail) is swapped into R.id.ft_organization through it, and onBackPressed
     * counts its back stack.
     */
    private FragmentManager fragmentManager = null;
    private CBottomAvatarAdapter bottomAdapter;
    /**
     * Read from the host activity's "type" extra. A value of 12 means this fragment owns its
     * InfoContainerActivity, so finish and back close the activity instead of popping a back-stack
     * entry.
     */
    private int containerType;
    private ConferenceModel conference = null;
    /**
     * prefix and newNumber hold the route picked for the pending member; addSelectedMember stores
     * them with the selection, and resetSelection empties all three afterwards so they do not leak
     * into the next pick.
     */
    private String selectedNumber;
    private int from;
    private String prefix = "";
    private String newNumber = "";
    /**
     * Used as the denominator of the confirm counter and handed to the list fragment as "number".
     */
    private int maxMembers;

    public ConferenceContactsMainFragment() {
        super(R.layout.conference_contacts_main_activity);
    }

    /**
     * Launches a standalone InfoContainerActivity with type 12, so findView records containerType
     * 12 and finish closes the activity. from 0 makes confirmSelection post the whole updated
     * conference.
     */
    public static void startContainer(Activity context, ConferenceModel conferenceModel) {
        Intent intent = new Intent(context, InfoContainerActivity.class);
        intent.putExtra("type", 12);
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference", conferenceModel);
        bundle.putInt("from", 0);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Removes empty members from the passed model's own list before it is stored. The caller's
     * fragment is hidden, not removed, and this fragment is added over it on the activity back
     * stack, so finish's popBackStack brings the hidden fragment back. The activity must be a
     * FragmentActivity for the cast.
     */
    public static void addToContainer(Activity activity, ConferenceModel conferenceModel, Fragment fragment) {
        ConferenceManager.getInstance().removeEmptyMembers(conferenceModel.getMemberList());
        Fragment contactsFragment = new ConferenceContactsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference", conferenceModel);
        bundle.putInt("from", 1);
        contactsFragment.setArguments(bundle);
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.add(R.id.container, contactsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void confirmSelection() {
        // Snapshot taken before the selected members are appended, so the from 1 branch can diff
        // the member lists afterwards.
        ConferenceModel copy = ListUtils.copy(conference);
        List<SelectedModel> selectedList = RefreshManager.getInstance().getSelectedList();
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel selectedModel : selectedList) {
                // A selection with item type 0 becomes member type 2; any other item type becomes
                // member type 3.
                int type = (selectedModel.getItemType() == 0) ? 2 : 3;
                conference.addMember(type, selectedModel);
            }
        }
        Intent intent = new Intent();
        if (from == 0) {
            // from 0 hands back the whole conference, existing members included.
            intent.putExtra("conference", conference);
            EventBus.getDefault().post(new ActivityResultHolder(-1, 0, intent));
        } else {
            // Report only the numbers that were added to the existing conference
            ArrayList<String> currentNumbers = new ArrayList<>();
            ArrayList<String> originalNumbers = new ArrayList<>();
            for (ConferenceMemberModel conferenceMemberModel : conference.getMemberList()) {
                currentNumbers.add(conferenceMemberModel.getNumber());
            }
            for (ConferenceMemberModel originalMember : copy.getMemberList()) {
                originalNumbers.add(originalMember.getNumber());
            }
            // Example: original numbers [101, 102] and current [101, 102, 205] leave [205].
            // removeAll drops every occurrence of a matching number, so an added member whose
            // number is already in the conference is not reported.
            currentNumbers.removeAll(originalNumbers);
            if (currentNumbers.size() > 0) {
                intent.putStringArrayListExtra("number", currentNumbers);
                EventBus.getDefault().post(new ActivityResultHolder(0, -1, intent));
            } else {
                // No new numbers gives the same null-data result that cancelSelection posts.
                EventBus.getDefault().post(new ActivityResultHolder(0, 0, null));
            }
        }
        // finish clears RefreshManager, so the selection must already have been copied into the
        // conference by this point.
        finish();
    }

    /**
     * Called from findView after the views and fragmentManager exist, because it commits into the
     * child manager and ends with refreshBottomList.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            conference = IntentUtils.getSerializable(arguments, "conference", ConferenceModel.class);
        }
        if (conference == null) {
            finish();
            return;
        }
        // Remaining member slots of the conference
        maxMembers = 9 - conference.getMemberList().size();
        // A conference with no members closes the page before RefreshManager or any child page is
        // touched.
        if (!ListUtils.isNotEmpty(conference.getMemberList())) {
            finish();
            return;
        }
        RefreshManager.getInstance().loadConference(conference);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ConferenceContactsFragment conferenceContactsFragment = new ConferenceContactsFragment();
        // The same arguments bundle is reused, so the list fragment receives the conference and
        // "from" as well as the slot count under "number".
        arguments.putInt("number", maxMembers);
        conferenceContactsFragment.setArguments(arguments);
        transaction.add(R.id.ft_organization, conferenceContactsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Shows the initial counter, for example "(0/6)" with three existing members, and leaves
        // confirm disabled.
        refreshBottomList();
    }

    /**
     * Toggles a search hit in the shared selection. Hits already in the conference or sharing a
     * selected number are ignored. New hits are stored with an empty prefix and an empty new
     * number, unlike route picks.
     */
    private void onSearchItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SortModel item = (SortModel) baseQuickAdapter.getItem(position);
        if (RefreshManager.getInstance().containsExactConference(item) || RefreshManager.getInstance().hasDuplicateNumber(item)) {
            return;
        }
        if (RefreshManager.getInstance().containsExact(item)) {
            RefreshManager.getInstance().removeByItem(item);
        } else {
            RefreshManager.getInstance().addSelected(item, item.getNumber(), "", "");
        }
        notifySelectionChanged();
    }

    /**
     * Only the route arrow reacts. It applies the same conference and duplicate guard as a row
     * tap, then offers the route list for that hit.
     */
    private void onSearchItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.iv_route_arrow_right) {
            SortModel item = (SortModel) baseQuickAdapter.getItem(i);
            if (RefreshManager.getInstance().containsExactConference(item) || RefreshManager.getInstance().hasDuplicateNumber(item)) {
                return;
            }
            showRouteDialog(item, RouteManager.getInstance().buildRouteList(activity));
        }
    }

    /**
     * When the contact list is showing, the contact search replaces it. From any other page, for
     * example an organization page, CExtSearchFragment is used instead, and its row and arrow taps
     * are routed back into this fragment. Both are put on the back stack so back returns to the
     * previous page.
     */
    private void openSearch(View v) {
        App.getInstance().setSearchValue("");
        if (fragmentManager.findFragmentById(R.id.ft_organization) instanceof ConferenceContactsFragment) {
            Fragment fragment = new CContactSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", conference);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ft_organization, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            CExtSearchFragment cExtSearchFragment = new CExtSearchFragment();
            cExtSearchFragment.setOnItemClickListener((baseQuickAdapter, itemView, i) -> onSearchItemClick(baseQuickAdapter, itemView, i));
            cExtSearchFragment.setOnItemChildClickListener((baseQuickAdapter, itemView, i) -> onSearchItemChildClick(baseQuickAdapter, itemView, i));
            Bundle searchBundle = new Bundle();
            searchBundle.putSerializable("data", conference);
            cExtSearchFragment.setArguments(searchBundle);
            FragmentTransaction searchTransaction = fragmentManager.beginTransaction();
            searchTransaction.replace(R.id.ft_organization, cExtSearchFragment);
            searchTransaction.addToBackStack(null);
            searchTransaction.commit();
        }
    }

    private void onConfirmClick(View v) {
        confirmSelection();
    }

    /**
     * Tapping an avatar in the bottom strip removes that selection and refreshes every listener.
     */
    private void onAvatarClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SelectedModel selectedModel = bottomAdapter.getItem(i);
        if (selectedModel != null) {
            RefreshManager.getInstance().removeSelected(selectedModel);
            notifySelectionChanged();
        }
    }

    /**
     * A route whose custom value is "2" opens SettingPrefixDetailFragment (from 3) with the search
     * bar and bottom bar hidden. Its answer arrives later in onAgentEvent. Any other route applies
     * its own prefix at once.
     */
    private void onRouteSelected(RouteModel routeModel, String number, SortModel sortModel, int position) {
        if (!"2".equals(routeModel.getCustom())) {
            prefix = routeModel.getPrefix();
            // The dialled number is rebuilt by the SDK from the raw number and the route prefix;
            // addSelectedMember stores both values.
            newNumber = AppSdk3.getNewNumber(number, routeModel.getPrefix());
            Logger.info("经过sdk调用后新的号码:" + newNumber);
            addSelectedMember(sortModel, number);
            return;
        }
        hideLayouts();
        Fragment fragment = new SettingPrefixDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putSerializable("data", sortModel);
        bundle.putInt("from", 3);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ft_organization, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Posts the event for other subscribers and also redraws here directly. handlerMultiSelect in
     * this fragment receives the same event, so the strip can be refreshed twice.
     */
    protected void notifySelectionChanged() {
        EventBus.getDefault().post(new MultiSelectChangeEvent());
        refreshBottomList();
    }

    /**
     * A number already in the selection is not added; the user gets a toast instead. Either way
     * the pending prefix, new number and selected number are cleared afterwards.
     */
    protected void addSelectedMember(SortModel sortModel, String number) {
        if (conference == null) {
            conference = new ConferenceModel();
        }
        if (RefreshManager.getInstance().containsNumber(number)) {
            resetSelection();
            showToast(R.string.confirm_dialog_delete_member_tips);
            return;
        }
        RefreshManager.getInstance().addSelected(sortModel, number, prefix, newNumber);
        notifySelectionChanged();
        resetSelection();
    }

    /**
     * Relies on findView having assigned the search layout, confirm button and bottom adapter
     * first.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindListeners() {
        searchLayout.setOnClickListener(this::openSearch);
        confirmButton.setOnClickListener(this::onConfirmClick);
        bottomAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onAvatarClick(baseQuickAdapter, view, i));
    }

    public void showLayouts() {
        searchLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty route list shows nothing. Labels join name and prefix. Only items between
     * the first and the last get a ": " separator, so routes A, B and C read A+prefixA, "B:
     * "+prefixB and C+prefixC. Only the first item carries the default-select icon.
     */
    public void showRouteDialog(SortModel sortModel, List<RouteModel> list) {
        if (ListUtils.isNotEmpty(list)) {
            ActionSheetDialog dialog = new ActionSheetDialog(activity).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitleRes(R.string.call_reroute_dial);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RouteModel routeModel = list.get(i);
                String name = routeModel.getName();
                // The number is read when the dialog is built, so the callers' setNumber must
                // happen before this call.
                String number = sortModel.getNumber();
                if (!(i == 0 || i == size - 1)) {
                    name = name + ": ";
                }
                dialog.addItemWithClickListener(name + routeModel.getPrefix(), ActionSheetDialog.TextColor.Blue, i == 0 ? R.drawable.icon_default_select_gray : 0, i1 -> onRouteSelected(routeModel, number, sortModel, i1));
            }
            dialog.show();
        }
    }

    @Override
    public void findView(View view) {
        // Clears the shared selection first so picks from an earlier session do not reappear in
        // the strip or in the counter.
        RefreshManager.getInstance().clearAll();
        Intent intent = activity.getIntent();
        searchLayout = view.findViewById(R.id.ll_search);
        avatarList = view.findViewById(R.id.rv_dept_member_top);
        bottomAdapter = new CBottomAvatarAdapter(new ArrayList<>());
        avatarList.setAdapter(bottomAdapter);
        confirmButton = view.findViewById(R.id.btn_confirm);
        bottomLayout = view.findViewById(R.id.ll_multi_select);
        // The type comes from the host activity's intent, not from the fragment arguments; stacked
        // use via addToContainer leaves it at whatever the host carries.
        containerType = intent.getIntExtra("type", -1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            from = getArguments().getInt("from", 0);
        }
        // Must be set before initData, which commits the list fragment through it.
        fragmentManager = getChildFragmentManager();
        initData();
        bindListeners();
        // Over the call screen, the status bar colour and icon mode follow the dark or light
        // theme.
        if (activity instanceof CallContainerActivity) {
            if (ThemeUtils.isDarkMode(activity)) {
                StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.bg_lvl_3), 1);
                StatusBarUtil.clearStatusBarLightMode(activity);
            } else {
                StatusBarUtil.setStatusBarLightMode(activity);
            }
        }
    }

    /**
     * Used both after confirm and when initData rejects the conference. The shared selection is
     * cleared in every path.
     */
    public void finish() {
        RefreshManager.getInstance().clearAll();
        if (containerType == 12) {
            activity.finish();
        } else {
            // Over the call screen, which has no toolbar, a unit's page may have made one.
            if (activity instanceof CallContainerActivity) setActionBarShow(false);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Any MultiSelectChangeEvent, including ones posted by child pages, redraws the strip and
     * counter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMultiSelect(MultiSelectChangeEvent event) {
        refreshBottomList();
    }

    /**
     * Always offers two items, the extension and the mobile number. A title tap adds that number
     * directly. The route icon only acts on the mobile item, where it writes the number into
     * sortModel so showRouteDialog routes that number.
     */
    protected void showExtensionDialog(SortModel sortModel, ExtensionModel extensionModel) {
        String[] numbers = {extensionModel.getExtension(), extensionModel.getMobile()};
        ActionSheetDialog dialog = new ActionSheetDialog(activity).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitleRes(R.string.call_select_number);
        for (int index = 0; index < 2; index++) {
            String extensionText = getString(R.string.call_extension);
            String number = numbers[index];
            String extensionLabel = extensionText + ": ";
            String mobileText = getString(R.string.contacts_mobile);
            String mobileLabel = mobileText + ": ";
            boolean isExtension = index == 0;
            String itemText = isExtension ? extensionLabel + number : mobileLabel + number;
            int iconRes = isExtension ? 0 : R.drawable.icon_call_owner_route;
            int itemIndex = index;
            boolean isExtensionItem = isExtension;
            dialog.addItemWithActionListener(itemText, ActionSheetDialog.TextColor.Blue, iconRes, new ActionSheetDialog.OnItemActionListener() {
                @Override
                public void onTitleClick(int i) {
                    selectedNumber = numbers[itemIndex];
                    addSelectedMember(sortModel, selectedNumber);
                }

                @Override
                public void onIconClick(int i) {
                    selectedNumber = numbers[itemIndex];
                    if (!isExtensionItem) {
                        List<RouteModel> list = RouteManager.getInstance().buildRouteList(activity);
                        // Mutates the caller's SortModel; the route dialog and later
                        // addSelectedMember calls see this number.
                        sortModel.setNumber(selectedNumber);
                        showRouteDialog(sortModel, list);
                    }
                }
            });
        }
        if (dialog.getItemCount() > 0) {
            dialog.show();
        } else {
            addSelectedMember(sortModel, selectedNumber);
        }
    }

    /**
     * One item is added per entry in numberTypes, labelled from numbers at the same index, so
     * numbers must be at least as long as numberTypes. Here every item offers both actions: the
     * route icon and a direct add.
     */
    protected void showNumberDialog(SortModel sortModel, int[] numberTypes, String[] numbers) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitleRes(R.string.call_select_number);
        for (int index = 0; index < numberTypes.length; index++) {
            int itemIndex = index;
            dialog.addItemWithActionListener(numbers[index], ActionSheetDialog.TextColor.Blue, R.drawable.icon_call_owner_route, new ActionSheetDialog.OnItemActionListener() {
                @Override
                public void onIconClick(int i1) {
                    Logger.debug("点击路由图标");
                    selectedNumber = numbers[itemIndex];
                    List<RouteModel> list = RouteManager.getInstance().buildRouteList(activity);
                    sortModel.setNumber(selectedNumber);
                    showRouteDialog(sortModel, list);
                }

                @Override
                public void onTitleClick(int i1) {
                    Logger.debug("点击号码");
                    selectedNumber = numbers[itemIndex];
                    addSelectedMember(sortModel, selectedNumber);
                }
            });
        }
        if (dialog.getItemCount() > 0) {
            dialog.show();
        } else {
            // With no items, the selectedNumber last stored in the field is added directly.
            addSelectedMember(sortModel, selectedNumber);
        }
    }

    protected void resetSelection() {
        prefix = "";
        selectedNumber = "";
        newNumber = "";
    }

    /**
     * Posts a result with null data so whoever waits for the picker sees a cancel, after the
     * selection has been cleared.
     */
    public void cancelSelection() {
        RefreshManager.getInstance().clearAll();
        EventBus.getDefault().post(new ActivityResultHolder(0, 0, null));
    }

    /**
     * Receives every ActivityResultHolder on the bus, including the ones this fragment posts
     * itself. Only the request -1 / result 3 pair is handled: the new number is rebuilt from the
     * returned SortModel and prefix, then added the same way as a direct route pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultHolder resultHolder) {
        int resultCode = resultHolder.getResultCode();
        int requestCode = resultHolder.getRequestCode();
        Intent data = resultHolder.getData();
        if (requestCode == -1 && resultCode == 3) {
            // The prefix chosen in the prefix detail page comes back under "number"
            prefix = data.getStringExtra("number");
            SortModel sortModel = IntentUtils.getSerializableExtra(data, "data", SortModel.class);
            String number = sortModel.getNumber();
            newNumber = AppSdk3.getNewNumber(number, prefix);
            addSelectedMember(sortModel, number);
        }
    }

    /**
     * The list fragment added in initData is itself one back-stack entry, so a count above one
     * means an inner page is showing. An organization detail page handles its own back through
     * navigateBack. With only the list left, back cancels and closes like finish does. The press
     * is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        Logger.debug("ConferenceContactsMainFragment onBackPressed");
        if (fragmentManager.getBackStackEntryCount() > 1) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.ft_organization);
            if (fragment instanceof COrganizationDetailFragment) {
                ((COrganizationDetailFragment) fragment).navigateBack();
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            cancelSelection();
            if (containerType == 12) {
                activity.finish();
            } else {
                activity.getSupportFragmentManager().popBackStack();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in findView.
        EventBus.getDefault().unregister(this);
    }

    protected void refreshBottomList() {
        bottomAdapter.setList(RefreshManager.getInstance().getSelectedList());
        bottomAdapter.notifyDataSetChanged();
        // Keeps the newest avatar in view.
        avatarList.scrollToPosition(bottomAdapter.getItemCount() - 1);
        int selectedCount = RefreshManager.getInstance().getSelectedCount();
        // With 2 picks and maxMembers 6, the label ends in "(2/6)".
        String buttonText = getString(R.string.button_confirm) + "(" + selectedCount + "/" + maxMembers + ")";
        confirmButton.setText(buttonText);
        // Confirm stays disabled until at least one participant is picked.
        confirmButton.setEnabled(selectedCount != 0);
    }

    /**
     * Used while the prefix detail page covers the child container.
     */
    protected void hideLayouts() {
        searchLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void hideSearch() {
        searchLayout.setVisibility(View.GONE);
    }
}
