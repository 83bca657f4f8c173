/*
 * Opens the voicemail and recordings sub-tabs of the calls tab and works each row's controls: play
 * with the network prompt, pause, seek, the long-press menu and the group voicemail's readers.
 * openCallsSubTab, tap and tapMenuItem find views and press them only where they are shown with a
 * size. later advances the main looper's clock so the timed steps of playback run. One test holds
 * the app's serial background queue so a stream's set-up ends after the screen pauses, then
 * compares the record-proxy threads before and after.
 */
package com.jaltalin.linkus.business.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.model.VoiceRecordModel;

import media.MediaManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/** Voicemail and recordings, the second and third tabs of the calls tab, against the PBX stand-in (a phone's height, which leaves the lists room above the dial pad). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class MediaListsTest {

    /** Opens the calls tab's sub-tab at this position and returns its list. */
    private static RecyclerView openCallsSubTab(int position, int listId) {
        return openCallsSubTab(Steps.openMain(), position, listId);
    }

    private static RecyclerView openCallsSubTab(MainActivity main, int position, int listId) {
        main.findViewById(R.id.tab_call).performClick();
        Steps.idle(300);
        MagicIndicator indicator = main.findViewById(R.id.indicator);
        // The navigator's title container holds one view per sub-tab; the tap goes to that view's
        // first child.
        ViewGroup title = (ViewGroup) ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(position);
        title.getChildAt(0).performClick();
        Steps.idle(1500);
        RecyclerView list = main.findViewById(listId);
        // Fails if the list is hidden or has no height.
        assertTrue(list.isShown() && list.getHeight() > 0);
        return list;
    }

    /** Taps a control of a row, which shows with a size. */
    private static void tap(View row, int id) {
        View control = row.findViewById(id);
        // A hidden or zero-sized control fails here instead of taking a click no user could make.
        assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        control.performClick();
    }

    /** Taps the item of an action sheet that shows this text (its row, ll_content, takes the tap). */
    private static void tapMenuItem(View view, String text) {
        // Searches the view tree depth first. Every shown TextView with exactly this text has its
        // parent's ll_content tapped, so a text that appears twice is tapped twice.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            ((View) view.getParent()).findViewById(R.id.ll_content).performClick();
            Steps.idle(500);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapMenuItem(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Agrees to fetch over the network, then lets the stream start. */
    private static void agreeToFetchAndPlay() {
        // Gives the fetch prompt time to appear before its positive button is pressed.
        later(400);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five steps of 500 ms move the clock on by 2.5 s, time for the stream to start.
        for (int i = 0; i < 5; i++) {
            later(500);
        }
    }

    private static void later(long millis) {
        // idleFor moves the main looper's clock forward and runs what falls due; Steps.idle then
        // lets other pending work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Steps.idle(200);
    }

    @SuppressWarnings("unchecked")
    private static List<VoiceRecordModel> rows(RecyclerView list) {
        // Returns the adapter's own list, so the tests see rows change and disappear as the screen
        // updates it.
        return ((BaseQuickAdapter<VoiceRecordModel, ?>) list.getAdapter()).getData();
    }

    @Test
    public void voicemailListPlaysPausesMarksReadAndDeletes() {
        RecyclerView list = openCallsSubTab(1, R.id.rvList);
        List<VoiceRecordModel> voicemails = rows(list);
        assertEquals(3, voicemails.size());
        // A row shows the number followed by the voicemail box name in brackets.
        assertEquals("5552001(Sales voicemail)", ((TextView) Steps.row(list, 0).findViewById(R.id.tv_number)).getText().toString());
        // Row 2 starts unread, so the test can see that playing it marks it read.
        assertEquals("no", voicemails.get(2).getIsread());
        // transcription is not licensed on this PBX: no row offers it
        assertEquals(View.GONE, Steps.row(list, 0).findViewById(R.id.show_string_iv).getVisibility());

        // the group voicemail's read count opens who of the group has heard it
        tap(Steps.row(list, 0), R.id.readCount);
        // The read count starts GVDetailActivity, which is built from that intent so its content
        // can be checked.
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        GVDetailActivity readers = Robolectric.buildActivity(GVDetailActivity.class, detail).setup().get();
        assertEquals(3, ((RecyclerView) readers.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Three receivers are listed, and the count line reports one of them.
        assertEquals(readers.getString(R.string.voicemail_receiver_count, 1), ((TextView) readers.findViewById(R.id.tvCount)).getText().toString());

        // play the unread one from 1002: the app asks once to fetch over the network, then streams it
        tap(Steps.row(list, 2), R.id.playpy);
        agreeToFetchAndPlay();
        // Playing marks the voicemail read.
        assertTrue(voicemails.get(2).isPlaying());
        assertEquals("yes", voicemails.get(2).getIsread());

        // A second tap on the playing row pauses it rather than stopping it, so isPause is set.
        tap(Steps.row(list, 2), R.id.playpy);
        later(400);
        assertFalse(voicemails.get(2).isPlaying());
        assertTrue(voicemails.get(2).isPause());

        // dragging the paused one's seek bar plays on from there
        SeekBar seekBar = Steps.row(list, 2).findViewById(R.id.seek_bar);
        assertTrue(seekBar.isShown() && seekBar.getHeight() > 0);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly, as a
        // finished drag would. Progress counts seconds: 6 puts playback at 6000 ms, checked as
        // 6000 to 6999.
        seekBar.setProgress(6);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Steps.idle(200);
        assertTrue(voicemails.get(2).isPlaying());
        int at = MediaManager.getInstance().getCurrentPosition();
        assertTrue(at >= 6000 && at < 7000);

        // the row menu: its second item toggles read, its third deletes on the PBX
        Steps.row(list, 0).performLongClick();
        Steps.idle(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Items are found by their shown text; the crm_trans_1st text marks this sheet's read
        // toggle, which turns row 0 read.
        tapMenuItem(sheet, list.getContext().getString(R.string.crm_trans_1st));
        assertEquals("yes", voicemails.get(0).getIsread());

        Steps.row(list, 1).performLongClick();
        Steps.idle(200);
        // Here the text of R.string.cancel labels the delete item. The row goes from the list,
        // leaving message 201 as row 1.
        tapMenuItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getContext().getString(R.string.cancel));
        assertEquals(2, voicemails.size());
        assertEquals("201", voicemails.get(1).getMsgId());
    }

    /** The local proxy servers that stream records (each serves on a thread of this name). */
    private static Set<Thread> recordProxies() {
        // Takes a snapshot of the live threads that have that name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "record-proxy".equals(t.getName())).collect(Collectors.toSet());
    }

    /** The voicemail's stream is still being set up when the screen goes to the background: no proxy is left
     *  running for it, and back on the screen a tap plays it. */
    @Test
    public void voicemailSetUpWhileTheScreenPausesLeavesNoProxyAndPlaysOnReturn() {
        // Built through a controller so the test can pause and resume the main screen itself; the
        // screen is started from the intent that Steps.logIn's screen launches next.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Steps.logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity()).setup();
        Steps.idle(1000);
        RecyclerView list = openCallsSubTab(screen.get(), 1, R.id.rvList);
        List<VoiceRecordModel> voicemails = rows(list);
        // The proxies running before playback are the baseline for the check below.
        Set<Thread> proxies = recordProxies();

        // the app's background queue is held until the screen has paused, so the stream's set-up ends after it
        CountDownLatch paused = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this waiting task holds back whatever the
        // app queues next until paused is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                paused.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // This tap asks to fetch over the network; accepting starts the set-up, which stays queued
        // behind the held task.
        tap(Steps.row(list, 1), R.id.playpy);
        later(400);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(200);
        // The screen pauses first and only then is the queue released, so the set-up finishes
        // after the pause.
        screen.pause();
        paused.countDown();
        later(1000);
        // The set-up that finished while the screen was paused added no proxy thread.
        assertEquals(proxies, recordProxies());

        screen.resume();
        later(500);
        // No prompt this time: the fetch was already agreed once, so the tap goes straight to the
        // stream.
        tap(Steps.row(list, 1), R.id.playpy);
        for (int i = 0; i < 5; i++) {
            later(500);
        }
        assertTrue(voicemails.get(1).isPlaying());
        screen.pause();
    }

    @Test
    public void recordingsListPlaysAndDeletes() {
        RecyclerView list = openCallsSubTab(2, R.id.rv_record);
        List<VoiceRecordModel> recordings = rows(list);
        assertEquals(2, recordings.size());
        // newest first, and only the last row goes without a separator
        assertEquals("Dave Dalton", ((TextView) Steps.row(list, 0).findViewById(R.id.item_tag)).getText().toString());
        assertTrue(recordings.get(1).isLast() && Steps.row(list, 1).findViewById(R.id.view3).getVisibility() != View.VISIBLE);

        // Recordings show the same fetch prompt as voicemail before they play.
        tap(Steps.row(list, 0), R.id.play_record_bt);
        agreeToFetchAndPlay();
        assertTrue(recordings.get(0).isPlaying());

        // on a P-series PBX the row menu's second item deletes the recording on the PBX
        Steps.row(list, 1).performLongClick();
        Steps.idle(200);
        // The text of R.string.more labels the delete item on this sheet; afterwards one recording
        // is left.
        tapMenuItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getContext().getString(R.string.more));
        assertEquals(1, recordings.size());
    }
}
