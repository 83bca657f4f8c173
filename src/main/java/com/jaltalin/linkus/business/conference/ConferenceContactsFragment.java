package com.jaltalin.linkus.business.conference;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.organization.COrganizationDetailFragment;
import com.jaltalin.linkus.business.conference.organization.COrganizationFragment;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import app.contacts2.OrganizationManager;
import app.selection.RefreshManager;

/**
 * The directory inside the conference member picker: the organization tree, whose extensions are
 * ticked in or out of the selection; an organization opens its members.
 */
public class ConferenceContactsFragment extends BaseFragment {

    public ConferenceContactsFragment() {
        super(R.layout.fragment_conference_contacts);
    }

    @Override
    public void findView(View view) {
        COrganizationFragment organizations = new COrganizationFragment();
        organizations.setArguments(getArguments());
        organizations.setOnItemClickListener(this::onItemClick);
        getChildFragmentManager().beginTransaction().add(R.id.organization_fragment_container, organizations).commit();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SortModel item = (SortModel) adapter.getItem(position);
        if (item.getItemType() == 0) {
            item.setNumber(((ExtensionModel) item.getObject()).getExtension());
            RefreshManager selection = RefreshManager.getInstance();
            if (selection.containsExactConference(item) || selection.hasDuplicateNumber(item)) {
                return;
            }
            if (selection.containsExact(item)) {
                selection.removeByItem(item);
            } else {
                selection.addSelected(item, item.getNumber(), "", "");
            }
            ((ConferenceContactsMainFragment) getParentFragment()).notifySelectionChanged();
        } else if (item.getItemType() == 11) {
            OrganizationManager.getInstance().setBreadcrumbsFor(((OrganizationModel) item.getObject()).getId());
            COrganizationDetailFragment detail = new COrganizationDetailFragment();
            detail.setArguments(getArguments());
            detail.setOnItemClickListener(this::onItemClick);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.organization_fragment_container, detail)
                    .addToBackStack(OrganizationManager.getInstance().buildPathString())
                    .commit();
        }
    }
}
