/*
 * Tracks how many intervals are chosen in selection.depth and which ones in
 * selection.intervalNames as the user taps the interval buttons. The mode buttons are enabled only
 * when enough are chosen: one for quick or long rounds, two for the test. Each tap in onTouch
 * flips the button's colour, the depth count and the interval's name slot together, so the three
 * stay in step as long as every button starts unselected.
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

/**
 * Lets the user choose which intervals to practise and which mode to open. The same EarTrainerState is
 * passed to IntervalsActivity as "USER_SELECTION", with level set to 1, 2 or 3 depending on the
 * button pressed.
 */
public class IntervalsSelection extends AppCompatActivity {

    public Button quickRoundButton, longRoundButton, testIntervalButton;

    public EarTrainerState selection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intervals_selection);

        selection = new EarTrainerState(3);

        //QUICK ROUND BUTTON
        quickRoundButton = findViewById(R.id.quickRoundBtn);
        quickRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check repeats the enabled state set in onTouch, so a tap here does nothing
                // while no interval is chosen.
                if(selection.depth > 0){
                    Intent intent = new Intent(IntervalsSelection.this,IntervalsActivity.class);
                    selection.level = 1;
                    intent.putExtra("USER_SELECTION",selection);
                    startActivity(intent);
                }
            }
        });
        //LONG ROUND BUTTON
        longRoundButton = findViewById(R.id.longRoundBtn);
        longRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selection.depth > 0){
                    Intent intent = new Intent(IntervalsSelection.this,IntervalsActivity.class);
                    selection.level = 2;
                    intent.putExtra("USER_SELECTION",selection);
                    startActivity(intent);
                }
            }
        });
        //TEST NOTES BUTTON
        testIntervalButton = findViewById(R.id.testIntervalBtn);
        testIntervalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test mode needs at least two intervals, so that there is a choice to make when
                // answering.
                if(selection.depth > 1){
                    Intent intent = new Intent(IntervalsSelection.this,IntervalsActivity.class);
                    selection.level = 3;
                    intent.putExtra("USER_SELECTION",selection);
                    startActivity(intent);
                }
            }
        });

        //BACK BUTTON
        ImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Handles a tap on an interval button. The button must have a ColorDrawable background, or the
     * cast throws. A button in the unselected colour becomes selected and raises depth; any other
     * colour counts as selected and is cleared. The thresholds are checked right after the change:
     * going from 0 to 1 enables the round buttons, going from 1 to 2 enables the test, and the
     * reverse steps disable them.
     */
    public void onTouch(View v){
        Button button = (Button)v;

        String intervalName;
        ColorDrawable viewColor = (ColorDrawable) button.getBackground();
        if(viewColor.getColor() == this.getColor(R.color.unselectedButtons)) {
            button.setBackground(getDrawable(R.color.selectedWhiteNotesButtons));
            selection.increment();

            if(selection.depth > 0) {
                quickRoundButton.setEnabled(true);
                quickRoundButton.setBackgroundColor(getColor(R.color.activatedButton));
                longRoundButton.setEnabled(true);
                longRoundButton.setBackgroundColor(getColor(R.color.activatedButton));
            }
            if(selection.depth > 1) {
                testIntervalButton.setEnabled(true);
                testIntervalButton.setBackgroundColor(getColor(R.color.activatedButton));
            }
        } else {
            button.setBackground(getDrawable(R.color.unselectedButtons));
            selection.decrement();

            if(selection.depth == 0) {
                quickRoundButton.setEnabled(false);
                quickRoundButton.setBackgroundColor(getColor(R.color.deactivatedButton));
                longRoundButton.setEnabled(false);
                longRoundButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
            if(selection.depth < 2) {
                testIntervalButton.setEnabled(false);
                testIntervalButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
        }
        // The view's resource id name, such as perfFifth for R.id.perfFifth, picks the slot.
        // Buttons must use these exact id names; otherwise depth changes while no slot does.
        intervalName = this.getResources().getResourceEntryName(v.getId());


        // Slots 0 to 6 hold, in order, the fifth, fourth, major third, minor third, major sixth,
        // minor sixth and octave. Each tap toggles its slot between holding the name and being
        // cleared.
        switch (intervalName) {
            case "perfFifth":
                if (selection.intervalNames[0].equals("")) {
                    selection.intervalNames[0] = intervalName;
                } else {
                    selection.intervalNames[0] = "";
                }
                break;
            case "perfFourth":
                if (selection.intervalNames[1].equals("")) {
                    selection.intervalNames[1] = intervalName;
                } else {
                    selection.intervalNames[1] = "";
                }
                break;
            case "majorThird":
                if (selection.intervalNames[2].equals("")) {
                    selection.intervalNames[2] = intervalName;
                } else {
                    selection.intervalNames[2] = "";
                }
                break;
            case "minorThird":
                if (selection.intervalNames[3].equals("")) {
                    selection.intervalNames[3] = intervalName;
                } else {
                    selection.intervalNames[3] = "";
                }
                break;
            case "majorSixth":
                if (selection.intervalNames[4].equals("")) {
                    selection.intervalNames[4] = intervalName;
                } else {
                    selection.intervalNames[4] = "";
                }
                break;
            case "minorSixth":
                if (selection.intervalNames[5].equals("")) {
                    selection.intervalNames[5] = intervalName;
                } else {
                    selection.intervalNames[5] = "";
                }
                break;
            case "perfOctave":
                if (selection.intervalNames[6].equals("")) {
                    selection.intervalNames[6] = intervalName;
                } else {
                    selection.intervalNames[6] = "";
                }
                break;
        }
    }

    /**
     * The up arrow in the action bar behaves like the back key.
     */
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
}
