/*
 * Covers profile editing from the Me screen. editRow checks the extension label on Me, opens
 * personal info, taps the row at a position and returns its edit screen. typeAndSave types a value
 * and taps the toolbar save. Each test reads Pbx.personalInfo back to show what was stored or left
 * alone: a valid mobile is saved, a malformed one is refused in a dialog, and an email held by
 * another extension is refused in a toast. The photo test builds a real PNG and feeds it through
 * the album pick and crop results by hand, then checks that photo bytes reached the PBX.
 */
package com.jaltalin.linkus.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.ImageCropActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: the Me screen shows the logged-in extension; a field edited and a new photo are saved on the PBX. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /** From the Me screen, opens the personal info and the edit screen of its row at the position. */
    private static Activity editRow(int position) {
        Activity me = Steps.openMe();
        // The label is the me_extension string followed by ": 1001", so a login as another
        // extension fails here first.
        assertEquals(me.getString(R.string.me_extension) + ": 1001", ((TextView) me.findViewById(R.id.number_text)).getText().toString());
        me.findViewById(R.id.profile_item).performClick();
        Activity info = Steps.next(me);
        RecyclerView rows = info.findViewById(R.id.personal_info_property_list);
        // item_container is the row's clickable area, and tapping it starts the edit screen.
        Steps.row(rows, position).findViewById(R.id.item_container).performClick();
        return Steps.next(info);
    }

    private static void typeAndSave(Activity edit, String value) {
        ((EditText) edit.findViewById(R.id.property_update_edt)).setText(value);
        edit.findViewById(R.id.tv_normal_right_toolbar).performClick();
        // Gives the save request time to finish before toasts, dialogs or PBX data are read.
        Steps.idle(300);
    }

    @Test
    public void editedMobileIsSavedOnThePbx() {
        // Row 2 is the mobile number, prefilled with the stored 5550101.
        Activity edit = editRow(2);
        assertEquals("5550101", ((EditText) edit.findViewById(R.id.property_update_edt)).getText().toString());
        typeAndSave(edit, "5550199");

        assertEquals(edit.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("5550199", Pbx.personalInfo().getString("mobile_number"));
    }

    @Test
    public void invalidMobileIsRefusedWithItsMessage() {
        Activity edit = editRow(2);
        typeAndSave(edit, "phone?");

        // A malformed number raises a dialog rather than a toast; its text is read from the
        // platform message view.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.mobile_number_incorrect),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The refused value never reached the PBX.
        assertEquals("5550101", Pbx.personalInfo().getString("mobile_number"));
    }

    @Test
    public void anEmailAddressOfAnotherExtensionIsRefusedWithItsMessage() {
        // Row 3 is the email address.
        Activity edit = editRow(3);
        assertEquals("alice@example.org", ((EditText) edit.findViewById(R.id.property_update_edt)).getText().toString());
        typeAndSave(edit, "bob@example.org");

        // The expected message formats the field's name into s_format_already_exist.
        assertEquals(edit.getString(R.string.s_format_already_exist, edit.getString(R.string.common_email_address)),
                ShadowToast.getTextOfLatestToast());
        assertEquals("alice@example.org", Pbx.personalInfo().getString("email_addr"));
    }

    @Test
    public void newPhotoFromTheAlbumIsUploadedToThePbx() throws Exception {
        // Storage is marked as mounted before any screen in the flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 200 by 160 PNG at quality 100 gives real image bytes to crop and upload.
            Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity me = Steps.openMe();
        me.findViewById(R.id.profile_item).performClick();
        Activity info = Steps.next(me);
        // Drains the results queued while Me and the info screen opened, so the next poll returns
        // the album pick.
        while (shadowOf(info).getNextStartedActivityForResult() != null) {
            // the screens started so far
        }
        info.findViewById(R.id.personal_info_avatar_edit).performClick();
        // The send_now row of the sheet starts the album pick.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.send_now));

        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The album's answer is the cache file's URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop screen is built from its own intent before its result is delivered.
        Robolectric.buildActivity(ImageCropActivity.class, crop).setup();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        Steps.idle(500);

        // A non-empty photo field shows the cropped image was uploaded.
        assertTrue(Pbx.personalInfo().getBytes("photo").length > 0);
    }

    /** Taps the sheet row (the label's parent) that shows the text. */
    private static void clickText(View view, String text) {
        // On a match the parent is clicked, because the row holds the listener rather than the
        // label; the search does not stop, so every row showing the text is clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            ((View) view.getParent()).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
