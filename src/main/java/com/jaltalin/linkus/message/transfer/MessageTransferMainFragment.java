/*
 * Hosts the transfer picker in a child FragmentManager. It starts with MessageTransferTabsFragment
 * in fragment_content and swaps in a search fragment when the search bar is tapped. Picks from the
 * tabs, the contact search and the organization search all reach the ItemClickListener2 the
 * activity passed in. A back press pops a child entry, defers to an organization detail fragment's
 * own goBack, or finishes the activity once only the first entry remains.
 */
package com.jaltalin.linkus.message.transfer;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.organization.MsgOrgExtSearchFragment;
import com.jaltalin.linkus.message.transfer.organization.MsgOrganizationDetailFragment;

import app.backpress.OnBackPressListener;

import log.Logger;

import listener.ItemClickListener2;

public class MessageTransferMainFragment extends BaseTabFragment implements OnBackPressListener {

    private LinearLayout container;

    /**
     * Set in findView; onSearchClick and onBackPressed both assume findView has already run.
     */
    private FragmentManager childFragmentManager = null;
    private final ItemClickListener2 itemListener;

    public MessageTransferMainFragment(ItemClickListener2 itemListener) {
        super(R.layout.frag_message_transfer_main);
        this.itemListener = itemListener;
    }

    @Override
    public void findView(View view) {
        container = view.findViewById(R.id.ll_search_container);

        childFragmentManager = getChildFragmentManager();
        FragmentTransaction contentTransaction = childFragmentManager.beginTransaction();
        contentTransaction.add(R.id.fragment_content, new MessageTransferTabsFragment(itemListener));
        // The first tabs fragment is itself on the back stack, so the count is 1 at rest, and
        // onBackPressed relies on that.
        contentTransaction.addToBackStack(null);
        contentTransaction.commit();
        bindClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindClick() {
        container.setOnClickListener(this::onSearchClick);
    }

    private void onSearchClick(View v) {
        // Clears the shared search text so a new search starts empty, because
        // MessageTransferSearchFragment restores its text from this value.
        App.getInstance().setSearchValue("");

        // When the tabs fragment is showing, the contact search opens. Any other content gets the
        // organization extension search instead, and its clicks go through onSearchItemClick.
        if (childFragmentManager.findFragmentById(R.id.fragment_content) instanceof MessageTransferTabsFragment) {
            MessageTransferSearchFragment fragment = new MessageTransferSearchFragment(itemListener);

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            MsgOrgExtSearchFragment fragment = new MsgOrgExtSearchFragment();
            fragment.setOnItemClickListener(this::onSearchItemClick);

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        Logger.info("ConferenceContactsMainFragment onBackPressed");
        // For example, tabs plus one search fragment give a count of 2, so back pops to the tabs.
        // With only the tabs (count 1), the activity finishes.
        if (childFragmentManager.getBackStackEntryCount() > 1) {
            Fragment fragment = childFragmentManager.findFragmentById(R.id.fragment_content);

            // An organization detail fragment navigates back inside itself instead of being
            // popped.
            if (fragment instanceof MsgOrganizationDetailFragment) {
                ((MsgOrganizationDetailFragment) fragment).goBack();
            } else {
                childFragmentManager.popBackStack();
            }
        } else {
            activity.finish();
        }

        // Returns true in every case, so the back press is always treated as consumed here.
        return true;
    }

    // Search extension
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter item is cast to SortModel, the same type that the activity's
        // onTransferSelected receives.
        SortModel item = (SortModel) adapter.getItem(position);
        if (itemListener != null) {
            itemListener.onSelected(item);
        }
    }

    public void hideSearchBar() {
        // Called by MessageTransferSearchFragment, which shows its own search bar in place of this
        // one.
        container.setVisibility(View.GONE);
    }

    public void showSearchBar() {
        container.setVisibility(View.VISIBLE);
    }
}
