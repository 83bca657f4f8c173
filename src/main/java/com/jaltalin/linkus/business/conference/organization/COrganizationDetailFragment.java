/*
 * Shows one organization's children inside the conference picker and drives drill-down navigation
 * through OrganizationManager's breadcrumb list. Opening a sub-organization pushes a new instance
 * of this fragment onto the back stack, named by the breadcrumb path. Breadcrumb taps, back and
 * home then pop the back stack by that name while trimming or clearing the breadcrumbs to match.
 * The displayed organization is the last breadcrumb when the view is created. The list and
 * breadcrumb bar are rebuilt on resume, on extension changes and on selection changes. The parent
 * fragment must be a ConferenceContactsMainFragment, because onResume casts to it.
 */
package com.jaltalin.linkus.business.conference.organization;

import com.jaltalin.linkus.R;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationHorizontalAdapter;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.OrganizationModel;

import event.MultiSelectChangeEvent;
import app.event.DurationHolder;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment showing the sub-organizations and extensions of one organization.
 */
public class COrganizationDetailFragment extends BaseTabFragment {
    private OrganizationHorizontalAdapter horizontalAdapter;
    private COrganizationAdapter adapter;
    private HorizontalRecyclerView horizontalRecyclerView;
    private List<SortModel> items;
    /**
     * Fixed when the view is created, from the last breadcrumb at that moment. refreshList always
     * reloads children of this organization.
     */
    private OrganizationModel organization;

    private OnItemClickListener onItemClickListener = null;
    private OnItemChildClickListener onItemChildClickListener = null;

    public COrganizationDetailFragment() {
        super(R.layout.fragment_conference_organization);
    }
    /**
     * Pops back to the root fragment, clearing all sub-fragments.
     */
    private void popToRoot() {
        // Pops the current name's back-stack entry inclusively, removing it and every entry above
        // it, then clears the breadcrumbs so they match the emptied stack.
        String organizationFragmentTag = OrganizationManager.getInstance().getCurrentName();
        getParentFragmentManager().popBackStack(organizationFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        OrganizationManager.getInstance().clearBreadcrumbs();
    }

    /**
     * Gets the organization model from a SortModel item.
     */
    private OrganizationModel getOrganization(SortModel item) {
        return (OrganizationModel) item.getObject();
    }

    /**
     * Sets up the toolbar leftIv based on navigation depth.
     */
    private void setupToolbar(OrganizationModel organization) {
        setActionBarTitle(organization.getName());
        if (OrganizationManager.getInstance().hasNestedBreadcrumbs()) {
            setDoubleLeftIv(R.drawable.ic_title_back,
                    R.drawable.ic_title_home, this::onNavigateUpClick, this::onPopToRootClick);
        } else {
            setBack(R.drawable.ic_title_back, this::onNavigateBackClick);
        }
    }

    /**
     * Opens a sub-organization detail fragment.
     */
    private void openSubOrganization(OrganizationModel organization) {
        // Breadcrumbs are updated first so that buildPathString below names the back-stack entry
        // with the new level included.
        OrganizationManager.getInstance().setBreadcrumbsFor(organization.getId());
        COrganizationDetailFragment fragment = new COrganizationDetailFragment();
        // The child reuses these arguments and both listeners, so extension clicks keep reaching
        // the same handler at every depth.
        fragment.setArguments(this.getArguments());

        if (onItemClickListener != null)
            fragment.setOnItemClickListener(onItemClickListener);

        if (onItemChildClickListener != null)
            fragment.setOnItemChildClickListener(onItemChildClickListener);

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Replaces the content of ft_organization, and addToBackStack lets a back press return to
        // this level.
        transaction.replace(R.id.ft_organization, fragment);
        transaction.addToBackStack(OrganizationManager.getInstance().buildPathString());
        transaction.commit();
    }

    /**
     * Handles item click events for the organization list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SortModel item = (SortModel) adapter.getItem(position);
        // Extension rows (type 0) are forwarded to the external listener. Organization rows (type
        // 11) open a deeper level. Other types are ignored.
        if (item.getItemType() == 0) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapter, view, position);
            }
        } else if (item.getItemType() == 11) {
            openSubOrganization(getOrganization(item));
        }
    }

    /**
     * Handles the back navigation click on the main left button.
     */
    private void onNavigateUpClick(View v) {
        navigateBack();
    }

    /**
     * Handles the pop-to-root action from the secondary left button.
     */
    private void onPopToRootClick(View v) {
        popToRoot();
    }

    /**
     * Handles back navigation click when no nested breadcrumbs exist.
     */
    private void onNavigateBackClick(View v) {
        navigateBack();
    }

    @Override
    public void findView(View view) {
        // Assumes the breadcrumb list is not empty when the view is created.
        organization = getOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
        setStateViewResId(R.drawable.ic_empty_data, R.string.no_data);
        horizontalRecyclerView = view.findViewById(R.id.rv_breadcrumbs);
        horizontalAdapter = new OrganizationHorizontalAdapter();
        horizontalRecyclerView.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // After trimming at the tapped position, the rebuilt path names the back-stack entry
            // for that level. Popping with flags 0 keeps that entry and removes only those above
            // it.
            OrganizationManager.getInstance().trimBreadcrumbsAfter(position);
            String name = OrganizationManager.getInstance().buildPathString();
            getParentFragmentManager().popBackStack(name, 0);
        });

        VerticalRecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new COrganizationAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.fragment_extension_empty);
        // Item clicks go through onItemClick rather than straight to the external listener, so
        // organization rows can drill down.
        adapter.setOnItemClickListener((adapter, view12, position) -> onItemClick(adapter, view12, position));

        // Read once at view creation, so the child-click listener must be set before then.
        if (onItemChildClickListener != null) {
            adapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }

    /**
     * Navigates back or pops to root if no parent organization exists.
     */
    public void navigateBack() {
        // With no parent organization this is the first level, so back leaves the tree entirely.
        if (OrganizationManager.getInstance().getParentOrganization() == null) {
            popToRoot();
        } else {
            // Passes the index of the next-to-last breadcrumb, which is 1 when there are three, so
            // the breadcrumbs step back one level together with the single back-stack pop.
            OrganizationManager.getInstance().trimBreadcrumbsAfter(OrganizationManager.getInstance().getBreadcrumbs().size() - 2);
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Handle Extensions changed
     *
     * @param holder the extension change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder holder) {
        Logger.log("COrganizationDetailFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", holder.getDuration());
        refreshList();
    }

    /**
     * Handle change for multi select
     *
     * @param holder the multi-select change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent holder) {
        Logger.log("COrganizationDetailFragment handleMultiSelectChange");
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onResume, so this fragment only stops receiving events once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lifecycle method called when the fragment is paused.
     * Stops the status observe service.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    /**
     * Lifecycle method called when the fragment resumes.
     * Restarts the status observe service, registers with EventBus and updates the toolbar and list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        // onResume runs on every return to this fragment, and a second register would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The toolbar and list are rebuilt only when breadcrumbs exist. This avoids reading the
        // last element of an empty list after popToRoot has cleared it.
        if (ListUtils.isNotEmpty(OrganizationManager.getInstance().getBreadcrumbs())) {
            setupToolbar(getOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast()));
            refreshList();
        }
        ((ConferenceContactsMainFragment) getParentFragment()).showLayouts();
        setDividerLineVisibility(false);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Refreshes the organization and extension list.
     */
    public void refreshList() {
        // The list is rebuilt even before the view exists, but it is pushed to the adapters only
        // when they are present.
        items = OrganizationManager.getInstance().getTreeItems(organization.getId());
        if (adapter != null) {
            adapter.setList(items);
            adapter.notifyDataSetChanged();
        }
        if (horizontalAdapter != null) {
            horizontalAdapter.setList(OrganizationManager.getInstance().getBreadcrumbs());
            horizontalAdapter.notifyDataSetChanged();
            // Keeps the deepest breadcrumb in view; with four crumbs it scrolls to position 3.
            horizontalRecyclerView.scrollToPosition(horizontalAdapter.getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
