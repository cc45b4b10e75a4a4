/*
 * Robolectric tests for the notes exercise. One test covers the selection screen: key colours,
 * fixed note slots and which level buttons are enabled. Others cover NotesActivity in training and
 * in test mode, continuous and one-shot: clip playback, moving on when a clip ends, grading and
 * fading. The rest call EarTrainerState directly to check slot order, clip choice, the ERR marker
 * and the first-clip fallback. pickRandomIndex is driven with AppFlow.FixedSlot in place of the
 * random source, so each draw is known in advance.
 */
package com.ralbetia.trainear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ralbetia.trainear.AppFlow.background;
import static com.ralbetia.trainear.AppFlow.color;
import static com.ralbetia.trainear.AppFlow.text;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.quiz.EarTrainerState;

/** Jobs 3, 4 and 5: notes selection, training and test, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @Test
    public void selectionTogglesKeysAndUnlocksLevels() {
        MainActivity main = AppFlow.home().get();
        AppFlow.pressAndRelease(main.findViewById(R.id.notesBtnID));
        NotesSelection selection = AppFlow.next(main, NotesSelection.class).get();
        // RE is a white key and FAs a black key, so their selected and unselected colours come
        // from different colour resources.
        Button re = selection.findViewById(R.id.RE), fas = selection.findViewById(R.id.FAs);
        assertEquals("RE", text(re));
        // The sharp sign is followed by U+FE0E, the variation selector that asks for text rather
        // than emoji presentation.
        assertEquals("FA\u266f\ufe0e", text(fas));
        // With no note picked, the level buttons are disabled.
        assertFalse(selection.level1Button.isEnabled());

        re.performClick();
        assertEquals(selection.getColor(R.color.selectedWhiteNotesButtons), color(re));
        // noteNames has a fixed slot per note, counted by semitone from DO at 0, so RE lands in
        // slot 2 and FAs in slot 6.
        assertEquals("RE", selection.selection.noteNames[2]);
        assertTrue(selection.level1Button.isEnabled() && selection.level2Button.isEnabled());
        // One note is enough for the two training levels but not for the test.
        assertFalse(selection.testNoteButton.isEnabled());

        fas.performClick();
        assertEquals(selection.getColor(R.color.selectedBlackNotesButtons), color(fas));
        assertEquals("FAs", selection.selection.noteNames[6]);
        // A second note turns the test button on.
        assertTrue(selection.testNoteButton.isEnabled());

        re.performClick();
        assertEquals(selection.getColor(R.color.unselectedWhiteNotesButtons), color(re));
        // Deselecting a note writes an empty string back into its slot.
        assertEquals("", selection.selection.noteNames[2]);
        assertFalse(selection.testNoteButton.isEnabled());
        fas.performClick();
        // Removing the last note disables the levels again.
        assertFalse(selection.level1Button.isEnabled());

        selection.findViewById(R.id.backBtn).performClick();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void trainingPlaysNamesAndMovesOn() {
        NotesActivity notes = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.RE, R.id.FA},
                R.id.Level1Btn, NotesActivity.class).get();
        assertEquals("Level 1", text(notes.findViewById(R.id.currentLevel)));
        // clips and pieces are indexed by notes.index. The note is drawn at random, so each
        // expectation is looked up rather than fixed, and RE comes first because its slot precedes
        // FA's.
        int[] clips = {R.raw.notare1, R.raw.notafa1};
        String[] pieces = {"Christian Petzold - Minuet in G major", "Johann Sebastian Bach - Invention No. 8 BWV 779"};
        assertTrue(notes.player.isPlaying());
        assertTrue(AppFlow.plays(notes.player, clips[notes.index]));
        assertEquals(notes.index == 0 ? "RE" : "FA", text(notes.currentNoteText));
        assertEquals(pieces[notes.index], text(notes.musicInfoText));
        // The progress bar's maximum is the clip length in milliseconds.
        assertEquals(AppFlow.CLIP_MS, notes.progressBar.getMax());
        assertEquals(R.drawable.pause_button, background(notes.playPauseButton));

        notes.musicInfoButton.performClick();
        assertEquals(View.VISIBLE, notes.musicInfoText.getVisibility());
        notes.musicInfoButton.performClick();
        assertEquals(View.INVISIBLE, notes.musicInfoText.getVisibility());

        notes.playPauseButton.performClick();
        assertFalse(notes.player.isPlaying());
        assertEquals(R.drawable.play_button, background(notes.playPauseButton));
        notes.playPauseButton.performClick();
        assertTrue(notes.player.isPlaying());

        Object first = notes.player;
        // The extra 100 ms past the clip length lets the completion handler run and start the next
        // clip on a new player.
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        assertNotSame(first, notes.player);
        assertTrue(notes.player.isPlaying());
        assertTrue(AppFlow.plays(notes.player, clips[notes.index]));
        assertEquals(pieces[notes.index], text(notes.musicInfoText));

        notes.stopButton.performClick();
        // Stop keeps the screen shown and only halts playback, setting isStopped.
        assertEquals(View.VISIBLE, notes.rootView.getVisibility());
        assertFalse(notes.player.isPlaying());
        assertTrue(notes.isStopped);
        notes.onBackPressed();
    }

    @Test
    public void oneSelectedNoteRepeatsItsClip() {
        NotesActivity notes = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.SIb},
                R.id.Level2Btn, NotesActivity.class).get();
        assertEquals("Level 2", text(notes.findViewById(R.id.currentLevel)));
        // With a single note, the same player is kept and its clip plays again instead of a new
        // player being made.
        Object player = notes.player;
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        assertSame(player, notes.player);
        assertTrue(notes.player.isPlaying());
        assertTrue(AppFlow.plays(notes.player, R.raw.notasib2));
        notes.onBackPressed();
    }

    @Test
    public void testGradesFirstTapAndMovesOnAfterTheClip() throws InterruptedException {
        NotesActivity notes = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.RE, R.id.FA, R.id.SIb},
                R.id.testNoteBtn, NotesActivity.class).get();
        assertEquals("Test", text(notes.findViewById(R.id.currentLevel)));
        // DO was not selected, so its answer button is GONE. answerButtons holds only the three
        // chosen notes, in slot order.
        assertEquals(View.GONE, notes.findViewById(R.id.doBtn).getVisibility());
        assertEquals(Arrays.asList(notes.reButton, notes.faButton, notes.sibButton), notes.answerButtons);
        assertEquals("SI\u266d", text(notes.sibButton));
        // The test plays the level-3 clips, notare3, notafa3 and notasib3.
        assertTrue(AppFlow.plays(notes.player, new int[]{R.raw.notare3, R.raw.notafa3, R.raw.notasib3}[notes.index]));

        Button right = notes.answerButtons.get(notes.index);
        // (index + 1) % 3 always picks a different button of the three, for example index 2 gives
        // button 0.
        Button wrong = notes.answerButtons.get((notes.index + 1) % 3);
        wrong.performClick();
        assertEquals(notes.getColor(R.color.wrongGuess), color(wrong));
        // A wrong tap also shows the right answer in the correct colour.
        assertEquals(notes.getColor(R.color.correctGuess), color(right));
        assertEquals("0 / 1", text(notes.counterText));
        right.performClick();
        // Only the first tap of a question is graded, so the later right tap leaves the score at 0
        // / 1.
        assertEquals("0 / 1", text(notes.counterText));

        AppFlow.wait(AppFlow.CLIP_MS + 100);
        assertTrue(notes.scoreLabel.getRight() < notes.counterText.getLeft());
        assertTrue(notes.player.isPlaying());
        // The next question resets the button colours to opaque white.
        assertEquals(0xFFFFFFFF, color(right));
        right = notes.answerButtons.get(notes.index);
        right.performClick();
        assertEquals(notes.getColor(R.color.correctGuess), color(right));
        // The counter reads correct answers over questions asked: one correct out of two.
        assertEquals("1 / 2", text(notes.counterText));
        // Polls for up to 100 × 20 ms = 2 s until the volume drops below 1, which shows that a
        // correct answer starts a fade.
        for (int i = 0; i < 100 && notes.volume >= 1f; i++) {
            Thread.sleep(20);
        }
        assertTrue(notes.volume < 1f);
        AppFlow.fadeEnds();
    }

    @Test
    public void oneShotTestWaitsThenAsksAgainAfterTheAnswer() throws InterruptedException {
        // oneShotHome starts from a home screen with one-shot mode on.
        NotesActivity notes = AppFlow.exercise(AppFlow.oneShotHome(), R.id.notesBtnID, NotesSelection.class, new int[]{R.id.DO, R.id.SI},
                R.id.testNoteBtn, NotesActivity.class).get();
        Object question = notes.player;
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        // In one-shot mode the clip is not followed by another: playback stops, restartPending is
        // set and the button shows play.
        assertFalse(notes.player.isPlaying());
        assertTrue(notes.restartPending);
        assertEquals(R.drawable.play_button, background(notes.playPauseButton));

        notes.answerButtons.get(notes.index).performClick();
        assertEquals("1 / 1", text(notes.counterText));
        AppFlow.fadeEnds();
        // Once the fade has ended and 1100 ms have passed, a new question has started on a fresh
        // player and is waiting for an answer.
        AppFlow.wait(1100);
        assertNotSame(question, notes.player);
        assertTrue(notes.player.isPlaying());
        assertTrue(notes.awaitingAnswer);
        assertEquals(0xFFFFFFFF, color(notes.answerButtons.get(0)));
    }

    @Test
    public void loadSelectionLinesUpClipsAndLabelsInSlotOrder() {
        int[][] clips = {{R.raw.notare1, R.raw.notafa1}, {R.raw.notare2, R.raw.notafa2}, {R.raw.notare3, R.raw.notafa3}};
        // Runs once for each of the three levels, and the level chooses the clip set.
        for (int level = 1; level <= 3; level++) {
            EarTrainerState state = new EarTrainerState(1);
            state.level = level;
            state.toggleNote("FA");
            // FA is toggled before RE, yet the clips and labels below come out RE first, because
            // loadSelection follows slot order, not toggle order.
            state.toggleNote("RE");
            state.loadSelection("notes");
            assertEquals(Arrays.asList(clips[level - 1][0], clips[level - 1][1]), state.audioResources);
            assertEquals("RE", state.noteItems.get(0).key);
            // noteIndex gives the position among the selected notes, here 1, not the fixed slot 5.
            assertEquals(1, state.noteIndex("FA"));
        }
    }

    @Test
    public void toggleNoteUsesFixedSlotsAndMarksUnknownNames() {
        EarTrainerState state = new EarTrainerState(1);
        for (String note : new String[]{"SI", "DOs", "SOLs", "DO"}) {
            state.toggleNote(note);
        }
        // Twelve fixed slots: DO 0, DOs 1, SOLs 8, SI 11. Every unused slot holds an empty string.
        assertArrayEquals(new String[]{"DO", "DOs", "", "", "", "", "", "", "SOLs", "", "", "SI"}, state.noteNames);
        assertTrue(state.noteList.contains("SOLs"));
        state.toggleNote("SOLs");
        // Toggling a selected name again clears its slot.
        assertEquals("", state.noteNames[8]);
        state.toggleNote("do");
        // The lower-case "do" is not a known name, and it marks slot 0 with ERR.
        assertEquals("ERR", state.noteNames[0]);
    }

    @Test
    public void getResourceFallsBackToTheFirstClip() {
        EarTrainerState state = new EarTrainerState(1);
        state.level = 1;
        state.toggleNote("MI");
        state.toggleNote("LA");
        state.loadSelection("notes");
        // With MI and LA loaded, index 1 is LA. Index 2 is past the end and -1 is below it, and
        // both fall back to the first clip, MI.
        assertEquals(R.raw.notala1, state.getResource(1));
        assertEquals(R.raw.notami1, state.getResource(2));
        assertEquals(R.raw.notami1, state.getResource(-1));
    }

    @Test
    public void pickRandomIndexReachesEveryNoteAndDampsRepeats() {
        NotesActivity notes = AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.RE, R.id.FA, R.id.SIb},
                R.id.testNoteBtn, NotesActivity.class).get();
        // FixedSlot replaces the random source, so each call draws the slot set in random.slot.
        AppFlow.FixedSlot random = new AppFlow.FixedSlot();
        notes.random = random;
        Set<Integer> drawn = new HashSet<>();
        for (random.slot = 0; random.slot < 100; random.slot++) {
            // Resetting repeatCount on each pass keeps repeat damping out of the coverage check
            // over slots 0 to 99.
            notes.repeatCount = 1;
            drawn.add(notes.pickRandomIndex());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), drawn);

        // Slot 20 belongs to note 0 until note 0 comes out twice in a row: then it keeps only 11
        // of its 33 slots, and slots 0 to 21 go to notes 1 and 2 in turn.
        random.slot = 20;
        notes.index = 0;
        notes.repeatCount = 1;
        assertEquals(0, notes.pickRandomIndex());
        // Drawing the same note as the previous index counts a repeat, so repeatCount goes from 1
        // to 2.
        assertEquals(2, notes.repeatCount);
        assertEquals(1, notes.pickRandomIndex());
        // A different note resets the run count to 1.
        assertEquals(1, notes.repeatCount);
    }
}
