/*
 * Plays interval recordings for the exercise chosen on the selection screen and, in test mode,
 * lets the user answer with one button per selected interval. onCreate reads the EarTrainerState
 * passed as "USER_SELECTION", sets up the header and the views for the level, picks a first clip
 * with pickRandomIndex and starts it, then calls prepareRound and loadNextItem. After that, the
 * completion handler set in loadNextItem drives the rounds: it either replays the clip or releases
 * the player, picks a new index and calls startPlayback. The index field is shared by all of these
 * steps, and pickRandomIndex also reads and updates repeatCount to make repeats less likely.
 */
package com.ralbetia.trainear;

import android.animation.Animator;
import android.app.NotificationManager;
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
import app.quiz.EarTrainerState;
import app.quiz.ExercisePlayerActivity;
import app.quiz.IntervalFifthListener;
import app.quiz.IntervalOctaveListener;
import app.quiz.MajorSixthClickListener;
import app.quiz.MajorThirdClickListener;
import app.quiz.MinorSixthClickListener;
import app.quiz.MinorThirdClickListener;
import app.quiz.PerfectFourthClickListener;

import java.io.IOException;

public class IntervalsActivity extends ExercisePlayerActivity{

    public TextView currentIntervalText;
    public RelativeLayout moonAndAudioLayout;

    /**
     * In test mode, only the buttons whose interval is in config.intervalList are looked up; the
     * others stay null.
     */
    public Button perfFifthButton, perfFourthButton, majorThirdButton, minorThirdButton, majorSixthButton, minorSixthButton, perfOctaveButton;

