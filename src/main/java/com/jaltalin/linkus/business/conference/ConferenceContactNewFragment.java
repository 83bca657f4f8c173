/*
 * Lets the user pick extra members for a conference from an extension tab, a phone-contact tab
 * and, when enabled, a contacts tab, then hands the picks back over EventBus. Every selection
 * lives in the SelectedMemberManager singleton, which is cleared on open, on exit and on cancel,
 * and which the bottom avatar strip and the confirm button reflect after each change. A pick is
 * built up in the fields selectedItem, selectedNumber, inputNumber and newNumber through number
 * and route dialogs, then committed by addSelectedMember, which resets those fields. The
 * conference arrives in the arguments and is loaded shortly after the view is set up. On confirm,
 * the result is posted as an ActivityResultEvent with request code 0, carrying the whole
 * conference or only the newly added numbers.
 */
package com.jaltalin.linkus.business.conference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.main.conference.CContactSearchFragment;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;
import com.jaltalin.linkus.business.setting.SettingPrefixDetailFragment;
import com.jaltalin.linkus.event.ActivityResultEvent;
import com.jaltalin.linkus.event.ContactChangeEvent;
import com.jaltalin.linkus.helper.ConferenceMemberCache;
import com.jaltalin.linkus.helper.RouteManager;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.CallHelper;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import log.Logger;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.libs.widget.dialog.SelectDialog;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.RouteModel;
import com.jaltalin.linkus.model.SelectedModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted either by an activity opened through openConferenceInfo (intent type 12, from 0) or added
 * over another fragment by showContactFragment (from 1); that pair of values picks both how the
 * page exits and what result it posts.
 */
public class ConferenceContactNewFragment extends BaseFragment {
    private ExtensionFragment extensionFragment;
    private MobileContactFragment mobileContactFragment;
    private ContactsFragment contactsFragment;

    private ConferenceModel conferenceModel;

    private ViewPager viewPager;
    private HorizontalRecyclerView selectedList;
    private Button confirmButton;
    private FragmentManager fragmentManager;
    /**
     * Number chosen for the current pick; it is a raw extension or phone number until a route
     * prefix is applied.
     */
    private String selectedNumber; //用户选择的号码
    /**
     * Route prefix applied to the current pick, either from a non-custom route or as returned by
     * the prefix detail page; empty when no route was chosen.
     */
    private String inputNumber;
    /**
     * Number produced by AppSdk3.getNewNumber from selectedNumber and inputNumber; empty when no
     * route was chosen.
     */
    private String newNumber;
    private AlphaListItem2 selectedItem;
    private int containerType; //启动页面的类型
    private int from;// 保存是从添加页面启动还是新建页面启动
    /**
     * Set in loadConference to 9 minus the number of members already in the conference, e.g. 2
     * existing members leave room for 7.
     */
    private int maxMemberCount; //最大成员数
    /**
     * Restored to the indicator in onHiddenChanged, so the tab bar shows the same page after an
     * overlay page is popped.
     */
    private int tabIndex; //点击tab时所在的位置
    private boolean showContactTab;
    private CBottomAvatarAdapter bottomAvatarAdapter;
    private List<Fragment> fragments;
    /**
     * Bound to the main looper so the delayed loadConference runs on the UI thread; onDestroy
     * clears its pending messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    public ConferenceContactNewFragment() {
        super(R.layout.fragment_conference_contact_new);
        fragmentManager = null;
        extensionFragment = null;
        mobileContactFragment = null;
        contactsFragment = null;
        conferenceModel = null;
        inputNumber = "";
        newNumber = "";
        fragments = new ArrayList<>();
    }

    /**
     * Compares the current selection count against maxMemberCount and shows a toast when the limit
     * is already reached, so callers can simply return on false.
     */
    private boolean canAddMember() {
        boolean canAdd = SelectedMemberManager.getInstance().getSelectedCount() < maxMemberCount;
        if (!canAdd) {
            showToast(getString(R.string.call_maximum_number_exceeded));
            return false;
        }
        return true;

    }

    /**
     * Clears every field of the pending pick so a cancelled or finished dialog leaves nothing
     * behind for the next one.
     */
    private void resetSelection() {
        inputNumber = "";
        selectedNumber = "";
        newNumber = "";
        selectedItem = null;
    }

