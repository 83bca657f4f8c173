/*
 * Hosts the organization tree of the conference member picker as a child fragment and routes its
 * taps into the shared RefreshManager selection. The first findView adds a COrganizationFragment
 * to the child container; later calls, when the view is recreated, only restore the toolbar. A row
 * tap toggles an extension in the selection or pushes an organization's page onto the parent's
 * back stack, and a mark tap toggles a whole unit. Every change to the selection ends with the
 * parent ConferenceContactsMainFragment being told, so it can redraw.
 */
package com.jaltalin.linkus.business.conference;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.conference.organization.COrganizationDetailFragment;
import com.jaltalin.linkus.business.conference.organization.COrganizationFragment;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import app.contacts2.OrganizationManager;
import app.selection.RefreshManager;

/**
 * The directory inside the conference member picker: the organization tree, whose extensions, or a
 * unit's members by its mark, are ticked in or out of the selection; an organization opens its
 * members on a page of the picker.
 */
public class ConferenceContactsFragment extends BaseFragment {

    public ConferenceContactsFragment() {
        super(R.layout.fragment_conference_contacts);
    }

    @Override
    public void findView(View view) {
        // Back from an organization's page the view is made again; the child manager still holds the tree.
        if (getChildFragmentManager().findFragmentById(R.id.organization_fragment_container) != null) {
            // The page's title and Back (COrganizationDetailFragment.setupToolbar) give way to the picker's own again;
            // over the call screen the picker has no toolbar.
            if (activity instanceof CallContainerActivity) {
                setActionBarShow(false);
                return;
            }
            setActionBarTitle(R.string.conference_picker_title);
            setBack(R.drawable.icon_toolbar_back, v -> activity.onBackPressed());
            return;
        }
        COrganizationFragment organizations = new COrganizationFragment();
        // The tree receives this fragment's arguments unchanged, and its row and mark taps are
        // routed back to onItemClick and onMarkClick here.
        organizations.setArguments(getArguments());
        organizations.setOnItemClickListener(this::onItemClick);
        organizations.setOnItemChildClickListener(this::onMarkClick);
        getChildFragmentManager().beginTransaction().add(R.id.organization_fragment_container, organizations).commit();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SortModel item = (SortModel) adapter.getItem(position);
        // Type 0 rows carry an ExtensionModel, whose extension becomes the item's number before
        // any check runs, so the duplicate check and addSelected both see it. Rows of types other
        // than 0 and 11 are ignored.
        if (item.getItemType() == 0) {
            item.setNumber(((ExtensionModel) item.getObject()).getExtension());
            RefreshManager selection = RefreshManager.getInstance();
            // If either check is true the tap does nothing at all: the selection is not toggled
            // and the parent is not told.
            if (selection.containsExactConference(item) || selection.hasDuplicateNumber(item)) {
                return;
            }
            // Otherwise the tap toggles the row. An exact match is removed; anything else is added
            // with its number and two empty strings.
            if (selection.containsExact(item)) {
                selection.removeByItem(item);
            } else {
                selection.addSelected(item, item.getNumber(), "", "");
            }
            ((ConferenceContactsMainFragment) getParentFragment()).notifySelectionChanged();
        } else if (item.getItemType() == 11) {
            // Type 11 rows carry an OrganizationModel. The breadcrumbs are set to its id first,
            // before the back-stack entry below takes its name from resolveCurrentName.
            OrganizationManager.getInstance().setBreadcrumbsFor(((OrganizationModel) item.getObject()).getId());
            COrganizationDetailFragment detail = new COrganizationDetailFragment();
            // The page gets the same arguments and listeners as the tree, so taps on its rows and
            // marks come back into these same two handlers.
            detail.setArguments(getArguments());
            detail.setOnItemClickListener(this::onItemClick);
            detail.setOnItemChildClickListener(this::onMarkClick);
            // The page opens in the picker's own container, over this tree, as its sub-pages do (COrganizationDetailFragment).
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.ft_organization, detail)
                    // Named after this first level, which the page's way back to the tree pops inclusively.
                    .addToBackStack(OrganizationManager.getInstance().resolveCurrentName())
                    .commit();
        }
    }

    /** A unit's mark picks the members its page lists, or unpicks them when all are picked. */
    private void onMarkClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row must carry an OrganizationModel, since the cast has no type check.
        OrganizationModel unit = (OrganizationModel) ((SortModel) adapter.getItem(position)).getObject();
        RefreshManager selection = RefreshManager.getInstance();
        // If the unit is fully picked, all its members are unpicked. Otherwise they are added, and
        // only a result of -2 shows the maximum-participant toast. The parent is told in every
        // case, including after the toast.
        if (selection.isOrganizationFullySelected(unit)) {
            selection.removeOrganizationMembers(unit);
        } else if (selection.addOrganizationMembers(unit) == -2) {
            showToast(R.string.conference_max_participant_founded);
        }
        ((ConferenceContactsMainFragment) getParentFragment()).notifySelectionChanged();
    }
}
