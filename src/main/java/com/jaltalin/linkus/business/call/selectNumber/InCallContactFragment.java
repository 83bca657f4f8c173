/*
 * Shows a tabbed picker of directory extensions (or an organization tree), phone contacts and,
 * when enabled, shared contacts, and dials whatever number the user picks. The "type" argument
 * becomes callFrom, and callFrom == 0 is passed on as the main-call flag of every dialNumber call
 * and route dialog. Each tab's click callback leads to onExtensionItemClick, onMobileContactClick
 * or onContactClick. Depending on how many numbers the entry has, these dial at once, open a
 * CallActions route or number-option dialog, or build an ActionSheetDialog listing the numbers.
 * CallManager's multiparty flag is read at click time to choose between dialMultiparty and
 * dialNumber.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import app.contacts.ContactsManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.ext.favorite.FavoriteFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.OrganizationModel;

import app.ui.sheet.ActionSheetDialog;

import app.login.CallManager;
import app.login.LoginManager;

import app.calls.CallActions;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import log.Logger;

public class InCallContactFragment extends BaseFragment {

    private ViewPager2 viewPager;
    private LinearLayout searchLayout;
    private MagicIndicator magicIndicator;
    /**
     * Stays 0 when no arguments are set, so picks then count as the main call; the dialpad screens
     * pass their own "from" value or -1 here.
     */
    private int callFrom;

    public InCallContactFragment() {
        super(R.layout.fragment_in_call_contact);
    }

    @Override
    public void findView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        searchLayout = view.findViewById(R.id.layout_search);
        magicIndicator = view.findViewById(R.id.magic_indicator);

        // Turns off ViewPager2 state saving, so the pager does not restore saved pages; the
        // adapter below is rebuilt from createTabFragments whenever findView runs.
        viewPager.setSaveEnabled(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            callFrom = bundle.getInt("type", 0);
        }

        // The list order (directory tab, phone contacts, then the optional contacts tab) is the
        // page order that selectTab's position indexes into.
        List<BaseTabFragment> list = createTabFragments();
        BaseFragmentStateAdapter adapter = new BaseFragmentStateAdapter(this, list);
        viewPager.setAdapter(adapter);

        initTitleBar();

        // In dark mode the status bar is painted grey200 and light-mode icons are cleared;
        // otherwise only light-mode icons are switched on.
        if (ThemeUtils.isDarkMode(activity)) {
            StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.grey200), 1);
            StatusBarUtil.clearStatusBarLightMode(activity);
        } else {
            StatusBarUtil.setStatusBarLightMode(activity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-applies the title bar each time this fragment becomes visible again, such as when the
        // back stack pops the search fragment that showSubFragment added over it. Unlike
        // initTitleBar, it also hides the right icon.
        if (!hidden) {
            setActionBarTitle(R.string.call_homeEdit_addContact);
            setTvLeft(R.string.cm_back, this::onHiddenBackClick);
            showNormalRightIv(false);
            setDividerLineVisibility(false);
        }
    }

    private void initTitleBar() {
        setActionBarTitle(R.string.call_homeEdit_addContact);
        setTvLeft(R.string.cm_back, this::onBackClick);
        setDividerLineVisibility(false);

        searchLayout.setOnClickListener(this::openSearch);

        // Tab titles come from the login menu ids, and a tab tap moves the pager through
        // selectTab.
        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, magicIndicator, LoginManager.getInstance().getMenuIds(), this::selectTab, viewPager);
    }

    private void openSearch(View view) {
        Fragment fragment = new P2PContactSearchFragment();
        // Forwards callFrom so the search screen receives the same "type" value this fragment got.
        showSubFragment(fragment, callFrom);
    }

    private void onHiddenBackClick(View v) {
        activity.getSupportFragmentManager().popBackStack();
    }

    private void onBackClick(View v) {
        activity.getSupportFragmentManager().popBackStack();
    }

    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * The one Bundle is shared by every non-organization tab. "select_type" is only put into it in
     * the extension branch, so in organization mode the phone-contact and contacts tabs get an
     * empty bundle. The organization tab gets this fragment's own arguments instead.
     */
    public List<BaseTabFragment> createTabFragments() {
        List<BaseTabFragment> list = new ArrayList<>();
        final Bundle bundle = new Bundle();

        if (LoginManager.getInstance().isOrganizationEnabled()) {
            OrganizationFragment fragment = new OrganizationFragment();
            fragment.setArguments(getArguments());
            list.add(fragment);
            fragment.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Item type 0 is an extension, 11 is an organization node and 12 is the
                    // favorites entry; any other type is ignored.
                    SortModel m = (SortModel) adapter.getItem(position);
                    if (m.getItemType() == 0) {
                        onExtensionItemClick(adapter, position);
                    } else if (m.getItemType() == 11) {
                        OrganizationModel organizationModel = (OrganizationModel) m.getObject();
                        // Breadcrumbs move to the clicked organization first, so
                        // resolveCurrentName, read below as the back-stack entry name, already
                        // reflects the new level.
                        OrganizationManager.getInstance().setBreadcrumbsFor(organizationModel.getId());

                        OrganizationDetailFragment sub = new OrganizationDetailFragment();
                        sub.setOnItemClickListener(this::onOrganizationClick);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        // replace swaps out whatever fl_navigation_content holds, and the
                        // back-stack entry brings it back on back.
                        transaction.replace(R.id.fl_navigation_content, sub);
                        transaction.addToBackStack(OrganizationManager.getInstance().resolveCurrentName());
                        transaction.commit();
                    } else if (m.getItemType() == 12) {
                        // 进入收藏页面
                        OrganizationManager.getInstance().resetBreadcrumbsToRoot();
                        // Favorites are reached from the root, which is why the breadcrumbs are
                        // reset just above before the entry is named.
                        SortListFragment favoriteFragment = new FavoriteFragment();
                        favoriteFragment.setCallback(this::onFavoriteClick);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_navigation_content, favoriteFragment);
                        transaction.addToBackStack(OrganizationManager.getInstance().resolveCurrentName());
                        transaction.commit();
                    }
                }

                // Clicks inside an organization's detail list and inside favorites are handled
                // like extension clicks on the top-level list.
                private void onOrganizationClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    onExtensionItemClick(adapter, position);
                }

                private void onFavoriteClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    onExtensionItemClick(adapter, position);
                }
            });
        } else {
            ExtensionFragment fragment = new ExtensionFragment();
            bundle.putInt("select_type", 0);
            fragment.setArguments(bundle);
            // Without organizations, a flat extension list is shown, and its clicks go to the same
            // extension logic.
            fragment.setCallback(this::onExtensionClick);
            list.add(fragment);
        }

        MobileContactFragment mobileContactFragment = new MobileContactFragment();
        mobileContactFragment.setArguments(bundle);
        mobileContactFragment.setCallback(this::onMobileContactClick);
        list.add(mobileContactFragment);

        // The shared-contacts tab is added only when ContactsManager reports contacts enabled, so
        // there are two or three pages.
        if (ContactsManager.getInstance().isContactsEnabled()) {
            ContactsFragment contactsFragment = new ContactsFragment();
            contactsFragment.setArguments(bundle);
            contactsFragment.setCallback(this::onContactClick);
            list.add(contactsFragment);
        }
        return list;
    }

    /**
     * An extension with no mobile number is dialed at once; one that has a mobile gets a two-row
     * chooser. For example, extension "1001" with an empty mobile, outside multiparty and with
     * callFrom 0, calls dialNumber(activity, "1001", "", "", true). Items that are not SortModel
     * are ignored.
     */
    private void onExtensionItemClick(BaseQuickAdapter<?, ?> adapter, int position) {
        Object object = adapter.getItem(position);
        if (!(object instanceof SortModel)) return;

        // This cast assumes every SortModel passed here wraps an ExtensionModel.
        ExtensionModel extensionModel = (ExtensionModel) ((SortModel) object).getObject();
        if (TextUtils.isEmpty(extensionModel.getMobile())) {
            if (CallManager.getInstance().isMultiparty()) {
                CallManager.getInstance().dialMultiparty(extensionModel.getExtension(), "", "", activity);
            } else {
                CallManager.getInstance().dialNumber(activity, extensionModel.getExtension(), "", "", callFrom == 0);
            }
        } else {
            showExtensionNumberDialog(extensionModel);
        }
    }

    private void onExtensionClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onExtensionItemClick(adapter, position);
    }

    private void onMobileContactClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (!(object instanceof SortModel)) return;

        MobileContactModel mobileContact = (MobileContactModel) ((SortModel) object).getObject();
        final String[] numberStrArray = mobileContact.getNumberStrArray();
        final int[] numberKeyArray = mobileContact.getNumberKeyArray();

        // An entry without numbers is only logged; nothing is dialed and no dialog appears.
        if (null == numberStrArray || 0 == numberStrArray.length) {
            Logger.warn("InCallContactFragment setListener() numberStrArray为空或者长度为0 --");
            return;
        }

        // Single number: when DoD is enabled and the call is multiparty or the main call, DoD
        // number options are shown; otherwise the route dialog is shown. Example: callFrom -1 with
        // DoD off calls showRouteDialog(activity, number, false).
        if (numberStrArray.length == 1) {
            boolean isMainCall = this.callFrom == 0;
            if (DodManager.getInstance().isDodEnabled() && (CallManager.getInstance().isMultiparty() || isMainCall)) {
                CallActions.showNumberOptions(activity, numberStrArray[0], true);
            } else {
                CallActions.showRouteDialog(activity, numberStrArray[0], isMainCall);
            }
        } else {
            // Several numbers open a chooser whose row count comes from numberKeyArray's length,
            // while the row labels come from numberStrArray.
            showNumberDialog(numberKeyArray, numberStrArray);
        }
    }

    private void onContactClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (!(object instanceof SortModel)) return;

        ContactsModel item = (ContactsModel) ((SortModel) object).getObject();
        // Numbers are looked up again through ContactsManager by id and contact type, not read
        // from the list item. With zero numbers neither branch runs, so the click does nothing.
        String[] phoneNumbers = ContactNumberUtils.toNumberArray(ContactsManager.getInstance().findContactById(item.getId(), item.getContactsType()));
        if (phoneNumbers.length == 1) {
            boolean isMainCall = this.callFrom == 0;
            if (DodManager.getInstance().isDodEnabled() && (CallManager.getInstance().isMultiparty() || isMainCall)) {
                CallActions.showNumberOptions(activity, phoneNumbers[0], true);
            } else {
                CallActions.showRouteDialog(activity, phoneNumbers[0], isMainCall);
            }
        } else if (phoneNumbers.length > 1) {
            // This zero-filled array only sets the row count for showNumberDialog, which reads
            // nothing but its length; three numbers give int[3] and three rows.
            int[] numberKeyArray = new int[phoneNumbers.length];
            showNumberDialog(numberKeyArray, phoneNumbers);
        }
    }

    /**
     * Tapping a row's title dials that number directly, through dialMultiparty when CallManager is
     * in multiparty mode. Tapping its call icon opens the DoD options or the route dialog, as for
     * a single number.
     */
    private void showNumberDialog(final int[] numberKeyArray, final String[] phoneNumbers) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitleRes(R.string.cm_selectNumberCalled);
        for (int i = 0; i < numberKeyArray.length; i++) {
            // A per-iteration copy, because the anonymous listener can only capture effectively
            // final locals, not the loop counter.
            int position = i;

            boolean isMainCall = this.callFrom == 0;
            dialog.addItemWithActionListener(phoneNumbers[position], ActionSheetDialog.TextColor.Blue, R.drawable.icon_call_normal, new ActionSheetDialog.OnItemActionListener() {

                @Override
                public void onTitleClick(int which) {
                    if (CallManager.getInstance().isMultiparty()) {
                        CallManager.getInstance().dialMultiparty(phoneNumbers[position], "", "", activity);
                    } else {
                        CallManager.getInstance().dialNumber(activity, phoneNumbers[position], "", "", callFrom == 0);
                    }
                }

                @Override
                public void onIconClick(int which) {
                    // callActions选择路由弹框
                    String myNumber = phoneNumbers[position];
                    if (DodManager.getInstance().isDodEnabled() && (CallManager.getInstance().isMultiparty() || isMainCall)) {
                        CallActions.showNumberOptions(activity, myNumber, true);
                    } else {
                        CallActions.showRouteDialog(activity, myNumber, isMainCall);
                    }
                }
            });
        }

        // With no rows added (an empty key array), the dialog is never shown.
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    private void showExtensionNumberDialog(ExtensionModel extensionModel) {
        // Row 0 is always the extension and row 1 is the mobile; position is what tells them apart
        // in the listeners.
        final String[] numberStrArray = new String[]{extensionModel.getExtension(), extensionModel.getMobile()};
        ActionSheetDialog dialog = new ActionSheetDialog(activity).build().setCancelable(true).setCanceledOnTouchOutside(true).setTitleRes(R.string.cm_selectNumberCalled);
        for (int i = 0; i < numberStrArray.length; i++) {
            int position = i;

            String IntentStr = getString(R.string.cm_intercom) + ":";
            String mobile = getString(R.string.call_deskphone_mobile) + ":";
            boolean isIntent = position == 0;
            String number = isIntent ? IntentStr + numberStrArray[position] : mobile + numberStrArray[position];
            // The extension row has no call icon (0), and its icon taps are ignored below, so only
            // the mobile row offers routing.
            int icon = position == 0 ? 0 : R.drawable.icon_call_normal;
            dialog.addItemWithActionListener(number, ActionSheetDialog.TextColor.Blue, icon, new ActionSheetDialog.OnItemActionListener() {

                @Override
                public void onTitleClick(int which) {
                    String myNumber = numberStrArray[position];
                    if (CallManager.getInstance().isMultiparty()) {
                        CallManager.getInstance().dialMultiparty(myNumber, "", "", activity);
                    } else {
                        CallManager.getInstance().dialNumber(activity, myNumber, "", "", callFrom == 0);
                    }
                }

                @Override
                public void onIconClick(int which) {
                    // callActions选择路由弹框
                    String myNumber = numberStrArray[position];
                    // Icon taps on the extension row do nothing; only its title tap dials.
                    if (isIntent) return;
                    boolean isMainCall = callFrom == 0;
                    if (DodManager.getInstance().isDodEnabled() && (CallManager.getInstance().isMultiparty() || isMainCall)) {
                        CallActions.showNumberOptions(activity, myNumber, true);
                    } else {
                        CallActions.showRouteDialog(activity, myNumber, isMainCall);
                    }
                }
            });
        }
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * The new fragment is added on top while this one is hidden rather than replaced, so this
     * fragment and its pager stay alive. Popping the back stack shows it again, which triggers
     * onHiddenChanged(false).
     */
    private void showSubFragment(Fragment fragment, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", from);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(InCallContactFragment.this);
        transaction.add(R.id.fl_navigation_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
