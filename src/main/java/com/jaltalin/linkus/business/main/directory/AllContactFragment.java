/*
 * Builds the directory screen: a row of tabs, bound through MagicIndicatorHelper, over a
 * ViewPager2 whose pages initFragments rebuilds from feature and login settings. When feature 4 is
 * enabled the first page is an organization tree or an extension list, then mobile contacts always
 * follows, then a contacts page when allowed. Each page gets a debounced click listener that opens
 * the matching detail screen. tabTypes and contactTabType record what was last built, and onResume
 * and two EventBus handlers compare them with current settings to decide when to rebuild. Events
 * arrive only between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;
import app.contacts.ContactsManager;
import event.OrgStatusChangedEvent;
import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.favorite.FavoriteActivity;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileDetailFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemChildClickListener;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.ArrayList;
import java.util.List;

import feature.FeatureManager;
import permission.PbxPermissionEvent;

import log.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginManager;

/**
 * 所有联系人列表
 */
public class AllContactFragment extends BaseTabFragment {

    /**
     * Pages in display order. Each initFragments call replaces this with a new list, so an older
     * adapter keeps the list it was given.
     */
    private List<BaseTabFragment> fragments;
    private ViewPager2 viewPager;
    private BaseFragmentStateAdapter adapter;
    private MagicIndicator magicIndicator;
    private View dividerView;
    /**
     * Which first page was built: -1 none, 1 organization tree, 2 extension list. onResume works
     * out the same code from current settings and rebuilds when the two differ.
     */
    private int contactTabType = -1;
    /**
     * Tab ids last bound to the indicator, which isTabsModified uses as its baseline.
     */
    private List<Integer> tabTypes = new ArrayList<>();

    public AllContactFragment() {
        super(R.layout.fragment_all_contact);
        fragments = new ArrayList<>();
    }

