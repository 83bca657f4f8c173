package com.jaltalin.linkus.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.task.SideBarLetters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the shared utilities that the call log, voicemail, contacts and SIP jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void durationsAndTimes() {
        assertEquals("00:35", TimeFormatter.formatDuration(35));
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725));
        assertEquals("00:00", TimeFormatter.formatDuration(-4));
        // NFC uptime: 100000 s is 1 day and 03:46:40
        assertEquals("1", TimeFormatter.formatDays(100000));
        assertEquals("03:46:40", TimeFormatter.formatDuration(100000 % (24 * 3600)));
        assertEquals("01:30", TimeFormatter.getTimeString(5400 * 1000L));
        // the call log stores a date text and reads it back with the same pattern
        String text = TimeFormatter.formatDateTime(1700000000000L);
        assertEquals(1700000000000L, TimeFormatter.parseDate(text, "yyyy-MM-dd HH:mm:ss").getTime());
        assertNull(TimeFormatter.parseDate("yesterday", "yyyy-MM-dd HH:mm:ss"));
        assertTrue(TimeFormatter.isOverOneDay(0, 24 * 3600 * 1000L + 1));
        assertFalse(TimeFormatter.isOverOneDay(0, 24 * 3600 * 1000L));
    }

    @Test
    public void listsSplitCopyAndSortByAlphabet() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 2500; i++) {
            ids.add(i);
        }
        List<List<Integer>> parts = ListUtils.partition(ids, 998);
        assertEquals(Arrays.asList(998, 998, 504), Arrays.asList(parts.get(0).size(), parts.get(1).size(), parts.get(2).size()));
        assertEquals(Integer.valueOf(1996), parts.get(2).get(0));
        assertTrue(ListUtils.partition(new ArrayList<Integer>(), 998).isEmpty());

        ArrayList<ArrayList<String>> nested = new ArrayList<>();
        nested.add(new ArrayList<>(Arrays.asList("a")));
        ArrayList<ArrayList<String>> copy = ListUtils.deepCopy(nested);
        copy.get(0).add("b");
        assertNotSame(nested.get(0), copy.get(0));
        assertEquals(1, nested.get(0).size());

        // Polish: Ł sorts between L and M; "#" and unknown letters come last
        assertTrue(ListUtils.compareByOrder(SideBarLetters.POLISH_LETTERS, "Ł", "M") < 0);
        assertTrue(ListUtils.compareByOrder(SideBarLetters.POLISH_LETTERS, "L", "Ł") < 0);
        assertTrue(ListUtils.compareByOrder(SideBarLetters.DEFAULT_LETTERS, "#", "Z") > 0);
        assertTrue(ListUtils.compareByOrder(SideBarLetters.DEFAULT_LETTERS, "Ж", "A") > 0);
    }

    @Test
    public void backgroundTaskRunsItsStepsInOrderOrIsCancelled() {
        List<String> steps = new ArrayList<>();
        BackgroundTask<Void, Void, Integer> task = new Recording(steps);
        task.executeOnExecutor2(Runnable::run);
        assertEquals(Arrays.asList("pre", "background"), steps);
        assertEquals(BackgroundTask.Status.RUNNING, task.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pre", "background", "post 7"), steps);
        assertEquals(BackgroundTask.Status.FINISHED, task.getStatus());

        steps.clear();
        List<Runnable> queued = new ArrayList<>();
        BackgroundTask<Void, Void, Integer> cancelled = new Recording(steps);
        cancelled.executeOnExecutor2(queued::add);
        cancelled.cancel(true);
        queued.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isCancelled());
        assertEquals(Arrays.asList("pre", "cancelled null"), steps);
    }

    /** The update check compares the offered version with the app's part by part; a missing part counts as zero. */
    @Test
    public void aVersionWithAnExtraPartIsNewerOnlyWhenThatPartIsAboveZero() {
        assertTrue(StringUtils.isVersionNewer("1.0.0.1", "1.0.0"));
        assertFalse(StringUtils.isVersionNewer("1.0.0.0", "1.0.0"));
    }

    @Test
    public void sipRegistrationIsThrottledUntilReset() {
        NetworkUtils.resetSipState();
        assertTrue(NetworkUtils.canRegister());
        assertTrue(NetworkUtils.isRegisterNeeded(0));
        NetworkUtils.setLastRegisterTime(System.currentTimeMillis());
        assertFalse(NetworkUtils.canRegister());
        NetworkUtils.setRegisterTime(System.currentTimeMillis());
        assertFalse(NetworkUtils.isRegisterNeeded(0));
        NetworkUtils.resetSipState();
        assertTrue(NetworkUtils.canRegister());
        assertFalse(NetworkUtils.isSipRegistered());
    }

    private static class Recording extends BackgroundTask<Void, Void, Integer> {
        private final List<String> steps;

        Recording(List<String> steps) {
            this.steps = steps;
        }

        @Override
        protected void onPreExecute() {
            steps.add("pre");
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            steps.add("background");
            return 7;
        }

        @Override
        protected void onPostExecute(Integer result) {
            steps.add("post " + result);
        }

        @Override
        protected void onCancelled(Integer result) {
            steps.add("cancelled " + result);
        }
    }
}
