/*
 * Drives the bug-report job end to end under Robolectric. openReportForm first points the report
 * server setting at WebServices, then walks from Me to help, to feedback kinds, to the
 * call-problems form, and returns that form. send types the description, taps submit and idles so
 * the upload can finish. The success test reads back everything that was produced: the toast, the
 * one object in WebServices.stored (its key and its zip contents), the report JSON in
 * WebServices.reports, and the entry the Pbx data keeps under reportedLogs. The refusal test shows
 * the order in which validation runs and that nothing is stored.
 */
package com.jaltalin.linkus.business.setting.bugreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.pbx.WebServices;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Help and bug report from the Me screen: the report is collected and uploaded to the storage stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    /** Me screen, help (its page opens), feedback, then the call problems' report form. */
    private static Activity openReportForm() {
        // Must run before the Me screen opens, because the report server is read from MMKV;
        // WebServices.url("") is what sends the upload into WebServices.stored.
        MmkvStore.putString2("bug_report_server", WebServices.url(""));
        Activity me = Steps.openMe();
        me.findViewById(R.id.help_support).performClick();
        Activity help = Steps.next(me);
        // Only the scheme of the help page is checked, so the page's URL can change without
        // breaking this walk.
        assertTrue(shadowOf((WebView) help.findViewById(R.id.view_webview)).getLastLoadedUrl().startsWith("https://"));
        help.findViewById(R.id.bt_feedback).performClick();
        Activity kinds = Steps.next(help);
        // ic_feedback chooses the call-problems kind, and the screen it starts is the form that is
        // returned.
        kinds.findViewById(R.id.ic_feedback).performClick();
        return Steps.next(kinds);
    }

    private static void send(Activity form, String description) {
        ((EditText) form.findViewById(R.id.description_edit)).setText(description);
        form.findViewById(R.id.btn_submit).performClick();
        // The upload runs after the click returns; 1500 ms of idle lets it complete before any
        // toast or stored object is read.
        Steps.idle(1500);
    }

    @Test
    public void reportIsUploadedToTheStorage() throws IOException {
        Activity form = openReportForm();
        // The contact email comes prefilled from the logged-in extension; the test never types it.
        assertEquals("alice@example.org", ((EditText) form.findViewById(R.id.cmail_edit)).getText().toString());
        ListView problems = form.findViewById(R.id.problems_list);
        // Position 1 of the problems list gives issue code I0102, which shows up in both the
        // object key and the report.
        problems.performItemClick(problems.getChildAt(1), 1, 1);
        send(form, "Calls drop after ten seconds");

        assertEquals(form.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, WebServices.stored.size());
        // Keys start with "/a-", then the issue code, then a dash; the rest of the key is not
        // pinned.
        assertTrue(WebServices.stored.keySet().iterator().next().startsWith("/a-I0102-"));
        // The stored bytes are read as a zip archive, and only its first entry is inspected.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(WebServices.stored.values().iterator().next()));
        assertTrue(zip.getNextEntry().getName().endsWith(".log")); // the app's log, kept once the PBX's configuration turned logging on
        JSONObject report = WebServices.reports.get(0);
        // Comparing lists shows all four report fields at once when one of them differs.
        assertEquals(List.of("I0102", "Calls drop after ten seconds", "alice@example.org", "admin@example.org"), List.of(report.getString("issueCode"),
                report.getString("issueDetail"), report.getString("contactInfo"), report.getString("pbxAdmin")));
        JSONObject kept = Pbx.data().getJSONArray("reportedLogs").getJSONObject(0);
        assertEquals("Calls drop after ten seconds", kept.getString("issue_detail"));
        // where the PBX finds the file: the bucket's host in the storage's domain, its port, the object uploaded
        URI download = URI.create("http://" + kept.getString("log_download"));
        // The path must equal the uploaded key and the port must match WebServices, so the link
        // leads back to the same object.
        assertEquals(List.of("bugreports.localhost", URI.create(WebServices.url("")).getPort(), WebServices.stored.keySet().iterator().next()),
                List.of(download.getHost(), download.getPort(), download.getPath()));
    }

    @Test
    public void reportWithoutAProblemOrDescriptionIsNotSent() {
        Activity form = openReportForm();
        // No problem row has been picked yet, so the issue check fires before the description is
        // looked at.
        send(form, "Calls drop after ten seconds");
        assertEquals(form.getString(R.string.feedback_select_issue), ShadowToast.getTextOfLatestToast());

        ListView problems = form.findViewById(R.id.problems_list);
        problems.performItemClick(problems.getChildAt(0), 0, 0);
        // Row 0 is now picked, so it is the short description that is refused, with its own toast.
        send(form, "Too short");
        assertEquals(form.getString(R.string.feedback_enter_connect_description), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the storage.
        assertTrue(WebServices.stored.isEmpty());
    }
}
