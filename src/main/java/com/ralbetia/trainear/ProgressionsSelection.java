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
 * Screen where the user selects the progressions to practice, and then chooses to train or to test them.
 */
public class ProgressionsSelection extends AppCompatActivity
{
    /**
     * Both buttons are enabled and recolored by onTouch as the selection count crosses one and
     * two.
     */
    public Button trainingProgressionButton, testProgressionButton;
    public EarTrainerState selection;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressions_selection);
        selection = new EarTrainerState(4);
        trainingProgressionButton = this.findViewById(R.id.trainingProgressionBtn);
        trainingProgressionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Training needs at least one selected progression. The level is written into the
                // selection object just before it is put in the intent.
                if (selection.depth > 0)
                {
                    Intent intent = new Intent(ProgressionsSelection.this, ProgressionsActivity.class);
                    selection.level = 1;
                    intent.putExtra("USER_SELECTION", selection);
                    startActivity(intent);
                }
            }
        });

        testProgressionButton = this.findViewById(R.id.testProgressionBtn);
        testProgressionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Testing needs at least two progressions, so there is more than one answer button
                // to choose from.
                if (selection.depth > 1)
                {
                    Intent intent = new Intent(ProgressionsSelection.this, ProgressionsActivity.class);
                    selection.level = 3;
                    intent.putExtra("USER_SELECTION", selection);
                    startActivity(intent);
                }
            }
        });

        ImageButton backButton = this.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the user touches a selection button: toggles its background color, updates the selection count and the training and test buttons,
     * and adds or removes the button's name in the user's selection.
     *
     * @param view the button View clicked
     */
    public void onTouch(View view)
    {
        Button button = (Button) view;
        // The background must be a ColorDrawable, or the cast throws. The state is read from its
        // exact color, so a button must start with the unselectedButtons color for its first tap
        // to select it.
        ColorDrawable background = (ColorDrawable) button.getBackground();

        // Both thresholds are rechecked on every tap, so the training and test buttons always
        // follow the current count.
        if (background.getColor() == (this.getColor(R.color.unselectedButtons)))
        {
            button.setBackground(this.getDrawable(R.color.selectedWhiteNotesButtons));

            // increase the selection count by one
            this.selection.increment();

            // if selection is not empty then is possible to practice
            if (this.selection.depth > 0)
            {
                this.trainingProgressionButton.setEnabled(true);
                trainingProgressionButton.setBackgroundColor(this.getColor(R.color.activatedButton));
            }

            // if selection is longer than 1 then is possible to test
            if (this.selection.depth > 1)
            {
                this.testProgressionButton.setEnabled(true);
                testProgressionButton.setBackgroundColor(this.getColor(R.color.activatedButton));
            }
        }
        else
        {
            button.setBackground(this.getDrawable(R.color.unselectedButtons));

            // decrease the selection count by one
            this.selection.decrement();

            // if selection is empty then is not possible to practice
            if (this.selection.depth == 0)
            {
                this.trainingProgressionButton.setEnabled(false);
                trainingProgressionButton.setBackgroundColor(this.getColor(R.color.deactivatedButton));
            }

            // if selection is NOT longer than 1 then is not possible to test
            if (this.selection.depth < 2)
            {
                this.testProgressionButton.setEnabled(false);
                testProgressionButton.setBackgroundColor(this.getColor(R.color.deactivatedButton));
            }
        }

        // The button's resource entry name. Only "one" to "seven" toggle a slot, and these are the
        // names ProgressionsActivity looks for in the selection.
        String buttonID = this.getResources().getResourceEntryName(view.getId());

        // add the button's name to its slot of the selection, or clear the slot if it was already there
        switch (buttonID)
        {
            // Slot i holds the name of the (i+1)th progression while it is selected. This toggle
            // is independent of the color check above, so the two stay in step only if every slot
            // and button starts unselected.
            case "one":
                if (this.selection.progressionNames[0].equals(""))
                {
                    this.selection.progressionNames[0] = buttonID;
                    break;
                }
                this.selection.progressionNames[0] = "";
                break;
            case "two":
                if (this.selection.progressionNames[1].equals(""))
                {
                    this.selection.progressionNames[1] = buttonID;
                    break;
                }
                this.selection.progressionNames[1] = "";
                break;
            case "three":
                if (this.selection.progressionNames[2].equals(""))
                {
                    this.selection.progressionNames[2] = buttonID;
                    break;
                }
                this.selection.progressionNames[2] = "";
                break;
            case "four":
                if (this.selection.progressionNames[3].equals(""))
                {
                    this.selection.progressionNames[3] = buttonID;
                    break;
                }
                this.selection.progressionNames[3] = "";
                break;
            case "five":
                if (this.selection.progressionNames[4].equals(""))
                {
                    this.selection.progressionNames[4] = buttonID;
                    break;
                }
                this.selection.progressionNames[4] = "";
                break;
            case "six":
                if (this.selection.progressionNames[5].equals(""))
                {
                    this.selection.progressionNames[5] = buttonID;
                    break;
                }
                this.selection.progressionNames[5] = "";
                break;
            case "seven":
                if (this.selection.progressionNames[6].equals(""))
                {
                    this.selection.progressionNames[6] = buttonID;
                    break;
                }
                this.selection.progressionNames[6] = "";
                break;
            default:
                this.selection.progressionNames[0] = "ERR";
                break;
        }
    }
}
