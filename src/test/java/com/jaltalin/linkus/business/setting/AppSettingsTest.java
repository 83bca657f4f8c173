/*
 * Checks About's release check and the message notification choice under Robolectric. Release data
 * comes from the "appRelease" object in Pbx.data(), which a test may edit before opening About.
 * Steps.openSettingsItem walks from the Me screen into a settings entry. The newer-release test
 * follows the offer dialog through to a store intent, then rebuilds About to see that the found
 * release was kept. The notification test rebuilds its screen to see the choice read back.
 */
package com.jaltalin.linkus.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.setting.messagenotification.SettingMessageNotificationActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App settings from the Me screen: About's release check against the maker's site stand-in, message notification. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void aboutOffersANewerRelease() {
        // Setting the offered version above the app's 1.0.0 makes the check find an update; the
        // up-to-date test below sets nothing and expects the latest-version toast.
        Pbx.data().getJSONObject("appRelease").put("version", "1.1.0");
        Activity about = Steps.openSettingsItem(R.id.item_about);
        assertEquals(about.getString(R.string.app_name) + " 1.0.0", ((TextView) about.findViewById(R.id.about_app_version_tv)).getText().toString());
        about.findViewById(R.id.about_btn_checkout_update).performClick();
        // Lets the release request answer before the dialog is read.
        Steps.idle(500);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("V1.1.0", ((TextView) offer.getWindow().findViewById(R.id.tv_version)).getText().toString());
        View cancel = offer.getWindow().findViewById(R.id.btn_cancel), update = offer.getWindow().findViewById(R.id.tv_confirm);
        assertEquals(about.getString(R.string.common_cancel), ((TextView) cancel).getText().toString());
        assertEquals(about.getString(R.string.update_now), ((TextView) update).getText().toString());
        // Nonzero sizes show that both buttons were laid out with room on screen, not only present
        // in the view tree.
        assertTrue(cancel.getWidth() > 0 && cancel.getHeight() > 0 && update.getWidth() > 0 && update.getHeight() > 0);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + about.getPackageName())).setPackage("com.android.vending");
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // Robolectric resolves no activity for an intent unless told to; registering a store app
        // for the market intent lets the update button find one to start.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        update.performClick();
        assertFalse(offer.isShowing());
        // The started activity carries the market Uri built from the app's own package name.
        assertEquals(store.getData(), shadowOf(about).getNextStartedActivity().getData());
        Activity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A freshly built About shows the "New" badge, so the release found by the check was
        // stored beyond the dialog.
        assertEquals("New", ((TextView) again.findViewById(R.id.badge_update)).getText().toString());
    }

    @Test
    public void aboutSaysTheAppIsUpToDate() {
        Activity about = Steps.openSettingsItem(R.id.item_about);
        about.findViewById(R.id.about_btn_checkout_update).performClick();
        Steps.idle(500);
        assertEquals(about.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageNotificationChoiceIsKept() {
        Activity notification = Steps.openSettingsItem(R.id.item_message_notification);
        ListView options = notification.findViewById(R.id.rv_notification_options);
        // Clicks the second option (position 1, id 1); the rebuilt screen must show the tick moved
        // from the first row to the second.
        options.performItemClick(options.getChildAt(1), 1, 1);

        Activity again = Robolectric.buildActivity(SettingMessageNotificationActivity.class).setup().get();
        options = again.findViewById(R.id.rv_notification_options);
        assertNotEquals(View.VISIBLE, options.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
    }
}
