/*
 * Hosts the contacts tab: a MagicIndicator over a SmoothViewPager whose pages are an extension
 * list, a phone contact list and, only when ContactsManager reports contacts support, a contacts
 * list. findView looks up the views, binds the indicator titles, builds the pages through
 * setupViewPager and then attaches row click handlers that open the detail page for the tapped
 * item. The page fragments are created here, and both the adapter list and the fields used for
 * click wiring refer to them.
 */
package com.jaltalin.linkus.business.main.contact;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import log.Logger;
import com.jaltalin.linkus.libs.utils.IndicatorBinder;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.SmoothViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AllContactFragment extends BaseTabFragment {


    private MagicIndicator indicator;
    private SmoothViewPager viewPager;
    /**
     * Order matters because the adapter shows fragments in list order: extension is page 0, phone
     * contacts page 1, and contacts page 2 when present.
     */
    private List<BaseTabFragment> fragments = new ArrayList<>();

    private ExtensionFragment extensionFragment;
    private MobileContactFragment mobileFragment;
    private ContactsFragment contactsFragment;

    public AllContactFragment() {
        super(2131558531);
    }

    private void initFragments() {
        // A fresh list is built on each call, so calling setupViewPager again replaces the pages
        // instead of appending to them.
        fragments = new ArrayList<>();
        extensionFragment = new ExtensionFragment();
        fragments.add(extensionFragment);
        mobileFragment = new MobileContactFragment();
        fragments.add(mobileFragment);

        boolean supportContacts = ContactsManager.getInstance().isSupportContacts();
        Logger.info("是否支持Contacts:%b", supportContacts);

        // Without contacts support, contactsFragment stays null and only two pages exist, which is
        // why setListener checks for null before wiring it.
        if (!supportContacts) return;

        contactsFragment = new ContactsFragment();
        fragments.add(contactsFragment);
    }

    private void setListener() {

        extensionFragment.setOnItemClickListener((adapter, view, position) -> {
            // Only AlphaListItem2 rows carry a model; header rows are ignored, as in the add pages.
            Object item = extensionFragment.getItem(position);
            if (!(item instanceof AlphaListItem2)) return;
            ExtensionModel model = (ExtensionModel) ((AlphaListItem2) item).getItemData();
            if (model != null) {
                ExtensionDetailFragment.startDetailDefault(activity, model);
            }
        });

        mobileFragment.setOnItemClickListener((adapter, view, position) -> {
            Object item = mobileFragment.getItem(position);
            if (!(item instanceof AlphaListItem2)) return;
            MobileContactModel model = (MobileContactModel) ((AlphaListItem2) item).getItemData();
            if (model != null) {
                MobileDetailFragment.openDetail(getContext(), model);
            }
        });

        if (contactsFragment == null) return;
        contactsFragment.setOnItemClickListener((adapter, view, position) -> {
            Object item = contactsFragment.getItem(position);
            if (!(item instanceof AlphaListItem2)) return;
            ContactsModel model = (ContactsModel) ((AlphaListItem2) item).getItemData();
            if (model == null) return;
            // The detail page receives the id, the contact type and the result of
            // getContactsPermission(false).
            ContactDetailFragment.launch(getContext(), model.getId(), model.getContactsType(),
                    ContactsManager.getInstance().getContactsPermission(false));
        });
    }

    public void setupViewPager() {
        initFragments();
        FragmentManager fm = getChildFragmentManager();
        BasePageAdapter adapter = new BasePageAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void findView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        indicator = view.findViewById(R.id.indicator);
        int[] titles = ContactsManager.getInstance().getContactTabTitles();
        IndicatorBinder.initIndicator(activity, indicator, titles, null, viewPager);
        // setupViewPager must come before setListener, because setListener uses the fragments
        // created in initFragments.
        setupViewPager();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        setDividerLineVisibility(false);
    }
}
