/*
 * Shows a single detail, search, conference or setting page in the toolbar screen. The page is
 * chosen by the number in the intent's "type" extra. findView runs the number through createPage
 * and passes the intent's "data" bundle to the page as its arguments. The page is then placed in
 * layout_container. The back key goes to the shown page first, through FragmentBackHandler, and
 * only closes the screen when the page does not handle it.
 */
package com.jaltalin.linkus.business;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.contacts.detail.CrmDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.organization.OrganizationDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.search.ExtSearchFragment;
import com.jaltalin.linkus.business.main.directory.im.ImContentDetailFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileDetailFragment;
import com.jaltalin.linkus.business.setting.SettingPrefixDetailFragment;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import app.backpress.FragmentBackHandler;

/**
 * Hosts one page, picked by the int extra "type"; the page gets the "data" bundle extra as its
 * arguments. An unknown type closes the activity.
 */
public class InfoContainerActivity extends ToolBarActivity {

    public InfoContainerActivity() {
        // Passes the layout to the base class, which presumably inflates it before findView runs,
        // since findView looks up layout_container.
        super(R.layout.activity_info_container);
    }

    @Override
    public void findView() {
        // A missing "type" extra reads as -1, which createPage maps to null like any other
        // unlisted number.
        BaseFragment fragment = createPage(getIntent().getIntExtra("type", -1));
        if (fragment == null) {
            finish();
            return;
        }
        // Arguments must be set before the page is shown. A missing "data" extra gives null
        // arguments, which the page has to cope with.
        fragment.setArguments(getIntent().getBundleExtra("data"));
        // Tells the page which container it lives in, so it can place later pages there too.
        fragment.setContainerId(R.id.layout_container);
        switchContent(fragment);
    }

    /**
     * Maps each type number to a new page. Only 9 to 17 are known, so callers must use exactly
     * these numbers. For example, 14 opens OrganizationDetailFragment.
     */
    private static BaseFragment createPage(int type) {
        switch (type) {
            case 9:
                return new ContactsDetailFragment();
            case 10:
                return new ExtensionDetailFragment();
            case 11:
                return new MobileDetailFragment();
            case 12:
                return new ConferenceContactsMainFragment();
            case 13:
                return new SettingPrefixDetailFragment();
            case 14:
                return new OrganizationDetailFragment();
            case 15:
                return new ExtSearchFragment();
            case 16:
                return new ImContentDetailFragment();
            case 17:
                return new CrmDetailFragment();
            // Any other number, including the -1 default, gives null, and findView closes the
            // screen.
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The shown page gets the first chance to consume the back key. Only an unhandled press
        // falls through to the default, which closes the activity.
        if (!FragmentBackHandler.handleActivityBackPress(this)) {
            super.onBackPressed();
        }
    }
}
