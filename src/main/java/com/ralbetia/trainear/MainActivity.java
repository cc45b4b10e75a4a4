/*
 * Shows the home screen. Four category buttons open the notes, chords, intervals and progressions
 * selection screens, and two plain buttons open settings and info. Each category button handles
 * raw touches: pressing down grows a circular overlay from the centre of its reveal view, and
 * lifting the finger opens the screen. onResume restores the button images and hides all four
 * overlays, so the screen looks untouched when the user comes back. onCreate also resets the
 * notation setting unless it has been changed, and creates the notification channel on Android 8.0
 * and later.
 */
package com.ralbetia.trainear;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.AnswerState;

public class MainActivity extends AppCompatActivity {

    public ImageButton notesButton, chordsButton, intervalsButton, progressionsButton;
    public View notesRevealView, intervalsRevealView, chordsRevealView, progressionsRevealView;

    /**
     * The lint warning is suppressed because the touch listeners handle the press themselves and
     * never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ----- NOTES BUTTON -----
        notesButton = findViewById(R.id.notesBtnID);
        notesRevealView = findViewById(R.id.revealViewNotes);
        // Returning true consumes every touch event, so the button's own click handling never
        // runs. The DOWN event starts the reveal and the UP event opens the selection screen;
        // other actions such as MOVE or CANCEL do nothing.
        notesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //circular animation to reveal notesRevealView
                    int finalRadius = Math.max(notesRevealView.getWidth(), notesRevealView.getHeight());
                    int currentRadius = 0;
                    int centerX = notesRevealView.getWidth()/2;
                    int centerY = notesRevealView.getHeight()/2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(notesRevealView, centerX, centerY, currentRadius, finalRadius);
                    // The overlay stays visible after the animation ends, until onResume hides it.
                    notesRevealView.setVisibility(View.VISIBLE);
                    anim.start();
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(MainActivity.this, NotesSelection.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // ----- CHORDS BUTTON -----
        chordsButton = findViewById(R.id.chordsBtnID);
        chordsRevealView = findViewById(R.id.revealViewChords);
        // This follows the same press-and-release pattern as the notes button and leads to
        // ChordsSelection.
        chordsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //circular animation to reveal chordsRevealView
                    int finalRadius = Math.max(chordsRevealView.getWidth(), chordsRevealView.getHeight());
                    int currentRadius = 0;
                    int centerX = chordsRevealView.getWidth()/2;
                    int centerY = chordsRevealView.getHeight()/2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(chordsRevealView, centerX, centerY, currentRadius, finalRadius);
                    chordsRevealView.setVisibility(View.VISIBLE);
                    anim.start();
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(MainActivity.this, ChordsSelection.class);
                        startActivity(intent);
                }
                return true;
            }
        });
        // ----- INTERVALS BUTTON -----
        intervalsButton = findViewById(R.id.intervalsBtnID);
        intervalsRevealView = findViewById(R.id.revealViewIntervals);
        // This follows the same pattern and leads to IntervalsSelection, where the intervals
        // exercise is configured.
        intervalsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //forma un círculo de radio cada vez mayor desde el centro
                    int finalRadius = Math.max(intervalsRevealView.getWidth(),intervalsRevealView.getHeight());
                    int currentRadius = 0;
                    int centerY = intervalsRevealView.getHeight()/2;
                    int centerX = intervalsRevealView.getWidth()/2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(intervalsRevealView, centerX, centerY, currentRadius, finalRadius);
                    intervalsRevealView.setVisibility(View.VISIBLE);
                    anim.start();
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    Intent intent;
                    intent = new Intent(MainActivity.this, IntervalsSelection.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        // ----- PROGRESSIONS BUTTON -----
        progressionsButton = findViewById(R.id.progressionsBtnID);
        progressionsRevealView = findViewById(R.id.revealViewProgressions);
        // This follows the same pattern and leads to ProgressionsSelection.
        progressionsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //forma un círculo de radio cada vez mayor desde el centro
                    int finalRadius = Math.max(progressionsRevealView.getWidth(), progressionsRevealView.getHeight());
                    int currentRadius = 0;
                    int centerY = progressionsRevealView.getHeight() / 2;
                    int centerX = progressionsRevealView.getWidth() / 2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(progressionsRevealView, centerX, centerY, currentRadius, finalRadius);
                    progressionsRevealView.setVisibility(View.VISIBLE);
                    anim.start();
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    Intent intent = new Intent(MainActivity.this, ProgressionsSelection.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // ----- SETTINGS BUTTON -----
        Button settingsButton = findViewById(R.id.settingsBtn);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,SettingsActivity.class);
                startActivity(intent);
            }
        });

        // ----- INFO BUTTON -----
        Button infoBtn = findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,InfoActivity.class);
                startActivity(intent);
            }
        });


        //NOTIFICATION IS OFF WHEN activity started
        if(!AnswerState.modified){
            AnswerState.getInstance().setAngloSaxonNotation(false);
        }
        //create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notification name";
            String description = "Notification Description";
            // IMPORTANCE_LOW shows the channel's notifications without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("TrainEar_Channel_ID", name, importance);
            channel.setDescription(description);
            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every onCreate leaves a single channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs whenever the user returns from a screen opened here and undoes the pressed look: the
     * overlays shown on touch down are hidden and the button images are restored.
     */
    @Override
    public void onResume(){
        notesButton.setBackgroundResource(R.drawable.home_notes);
        chordsButton.setBackgroundResource(R.drawable.home_chords);
        intervalsButton.setBackgroundResource(R.drawable.home_intervals);
        progressionsButton.setBackgroundResource(R.drawable.home_progressions);
        notesRevealView.setVisibility(View.INVISIBLE);
        intervalsRevealView.setVisibility(View.INVISIBLE);
        chordsRevealView.setVisibility(View.INVISIBLE);
        progressionsRevealView.setVisibility(View.INVISIBLE);
        super.onResume();
    }
}
