/*
 * Lists one level of an organization tree and drills down by pushing new instances of itself onto
 * the parent fragment manager's back stack, each entry named by OrganizationManager's path string.
 * OrganizationManager's breadcrumbs are the shared state: the last breadcrumb chooses what an
 * instance lists, the horizontal strip jumps back to an earlier level, and the back and home
 * buttons pop one level or the whole detail stack. Taps on extensions go to an outside listener,
 * while taps on sub-organizations open a deeper level. The EventBus registration lasts from
 * onResume to onDestroyView, so list reloads on DurationHolder events stop once the view is gone.
 */
package com.jaltalin.linkus.message.transfer.organization;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contacts2.OrganizationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationHorizontalAdapter;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.MessageTransferMainFragment;
import com.jaltalin.linkus.model.OrganizationModel;

import app.event.DurationHolder;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgOrganizationDetailFragment extends BaseTabFragment {
    private HorizontalRecyclerView horizontalRecyclerView;
    private OrganizationHorizontalAdapter horizontalAdapter;
    private MsgOrganizationAdapter organizationAdapter;
    private OrganizationModel organization;
    private OnItemClickListener itemClickListener = null;

    public MsgOrganizationDetailFragment() {
        super(R.layout.fragment_contact_company_detail);
    }

    /**
     * The current name is read before the breadcrumbs are cleared, because it names the entry to
     * pop. The inclusive flag removes that entry and every entry above it.
     */
    private void popAllDetails() {
        String path = OrganizationManager.getInstance().getCurrentName();
        getParentFragmentManager().popBackStack(path, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        OrganizationManager.getInstance().clearBreadcrumbs();
    }

    private OrganizationModel toOrganization(SortModel model) {
        return (OrganizationModel) model.getObject();
    }

    /**
     * Nested breadcrumbs get both a back and a home button; a single level gets only back.
     */
    private void setupActionBar(OrganizationModel organization) {
        setActionBarTitle(organization.getName());

        if (OrganizationManager.getInstance().hasNestedBreadcrumbs()) {
            setDoubleLeftIv(R.drawable.ic_back, R.drawable.ic_action_home, this::onDoubleLeftBack, this::onDoubleLeftHome);
        } else {
            setBack(R.drawable.ic_back, this::onBackClick);
        }
    }

    /**
     * The breadcrumbs change before the new fragment exists, because its findView reads the last
     * breadcrumb to choose its organization.
     */
    private void openSubOrganization(OrganizationModel organization) {
        OrganizationManager.getInstance().setBreadcrumbsFor(organization.getId());
        MsgOrganizationDetailFragment detailFragment = new MsgOrganizationDetailFragment();

        // The child reuses this fragment's argument bundle.
        detailFragment.setArguments(this.getArguments());

        // Passing the listener down lets extension taps at every depth reach the same handler.
        if (itemClickListener != null) {
            detailFragment.setOnItemClickListener(itemClickListener);
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_content, detailFragment);
        // The entry is named after the updated path, so a later breadcrumb tap or home action can
        // pop back to it by that name.
        fragmentTransaction.addToBackStack(OrganizationManager.getInstance().buildPathString());
        fragmentTransaction.commit();
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        SortModel model = (SortModel) adapter.getItem(position);

        // 0: extension, 11: sub-organization
        if (model.getItemType() == 0) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, view, position);
            }
        } else if (model.getItemType() == 11) {
            openSubOrganization(toOrganization(model));
        }
    }

    private void onDoubleLeftBack(View v) {
       goBack();
    }

    private void onDoubleLeftHome(View v) {
        popAllDetails();
    }

    private void onBackClick(View v) {
       goBack();
    }

    @Override
    public void findView(View view) {
        // Fixed when the view is created; refreshList always lists this organization's children.
        organization = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
        setStateViewResId(R.drawable.ic_state_no_contacts, R.string.contacts_empty);

        horizontalRecyclerView = (HorizontalRecyclerView) view.findViewById(R.id.horizontal_recycler);
        horizontalRecyclerView.setAdapter(horizontalAdapter = new OrganizationHorizontalAdapter());

        // Tapping a breadcrumb returns to that level's back stack entry
        horizontalAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // The breadcrumbs are trimmed at the tapped position and the stack is popped,
            // non-inclusively with flag 0, to the entry named by the rebuilt path, so that level
            // stays shown.
            OrganizationManager.getInstance().trimBreadcrumbsAfter(position);
            String path = OrganizationManager.getInstance().buildPathString();
            getParentFragmentManager().popBackStack(path, 0);
        });

        VerticalRecyclerView recyclerView = (VerticalRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(organizationAdapter = new MsgOrganizationAdapter());
        organizationAdapter.setEmptyView(R.layout.layout_empty);
        organizationAdapter.setOnItemClickListener((adapter, view1, position) -> handleItemClick(adapter, view1, position));
    }

    /**
     * With no parent organization the whole detail stack is left. Otherwise one breadcrumb and one
     * back-stack entry are popped together, keeping the two in step.
     */
    public void goBack() {
        if (OrganizationManager.getInstance().getParentOrganization() == null) {
            popAllDetails();
        } else {
            OrganizationManager.getInstance().pop();
            getParentFragmentManager().popBackStack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("COrganizationDetailFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no breadcrumbs, neither the title nor the list is refreshed.
        if (ListUtils.isNotEmpty(OrganizationManager.getInstance().getBreadcrumbs())) {
            SortModel lastModel = OrganizationManager.getInstance().getBreadcrumbs().getLast();
            setupActionBar(toOrganization(lastModel));
            refreshList();
        }

        ((MessageTransferMainFragment) getParentFragment()).showSearchBar();
        setDividerLineVisibility(false);
    }

    public void refreshList() {
        // Children come from OrganizationManager by the stored organization's id.
        List<SortModel> models = OrganizationManager.getInstance().getTreeItems(organization.getId());

        if (null != organizationAdapter) {
            organizationAdapter.setList(models);

            organizationAdapter.notifyDataSetChanged();
        }

        if (null != horizontalAdapter) {
            horizontalAdapter.setList(OrganizationManager.getInstance().getBreadcrumbs());

            horizontalAdapter.notifyDataSetChanged();
            // Scrolling to the last breadcrumb keeps the current level visible in the strip.
            horizontalRecyclerView.scrollToPosition(horizontalAdapter.getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