    /**
     * Creates new page instances on every call, so listeners and arguments must be set here each
     * time. Example: with feature 4 on and organization disabled, the order is extension, mobile,
     * then contacts if allowed.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        if (FeatureManager.getInstance().isEnabled(4)) {
            if (LoginManager.getInstance().isOrganizationEnabled()) {
                contactTabType = 1;
                OrganizationFragment organizationFragment = new OrganizationFragment();
                fragments.add(organizationFragment);
                organizationFragment.setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        SortModel entry = (SortModel) adapter.getItem(position);
                        // Item type 0 carries an ExtensionModel, 11 an OrganizationModel, and 12
                        // opens favorites; any other type does nothing.
                        if (entry.getItemType() == 0) {
                            ExtensionModel model = (ExtensionModel) entry.getObject();
                            if (null != model) {
                                ExtensionDetailFragment.startDetail(activity, model);
                            }
                        } else if (entry.getItemType() == 11) {
                            OrganizationModel model = (OrganizationModel) entry.getObject();
                            // The breadcrumb target is set before the detail screen starts,
                            // because that start call is not given the organization id.
                            OrganizationManager.getInstance().setBreadcrumbsFor(model.getId());
                            OrganizationDetailFragment.start(activity, false);
                        } else if (entry.getItemType() == 12) {
                            FavoriteActivity.start(activity);
                        }
                    }
                });
            } else {
                contactTabType = 2;
                ExtensionFragment extensionFragment = new ExtensionFragment();
                extensionFragment.setShowFavorites(true);
                fragments.add(extensionFragment);
                extensionFragment.setCallback(new DebouncedItemChildClickListener() {
                    @Override
                    protected void onNoDoubleClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        SortModel sortModel = (SortModel) adapter.getItem(position);
                        ExtensionModel model = (ExtensionModel) sortModel.getObject();
                        if (null != model) {
                            ExtensionDetailFragment.startDetail(activity, model);
                        }
                    }
                });
            }
        }
        // The mobile contacts page is added whatever the features are, so the page list is never
        // empty.
        MobileContactFragment mobileContactFragment = new MobileContactFragment();
        fragments.add(mobileContactFragment);
        mobileContactFragment.setCallback(new DebouncedItemChildClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SortModel entry = (SortModel) adapter.getItem(position);
                MobileContactModel mobileContactModel = (MobileContactModel) entry.getObject();
                if (null != mobileContactModel)
                    MobileDetailFragment.start(getContext(), mobileContactModel);
            }
        });

        // The contacts page needs both ContactsManager and feature 5 to allow it.
        boolean hasContacts = ContactsManager.getInstance().isContactsEnabled() && FeatureManager.getInstance().isEnabled(5);
        Logger.info("是否支持Contacts:%b", hasContacts);
        if (hasContacts) {
            ContactsFragment contactsFragment = new ContactsFragment();
            // The support_bulk_del argument is passed only when supportsPApi25 is true; otherwise
            // the contacts page gets no arguments.
            if (LoginManager.getInstance().supportsPApi25()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("support_bulk_del", true);
                contactsFragment.setArguments(bundle);
            }
            fragments.add(contactsFragment);
            contactsFragment.setCallback(new DebouncedItemChildClickListener() {
                @Override
                protected void onNoDoubleClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    SortModel sortModel = (SortModel) adapter.getItem(position);
                    ContactsModel contactsModel = (ContactsModel) sortModel.getObject();
                    if (null != contactsModel) {
                        ContactsDetailFragment.open(getContext(), contactsModel.getId(), contactsModel.getContactsType());
                    }
                }
            });
        }
    }

    /**
     * Compares the cached tabTypes with the current filtered menu ids, position by position.
     * Example: cached [a, b] against current [a, b] gives false, while [b, a] or [a, b, c] gives
     * true, since both order and size count.
     */
    private boolean isTabsModified() {
        List<Integer> settingMenuIds = LoginManager.getInstance().getMenuIdsFiltered(true);
        if (tabTypes.size() == settingMenuIds.size()) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (tabTypes.get(i).intValue() != settingMenuIds.get(i).intValue()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the tab ids again, rebinds the indicator and builds a new adapter with new pages, so
     * every page starts over. The divider is hidden when only one tab remains.
     */
    private void refreshTabs() {
        tabTypes = LoginManager.getInstance().getMenuIdsFiltered(true);
        MagicIndicatorHelper.bindRoundTabIndicator(activity, magicIndicator, tabTypes, null, viewPager);
        setupAdapter();
        adapter.notifyDataSetChanged();
        if (tabTypes.size() == 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same binding steps as refreshTabs on first layout, and fills tabTypes so the first
     * onResume compare has a baseline.
     */
    @Override
    public void findView(View view) {
        viewPager = view.findViewById(R.id.vp_content);
        // The pager neither saves nor restores its own state, so pages always come from the list
        // built in setupAdapter.
        viewPager.setSaveEnabled(false);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        dividerView = view.findViewById(R.id.view_divider);

        tabTypes = LoginManager.getInstance().getMenuIdsFiltered(true);
        MagicIndicatorHelper.bindRoundTabIndicator(activity, magicIndicator, tabTypes, null, viewPager);

        setupAdapter();

        if (tabTypes.size() == 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: initFragments must fill fragments before the adapter wraps that list, and
     * setting a new adapter replaces every page in the pager.
     */
    public void setupAdapter() {
        initFragments();
        adapter = new BaseFragmentStateAdapter(this, fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Rebuilds the pages when the organization switch changes, but leaves the tabs and tabTypes as
     * they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrgSwitchChange(OrgStatusChangedEvent event) {
        Logger.info("handleOrgSwitchChange");
        setupAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 4 events are ignored; other events rebuild only when the menu ids differ from tabTypes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePbxPermissionEvent(PbxPermissionEvent event) {
        Logger.info("handlePbxPermissionEvent AllContactFragment");
        if (event.getType() == 4) {
            return;
        }
        if (isTabsModified()) {
            refreshTabs();
        }
    }

    /**
     * Unregistering here means events sent while paused are missed; onResume makes up for this by
     * comparing settings again.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Works out the first-page code exactly as initFragments does, and rebuilds when that code or
     * the tab list has changed since the last build.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDividerLineVisibility(false);
        EventBus.getDefault().register(this);
        int enableOrg = -1;
        if (FeatureManager.getInstance().isEnabled(4)) {
            if (LoginManager.getInstance().isOrganizationEnabled()) {
                enableOrg = 1;
            } else {
                enableOrg = 2;
            }
        }
        if (enableOrg != contactTabType || isTabsModified()) {
            refreshTabs();
            Logger.debug("onResume newEnableOrg=%d,enableOrg=%d,tabsModify=%b", enableOrg, contactTabType, isTabsModified());
        }
    }

}
