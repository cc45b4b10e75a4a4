/*
 * Runs the chord ear-training screen at three levels. Level 1 shows the chord type, a progress bar
 * and stop controls; level 2 shows the type and the score; level 3, the test, hides the type and
 * waits for a tap on one of the answer buttons for the selected types. onCreate reads the
 * selection from the intent, picks and starts the first clip, labels it and installs the
 * completion listener through loadNextItem. Each clip end either replays the clip, holds it for a
 * restart, or releases the player and starts a new clip chosen by pickRandomIndex, which tracks
 * repeats through the shared index and repeatCount fields.
 */
package com.ralbetia.trainear;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.quiz.AnswerState;
import app.quiz.ChordAugmentedListener;
import app.quiz.ChordDiminishedListener;
import app.quiz.ChordMajorListener;
import app.quiz.ChordMinorListener;
import app.quiz.EarTrainerState;
import app.quiz.ExercisePlayerActivity;

import java.io.IOException;

public class ChordsActivity extends ExercisePlayerActivity {

    public TextView chordTypeView;
    public Button majorButton, minorButton, diminishedButton, augmentedButton;
    public RelativeLayout audioLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chords);

        config = new EarTrainerState();

        Intent intent = getIntent();
        // Reads the state under the same key that ChordsSelection uses when it starts this screen.
        config = (EarTrainerState) intent.getSerializableExtra("USER_SELECTION");
        config.loadSelection("chords");

        TextView name = findViewById(R.id.currentLevel);
        // Levels 1 and 2 append the level number to the label's layout text, while the test
        // replaces the text.
        if (config.level != 3) {
            name.setText(String.format("%s %s", name.getText(), config.level));
        } else {
            name.setText(R.string.TEST);
        }

        ImageButton btn = findViewById(R.id.backBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the screen closes.
                player.stop();
                clearCompletionListener();
                ChordsActivity.this.finish();
                }
        });

        counterText = findViewById(R.id.guessesScore);
        // The format is correct answers over total questions, e.g. 3 correct of 5 gives 3/5.
        counterText.setText(answeredCount + "/" + totalQuestions);
        playPauseButton = findViewById(R.id.playPauseBtn);
        stopButton = findViewById(R.id.stopBtn);
        chordTypeView = findViewById(R.id.currentChordType);
        progressBar = findViewById(R.id.progressBar);
        scoreLabel = findViewById(R.id.ScoreText);
        audioLayout = findViewById(R.id.layoutWithMoonAndAudio);
        rootView = findViewById(R.id.revealView);

        if (config.level == 1) {

            progressBar.setVisibility(View.VISIBLE);
            counterText.setVisibility(View.INVISIBLE);
            scoreLabel.setVisibility(View.INVISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
            // controlsLayout is looked up only at level 1, where the stop controls are shown.
            controlsLayout = findViewById(R.id.stopBtnLayout);
            controlsLayout.setVisibility(View.VISIBLE);

        } else {

            progressBar.setVisibility(View.INVISIBLE);
            counterText.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.INVISIBLE);
        }

        if (config.level == 3) {

            ConstraintLayout chordsLayout = findViewById(R.id.chordsLayout);

            // Each selected type adds its button to answerButtons in the fixed order major, minor,
            // augmented, diminished, and unselected types stay out of the list.
            if (config.chordTypeList.contains("MAJOR")) {
                majorButton = findViewById(R.id.majorBtn);
                majorButton.setVisibility(View.VISIBLE);
                answerButtons.add(majorButton);
                majorButton.setOnClickListener(new ChordMajorListener(this));
            }

            if (config.chordTypeList.contains("MINOR")) {
                minorButton = findViewById(R.id.minorBtn);
                minorButton.setVisibility(View.VISIBLE);
                answerButtons.add(minorButton);
                minorButton.setOnClickListener(new ChordMinorListener(this));
            }

            if (config.chordTypeList.contains("AUGMENTED")) {
                augmentedButton = findViewById(R.id.augmentedBtn);
                augmentedButton.setVisibility(View.VISIBLE);
                answerButtons.add(augmentedButton);
                augmentedButton.setOnClickListener(new ChordAugmentedListener(this));
            }

            if (config.chordTypeList.contains("DIMINISHED")) {
                diminishedButton = findViewById(R.id.diminishedBtn);
                diminishedButton.setVisibility(View.VISIBLE);
                answerButtons.add(diminishedButton);
                diminishedButton.setOnClickListener(new ChordDiminishedListener(this));
            }

            // Only the test opens the first question for answering here.
            awaitingAnswer = true;
        }

        // index still holds its earlier value during this call, and pickRandomIndex uses it for
        // the repeat check.
        index = pickRandomIndex();
        player = MediaPlayer.create(this, config.getResource(index));
        player.setVolume(1f, 1f);
        // volume mirrors the full level just set on the player.
        volume = 1.0f;
        player.start();

        if (config.level == 1 || config.level == 2) {
            // getDuration is in milliseconds, so the bar's maximum is the clip length; the updater
            // thread is cancelled when the clip completes, and at level 2 it runs even though the
            // bar is hidden.
            progressBar.setMax(player.getDuration());
            progressUpdater = new ProgressUpdater();
            new Thread(progressUpdater).start();
        }

        // Playback is already running, so the button shows the pause icon.
        playPauseButton.setBackground(getDrawable(R.drawable.pause_button));
        prepareRound();
        // Must run after the player is created, since it attaches the completion listener to this
        // player.
        loadNextItem();

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startPauseReproduction(view);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The reveal grows from the centre to the longer side, e.g. 1080 by 1920 gives a
            // radius of 1920, which covers the whole view; the view is hidden again when the
            // animation ends.
            int cx = rootView.getWidth() / 2;
            int cy = rootView.getHeight() / 2;
            int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(rootView, cx, cy, 0, finalRadius);
            rootView.setVisibility(View.VISIBLE);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationCancel(Animator animation) { }
                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            anim.start();

            // isStopped keeps a second tap from stopping playback again, and an IOException is
            // only printed.
            if (!isStopped) {
                try { stopPlayback(false); }
                catch (IOException e) { e.printStackTrace(); }
            }
        }});

        notificationManager = getSystemService(NotificationManager.class);
        dismissReceiver = new NotificationDismissReceiver();
    }

    @Override
    public void loadNextItem() {
        // Each call replaces any listener on the player held in the field at that moment.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (config.level == 1 || config.level == 2) {

                    // Stops the progress thread and empties the bar at each clip end in levels 1
                    // and 2.
                    progressUpdater.cancel();
                    progressBar.setProgress(0);
                }

                // In the test, while no answer round is active, the same track loops. In
                // one-shot mode, it waits for a restart instead.
                if (config.level == 3 && !roundActive) {

                    if (AnswerState.getInstance().oneShotMode) {

                        restartPending = true;
                        playPauseButton.setBackground(getDrawable(R.drawable.play_button));

                    } else {

                        mp.start();
                    }

                } else {

                    // Outside the looping case the finished player is released, a new index is
                    // picked and playback restarts through startPlayback; any exception is only
                    // printed, and this handler then starts no next clip.
                    mp.release();
                    index = pickRandomIndex();

                    try {
                        startPlayback();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int pickRandomIndex() {

        // Give each index l of 100 slots, then hand out the leftover slots one each from index 0.
        // For example, depth 2 and 12 clips per type gives l = 4, slots 0-95 in fours, and slots
        // 96-99 going to indices 0-3. A depth or clip count of 0 divides by zero.
        int[] array_of_notes = new int[100];
        int l = 100 / (config.depth * config.clipsPerChordType);
        int array_index = 0;
        boolean finish = false;

        // Spread the possible indices over 100 slots
        for (int index = 0; index < 100; index++) {

            // Moves to the next index at each block boundary of l slots; the !finish guard stops
            // this once leftovers are being handed out.
            if (index == l*(array_index+1) && !finish ) { array_index++; }

            // Reaching the index count means every block is full, so the remaining slots restart
            // at 0 and each takes the next index; fewer slots than indices remain, so this wraps
            // only once.
            if (array_index == config.depth * config.clipsPerChordType) {

                array_index = 0;
                finish = true;
            }

            if (finish) {

                array_of_notes[index] = array_index;
                array_index++;

            } else {
                array_of_notes[index] = array_index;
            }
        }

        // After repeated picks, replace slots of the current index so it gets less likely
        if (repeatCount > 1) {

            // With l = 4 and repeatCount 2, max is 1. Slots are scanned from 0 while newNumber
            // advances by one each step, skipping index and wrapping to 0 (or 1 when index is 0),
            // and each slot holding index takes the current newNumber. For index 1 with 24
            // indices, slots 4 to 7 become 5, 6, 7 and 8, leaving slot 97 as its only slot.
            int max = l/(repeatCount+1);
            int playedCount = countOccurrences(array_of_notes, index);
            int newNumber = -1;
            int aux_val = 0;

            while (playedCount > max) {

                newNumber++;
                if (newNumber == index) { newNumber++; }

                if (newNumber == config.depth * config.clipsPerChordType) {

                    if (index == 0) {

                        newNumber = 1;

                    } else {

                        newNumber = 0;
                    }
                }

                if (array_of_notes[aux_val] == index) {

                    array_of_notes[aux_val] = newNumber;
                }

                aux_val++;
                playedCount = countOccurrences(array_of_notes, index);
            }
        }

        // A uniform slot pick gives each index its slot count as a percentage, e.g. 4 slots means
        // 4%.
        int sortedIndex = array_of_notes[random.nextInt(100)];

        // index still holds the previous clip here, since the caller assigns the result
        // afterwards; repeatCount counts consecutive picks of one index, so a single repeat makes
        // it 2 and triggers the reduction on the next pick.
        if (index == sortedIndex) {
            repeatCount++;
        } else {
            repeatCount = 1;
        }

        return sortedIndex;
    }

    @Override
    public void prepareRound() {

        if (config.level != 3) {

            // Indices are grouped by chord type, clipsPerChordType per type: with 12 clips, index
            // 17 is type 1. The test skips this so the type stays hidden. An unknown type leaves the
            // label unchanged.
            String chordType = config.chordTypeSelections.get(index / config.clipsPerChordType);

            switch (chordType) {

                case "MAJOR":
                    chordTypeView.setText(R.string.MAJOR);
                    break;

                case "MINOR":
                    chordTypeView.setText(R.string.MINOR);
                    break;

                case "DIMINISHED":
                    chordTypeView.setText(R.string.DIMINISHED);
                    break;

                case "AUGMENTED":
                    chordTypeView.setText(R.string.AUGMENTED);
                    break;
            }
        }
    }
}
