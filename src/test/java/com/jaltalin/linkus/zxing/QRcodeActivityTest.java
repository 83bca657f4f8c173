/*
 * Tests QR-code login under Robolectric with native graphics, so real bitmaps are drawn, written
 * and decoded. qrPicture renders a text with ZXing's QRCodeWriter into a PNG and returns its file
 * URI, which is handed to the scanner as a photo-picker result. One test carries the scanner's
 * result back to LoginActivity and waits for MainActivity to start. Another feeds a blank picture
 * and checks the toast and that the AsyncTask pool's active count falls back to where it started.
 * The last calls LoginManager.parseQrCode directly on codes it should accept and codes it should
 * reject.
 */
package com.jaltalin.linkus.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import app.login.LoginManager;

/** QR login: the scanner decodes a login code from a picture with the app's own decoder, and the login screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRcodeActivityTest {

    /** A picture of a QR code holding this text, as a file the photo picker returns. */
    private static Uri qrPicture(String text) throws Exception {
        // Requests a 300 by 300 matrix; the loops below use the matrix's own width and height, not
        // these numbers.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules become black pixels and all others white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Always the same qr.png in the cache directory, so a second call overwrites the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aScannedLoginCodeLogsIn() throws Exception {
        // Camera permission is granted in advance, so the scanner screen starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_qrcode).performClick();
        // Tapping the QR icon only records the start; the intent is checked here and then launched
        // by hand.
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(QRcodeActivity.class.getName(), scan.getComponent().getClassName());

        QRcodeActivity scanner = Robolectric.buildActivity(QRcodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        Uri picture = qrPicture("package=linkus&server=127.0.0.1&port=8111&username=1001&password=Alice.1001&pbx=LP0000000001");
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Polls in 100 ms steps, up to 5000 ms, until the decoded code makes the scanner finish.
        for (int waited = 0; waited < 5000 && !scanner.isFinishing(); waited += 100) {
            Steps.idle(100);
        }
        assertTrue(scanner.isFinishing());

        // The scanner's result is handed back to the login screen under the original scan intent.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The same bounded wait, this time for the login screen to start its next activity.
        for (int waited = 0; waited < 5000 && shadowOf(login).peekNextStartedActivity() == null; waited += 100) {
            Steps.idle(100);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void aPictureWithoutACodeSaysSoAndFreesItsWorker() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cast so that the pool's active worker count can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        QRcodeActivity scanner = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        // Baseline of busy workers taken before the decode, so that only the decode's own worker
        // is watched.
        int busy = pool.getActiveCount();
        scanner.findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        for (int waited = 0; waited < 5000 && ShadowToast.getTextOfLatestToast() == null; waited += 100) {
            Steps.idle(100);
        }
        assertEquals("No QR code found in the image", ShadowToast.getTextOfLatestToast());
        // After the toast, waits up to 5000 ms for the decode worker to be released.
        for (int waited = 0; waited < 5000 && pool.getActiveCount() > busy; waited += 100) {
            Steps.idle(100);
        }
        assertEquals(busy, pool.getActiveCount());
        // A failed decode must not close the scanner.
        assertTrue(!scanner.isFinishing());
    }

    // What LoginManager.parseQrCode takes as a login code

    @Test
    public void loginCodeParsing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginManager manager = LoginManager.getInstance();
        // A link-style code with server and port gives its username as the login name.
        assertEquals("1002", manager.parseQrCode(login, "https://jp.app/openwith?server=127.0.0.1&port=8111&username=1002&password=x", false).getLoginName());
        // A code with an explicit server and port gives the custom login mode.
        assertEquals("custom", manager.parseQrCode(login, "package=linkus&server=127.0.0.1&port=8111&username=1002&password=x", false).getLoginMode());
        // A code with a pbx value and no server gives the lcs mode.
        assertEquals("lcs", manager.parseQrCode(login, "package=linkus&username=1002&password=x&pbx=LP0000000001", false).getLoginMode());
        // A code without username and password gives null.
        assertNull(manager.parseQrCode(login, "package=linkus&server=127.0.0.1", false));
        // A different link carrying only a username is rejected with null.
        assertNull(manager.parseQrCode(login, "https://example.org/?username=1002", false));
    }
}
