package com.jaltalin.linkus.widget.image.picker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import picker.PickedItem;
import picker.PickerResults;

/** The picture step of an IM chat: the album, opened as the chat's picture button opens it, hands back what was picked. */
@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    private static Intent pickIntent() {
        Intent intent = new Intent().putExtra("from", 1).putExtra("file_path", "/tmp/out.jpg");
        intent.putExtra("muti_select_mode", true).putExtra("muti_select_size_limit", 2);
        return intent;
    }

    /** Runs the album inside the pick screen; the system chooser answers with the given result. */
    private static Activity pick(int chooserResult, Intent chosen) {
        ActivityController<PickImageActivity> controller = Robolectric.buildActivity(PickImageActivity.class,
                pickIntent().setClass(RuntimeEnvironment.getApplication(), PickImageActivity.class)).setup();
        PickImageActivity pick = controller.get();
        Intent albumIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(PickerAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());

        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, albumIntent).setup().get();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(album).receiveResult(chooser, chooserResult, chosen);
        assertTrue(album.isFinishing());

        shadowOf(pick).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(pick.isFinishing());
        return pick;
    }

    @Test
    public void picturesPickedInTheAlbumReachTheChatUpToTheLimit() {
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File("/tmp/a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/tmp/b.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/tmp/c.jpg"))));
        Intent chosen = new Intent();
        chosen.setClipData(clip);

        Activity pick = pick(Activity.RESULT_OK, chosen);

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertTrue(result.getBooleanExtra("from_local", false));
        List<PickedItem> items = PickerResults.fromIntent(result);
        assertEquals(2, items.size());
        assertEquals("/tmp/a.jpg", items.get(0).getPath());
        assertEquals("/tmp/b.jpg", items.get(1).getPath());
    }

    @Test
    public void aCancelledAlbumCancelsThePick() {
        Activity pick = pick(Activity.RESULT_CANCELED, null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
    }
}