    /**
     * The deep copy is taken before any member is added, so it keeps the member list as it was
     * when the page opened, while conferenceModel itself receives the selected members.
     */
    private void submitSelection() {
        ConferenceModel model = (ConferenceModel) ListUtils.deepCopy(conferenceModel);

        List<SelectedModel> selectedModelList = SelectedMemberManager.getInstance().getSelectedList();
        if (ListUtils.isNotEmpty(selectedModelList)) {
            for (SelectedModel selectedModel : selectedModelList) {
                // Item type 0 (a pick from the extension tab) is added as member type 2; every
                // other item type is added as type 3.
                int extensionType = selectedModel.getItemType() == 0 ? 2 : 3;
                //添加参会成员到会议
                conferenceModel.addMember(extensionType, selectedModel);
            }
        }

        Intent intent = new Intent();
        // from 0 returns the whole updated conference; any other value returns only the numbers
        // that were not in the original list.
        if (from == 0) {
            intent.putExtra("conference", conferenceModel);
            EventBus.getDefault().post(new ActivityResultEvent(0, Activity.RESULT_OK, intent));
        } else {
            ArrayList<String> numbers = new ArrayList<>();
            ArrayList<String> originNumbers = new ArrayList<>();
            List<ConferenceMemberModel> newConference = conferenceModel.getMemberList();
            List<ConferenceMemberModel> originConference = model.getMemberList();

            for (ConferenceMemberModel memberModel : newConference) {
                numbers.add(memberModel.getNumber());
            }
            for (ConferenceMemberModel memberModel : originConference) {
                originNumbers.add(memberModel.getNumber());
            }
            // 将新会议成员列表重原成员列表中排除
            numbers.removeAll(originNumbers);

            // Nothing new means the caller gets a cancel result with no data rather than an empty
            // list.
            if (numbers.size() > 0) {
                intent.putStringArrayListExtra("number", numbers);
                EventBus.getDefault().post(new ActivityResultEvent(0, Activity.RESULT_OK, intent));
            } else {
                EventBus.getDefault().post(new ActivityResultEvent(0, Activity.RESULT_CANCELED, null));
            }
        }
        exitPage();
    }

    /**
     * Rebinds the avatar strip to the manager's list and scrolls to its last entry so the newest
     * pick stays in view.
     */
    private void refreshView() {
        List<SelectedModel> selectedList = SelectedMemberManager.getInstance().getSelectedList();
        bottomAvatarAdapter.setList(selectedList);
        bottomAvatarAdapter.notifyDataSetChanged();
        this.selectedList.scrollToPosition(bottomAvatarAdapter.getItemCount() - 1);

        int size = SelectedMemberManager.getInstance().getSelectedCount();
        // Label reads the OK text followed by the count and the limit, e.g. "(2/7)" for two picks
        // out of seven free places.
        String text = getString(R.string.public_ok) + "(" + size + "/" + maxMemberCount + ")";
        this.confirmButton.setText(text);
        // Confirm stays disabled until at least one member is selected.
        this.confirmButton.setEnabled(size != 0);
    }

