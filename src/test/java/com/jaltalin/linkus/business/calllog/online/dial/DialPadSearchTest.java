/*
 * Checks the calls tab's dial-pad search. Typed digits are matched against extension numbers,
 * mobile numbers and the T9 spelling of names, including a company contact given only a name and a
 * number. search types the digits with PlaceCallTest.type, waits out the search's delay and
 * returns the result list, and rows renders each bound contact row as "name number". A tap on a
 * result starts a call and sets CallManager's current call, which the test resets afterwards.
 */
package com.jaltalin.linkus.business.calllog.online.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.call.PlaceCallTest;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.login.CallManager;

/** Typing on the calls tab's dial pad searches the extensions by number and by T9 name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DialPadSearchTest {

    /** Types the digits and waits out the search's pause; returns the result list. */
    static RecyclerView search(MainActivity main, String digits) {
        PlaceCallTest.type(main.getWindow().getDecorView(), digits);
        // Advances the main looper 600 ms so the delayed search runs, then idles while its results
        // are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Steps.idle(1000);
        return main.findViewById(R.id.recycler_view);
    }

    /** "name number" of each contact row shown. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A missing list gives no rows rather than failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.dial_contact_name);
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.dial_contact_number)).getText());
            }
        }
        return rows;
    }

    @Test
    public void digitsFindExtensionsByNumberAndT9NameAndATapCallsOne() {
        MainActivity main = Steps.openMain();
        // "100" matches the numbers 1001, 1002 and 1003; the same list also carries tv_name rows,
        // which CallHistoryTest.names reads as Carol Cole and Bob Baker.
        RecyclerView found = search(main, "100");
        assertEquals(List.of("Alice Archer 1001", "Bob Baker 1002", "Carol Cole 1003"), rows(found));
        assertEquals(List.of("Carol Cole", "Bob Baker"), CallHistoryTest.names(found));

        main.findViewById(R.id.dial_delete).performLongClick();
        // On the keypad 2542 spells ALIC, so Alice Archer matches by T9 name, once for each of her
        // two numbers.
        RecyclerView list = search(main, "2542");
        assertEquals(List.of("Alice Archer 1001", "Alice Archer 5550101"), rows(list));

        // Tapping the first row calls 1001 and starts the call screen.
        list.getChildAt(0).performClick();
        assertEquals(CallContainerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", CallManager.getInstance().getCurrentCall().getCallNumber());
        // Resets the CallManager singleton so this call does not carry over into later tests.
        CallManager.getInstance().reset();
    }

    /** Olga Petrova is a company contact of pbx.json given with her name and number only: the app works out her T9 name. */
    @Test
    public void digitsFindACompanyContactByNumberAndT9Name() {
        MainActivity main = Steps.openMain();
        assertEquals(List.of("Olga Petrova 5558123"), rows(search(main, "5558")));
        main.findViewById(R.id.dial_delete).performLongClick();
        // On the keypad 73876 spells PETRO, the start of Petrova, which the app works out from the
        // name alone.
        assertEquals(List.of("Olga Petrova 5558123"), rows(search(main, "73876")));
    }

    @Test
    public void digitsInsideAMobileNumberMatchAndNoMatchSaysSo() {
        MainActivity main = Steps.openMain();
        // "0102" sits inside the mobile number 5550102, so matching is not by prefix only.
        assertEquals(List.of("Bob Baker 5550102"), rows(search(main, "0102")));

        main.findViewById(R.id.dial_delete).performLongClick();
        // When nothing matches, the list has no contact rows and the result container shows the
        // no-contact message.
        assertTrue(rows(search(main, "9999")).isEmpty());
        TextView message = main.findViewById(R.id.result_container).findViewById(R.id.tv_message);
        assertEquals(main.getString(R.string.no_contact_result), message.getText().toString());
    }
}
