/*
 * Drives the chord, interval and progression screens through AppFlow, from home through the
 * selection screen to the exercise, and checks EarTrainerState directly. Two shared helpers cover
 * the feedback modes. At the test level a wrong tap is graded and the next question comes when the
 * clip ends; in one-shot mode an unanswered clip stops, and an answer brings the next question
 * about a second later. A clip index maps to its answer button when divided by the number of clips
 * per answer: 12 for chords, 26 for intervals at the test level, 1 for progressions.
 */
package com.ralbetia.trainear;

import static com.ralbetia.trainear.AppFlow.background;
import static com.ralbetia.trainear.AppFlow.color;
import static com.ralbetia.trainear.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.quiz.EarTrainerState;
import app.quiz.ExercisePlayerActivity;

/** Jobs 6, 7 and 8: chords, intervals and progressions, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {
    /**
     * The test level: a wrong first tap is graded, a second tap is not, and when the clip ends the
     * next question starts with white buttons; then a right answer is counted. group is the number
     * of clips for each answer.
     */
    static void gradeThenAskAgain(ExercisePlayerActivity exercise, int group) throws InterruptedException {
        // Only the test level grades this way, so the helper first checks that it was given that
        // level.
        assertEquals("Test", text(exercise.findViewById(R.id.currentLevel)));
        // Dividing by group turns a clip index into an answer: chord clip 17 with 12 clips per
        // type is answer 1. The wrong button is the next one along and wraps at the end, so with 3
        // buttons answer 2 pairs with button 0.
        Button right = exercise.answerButtons.get(exercise.index / group);
        Button wrong = exercise.answerButtons.get((exercise.index / group + 1) % exercise.answerButtons.size());
        wrong.performClick();
        // The second tap finds the question already answered, so the counter shows one question
        // asked and none right. The right button is coloured by the wrong tap's highlight, not by
        // this tap.
        right.performClick();
        assertEquals(exercise.getColor(R.color.wrongGuess), color(wrong));
        assertEquals(exercise.getColor(R.color.correctGuess), color(right));
        assertEquals("0 / 1", text(exercise.counterText));
        // A short idle lets queued main looper work run before the label positions are read.
        AppFlow.wait(10);
        // The score label and its counter read apart.
        assertTrue(exercise.scoreLabel.getRight() < exercise.counterText.getLeft());

        // Kept to show that the next question brings a new player.
        Object question = exercise.player;
        // Waiting past the clip length, 2000 ms plus 100, lets the clip end and the next question
        // start with white buttons.
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        assertNotSame(question, exercise.player);
        assertTrue(exercise.player.isPlaying() && exercise.awaitingAnswer);
        assertEquals(0xFFFFFFFF, color(wrong));
        // This time the right answer is tapped first, so both counts rise: 1 right out of 2 asked.
        exercise.answerButtons.get(exercise.index / group).performClick();
        assertEquals("1 / 2", text(exercise.counterText));
        AppFlow.fadeEnds();
    }

    /** One-shot feedback: an unanswered clip waits; an answer starts the next question a second later. */
    static void waitThenAskAfterTheAnswer(ExercisePlayerActivity exercise, int group) throws InterruptedException {
        Object question = exercise.player;
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        // With one-shot feedback nothing follows an unanswered clip: the player stops and the
        // button shows play again.
        assertFalse(exercise.player.isPlaying());
        assertEquals(R.drawable.play_button, background(exercise.playPauseButton));
        exercise.answerButtons.get(exercise.index / group).performClick();
        // The answer's fade must finish first; the extra 1100 ms then covers the one-second delay
        // before the next question.
        AppFlow.fadeEnds();
        AppFlow.wait(1100);
        assertNotSame(question, exercise.player);
        assertTrue(exercise.player.isPlaying() && exercise.awaitingAnswer);
    }

    @Test
    public void selectionsToggleTheirSlotsAndUnlockTheLevels() {
        // Each row holds the home button, the selection screen, two option ids, the training
        // button and the test button.
        Object[][] screens = {
                {R.id.chordsBtnID, ChordsSelection.class, R.id.MINOR, R.id.DIMINISHED, R.id.trainingChordBtn, R.id.testChordBtn},
                {R.id.intervalsBtnID, IntervalsSelection.class, R.id.perfFourth, R.id.perfOctave, R.id.quickRoundBtn, R.id.testIntervalBtn},
                {R.id.progressionsBtnID, ProgressionsSelection.class, R.id.two, R.id.seven, R.id.trainingProgressionBtn, R.id.testProgressionBtn},
        };
        // Expected name slots after both taps: each picked name sits at its own fixed position and
        // the rest stay empty, such as perfOctave at position 6 of the interval names.
        String[][] slots = {{"", "MINOR", "", "DIMINISHED"}, {"", "perfFourth", "", "", "", "", "perfOctave"},
                {"", "two", "", "", "", "", "seven"}};
        for (int i = 0; i < screens.length; i++) {
            MainActivity main = AppFlow.home().get();
            AppFlow.pressAndRelease(main.findViewById((int) screens[i][0]));
            @SuppressWarnings("unchecked")
            Activity selection = AppFlow.next(main, (Class<Activity>) screens[i][1]).get();
            EarTrainerState state = i == 0 ? ((ChordsSelection) selection).selection
                    : i == 1 ? ((IntervalsSelection) selection).selection : ((ProgressionsSelection) selection).selection;
            String[] names = i == 0 ? state.chordTypeNames : i == 1 ? state.intervalNames : state.progressionNames;
            View first = selection.findViewById((int) screens[i][2]), second = selection.findViewById((int) screens[i][3]);
            View training = selection.findViewById((int) screens[i][4]), test = selection.findViewById((int) screens[i][5]);
            assertFalse(training.isEnabled());

            first.performClick();
            assertEquals(selection.getColor(R.color.selectedWhiteNotesButtons), color(first));
            // One pick is enough for training; the test level needs two.
            assertTrue(training.isEnabled() && !test.isEnabled());
            second.performClick();
            assertTrue(test.isEnabled());
            assertEquals(Arrays.asList(slots[i]), Arrays.asList(names).subList(0, slots[i].length));

            // A second tap unpicks: the button goes back to the unselected colour and its slot
            // empties. With one pick left, only training stays enabled.
            first.performClick();
            assertEquals(selection.getColor(R.color.unselectedButtons), color(first));
            assertEquals("", names[1]);
            assertTrue(training.isEnabled() && !test.isEnabled());
            second.performClick();
            assertFalse(training.isEnabled());
            selection.findViewById(R.id.backBtn).performClick();
            assertTrue(selection.isFinishing());
        }
    }

    @Test
    public void chordTrainingNamesTheTypeAndTestGradesByType() throws InterruptedException {
        ChordsActivity chords = AppFlow.exercise(R.id.chordsBtnID, ChordsSelection.class, new int[]{R.id.MAJOR, R.id.AUGMENTED},
                R.id.trainingChordBtn, ChordsActivity.class).get();
        assertEquals("Level 1", text(chords.findViewById(R.id.currentLevel)));
        // Two chord types with 12 clips each give 24 clips, so indexes 0 to 11 are Major and 12 to
        // 23 Augmented.
        assertEquals(24, chords.config.audioResources.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(chords.player.isPlaying());
            assertEquals(chords.index < 12 ? "Major" : "Augmented", text(chords.chordTypeView));
            assertTrue(AppFlow.plays(chords.player, chords.config.audioResources.get(chords.index)));
            AppFlow.wait(AppFlow.CLIP_MS + 100);
        }
        chords.onBackPressed();

        chords = AppFlow.exercise(R.id.chordsBtnID, ChordsSelection.class, new int[]{R.id.MINOR, R.id.AUGMENTED, R.id.DIMINISHED},
                R.id.testChordBtn, ChordsActivity.class).get();
        // Only picked types get a button. MAJOR was not picked, so its field stays null, and
        // answerButtons keeps the fixed type order that index / 12 relies on.
        assertNull(chords.majorButton);
        assertEquals(Arrays.asList(chords.minorButton, chords.augmentedButton, chords.diminishedButton), chords.answerButtons);
        gradeThenAskAgain(chords, 12);

        chords = AppFlow.exercise(AppFlow.oneShotHome(), R.id.chordsBtnID, ChordsSelection.class, new int[]{R.id.MAJOR, R.id.MINOR},
                R.id.testChordBtn, ChordsActivity.class).get();
        waitThenAskAfterTheAnswer(chords, 12);
    }

    @Test
    public void intervalRoundsNameTheIntervalAndTestGradesByInterval() throws InterruptedException {
        // Rows are levels 1 and 2, columns are clip indexes. Perfect fourth is index 0 although
        // minor third was tapped first, so the order is fixed, not the tap order.
        int[][] clips = {{R.raw.perffourth1, R.raw.minorthird1}, {R.raw.perffourth2, R.raw.minorthird2}};
        int[] rounds = {R.id.quickRoundBtn, R.id.longRoundBtn};
        String[] titles = {"Quick rounds", "Long rounds"};
        for (int level = 1; level <= 2; level++) {
            IntervalsActivity intervals = AppFlow.exercise(R.id.intervalsBtnID, IntervalsSelection.class,
                    new int[]{R.id.minorThird, R.id.perfFourth}, rounds[level - 1], IntervalsActivity.class).get();
            assertEquals(titles[level - 1], text(intervals.findViewById(R.id.currentLevel)));
            for (int i = 0; i < 3; i++) {
                assertTrue(AppFlow.plays(intervals.player, clips[level - 1][intervals.index]));
                assertEquals(intervals.index == 0 ? "Perfect fourth" : "Minor third", text(intervals.currentIntervalText));
                AppFlow.wait(AppFlow.CLIP_MS + 100);
            }
            intervals.onBackPressed();
        }
        // One interval: each round plays it again, and the updater of the round that ended stops.
        IntervalsActivity single = AppFlow.exercise(R.id.intervalsBtnID, IntervalsSelection.class,
                new int[]{R.id.perfFourth}, R.id.quickRoundBtn, IntervalsActivity.class).get();
        for (int i = 0; i < 6; i++) {
            // Read before each wait, so the check sees the updater of the round that ended, not
            // the new one.
            ExercisePlayerActivity.ProgressUpdater updater = single.progressUpdater;
            AppFlow.wait(AppFlow.CLIP_MS + 100);
            assertTrue(updater.cancelled.get());
            assertTrue(single.index == 0 && single.player.isPlaying());
        }
        single.onBackPressed();

        IntervalsActivity intervals = AppFlow.exercise(R.id.intervalsBtnID, IntervalsSelection.class,
                new int[]{R.id.majorSixth, R.id.perfFifth}, R.id.testIntervalBtn, IntervalsActivity.class).get();
        // Two intervals at the test level give 26 clips each, 52 in all, hence group 26 below.
        assertEquals(52, intervals.config.audioResources.size());
        // Buttons follow the fixed interval order, fifth before sixth, whatever the tap order.
        // Unpicked answers such as the octave are hidden.
        assertEquals(Arrays.asList(intervals.perfFifthButton, intervals.majorSixthButton), intervals.answerButtons);
        assertEquals(View.GONE, intervals.findViewById(R.id.perfOctaveBtn).getVisibility());
        gradeThenAskAgain(intervals, 26);

        intervals = AppFlow.exercise(AppFlow.oneShotHome(), R.id.intervalsBtnID, IntervalsSelection.class, new int[]{R.id.majorThird, R.id.minorSixth},
                R.id.testIntervalBtn, IntervalsActivity.class).get();
        waitThenAskAfterTheAnswer(intervals, 26);
    }

    @Test
    public void progressionTrainingShowsTheDegreeAndTestGradesIt() throws InterruptedException {
        ProgressionsActivity progressions = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class,
                new int[]{R.id.seven, R.id.two}, R.id.trainingProgressionBtn, ProgressionsActivity.class).get();
        assertEquals("Level 1", text(progressions.findViewById(R.id.currentLevel)));
        for (int i = 0; i < 3; i++) {
            // Seven was tapped before two, yet index 0 plays two, so progressions also come in
            // fixed order.
            assertTrue(AppFlow.plays(progressions.player, progressions.index == 0 ? R.raw.two : R.raw.seven));
            assertEquals(progressions.index == 0 ? "ii" : "vii \u00ba", text(progressions.degreeText));
            AppFlow.wait(AppFlow.CLIP_MS + 100);
        }
        progressions.onBackPressed();

        progressions = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class, new int[]{R.id.four},
                R.id.trainingProgressionBtn, ProgressionsActivity.class).get();
        Object player = progressions.player;
        AppFlow.wait(AppFlow.CLIP_MS + 100);
        // With a single progression the same player is still playing past the clip length; no new
        // one is made.
        assertSame(player, progressions.player);
        assertTrue(progressions.player.isPlaying());
        assertEquals("IV", text(progressions.degreeText));
        progressions.onBackPressed();

        progressions = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class,
                new int[]{R.id.one, R.id.two, R.id.six}, R.id.testProgressionBtn, ProgressionsActivity.class).get();
        assertEquals("ii", progressions.twoButton.getText().toString());
        // No transformation method is set, so the button shows the lower-case numeral as written.
        assertNull(progressions.twoButton.getTransformationMethod());
        gradeThenAskAgain(progressions, 1);

        progressions = AppFlow.exercise(AppFlow.oneShotHome(), R.id.progressionsBtnID, ProgressionsSelection.class, new int[]{R.id.three, R.id.five},
                R.id.testProgressionBtn, ProgressionsActivity.class).get();
        waitThenAskAfterTheAnswer(progressions, 1);
    }

    @Test
    public void loadSelectionExpandsEachUnitInFixedOrder() {
        EarTrainerState chords = new EarTrainerState(2);
        // Slot 3 is set before slot 0, which shows that loadSelection goes by slot and not by the
        // order the names were set.
        chords.chordTypeNames[3] = "DIMINISHED";
        chords.chordTypeNames[0] = "MAJOR";
        chords.loadSelection("chords");
        // Two types times 12 clips: the first clip is the first of the MAJOR set and the last is
        // the twelfth of the DIMINISHED set.
        assertEquals(24, chords.audioResources.size());
        assertEquals(R.raw.mayor01, chords.getResource(0));
        assertEquals(R.raw.disminuida12, chords.getResource(23));
        assertEquals(Arrays.asList("MAJOR", "DIMINISHED"), chords.chordTypeSelections);

        int[][] firstClips = {{R.raw.perffifth1, R.raw.perfoctave1}, {R.raw.perffifth2, R.raw.perfoctave2}, {R.raw.i5pd00, R.raw.i8pu12}};
        for (int level = 1; level <= 3; level++) {
            EarTrainerState intervals = new EarTrainerState(3);
            intervals.level = level;
            intervals.intervalNames[6] = "perfOctave";
            intervals.intervalNames[0] = "perfFifth";
            intervals.loadSelection("intervals");
            // Levels 1 and 2 give one clip per interval; level 3 gives 26 per interval, so two
            // intervals make 2 or 52.
            int count = level == 3 ? 52 : 2;
            assertEquals(count, intervals.audioResources.size());
            assertEquals(firstClips[level - 1][0], intervals.getResource(0));
            assertEquals(firstClips[level - 1][1], intervals.getResource(count - 1));
            assertEquals(Arrays.asList("perfFifth", "perfOctave"), intervals.intervalSelections);
        }

        EarTrainerState progressions = new EarTrainerState(4);
        progressions.progressionNames[5] = "six";
        progressions.progressionNames[2] = "three";
        progressions.loadSelection("progressions");
        // Progression clips follow slot order too: three (slot 2) comes before six (slot 5), with
        // one clip each.
        assertEquals(Arrays.asList(R.raw.three, R.raw.six), progressions.audioResources);
        assertEquals(Arrays.asList("three", "six"), progressions.progressionSelections);
    }

    @Test
    public void indexLookupsFindSelectionsAndFailOnAbsentNames() {
        // The selection lists are filled directly, so a name's index is its position in its own
        // list.
        EarTrainerState state = new EarTrainerState();
        state.chordTypeSelections.addAll(Arrays.asList("MINOR", "AUGMENTED"));
        state.intervalSelections.addAll(Arrays.asList("majorThird", "minorSixth"));
        state.progressionSelections.addAll(Arrays.asList("one", "five"));
        assertEquals(1, state.chordTypeIndex("AUGMENTED"));
        assertEquals(1, state.intervalIndex("minorSixth"));
        assertEquals(0, state.progressionIndex("one"));
        // An absent name gets no return value; each lookup throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> state.chordTypeIndex("MAJOR"));
        assertThrows(IndexOutOfBoundsException.class, () -> state.intervalIndex("perfFifth"));
        assertThrows(IndexOutOfBoundsException.class, () -> state.progressionIndex("two"));
    }

    /** Every option can be drawn at level 1, and a run of repeats moves slot 0 away from index 0. */
    static void reachesAllAndDampsRepeats(ExercisePlayerActivity exercise, int options, int slots) {
        // FixedSlot returns the same slot for every nextInt call, so each pick below can be
        // followed exactly.
        AppFlow.FixedSlot random = new AppFlow.FixedSlot();
        exercise.random = random;
        Set<Integer> drawn = new HashSet<>();
        for (random.slot = 0; random.slot < slots; random.slot++) {
            // Reset before each pick so that repeat damping plays no part in the sweep; the slots
            // together must reach every option.
            exercise.repeatCount = 1;
            drawn.add(exercise.pickRandomIndex());
        }
        assertEquals(options, drawn.size());
        random.slot = 0;
        exercise.index = 0;
        exercise.repeatCount = 1;
        assertEquals(0, exercise.pickRandomIndex());
        // After three repeats the same slot must no longer land on index 0.
        exercise.repeatCount = 3;
        assertFalse(exercise.pickRandomIndex() == 0);
    }

    @Test
    public void pickRandomIndexReachesEveryClipAndDampsRepeats() {
        ExercisePlayerActivity chords = AppFlow.exercise(R.id.chordsBtnID, ChordsSelection.class, new int[]{R.id.MAJOR, R.id.MINOR},
                R.id.testChordBtn, ChordsActivity.class).get();
        // Two chord types give 24 options, swept with slots 0 to 99.
        reachesAllAndDampsRepeats(chords, 24, 100);
        ExercisePlayerActivity intervals = AppFlow.exercise(R.id.intervalsBtnID, IntervalsSelection.class,
                new int[]{R.id.perfFifth, R.id.majorThird, R.id.perfOctave}, R.id.testIntervalBtn, IntervalsActivity.class).get();
        // Three intervals at the test level give 78 options, 3 times 26; after config.level is set
        // to 1, the same selection gives 3, one per interval.
        reachesAllAndDampsRepeats(intervals, 78, 200);
        intervals.config.level = 1;
        reachesAllAndDampsRepeats(intervals, 3, 200);
        ExercisePlayerActivity progressions = AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class,
                new int[]{R.id.one, R.id.four, R.id.five}, R.id.testProgressionBtn, ProgressionsActivity.class).get();
        reachesAllAndDampsRepeats(progressions, 3, 100);
        // A single option stays the only pick after a run of repeats.
        ExercisePlayerActivity[] single = {
                AppFlow.exercise(R.id.notesBtnID, NotesSelection.class, new int[]{R.id.RE}, R.id.Level1Btn, NotesActivity.class).get(),
                AppFlow.exercise(R.id.progressionsBtnID, ProgressionsSelection.class, new int[]{R.id.two},
                        R.id.trainingProgressionBtn, ProgressionsActivity.class).get()};
        for (ExercisePlayerActivity exercise : single) {
            // A fresh FixedSlot draws slot 0; with one option, even three repeats must still give
            // index 0.
            exercise.random = new AppFlow.FixedSlot();
            exercise.repeatCount = 3;
            assertEquals(0, exercise.pickRandomIndex());
        }
    }
}
