/*
 * Robolectric tests for how an exercise behaves when it is left. Leaving training while a clip
 * plays posts one notification with id 9999 on the app's channel. The tests check that this
 * notification is renewed with each new clip, that its content intent reopens the exercise, and
 * that returning removes it. Swiping it away stops playback and marks the screen for reload. A
 * test, Back and the action bar's Up stop audio and post nothing, and one-shot feedback starts no
 * new question after leaving. The last test calls setNotificationText and createContentIntent
 * directly for each mode in English and Spanish.
 */
package com.ralbetia.trainear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.quiz.EarTrainerState;
import app.quiz.ExercisePlayerActivity;

/** Jobs 11 and 12: the background notification, and leaving an exercise. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Gives the Robolectric shadow of the notification manager, which lists what has been posted.
     */
    static ShadowNotificationManager notifications(ExercisePlayerActivity activity) {
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    static String title(Notification notification) {
        // The title is read from the notification's extras under EXTRA_TITLE.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void leavingWhilePlayingPostsARenewedNotificationThatOpensTheExercise() throws Exception {
        ActivityController<NotesActivity> screen = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class,
                new int[]{R.id.RE, R.id.SOL}, R.id.Level1Btn, NotesActivity.class);
        NotesActivity notes = screen.get();
        String[] titles = {"Training: Re Note", "Training: Sol Note"};
        // Pausing and stopping while training plays is what posts the notification.
        screen.pause().stop();
        Notification posted = notifications(notes).getNotification(9999);
        assertEquals("TrainEar_Channel_ID", posted.getChannelId());
        // The note is random, so the expected title is looked up by index.
        assertEquals(titles[notes.index], title(posted));
        assertEquals("Train your ear", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the PendingIntent exposes the Intent it would send.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotesActivity.class.getName(), open.getComponent().getClassName());
        // It brings back the exercise on top, the one that holds the selection.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, notes.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);

        // Four clip changes in the background: each time there is still exactly one notification,
        // and its title follows the note now playing.
        for (int i = 0; i < 4; i++) {
            AppFlow.wait(AppFlow.CLIP_MS + 100);
            assertEquals(1, notifications(notes).size());
            assertEquals(titles[notes.index], title(notifications(notes).getNotification(9999)));
        }

        screen.start().resume();
        // Coming back to the screen cancels the notification.
        assertEquals(0, notifications(notes).size());
        notes.onBackPressed();
    }

    @Test
    public void swipingTheRenewedNotificationAwayStopsPlaybackAndReturnReloads() throws Exception {
        ActivityController<ProgressionsActivity> screen = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class,
                new int[]{R.id.two, R.id.five}, R.id.trainingProgressionBtn, ProgressionsActivity.class);
        ProgressionsActivity progressions = screen.get();
        // Round 0 swipes a notification that has been renewed once. Round 1 swipes it right after
        // leaving.
        for (int round = 0; round < 2; round++) {
            screen.pause().stop();
            if (round == 0) {
                // The next clip starts in the background and renews the notification.
                MediaPlayer first = progressions.player;
                AppFlow.wait(AppFlow.CLIP_MS + 100);
                assertNotSame(first, progressions.player);
            }
            MediaPlayer swiped = progressions.player;
            // Sending the delete intent acts as the user swiping the notification away. The short
            // wait lets the resulting broadcast be handled.
            notifications(progressions).getNotification(9999).deleteIntent.send();
            AppFlow.wait(10);
            assertFalse(swiped.isPlaying());
            assertTrue(progressions.needsReload);

            screen.start().resume();
            // On return, needsReload makes the screen build a new player, and pressing play starts
            // it.
            assertNotSame(swiped, progressions.player);
            assertFalse(progressions.needsReload);
            assertEquals(0, notifications(progressions).size());
            progressions.playPauseButton.performClick();
            assertTrue(progressions.player.isPlaying());
        }
        progressions.onBackPressed();
    }

    @Test
    public void leavingATestStopsItWithoutANotification() {
        ActivityController<ProgressionsActivity> screen = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class,
                new int[]{R.id.one, R.id.five}, R.id.testProgressionBtn, ProgressionsActivity.class);
        screen.pause().stop();
        // Leaving a test stops playback and sets isStopped, with no notification.
        assertFalse(screen.get().player.isPlaying());
        assertTrue(screen.get().isStopped);
        assertEquals(0, notifications(screen.get()).size());
    }

    /** Clicks the Up arrow that the action bar shows. */
    static void pressUp(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by content description. The Up arrow carries appcompat's up description
        // string, and exactly one view must match it.
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(androidx.appcompat.R.string.abc_action_bar_up_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void backAndUpStopTheAudioAndLeaveWithoutANotification() throws InterruptedException {
        MainActivity main = AppFlow.home().get();
        AppFlow.pressAndRelease(main.findViewById(R.id.chordsBtnID));
        ChordsSelection selection = AppFlow.next(main, ChordsSelection.class).get();
        pressUp(selection);
        assertTrue(selection.isFinishing());

        // The first pass leaves with Back, the second with Up.
        for (boolean up : new boolean[]{false, true}) {
            ActivityController<IntervalsActivity> screen = AppFlow.exercise(R.id.intervalsBtnID, IntervalsSelection.class,
                    new int[]{R.id.perfFifth, R.id.minorSixth}, R.id.longRoundBtn, IntervalsActivity.class);
            IntervalsActivity intervals = screen.get();
            MediaPlayer player = intervals.player;
            if (up) {
                pressUp(intervals);
            } else {
                intervals.onBackPressed();
            }
            assertFalse(player.isPlaying());
            assertTrue(intervals.isFinishing());
            // Pausing and stopping a finishing screen posts no notification.
            screen.pause().stop();
            assertEquals(0, notifications(intervals).size());
            AppFlow.wait(AppFlow.CLIP_MS + 100);
            // After a full clip length the player is still the same object, so no next clip was
            // started.
            assertSame(player, intervals.player);
        }

        // One-shot feedback: back right after an answer must not start the next question.
        NotesActivity notes = AppFlow.exercise(AppFlow.oneShotHome(), R.id.notesBtnID, NotesSelection.class,
                new int[]{R.id.DO, R.id.SOL}, R.id.testNoteBtn, NotesActivity.class).get();
        // Waiting out the clip first puts the one-shot question into its answer wait before the
        // answer is tapped.
        MediaPlayer question = notes.player;
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        notes.answerButtons.get(notes.index).performClick();
        notes.onBackPressed();
        AppFlow.fadeEnds();
        AppFlow.wait(1500);
        // The question's player stays in place and silent: leaving cancelled the follow-up
        // question.
        assertSame(question, notes.player);
        assertFalse(notes.player.isPlaying());
    }

    @Test
    public void titleNamesTheItemOfEachModeInBothLanguages() throws Exception {
        NotesActivity screen = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.RE},
                R.id.Level1Btn, NotesActivity.class).get();
        // The screen is only needed as a Context and activity instance, so it is left at once. Its
        // config is then replaced by a hand-built state.
        screen.onBackPressed();
        EarTrainerState state = new EarTrainerState();
        state.noteItems.add(new app.quiz.NoteLabel("RE"));
        state.chordTypeSelections.addAll(Arrays.asList("MAJOR", "AUGMENTED"));
        state.intervalSelections.addAll(Arrays.asList("perfFifth", "minorSixth"));
        state.progressionSelections.addAll(Arrays.asList("two", "seven"));
        screen.config = state;
        // Each row holds the mode, the index, the English title and the Spanish title. The
        // language value, 2 or 3, doubles as the column to read.
        Object[][] cases = {
                {1, 0, "Training: Re Note", "Entrenando: Nota Re"},
                {2, 13, "Training: Augmented Chord", "Entrenando: Acorde Aumentado"},
                {3, 1, "Training: Minor sixth", "Entrenando: Sexta menor"},
                {4, 1, "Training: vii \u00ba Degree", "Entrenando: vii \u00ba Grado"},
        };
        for (int language = 2; language <= 3; language++) {
            Configuration configuration = screen.getResources().getConfiguration();
            configuration.locale = new Locale(language == 2 ? "en" : "es");
            // Changing the configuration's locale switches which string resources the titles are
            // built from.
            screen.getResources().updateConfiguration(configuration, screen.getResources().getDisplayMetrics());
            for (Object[] each : cases) {
                state.mode = (int) each[0];
                screen.index = (int) each[1];
                NotificationCompat.Builder builder = new NotificationCompat.Builder(screen, "TrainEar_Channel_ID");
                screen.setNotificationText(builder);
                assertEquals(each[language], title(builder.build()));
            }
        }
        // Modes 0 and 5 fall outside 1 to 4, and both methods throw for them.
        for (int mode : new int[]{0, 5}) {
            state.mode = mode;
            assertThrows(Exception.class, () -> screen.setNotificationText(new NotificationCompat.Builder(screen, "TrainEar_Channel_ID")));
            assertThrows(Exception.class, () -> screen.createContentIntent(screen));
        }
        state.mode = 4;
        // In mode 4 the content intent opens the progressions exercise.
        assertEquals(ProgressionsActivity.class.getName(),
                shadowOf(screen.createContentIntent(screen)).getSavedIntent().getComponent().getClassName());
    }
}
