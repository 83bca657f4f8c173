package com.jaltalin.linkus.business.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: the Me screen shows the logged-in extension; a field edited in the personal info is saved on the PBX. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /** From the Me screen, opens the personal info and the edit screen of its row at the position. */
    private static Activity editRow(int position) {
        Activity me = Steps.openMe();
        assertEquals(me.getString(R.string.me_extension) + ": 1001", ((TextView) me.findViewById(R.id.number_text)).getText().toString());
        me.findViewById(R.id.profile_item).performClick();
        Activity info = Steps.next(me);
        RecyclerView rows = info.findViewById(R.id.personal_info_property_list);
        rows.getChildAt(position).findViewById(R.id.item_container).performClick();
        return Steps.next(info);
    }

    private static void typeAndSave(Activity edit, String value) {
        ((EditText) edit.findViewById(R.id.property_update_edt)).setText(value);
        edit.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(300);
    }

    @Test
    public void editedMobileIsSavedOnThePbx() {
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

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.mobile_number_incorrect),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals("5550101", Pbx.personalInfo().getString("mobile_number"));
    }
}
