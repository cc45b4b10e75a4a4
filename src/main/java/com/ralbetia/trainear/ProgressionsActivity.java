package com.ralbetia.trainear;

import android.animation.Animator;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.quiz.ExercisePlayerActivity;
import app.quiz.ProgressionFiveListener;
import app.quiz.ProgressionFourListener;
import app.quiz.ProgressionSixListener;
import app.quiz.ProgressionOneListener;
import app.quiz.ProgressionSevenListener;
import app.quiz.ProgressionThreeListener;
import app.quiz.ProgressionTwoListener;
import app.quiz.AnswerState;
import app.quiz.EarTrainerState;

import java.io.IOException;

/**
 * Activity that plays chord progressions, either for training (level 1) or for testing (level 3), where the user has to answer the roman numeral
 * degree of the progression being played. In level 1 a progress bar tracks the track's progress.
 */
public class ProgressionsActivity extends ExercisePlayerActivity
{
    public TextView degreeText;
    public RelativeLayout moonAndAudioLayout;
    /**
     * Each answer button is looked up only in test level and only if its progression is selected;
     * the others stay null.
     */
    public Button oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton;


    /**
     * Overridden method of the super-class, shows the roman numeral of the current progression unless in test level.
     */
    @Override
    public void prepareRound()
    {
        // in test level don't display the roman degrees
        if (this.config.level != 3)
        {
            // The index comes from pickRandomIndex, so it lies in 0..depth-1. A name other than
            // "one" to "seven" shows an empty degree.
            String progressionName = this.config.progressionSelections.get(this.index);
            String degree;

            switch (progressionName)
            {
                case "one":
                    degree = "I";
                    break;
                case "two":
                    degree = "ii";
                    break;
                case "three":
                    degree = "iii";
                    break;
                case "four":
                    degree = "IV";
                    break;
                case "five":
                    degree = "V";
                    break;
                case "six":
                    degree = "vi";
                    break;
                case "seven":
                    degree = "vii º";
                    break;
                default:
                    degree = "";
            }
            degreeText.setText(degree);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressions);

        // retrieve the user selection and extract the info regarding the progression list
        this.config = new EarTrainerState();
        this.config = (EarTrainerState) getIntent().getSerializableExtra("USER_SELECTION");
        // The selection must be loaded before pickRandomIndex and getResource below read it.
        this.config.loadSelection("progressions");

        TextView levelText = this.findViewById(R.id.currentLevel);

        if (this.config.level != 3)
        {
            // Appends the level number to the text the layout already holds for this label.
            levelText.setText(String.format("%s %s", levelText.getText(), this.config.level));
        }
        else
        {
            levelText.setText(R.string.TEST);
        }

        this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The player is stopped and the completion listener removed first, so a track
                // ending afterwards cannot start another progression once the screen closes.
                player.stop();
                clearCompletionListener();
                finish();
            }
        });

        counterText = this.findViewById(R.id.guessesScore);
        counterText.setText(this.answeredCount + "/" + totalQuestions);
        playPauseButton = this.findViewById(R.id.playPauseBtn);
        stopButton = this.findViewById(R.id.stopBtn);
        degreeText = this.findViewById(R.id.currentProgDegree);
        progressBar = this.findViewById(R.id.progressBar);
        scoreLabel = this.findViewById(R.id.ScoreText);

        moonAndAudioLayout = this.findViewById(R.id.layoutWithMoonAndAudio);
        rootView = this.findViewById(R.id.revealView);

        // if level 1 show the animated audio circle, hide the text counter
        if (this.config.level == 1)
        {
            progressBar.setVisibility(View.VISIBLE);
            counterText.setVisibility(View.INVISIBLE);
            scoreLabel.setVisibility(View.INVISIBLE);
            moonAndAudioLayout.setVisibility(View.VISIBLE);
            // controlsLayout is assigned here only in level 1.
            controlsLayout = this.findViewById(R.id.stopBtnLayout);
            controlsLayout.setVisibility(View.VISIBLE);
        }
        // otherwise hide the animated circle and show the text
        else
        {
            progressBar.setVisibility(View.INVISIBLE);
            counterText.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
            moonAndAudioLayout.setVisibility(View.INVISIBLE);
        }

        // The index must be chosen before the player is created from its resource.
        this.index = this.pickRandomIndex();

        // if level 3 then is possible to answer the question
        if (this.config.level == 3)
        {
            // Show the buttons of the selected progressions and make them clickable
            ConstraintLayout layout = this.findViewById(R.id.progressionsLayout);

            // Only selected progressions get an answer button. setTransformationMethod(null) drops
            // the button's default all-caps, so "ii" and "IV" keep their case and stay distinct.
            if (this.config.progressionList.contains("one"))
            {
                oneButton = this.findViewById(R.id.oneBtn);
                oneButton.setVisibility(View.VISIBLE);
                oneButton.setText("I");
                oneButton.setTransformationMethod(null);
                answerButtons.add(oneButton);
                oneButton.setOnClickListener(new ProgressionOneListener(this));
            }
            if (this.config.progressionList.contains("two"))
            {
                twoButton = this.findViewById(R.id.twoBtn);
                twoButton.setVisibility(View.VISIBLE);
                twoButton.setText("ii");
                twoButton.setTransformationMethod(null);
                answerButtons.add(twoButton);
                twoButton.setOnClickListener(new ProgressionTwoListener(this));
            }
            if (this.config.progressionList.contains("three"))
            {
                threeButton = this.findViewById(R.id.threeBtn);
                threeButton.setVisibility(View.VISIBLE);
                threeButton.setText("iii");
                threeButton.setTransformationMethod(null);
                answerButtons.add(threeButton);
                threeButton.setOnClickListener(new ProgressionThreeListener(this));
            }
            if (this.config.progressionList.contains("four"))
            {
                fourButton = this.findViewById(R.id.fourBtn);
                fourButton.setVisibility(View.VISIBLE);
                fourButton.setText("IV");
                fourButton.setTransformationMethod(null);
                answerButtons.add(fourButton);
                fourButton.setOnClickListener(new ProgressionFourListener(this));
            }
            if (this.config.progressionList.contains("five"))
            {
                fiveButton = this.findViewById(R.id.fiveBtn);
                fiveButton.setVisibility(View.VISIBLE);
                fiveButton.setText("V");
                fiveButton.setTransformationMethod(null);
                answerButtons.add(fiveButton);
                fiveButton.setOnClickListener(new ProgressionFiveListener(this));
            }
            if (this.config.progressionList.contains("six"))
            {
                sixButton = this.findViewById(R.id.sixBtn);
                sixButton.setVisibility(View.VISIBLE);
                sixButton.setText("vi");
                sixButton.setTransformationMethod(null);
                answerButtons.add(sixButton);
                sixButton.setOnClickListener(new ProgressionSixListener(this));
            }
            if (this.config.progressionList.contains("seven"))
            {
                sevenButton = this.findViewById(R.id.sevenBtn);
                sevenButton.setVisibility(View.VISIBLE);
                sevenButton.setText("vii º");
                sevenButton.setTransformationMethod(null);
                answerButtons.add(sevenButton);
                sevenButton.setOnClickListener(new ProgressionSevenListener(this));
            }
            // Only the test level waits for an answer here.
            this.awaitingAnswer = true;
        }

        // The volume field is set alongside the player so both start at 1.
        player = MediaPlayer.create(this, this.config.getResource(this.index));
        player.setVolume(1f, 1f);
        volume = 1f;
        player.start();

        if (this.config.level == 1)
        {
            // The bar's max is the track length in milliseconds, the same unit as the player's
            // position.
            this.progressBar.setMax(player.getDuration());
            progressUpdater = new ProgressUpdater();
            new Thread(progressUpdater).start();
        }
        playPauseButton.setBackground(getDrawable(R.drawable.pause_button));
        // prepareRound needs the index chosen above. loadNextItem must come after the player
        // exists, because it attaches its listener to that player.
        this.prepareRound();
        loadNextItem();
        playPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startPauseReproduction(view);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // get the center for the clipping circle
                int cx = rootView.getWidth() / 2;
                // From this center, the radius max(width, height) always reaches the corners. For
                // 1080x1920 it is 1920, while the half-diagonal is about 1101.
                int cy = rootView.getHeight() / 2;

                // get the final radius for the clipping circle
                int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());

                // create the animator for this view (the start radius is zero)
                Animator animator = ViewAnimationUtils.createCircularReveal(rootView, cx, cy, 0, finalRadius);

                // The view must be visible before the reveal runs; it is hidden again when the
                // animation ends.
                rootView.setVisibility(View.VISIBLE);

                animator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        rootView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {
                    }
                });
                animator.start();
                // Playback is stopped only if it is not stopped already; an IOException is only
                // printed.
                if (!isStopped)
                {
                    try
                    {
                        stopPlayback(false);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.notificationManager = this.getSystemService(NotificationManager.class);
        dismissReceiver = new NotificationDismissReceiver();
    }

    /**
     * Overridden method of the super-class, picks the index of the next progression, lowering the chance of the same one being repeated many times in a row.
     *
     * @return the random selected index
     */
    @Override
    public int pickRandomIndex()
    {
        // Splits 100 slots into depth runs, one per progression, so depth must be at least 1. With
        // depth 3, segments is 33, and slots 0-32, 33-65 and 66-99 map to 0, 1 and 2.
        int segments = 100 / config.depth;
        int[] progIndices = new int[100];
        int counter = 0;
        for (int i = 0; i < 100; i++)
        {
            // The counter stops at depth - 1, so the last progression also takes the remainder
            // slots (34 of them for depth 3).
            if (i == segments * (counter + 1) && counter < this.config.depth - 1)
            {
                counter++;
            }
            progIndices[i] = counter;
        }

        // reduce probability of the same progression being played twice in a row, when there is another
        if (this.repeatCount > 1 && this.config.depth > 1)
        {
            // first calculate the maximum and current number of appearances for the current index
            int maxAppearances = segments / (this.repeatCount + 1);
            // this.repeatCount is the number of times in a row the current index has been picked
            // (see the update below). With depth 3 and a count of 2, the maximum is 33 / 3 = 11, so the
            // current index keeps 11 of its 33 slots.
            int appearances = countOccurrences(progIndices, this.index);
            int k = -1;
            int iter = 0;
            // reassign entries of the current index to other indices until it no longer exceeds the maximum
            while (appearances > maxAppearances)
            {
                // k cycles through the other indices, skipping the current one and wrapping at
                // depth to the first index that is not current. iter scans slots from the start,
                // and only slots holding the current index are reassigned.
                k++;
                if (k == this.index) k++;
                if (k == this.config.depth)
                {
                    if (this.index != 0) k = 0;
                    else k = 1;
                }
                if (progIndices[iter] == this.index) progIndices[iter] = k;
                iter++;
                appearances = countOccurrences(progIndices, this.index);
            }
        }
        // pick a number from probabilities
        int randomInt = progIndices[this.random.nextInt(100)];

        //compare it with current index
        if (this.index == randomInt) this.repeatCount++;
        else this.repeatCount = 1;

        // return the selected value
        return randomInt;
    }

    /**
     * Overridden method of the super-class, sets what happens when a progression ends. In training mode the player is released and the next random
     * progression is played; if only one progression is selected it is repeated. In test mode it is repeated, or in one-shot mode it waits for the user.
     */
    @Override
    public void loadNextItem()
    {
        // The listener belongs to the player that exists at call time.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // In training with several progressions, the updater is cancelled and the bar
                // reset before the next track. With a single progression neither happens.
                if (config.level == 1 && config.depth != 1)
                {
                    progressUpdater.cancel();
                    progressBar.setProgress(0);
                }

                // In test level with no round active, one-shot mode (set in settings)
                // waits for the play button and flags restartPending. Otherwise the same
                // progression loops.
                if (config.level == 3 && !roundActive)
                {
                    if (AnswerState.getInstance().oneShotMode)
                    {
                        restartPending = true;
                        playPauseButton.setBackground(getDrawable(R.drawable.play_button));
                    }
                    else
                    {
                        mp.start();
                    }
                }
                else if (config.depth != 1)
                {
                    // The finished player is released before the next index is picked and started;
                    // an exception is only printed.
                    mp.release();
                    index = pickRandomIndex();
                    try
                    {
                        startPlayback();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // A single selected progression replays on the same player without releasing
                    // it.
                    mp.start();
                }
            }
        });
    }
}
