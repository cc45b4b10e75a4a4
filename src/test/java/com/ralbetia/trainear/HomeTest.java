/*
 * Robolectric tests that drive the home screen through the AppFlow helpers. The first test starts
 * the home screen and checks three things: its six buttons are shown, the notification channel
 * exists, and letter notation starts off. The second test presses each exercise button in turn,
 * checks the view it reveals and the selection screen it starts, and then checks that a pause and
 * resume hides the reveal views again. It ends by opening Settings and Info from the same home
 * screen.
 */
package com.ralbetia.trainear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.quiz.AnswerState;

/** Jobs 1 and 2: the home screen starts and opens every other screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startShowsHomeCreatesChannelAndSetsLetterNotationOff() {
        MainActivity main = AppFlow.home().get();
        // Four exercise buttons plus Settings and Info.
        for (int id : new int[]{R.id.notesBtnID, R.id.chordsBtnID, R.id.intervalsBtnID, R.id.progressionsBtnID, R.id.settingsBtn, R.id.infoBtn}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The notification tests read this same channel id back from the notifications the
        // exercises post.
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("TrainEar_Channel_ID"));
        assertFalse(AnswerState.getInstance().angloSaxonNotation);
    }

    @Test
    public void exerciseButtonsRevealAndOpenTheirSelection() {
        // Each row pairs a button with the view it reveals. Row i also matches entry i of screens
        // below.
        int[][] buttons = {{R.id.notesBtnID, R.id.revealViewNotes}, {R.id.chordsBtnID, R.id.revealViewChords},
                {R.id.intervalsBtnID, R.id.revealViewIntervals}, {R.id.progressionsBtnID, R.id.revealViewProgressions}};
        Class<?>[] screens = {NotesSelection.class, ChordsSelection.class, IntervalsSelection.class, ProgressionsSelection.class};
        ActivityController<MainActivity> home = AppFlow.home();
        MainActivity main = home.get();
        for (int i = 0; i < buttons.length; i++) {
            AppFlow.pressAndRelease(main.findViewById(buttons[i][0]));
            assertEquals(View.VISIBLE, main.findViewById(buttons[i][1]).getVisibility());
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
            // only the screen started by its own press.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Once the controller has paused and resumed the activity, every reveal view must be
        // INVISIBLE again.
        home.pause().resume();
        for (int[] button : buttons) {
            assertEquals(View.INVISIBLE, main.findViewById(button[1]).getVisibility());
        }
        AppFlow.settings(main);
        main.findViewById(R.id.infoBtn).performClick();
        AppFlow.next(main, InfoActivity.class);
    }
}
