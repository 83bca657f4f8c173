/*
 * Hosts the tab pager of the message-transfer picker. findView builds the tab fragments, hands
 * them to a BaseFragmentStateAdapter on the ViewPager2, and binds the MagicIndicator so that
 * tapping a tab calls selectTab. setupTabs chooses the first tab based on whether organization
 * mode is enabled: the organization list if it is, the extension list if not. It adds a queue tab
 * only when messaging is enabled, and otherwise hides llTab. Item clicks from every tab reach
 * handleItemClick or onOrganizationItemClick, which pass SortModel rows to the constructor's
 * selectListener. Organization nodes instead push a detail fragment onto the parent fragment
 * manager.
 */
package com.jaltalin.linkus.message.transfer;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.databinding.FragmentMessageTransferTabsBinding;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.group.MessageTransferExtFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrganizationDetailFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrganizationFragment;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.login.ConversationManager;
import app.login.LoginManager;

public class MessageTransferTabsFragment extends BaseTabBindingFragment<FragmentMessageTransferTabsBinding> {

    /**
     * Receives each selected SortModel; it may be null, in which case notifySelection silently
     * drops the selection.
     */
    private final ItemClickListener2 selectListener;
    private ViewPager2 viewPager;
    /**
     * Rebuilt by setupTabs on every findView and holds one or two fragments, in the order the
     * pager shows them.
     */
    private List<BaseTabFragment> tabFragments;
    /**
     * This is the manager this fragment itself is attached to, not its child manager, so the
     * detail transaction in onOrganizationItemClick runs there.
     */
    private FragmentManager fragmentManager;

    public MessageTransferTabsFragment(ItemClickListener2 selectListener) {
        super();
        this.selectListener = selectListener;
    }

    @Override
    public FragmentMessageTransferTabsBinding onCreateViewBinding() {
        return FragmentMessageTransferTabsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView(View view) {
        viewPager = getBinding().viewPager;

        // Turns off the pager's own state saving and restoring, so each findView starts from the
        // freshly built tabs.
        viewPager.setSaveEnabled(false);
        MagicIndicator magicIndicator = getBinding().magicIndicator;
        fragmentManager = getParentFragmentManager();
        // Must run before the adapter is created, because the adapter is constructed from
        // tabFragments.
        setupTabs();
        BaseFragmentStateAdapter adapter = new BaseFragmentStateAdapter(this, tabFragments);
        viewPager.setAdapter(adapter);
        // Tab titles come from the server menu ids, and a tapped tab's index is forwarded to
        // selectTab, which moves the pager.
        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, magicIndicator,
                LoginManager.getInstance().getServerMenuIds(), pos -> selectTab(pos), viewPager);
    }

    private void setupTabs() {
        tabFragments = new ArrayList<>();
        // Exactly one of the organization list and the extension list becomes the first tab.
        if (LoginManager.getInstance().isOrganizationEnabled()) {
            MsgOrganizationFragment f1 = new MsgOrganizationFragment();
            tabFragments.add(f1);
            f1.setOnItemClickListener((adapter, view, position) ->
                    onOrganizationItemClick(adapter, view, position));
        } else {
            MessageTransferExtFragment f2 = new MessageTransferExtFragment();
            f2.setCallback((adapter, view, position) ->
                    onExtItemClick(adapter, view, position));
            tabFragments.add(f2);
        }

        // With messaging off only one tab remains, so the tab strip llTab is hidden.
        if (ConversationManager.getInstance().isMessageEnabled()) {
            MessageTransferQueueFragment f3 = new MessageTransferQueueFragment();
            f3.setOnItemClickListener((adapter, view, position) ->
                    onQueueItemClick(adapter, view, position));
            tabFragments.add(f3);
        } else {
            getBinding().llTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a MessageTransferMainFragment or this cast throws; it is used for the
        // search bar and for the cancel action.
        MessageTransferMainFragment parentFragment = (MessageTransferMainFragment) getParentFragment();

        // The title, cancel button, right icon and divider are reapplied on every resume, so the
        // shared action bar shows this page's setup whenever it becomes visible again.
        setActionBarTitle(R.string.message_transfer_title);
        parentFragment.showSearchBar();

        // Cancel delegates to the parent's onBackPressed.
        setTvLeft(R.string.public_cancel, v -> onBackClicked(parentFragment, v));
        showNormalRightIv(false);
        setDividerLineVisibility(false);
    }

    private static void onBackClicked(MessageTransferMainFragment parentFragment, View view) {
        parentFragment.onBackPressed();
    }

    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Clicks on the detail page go through the same SortModel check as the extension and queue
     * tabs.
     */
    private void onDetailItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        handleItemClick(adapter, position);
    }

    /**
     * Non-SortModel items are ignored. Type 0 is reported as a selection, type 11 opens a detail
     * page, and any other type does nothing.
     */
    private void onOrganizationItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (!(item instanceof SortModel)) return;
        SortModel sortModel = (SortModel) item;

        if (sortModel.getItemType() == 0) {
            notifySelection(sortModel);
        } else if (sortModel.getItemType() == 11) {
            // For type 11 the payload must be an OrganizationModel. Its id sets the breadcrumbs
            // first, and resolveCurrentName is only read afterwards, when naming the back-stack
            // entry.
            OrganizationModel organizationModel = (OrganizationModel) sortModel.getObject();
            OrganizationManager.getInstance().setBreadcrumbsFor(organizationModel.getId());
            MsgOrganizationDetailFragment fragment = new MsgOrganizationDetailFragment();
            fragment.setOnItemClickListener((a, v, pos) -> onDetailItemClick(a, v, pos));
            // Adding the replace to the back stack lets a back press undo it.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_content, fragment);
            transaction.addToBackStack(OrganizationManager.getInstance().resolveCurrentName());
            transaction.commit();
        }
    }

    private void onExtItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        handleItemClick(adapter, position);
    }

    private void onQueueItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        handleItemClick(adapter, position);
    }


    private void notifySelection(SortModel sortModel) {
        if (selectListener != null) {
            selectListener.onSelected(sortModel);
        }
    }

    /**
     * Shared by the extension, queue and detail lists: it reports the item at the position only if
     * it is a SortModel, so null or other payloads are ignored.
     */
    private void handleItemClick(BaseQuickAdapter<?, ?> adapter, int position) {
        Object item = adapter.getItem(position);
        if (!(item instanceof SortModel)) return;
        SortModel sortModel = (SortModel) item;
        notifySelection(sortModel);
    }
}
