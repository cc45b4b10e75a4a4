/*
 * Chord type picker that starts the chord exercise. Each tap on a type button flips its color,
 * raises or lowers the selection depth, and toggles that type's name in a fixed slot of
 * chordTypeNames. The depth enables training from one selected type and the test from two; both
 * start buttons pass the same EarTrainerState as the USER_SELECTION extra, with level 1 or 3.
 */
package com.ralbetia.trainear;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.EarTrainerState;

public class ChordsSelection extends AppCompatActivity {

    public Button trainingChordButton, testChordButton;
    public EarTrainerState selection;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chords_selection);

        selection = new EarTrainerState(2);

        trainingChordButton = findViewById(R.id.trainingChordBtn);
        trainingChordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depth is checked again on tap, so the button does nothing with no type selected
                // even if it is enabled.
                if (selection.depth > 0) {
                    Intent intent = new Intent(ChordsSelection.this, ChordsActivity.class);
                    // level is written on the shared selection right before it goes into the
                    // intent, so each button sends its own level.
                    selection.level = 1;
                    intent.putExtra("USER_SELECTION", selection);
                    startActivity(intent);
                }
            }
        });

        testChordButton = findViewById(R.id.testChordBtn);
        testChordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test needs at least two types, matching the threshold that enables its
                // button.
                if (selection.depth > 1) {
                    Intent intent = new Intent(ChordsSelection.this, ChordsActivity.class);
                    selection.level = 3;
                    intent.putExtra("USER_SELECTION", selection);
                    startActivity(intent);
                }
            }
        });

        ImageButton btn = findViewById(R.id.backBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChordsSelection.this.finish();
            }
        });
    }

    public void onTouch(View view) {

        Button button = (Button) view;

        // The selected state is read from the background color, so the background must be a
        // ColorDrawable; any color other than unselectedButtons counts as selected.
        if (((ColorDrawable) button.getBackground()).getColor() == getColor(R.color.unselectedButtons)) {

            button.setBackground(getDrawable(R.color.selectedWhiteNotesButtons));
            selection.increment();

            if (selection.depth > 0) {
                trainingChordButton.setEnabled(true);
                trainingChordButton.setBackgroundColor(getColor(R.color.activatedButton));
            }

            if (selection.depth > 1) {
                testChordButton.setEnabled(true);
                testChordButton.setBackgroundColor(getColor(R.color.activatedButton));
            }

        } else {

            button.setBackground(getDrawable(R.color.unselectedButtons));
            // Deselecting disables the buttons at the same thresholds, e.g. going from two types
            // to one leaves only training enabled, and going to zero disables both.
            selection.decrement();

            if (selection.depth == 0) {
                trainingChordButton.setEnabled(false);
                trainingChordButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }

            if (selection.depth < 2) {
                testChordButton.setEnabled(false);
                testChordButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
        }

        // The view's id resource name is the chord type, e.g. a button with id MAJOR yields MAJOR.
        String chordName = getResources().getResourceEntryName(view.getId());

        // Slots are 0 major, 1 minor, 2 augmented, 3 diminished; each case flips its slot between
        // the name and an empty string independently of the color toggle above, and an unknown id
        // writes ERR into slot 0.
        switch (chordName) {

            case "MAJOR":

                if (selection.chordTypeNames[0].equals("")) {
                    selection.chordTypeNames[0] = chordName;

                } else {
                    selection.chordTypeNames[0] = "";
                }

                break;

            case "MINOR":

                if (selection.chordTypeNames[1].equals("")) {
                    selection.chordTypeNames[1] = chordName;

                } else {
                    selection.chordTypeNames[1] = "";
                }

                break;

            case "DIMINISHED":

                if (selection.chordTypeNames[3].equals("")) {
                    selection.chordTypeNames[3] = chordName;

                } else {
                    selection.chordTypeNames[3] = "";
                }

                break;

            case "AUGMENTED":

                if (selection.chordTypeNames[2].equals("")) {
                    selection.chordTypeNames[2] = chordName;

                } else {
                    selection.chordTypeNames[2] = "";
                }

                break;

            default:

                selection.chordTypeNames[0] = "ERR";

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