    /**
     * Outside test mode, shows the name of the interval being played, looked up in
     * config.intervalSelections at the current index. A key that matches no case leaves the
     * previous text in place. In test mode this method sets no text, so the header does not name
     * the interval.
     */
    @Override
    public void prepareRound() {
        if (config.level != 3) {
            String answerTemp = config.intervalSelections.get(index);

            switch (answerTemp) {
                case "perfFifth":
                    currentIntervalText.setText(R.string.PERFECT_FIFTH);
                    break;
                case "perfFourth":
                    currentIntervalText.setText(R.string.PERFECT_FOURTH);
                    break;
                case "majorThird":
                    currentIntervalText.setText(R.string.MAJOR_THIRD);
                    break;
                case "minorThird":
                    currentIntervalText.setText(R.string.MINOR_THIRD);
                    break;
                case "majorSixth":
                    currentIntervalText.setText(R.string.MAJOR_SIXTH);
                    break;
                case "minorSixth":
                    currentIntervalText.setText(R.string.MINOR_SIXTH);
                    break;
                case "perfOctave":
                    currentIntervalText.setText(R.string.PERFECT_OCTAVE);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_intervals);

            config = new EarTrainerState();
            config = (EarTrainerState) getIntent().getSerializableExtra("USER_SELECTION");
            config.loadSelection("intervals");

            TextView levelText = findViewById(R.id.currentLevel);
            // Levels 1 and 2 are the listening modes; any other level is treated as test mode
            // here.
            if(config.level == 1) { //quick rounds
                //make space in header
                ConstraintLayout.LayoutParams params =(ConstraintLayout.LayoutParams)levelText.getLayoutParams();
                params.setMargins(params.leftToLeft,params.topToTop,params.rightToRight+50,params.bottomToBottom);
                levelText.setLayoutParams(params);

                levelText.setText(R.string.RONDAS_RAPIDAS);
            } else if(config.level == 2){
                ConstraintLayout.LayoutParams params =(ConstraintLayout.LayoutParams)levelText.getLayoutParams();
                params.setMargins(params.leftToLeft,params.topToTop,params.rightToRight+50,params.bottomToBottom);
                levelText.setLayoutParams(params);
                levelText.setText(R.string.RONDAS_LARGAS);
            } else{ //test mode
                levelText.setText(R.string.TEST);
            }

            //BACK BUTTON
            ImageButton backBtn = findViewById(R.id.backBtn);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is stopped here because finishing the activity does not by itself
                    // stop a MediaPlayer.
                    player.stop();
                    clearCompletionListener();
                    finish();
                }
            });

        //Initialize text view for guesses
            counterText = findViewById(R.id.guessesScore);
            counterText.setText(answeredCount + "/" + totalQuestions);

        //Initialize buttons
            playPauseButton = findViewById(R.id.playPauseBtn);
            stopButton = findViewById(R.id.stopBtn);

            currentIntervalText = findViewById(R.id.currentInterval);

            progressBar = findViewById(R.id.progressBar);
            scoreLabel = findViewById(R.id.ScoreText);

            moonAndAudioLayout = findViewById(R.id.layoutWithMoonAndAudio);

            rootView = findViewById(R.id.revealView);

            // controlsLayout is looked up only for levels 1 and 2, so in test mode it keeps
            // whatever value it already had.
            if(config.level == 1 || config.level == 2){
                progressBar.setVisibility(View.VISIBLE);
                counterText.setVisibility(View.INVISIBLE);
                scoreLabel.setVisibility(View.INVISIBLE);
                moonAndAudioLayout.setVisibility(View.VISIBLE);
                controlsLayout = findViewById(R.id.stopBtnLayout);
                controlsLayout.setVisibility(View.VISIBLE);

            }
            else{
                progressBar.setVisibility(View.INVISIBLE);
                counterText.setVisibility(View.VISIBLE);
                scoreLabel.setVisibility(View.VISIBLE);
                moonAndAudioLayout.setVisibility(View.INVISIBLE);
            }

            //intervals buttons
            if(config.level == 3) {
                index = pickRandomIndex();
                ConstraintLayout layout = findViewById(R.id.intervalsLayout);
                if (config.intervalList.contains("perfFifth")) {
                    perfFifthButton = findViewById(R.id.perfFifthBtn);
                    perfFifthButton.setVisibility(View.VISIBLE);
                    answerButtons.add(perfFifthButton);

                    perfFifthButton.setOnClickListener(new IntervalFifthListener(this));
                }
                if (config.intervalList.contains("perfFourth")) {

                    perfFourthButton = findViewById(R.id.perfFourthBtn);
                    perfFourthButton.setVisibility(View.VISIBLE);
                    answerButtons.add(perfFourthButton);

                    perfFourthButton.setOnClickListener(new PerfectFourthClickListener(this));
                }
                if (config.intervalList.contains("majorThird")) {
                    majorThirdButton = findViewById(R.id.majorThirdBtn);
                    majorThirdButton.setVisibility(View.VISIBLE);
                    answerButtons.add(majorThirdButton);

                    majorThirdButton.setOnClickListener(new MajorThirdClickListener(this));
                }
                if (config.intervalList.contains("minorThird")) {
                    minorThirdButton = findViewById(R.id.minorThirdBtn);
                    minorThirdButton.setVisibility(View.VISIBLE);
                    answerButtons.add(minorThirdButton);

                    minorThirdButton.setOnClickListener(new MinorThirdClickListener(this));
                }
                if (config.intervalList.contains("majorSixth")) {
                    majorSixthButton = findViewById(R.id.majorSixthBtn);
                    majorSixthButton.setVisibility(View.VISIBLE);
                    answerButtons.add(majorSixthButton);

                    majorSixthButton.setOnClickListener(new MajorSixthClickListener(this));
                }
                if (config.intervalList.contains("minorSixth")) {
                    minorSixthButton = findViewById(R.id.minorSixthBtn);
                    minorSixthButton.setVisibility(View.VISIBLE);
                    answerButtons.add(minorSixthButton);

                    minorSixthButton.setOnClickListener(new MinorSixthClickListener(this));
                }
                if (config.intervalList.contains("perfOctave")) {
                    perfOctaveButton = findViewById(R.id.perfOctaveBtn);
                    perfOctaveButton.setVisibility(View.VISIBLE);
                    answerButtons.add(perfOctaveButton);

                    perfOctaveButton.setOnClickListener(new IntervalOctaveListener(this));
                }

                awaitingAnswer = true;
            }

        //Start reproduction of an interval
        index = pickRandomIndex();
        player = MediaPlayer.create(this,config.getResource(index));
        player.setVolume(1.0f,1.0f);
        volume = 1.0f;
        player.start();

            //Initialize progress bar
            if(config.level == 1 || config.level == 2) {
                // The bar's maximum is the clip length in milliseconds. ProgressUpdater runs on
                // its own thread and is cancelled when the clip completes.
                progressBar.setMax(player.getDuration());
                progressUpdater = new ProgressUpdater();
                new Thread(progressUpdater).start();
            }

        // The clip is already playing, so the toggle starts out showing the pause icon.
        playPauseButton.setBackground(getDrawable(R.drawable.pause_button));
        // prepareRound must run after index is set, so that the header names the clip now playing.
        // loadNextItem then attaches the handler that drives later rounds.
        prepareRound();
        loadNextItem();
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPauseReproduction(v);
            }
        });

        //STOP BUTTON
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //circular animation to reveal rootView
                int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());
                int currentRadius = 0;
                int centerX = rootView.getWidth()/2;
                int centerY = rootView.getHeight()/2;
                Animator anim = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, currentRadius, finalRadius);
                rootView.setVisibility(View.VISIBLE);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        rootView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                anim.start();

                // stopPlayback runs only if playback is not already stopped. An IOException from
                // it is printed and the activity stays open.
                if(!isStopped){
                    try {
                        stopPlayback(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        notificationManager = getSystemService(NotificationManager.class);
        dismissReceiver = new NotificationDismissReceiver();
    }

    /**
     * Picks the next clip index by drawing one of 200 slots, each holding an option number. The
     * slots start split evenly among the options, and once the current index has repeated, some of
     * its slots are handed to other options. In test mode each interval counts once per clip, so
     * depth 3 with 2 clips per interval gives 6 options. howManyOptions must be at least 1, or the
     * division below throws.
     */
    @Override
    public int pickRandomIndex() { // Chooses randomly from the set of possible answers

        int howManyOptions;
        if(config.level != 3){
            howManyOptions = config.depth;
        }
        else{
            howManyOptions = config.depth*config.clipsPerInterval; // the size of the set of possible answers
        }

        // With n options, each gets a block of 200/n slots, and the 200 mod n slots left over are
        // dealt round-robin from option 0. For n = 3: option 0 fills slots 0-65, 1 fills 66-131
        // and 2 fills 132-197, then slots 198 and 199 get 0 and 1, for counts of 67, 67 and 66.
        int chunk = 200/howManyOptions;
        int currentChunk = 0;
        int j = 0;
        boolean alreadyFound = false;
        int[] indexList = new int[200];
        //Stores all spaces according to the notes selected
        for (int i = 0; i < indexList.length; i++) {
            // At each block boundary the next option starts. Once j reaches n, which happens only
            // when 200 is not a multiple of n, the remaining slots switch to round-robin.
            if(i == chunk*(currentChunk+1) && !alreadyFound){
                currentChunk++;
                j = currentChunk;
            }
            if(j == howManyOptions){
                j = 0;
                alreadyFound = true;
            }
            if(alreadyFound){
                indexList[i] = j;
                j++;
            }
            else{
                indexList[i] = j;
            }
        }

        int changes = -1;
        int position = 0;
        // repeatCount counts consecutive repeats (it is updated at the end), so damping starts after
        // the first repeat. With chunk 66 and a count of 2, minPermited is 22. Option 0 drops from
        // 67 slots to 22, about a 1-in-9 chance instead of 1-in-3. A single option has no other to
        // take its slots.
        if(repeatCount>1 && howManyOptions>1) {
            int minPermited = chunk / (repeatCount+1);//eg: 3+1 = 4 so, minPermited = chunk/4

            int timesInChunk = countOccurrences(indexList, index);


            // Each pass moves position forward one slot. If that slot holds the current index, it
            // goes to the next option in the cycle, which skips index itself and wraps at n, so
            // the freed slots are spread over the other options. The loop ends at the latest once
            // position has passed every slot of index, because the count is then 0, so position
            // never reads past slot 199.
            while (timesInChunk > minPermited) {
                changes++;
                if (changes == index) {
                    //sum 1 avoiding select the already selected note
                    //eg index = 0 then, changes becomes 1
                    changes++;
                }
                // For index 0 the wrap goes to 1, because 0 would hand the slot straight back to
                // the option being damped.
                if (changes == howManyOptions) {
                    if (index == 0) {
                        //we need a new note that is not the selected note (index =changes= 0)
                        changes = 1;
                    } else {
                        changes = 0;
                    }
                }

                // replaces at most one occurrence per pass, moving forward through the list
                if (indexList[position] == index) {
                    indexList[position] = changes;
                }
                position++;

                //recalculate if is necessary
                timesInChunk = countOccurrences(indexList, index);
            }
        }

        //indexList was updated in rounds before level notes (if necessary)
        int newRandom = indexList[random.nextInt(200)];

        // repeatCount drops to 1 on a change and grows by one with each further repeat, so damping
        // tightens each time: for chunk 66, chunk/(repeatCount+1) gives 22, then 16, then 13.
        if(index == newRandom){
            repeatCount++;
        } else{
            repeatCount = 1;
        }

        return newRandom;
    }

    @Override
    public void loadNextItem(){

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Levels 1 and 2 stop the progress thread and empty the bar each time a clip ends.
                if(config.level == 1 || config.level == 2){
                    // Every round ends with a new player and updater, even with a single option.
                    progressUpdater.cancel();
                    progressBar.setProgress(0);
                }
                //test mode
                if(config.level == 3 && !roundActive){
                    if(!AnswerState.getInstance().oneShotMode){
                        mp.start();
                    }
                    else{
                        restartPending = true;
                        playPauseButton.setBackground(getDrawable(R.drawable.play_button));
                    }
                }
                else{
                    mp.release();
                    index = pickRandomIndex();
                    try {
                        startPlayback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