    /**
     * Runs 300 ms after findView through the handler; it exits the page when the arguments hold no
     * conference or the conference has no members.
     */
    private void loadConference() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            conferenceModel = (ConferenceModel) bundle.getSerializable("conference");
        }

        if (conferenceModel == null) {
            exitPage();
            return;
        }

        // Computed before the empty-list check, so an empty conference would give a limit of 9
        // even though the page then exits.
        maxMemberCount = 9 - conferenceModel.getMemberList().size();

        if (!ListUtils.isNotEmpty(conferenceModel.getMemberList())) {
            exitPage();
            return;
        }

        // Seeds the manager from the existing conference so its members can be reported as default
        // selections by isDefaultSelected.
        SelectedMemberManager.getInstance().initWithConference(conferenceModel);

        // Each tab re-reads the manager so existing members are drawn as selected.
        extensionFragment.refreshData();
        mobileContactFragment.refreshData();
        contactsFragment.refreshData();

        refreshView();
    }

    /**
     * All three tabs share one arguments bundle with select_type 1; the contacts fragment is
     * always created but only paged when showContactTab is true.
     */
    private void initFragments() {
        extensionFragment = new ExtensionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", 1);
        extensionFragment.setArguments(bundle);

        mobileContactFragment = new MobileContactFragment();
        mobileContactFragment.setArguments(bundle);

        contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(bundle);

        fragments.add(extensionFragment);
        fragments.add(mobileContactFragment);
        if (!showContactTab) {
            return;
        }
        fragments.add(contactsFragment);
    }

    /**
     * 添加新的成员
     */
    private void addSelectedMember() {
        // Guards the later use of the model in submitSelection when no conference has been loaded
        // yet.
        if (conferenceModel == null) {
            conferenceModel = new ConferenceModel();
        }

        // Rejects a number that is already selected, clearing the pending pick so a stale number
        // cannot be reused.
        if (SelectedMemberManager.getInstance().containsNumber(selectedNumber)) {
            resetSelection();
            showToast(R.string.toast_contact_duplicate_text);
            return;
        }

        SelectedMemberManager.getInstance().addMember(selectedItem, selectedNumber, inputNumber, newNumber);
        // Must read selectedItem before resetSelection sets it to null; the item type decides
        // which tab is redrawn.
        refreshFragment(selectedItem.getItemType());
        refreshView();
        resetSelection();
    }

    /**
     * Clears the shared selection first so the next opening starts empty, then leaves by finishing
     * the host activity (type 12) or popping the back stack.
     */
    public void exitPage() {
        SelectedMemberManager.getInstance().clear();
        if (containerType == 12) {
            activity.finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Sets up views, registers for events, builds the tab pager and schedules loadConference;
     * setListener must run after initFragments because it attaches listeners to the tab fragments.
     */
    @Override
    public void findView(View rootView) {
        // Drops any selection left by an earlier instance, since the manager is a singleton.
        SelectedMemberManager.getInstance().clear();

        showContactTab = ContactsManager.getInstance().isContactsTabEnabled();

        Intent intent = activity.getIntent();
        viewPager = rootView.findViewById(R.id.viewpager);
        selectedList = rootView.findViewById(R.id.slv_bottom_avatar);
        bottomAvatarAdapter = new CBottomAvatarAdapter(new ArrayList<>());
        selectedList.setAdapter(bottomAvatarAdapter);

        confirmButton = rootView.findViewById(R.id.btn_confirm);
        // Type 12 is the value openConferenceInfo writes into the intent, marking an
        // activity-hosted page.
        containerType = intent.getIntExtra("type", -1);

        if (containerType == 12) {
            setActionBarShow(false);
        }

        // Registration is guarded because EventBus rejects a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setVisible(true, false, true, true);

        if (getArguments() != null) from = getArguments().getInt("from", 0);

        initFragments();
        // Pages come straight from the fragments list, so the page count is 2 or 3 depending on
        // showContactTab.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // The limit equals the page count, which keeps every tab alive while the user swipes
        // between them.
        if (showContactTab) {
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }

        fragmentManager = activity.getSupportFragmentManager();

        // Loading is deferred rather than run inline; onDestroy removes this callback if the
        // fragment goes away first.
        handler.postDelayed(this::loadConference, 300);

        setListener();

        // Only a CallContainerActivity host gets its status bar restyled: white with light mode
        // when CallHelper asks for it, transparent otherwise.
        if (activity instanceof CallContainerActivity) {
            if (CallHelper.shouldShowLightStatusBar(this.activity)) {
                StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.white), 1);
                StatusBarUtil.setStatusBarLightMode(activity);
            } else {
                StatusBarUtil.setTransparentStatusBar(activity);
            }
        }
    }

    /**
     * Event type 2 confirms the selection just as the confirm button does; any other type is
     * treated as a removal of the event's selected model and only redraws.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleConferenceContactChange(ContactChangeEvent changeEvent) {
        if (changeEvent.getType() == 2) {
            submitSelection();
        } else {
            SelectedModel selectedModel = changeEvent.getSelectedModel();
            onSelectedRemoved(selectedModel);
        }
    }


    /**
     * Receives results posted by pages opened from here; request code 3 with from_conference 4
     * marks the prefix detail page opened by showRouteChooser for the number in selectedNumber.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultEvent event) {

        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3: {
                    if (data.getIntExtra("from_conference", 0) == 4) {
                        inputNumber = data.getStringExtra("number");
                        // Combines the number picked before the detail page opened with the prefix
                        // it returned, then commits the pick.
                        newNumber = AppSdk3.getNewNumber(selectedNumber, inputNumber);
                        addSelectedMember();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Pending loadConference is removed before teardown so it cannot touch views or child
     * fragments after destroy.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when an overlay page such as search or the prefix detail is popped and this page is
     * shown again; the toolbar is shared, so its buttons and tab state are set up anew.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setListener();
            getToolBarHelper().setCurrentTab(tabIndex);
        }
    }


    /**
     * Safe to call repeatedly, as onHiddenChanged does; each call replaces the toolbar actions and
     * the click listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        setBack(R.drawable.nav_back, v -> {
            // Back discards the whole selection and posts a cancel result before leaving, unlike
            // exitPage, which posts nothing.
            cancelSelection();

            if (containerType == 12) {
                activity.finish();
            } else {
                fragmentManager.popBackStack();
            }
        });

        // Opens the search page on top of this one, passing the current conference, and hides this
        // page until the search page is popped.
        setRightIv(R.drawable.ic_search_white, v -> {
            CContactSearchFragment cContactSearchFragment = new CContactSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", conferenceModel);
            cContactSearchFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(this);
            // The container id depends on the host activity: R.id.container inside a call screen,
            // R.id.flMain elsewhere.
            if (activity instanceof CallContainerActivity) {
                transaction.add(R.id.container, cContactSearchFragment);
            } else {
                transaction.add(R.id.flMain, cContactSearchFragment);
            }
            transaction.addToBackStack(null);
            transaction.commit();
        });

        setIndicator(ContactsManager.getInstance().getTabTitles(), position -> {
            tabIndex = position;
            viewPager.setCurrentItem(position);
        }, viewPager);

        confirmButton.setOnClickListener(v -> {
            submitSelection();
        });

        // A tap on an extension either does nothing (existing member), deselects it (already
        // picked) or starts a pick when room is left.
        extensionFragment.setItemClickListener((adapter, view, position) -> {
            Object object = extensionFragment.getItem(position);
            if (!(object instanceof AlphaListItem2)) {
                return;
            }
            selectedItem = (AlphaListItem2) object;

            boolean isDefaultSelected = SelectedMemberManager.getInstance().isDefaultSelected(selectedItem);
            if (isDefaultSelected) {
                Logger.info("当前点击为默认勾选项");
            } else if (SelectedMemberManager.getInstance().isSelected(selectedItem)) {
                //再次点击已选项则取消选择
                SelectedMemberManager.getInstance().unselect(selectedItem);
                refreshView();
                extensionFragment.refreshData();
            } else {
                if (!canAddMember()) {
                    return;
                }
                ExtensionModel model = (ExtensionModel) selectedItem.getData();
                // Without a mobile number the extension is added directly with no dialog;
                // otherwise the user chooses between extension and mobile.
                if (TextUtils.isEmpty(model.getMobile())) {
                    selectedNumber = model.getExtension();
                    addSelectedMember();
                    return;
                }
                showExtensionChooser(model);
            }
        });

        // Phone contacts also reject a contact whose number is already picked through another
        // entry, and need at least one number type before the number dialog opens.
        mobileContactFragment.setItemClickListener((adapter, view, position) -> {
            Object object = mobileContactFragment.getItem(position);
            if (!(object instanceof AlphaListItem2)) {
                return;
            }
            selectedItem = (AlphaListItem2) object;
            MobileContactModel model = (MobileContactModel) selectedItem.getData();

            boolean isDefaultSelected = SelectedMemberManager.getInstance().isDefaultSelected(selectedItem);
            if (isDefaultSelected) {
                Logger.info("当前点击为默认勾选项");
                return;
            } else if (SelectedMemberManager.getInstance().isSelected(selectedItem)) {
                //再次点击已选项则取消选择
                SelectedMemberManager.getInstance().unselect(selectedItem);
                refreshView();
                mobileContactFragment.refreshData();
                return;
            }
            if (SelectedMemberManager.getInstance().hasSelectedNumber(selectedItem)) {
                resetSelection();
                showToast(R.string.toast_contact_duplicate_text);
                return;
            }
            if (!canAddMember()) {
                return;
            }
            int[] numberTypes = model.getNumberKeyArray();
            if (numberTypes == null || numberTypes.length == 0) {
                return;
            }
            String[] numbers = model.getNumberStrArray();
            showNumberChooser(numberTypes, numbers);

        });

        // Contacts tab picks follow the same rules; their numbers come from ContactsManager by
        // contact id and type.
        contactsFragment.setItemClickListener((adapter, view, position) -> {
            Object object = contactsFragment.getItem(position);
            if (!(object instanceof AlphaListItem2)) {
                return;
            }
            selectedItem = (AlphaListItem2) object;

            boolean isDefaultSelected = SelectedMemberManager.getInstance().isDefaultSelected(selectedItem);
            if (isDefaultSelected) {
                Logger.info("当前点击为默认勾选项");
            } else if (SelectedMemberManager.getInstance().isSelected(selectedItem)) {
                //再次点击已选项则取消选择
                SelectedMemberManager.getInstance().unselect(selectedItem);
                refreshView();
                contactsFragment.refreshData();
            } else if (SelectedMemberManager.getInstance().hasSelectedNumber(selectedItem)) {
                resetSelection();
                showToast(R.string.toast_contact_duplicate_text);
            } else {
                if (!canAddMember()) {
                    return;
                }
                ContactsModel model = (ContactsModel) selectedItem.getData();
                List<MobileContactModel> mobileContactArrayList =
                        ContactsManager.getInstance().getNumbers(model.getId(), model.getContactsType());
                String[] numbers = ContactNumberUtils.toNumberArray(mobileContactArrayList);

                // Zero-filled types of the same length as numbers; showNumberChooser only uses the
                // length of this array.
                int[] numberKeyArray = new int[numbers.length];
                showNumberChooser(numberKeyArray, numbers);
            }
        });

        // Tapping an avatar removes that pick from the manager and redraws the tab it came from
        // and the bottom strip.
        bottomAvatarAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectedModel model = bottomAvatarAdapter.getItem(position);
            if (model == null) {
                return;
            }
            SelectedMemberManager.getInstance().remove(model);
            onSelectedRemoved(model);
        });
    }

    /**
     * Opens the picker in its own activity with type 12 and from 0, so confirming returns the
     * whole conference.
     */
    public static void openConferenceInfo(Activity activity, ConferenceModel conferenceModel) {
        Intent intent = new Intent(activity, InfoContainerActivity.class);
        intent.putExtra("type", 12);
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference", conferenceModel);
        bundle.putInt("from", 0);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Item types 0, 1 and 4 map to the extension, phone contact and contacts tabs; any other type
     * redraws nothing.
     */
    private void refreshFragment(int itemType) {
        if (itemType == 0) {
            extensionFragment.refreshData();
        } else if (1 == itemType) {
            mobileContactFragment.refreshData();
        } else if (4 == itemType) {
            contactsFragment.refreshData();
        }
    }

    /**
     * Posts a cancel result with request code 0 and no data, after emptying the shared selection.
     */
    public void cancelSelection() {
        SelectedMemberManager.getInstance().clear();
        EventBus.getDefault().post(new ActivityResultEvent(0, Activity.RESULT_CANCELED, null));
    }

    /**
     * 打开该页面
     */
    public static void showContactFragment(Activity activity, ConferenceModel conferenceModel, Fragment fragment) {
        ConferenceMemberCache.getInstance().setMembers(conferenceModel.getMemberList());

        Fragment cContactListFragment = new ConferenceContactNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference", conferenceModel);
        bundle.putInt("from", 1);
        cContactListFragment.setArguments(bundle);
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.add(R.id.container, cContactListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void onSelectedRemoved(SelectedModel model) {
        refreshFragment(model.getItemType());
        refreshView();
    }

    /**
     * One row per number: tapping the row adds that number at once, tapping its route icon keeps
     * the number and asks for a route prefix first.
     */
    private void showNumberChooser(int[] numberTypes, String[] numbers) {
        SelectDialog dialog = new SelectDialog(activity);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.call_selected_number);
        for (int i = 0; i < numberTypes.length; i++) {
            // A per-iteration copy of i, since the listener may only capture an effectively final
            // local.
            int index = i;
            dialog.addItem(numbers[i], SelectDialog.DialogItemColor.Blue, R.drawable.ic_public_fix_white_outgoing, new SelectDialog.DialogItemClickListener() {
                @Override
                public void onIconClick(int position) {
                    Logger.info("点击路由图标");

                    selectedNumber = numbers[index];
                    List<RouteModel> routeModelList = RouteManager.getInstance().getRoutes(activity);
                    showRouteChooser(routeModelList);
                }

                @Override
                public void onItemClick(int position) {
                    Logger.info("点击号码");

                    selectedNumber = numbers[index];
                    addSelectedMember();
                }
            });
        }
        // When no entry was added, the pick is dropped.
        if (dialog.getItemCount() > 0) {
            dialog.show();
        } else {
            resetSelection();
        }
    }

    /**
     * Offers two rows, extension first and mobile second; only the mobile row has a route icon, so
     * an icon tap on the extension row only stores the number.
     */
    private void showExtensionChooser(ExtensionModel extensionModel) {
        String[] numbers = new String[]{extensionModel.getExtension(), extensionModel.getMobile()};
        SelectDialog dialog = new SelectDialog(activity);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.call_selected_number);
        for (int i = 0; i < numbers.length; i++) {
            String text = getString(R.string.call_extension) + ": ";
            String mobile = getString(R.string.public_mobile) + ": ";
            boolean isExtension = i == 0;
            // Example: extension 1001 and mobile 5550100 give the rows "<extension label>: 1001"
            // and "<mobile label>: 5550100".
            text = isExtension ? text + numbers[i] : mobile + numbers[i];
            int icon = isExtension ? 0 : R.drawable.ic_public_fix_white_outgoing;
            int index = i;
            dialog.addItem(text, SelectDialog.DialogItemColor.Blue, icon, new SelectDialog.DialogItemClickListener() {
                @Override
                public void onIconClick(int position) {
                    selectedNumber = numbers[index];
                    if (!isExtension) {
                        List<RouteModel> routeModelList = RouteManager.getInstance().getRoutes(activity);
                        showRouteChooser(routeModelList);
                    }
                }

                @Override
                public void onItemClick(int position) {
                    selectedNumber = numbers[index];
                    addSelectedMember();
                }
            });
        }
        // The dialog always gets two rows here, so it is shown whenever this method runs.
        if (dialog.getItemCount() > 0) {
            dialog.show();
        } else {
            addSelectedMember();
        }
    }

    /**
     * Returns without a dialog when there are no routes, leaving the pending number unused until
     * the next pick.
     */
    private void showRouteChooser(List<RouteModel> list) {
        int icon;
        if (!ListUtils.isNotEmpty(list)) {
            return;
        }
        SelectDialog dialog = new SelectDialog(activity);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.call_select_route);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RouteModel route = list.get(i);
            String text = route.getName();
            // Only middle rows get ": " between name and prefix; e.g. with three routes, rows 0
            // and 2 read name plus prefix and row 1 reads name, ": ", prefix.
            if (i != 0 && i != size - 1) {
                text += ": ";
            }
            // Only the first route shows the auto icon.
            icon = i == 0 ? R.drawable.ic_public_fix_white_auto : 0;
            dialog.addItem(text + route.getPrefix(), SelectDialog.DialogItemColor.Blue, icon, position -> {
                // Routes whose custom value is neither "0" nor "1" open the prefix detail page,
                // whose answer comes back through onAgentEvent; the other routes apply their
                // prefix directly.
                if (!"0".equals(route.getCustom()) && !"1".equals(route.getCustom())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("number", selectedNumber);
                    bundle.putInt("from", 3);
                    bundle.putInt("from_conference", 4);
                    Fragment fragment = new SettingPrefixDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // This page is hidden, not removed, so selectedNumber and the selection
                    // survive until the detail page returns.
                    transaction.hide(this);
                    if (activity instanceof CallContainerActivity) {
                        transaction.add(R.id.container, fragment);
                    } else {
                        transaction.add(R.id.flMain, fragment);
                    }
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    inputNumber = route.getPrefix();
                    // Rewrites the chosen number with the route prefix before committing;
                    // inputNumber keeps the prefix itself for the manager.
                    newNumber = AppSdk3.getNewNumber(selectedNumber, route.getPrefix());
                    Logger.debug("经过sdk调用后新的号码:" + newNumber);
                    addSelectedMember();
                }
            });
        }
        dialog.show();
    }

}
