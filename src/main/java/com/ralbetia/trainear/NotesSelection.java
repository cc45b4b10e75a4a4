package com.ralbetia.trainear;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.EarTrainerState;
import app.quiz.NoteLabel;

import util.text.TextHelper;

/**
 * Screen where the notes for the exercise are picked and the level is chosen. Levels 1 and 2 need
 * at least one selected note and the test level at least two, and the level buttons are enabled or
 * disabled to match.
 */
public class NotesSelection extends AppCompatActivity {

    public Button level1Button, level2Button, testNoteButton;

    /*La variable que guarda la cadena con la nota seleccionada tiene que ser pasada de una activity
    a otra para poder usar listas con valores de notas en el caso del nivel 3.
     */
    public EarTrainerState selection;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes_selection);

        //Pone en los 12 botones el nombre de cada nota
        TextView doLabel = findViewById(R.id.DO);

        // Each call receives the view returned by the previous one and the id of the next note.
        // The ids must stay in this DO…SI order for every label to get its own name, and SI, the
        // last one, is set directly.
        TextView noteLabel = (TextView) TextHelper.setTextAndFindView("DO", doLabel, this, R.id.DOs);
        noteLabel = (TextView) TextHelper.setTextAndFindView("DOs", noteLabel, this, R.id.RE);
        noteLabel = (TextView) TextHelper.setTextAndFindView("RE", noteLabel, this, R.id.MIb);
        noteLabel = (TextView) TextHelper.setTextAndFindView("MIb", noteLabel, this, R.id.MI);
        noteLabel = (TextView) TextHelper.setTextAndFindView("MI", noteLabel, this, R.id.FA);
        noteLabel = (TextView) TextHelper.setTextAndFindView("FA", noteLabel, this, R.id.FAs);
        noteLabel = (TextView) TextHelper.setTextAndFindView("FAs", noteLabel, this, R.id.SOL);
        noteLabel = (TextView) TextHelper.setTextAndFindView("SOL", noteLabel, this, R.id.SOLs);
        noteLabel = (TextView) TextHelper.setTextAndFindView("SOLs", noteLabel, this, R.id.LA);
        noteLabel = (TextView) TextHelper.setTextAndFindView("LA", noteLabel, this, R.id.SIb);
        noteLabel = (TextView) TextHelper.setTextAndFindView("SIb", noteLabel, this, R.id.SI);
        noteLabel.setText(new NoteLabel("SI").getLabel());


        //Crea la selección del usuario
        selection = new EarTrainerState(1);

        level1Button = findViewById(R.id.Level1Btn);
        //Vincula el evento onClick con el botón Level1 y le hace avanzar al nivel 1
        level1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Levels 1 and 2 need depth above zero, because NotesActivity divides 100 by it
                // when drawing a passage.
                if (selection.depth > 0) {
                    Intent newIntent = new Intent(NotesSelection.this, NotesActivity.class);
                    // level is set on the shared selection just before it goes into the intent.
                    // The other level buttons overwrite it with their own value.
                    selection.level = 1;

                    newIntent.putExtra("USER_SELECTION", selection); //pasa la selección del usuario a NotesActivity

                    startActivity(newIntent);
                }
            }
        });


        level2Button = findViewById(R.id.Level2Btn);
        //Vincula el evento onClick con el botón Level2 y le hace avanzar al nivel 2
        level2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selection.depth > 0) {
                    Intent newIntent = new Intent(NotesSelection.this, NotesActivity.class);
                    selection.level = 2;

                    newIntent.putExtra("USER_SELECTION", selection); //pasa la selección del usuario a NotesActivity

                    startActivity(newIntent);
                }
            }
        });

        testNoteButton = findViewById(R.id.testNoteBtn);
        //Vincula el evento onClick con el botón Level3 y le hace avanzar al nivel 3
        testNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test level needs at least two notes, so there is more than one answer to
                // choose between.
                if (selection.depth > 1) {
                    Intent newIntent = new Intent(NotesSelection.this, NotesActivity.class);
                    selection.level = 3;

                    newIntent.putExtra("USER_SELECTION", selection); //pasa la selección del usuario a NotesActivity
                    startActivity(newIntent);
                }
            }
        });

        ImageButton backButton = findViewById(R.id.backBtn);
        //Vincula el evento onClick con el botón back y le hace retroceder al menú principal
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*Este método se tiene que llamar para trasladarle a la otra activity la informacion del EarTrainerState
        cuando se pulsan botones en la actividad esta misma.
        Si el botón ya estaba seleccionado el color del botón vuelve a ser el anterior y se elimina el userSelection
        de la nota userSelection anteriormente
         */
    public void onTouchBlack(View view) {
        String name = "";
        Button button = (Button) view;
        // The selected state is read from the background colour, so the background must be a plain
        // ColorDrawable. Any other drawable makes this cast throw.
        ColorDrawable buttonColor = (ColorDrawable) button.getBackground();
        if (buttonColor.getColor() == getColor(R.color.unselectedBlackNotesButtons)) {
            button.setBackground(getDrawable(R.color.selectedBlackNotesButtons));
            selection.increment();

            // For example, picking two notes raises depth to 2 and enables all three level
            // buttons. Dropping back to 1 disables only the test button, and dropping the last
            // note disables all of them.
            if (selection.depth > 0) {
                level1Button.setEnabled(true);
                level1Button.setBackgroundColor(getColor(R.color.activatedButton));
                level2Button.setEnabled(true);
                level2Button.setBackgroundColor(getColor(R.color.activatedButton));
            }
            if (selection.depth > 1) {
                testNoteButton.setEnabled(true);
                testNoteButton.setBackgroundColor(getColor(R.color.activatedButton));
            }
        } else {

            button.setBackground(getDrawable(R.color.unselectedBlackNotesButtons));
            selection.decrement();
            if (selection.depth == 0) {
                level1Button.setEnabled(false);
                level1Button.setBackgroundColor(getColor(R.color.deactivatedButton));
                level2Button.setEnabled(false);
                level2Button.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
            if (selection.depth < 2) {
                testNoteButton.setEnabled(false);
                testNoteButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
        }
        // The view's resource entry name ("DOs", "MIb"…) is the key toggled in the selection.
        // NotesActivity looks for these exact strings in noteList, so the layout ids and those
        // strings must agree.
        name = getResources().getResourceEntryName(view.getId());

        selection.toggleNote(name);
    }

    /*Este método se tiene que llamar para trasladarle a la otra activity la informacion del EarTrainerState
        cuando se pulsan botones en la actividad esta misma.
        Si el botón ya estaba seleccionado el color del botón vuelve a ser el anterior y se elimina el userSelection
        de la nota userSelection anteriormente
         */
    public void onTouchWhite(View view) {
        String name = "";
        Button button = (Button) view;
        ColorDrawable buttonColor = (ColorDrawable) button.getBackground();
        // Same logic as onTouchBlack, with the white-key colours.
        if (buttonColor.getColor() == getColor(R.color.unselectedWhiteNotesButtons)) {
            button.setBackground(getDrawable(R.color.selectedWhiteNotesButtons));
            selection.increment();

            if (selection.depth > 0) {
                level1Button.setEnabled(true);
                level1Button.setBackgroundColor(getColor(R.color.activatedButton));
                level2Button.setEnabled(true);
                level2Button.setBackgroundColor(getColor(R.color.activatedButton));
            }
            if (selection.depth > 1) {
                testNoteButton.setEnabled(true);
                testNoteButton.setBackgroundColor(getColor(R.color.activatedButton));
            }
        } else {

            button.setBackground(getDrawable(R.color.unselectedWhiteNotesButtons));
            selection.decrement();
            if (selection.depth == 0) {
                level1Button.setEnabled(false);
                level1Button.setBackgroundColor(getColor(R.color.deactivatedButton));
                level2Button.setEnabled(false);
                level2Button.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
            if (selection.depth < 2) {
                testNoteButton.setEnabled(false);
                testNoteButton.setBackgroundColor(getColor(R.color.deactivatedButton));
            }
        }
        name = getResources().getResourceEntryName(view.getId());

        selection.toggleNote(name);
    }

    /*Añade un listener para el botón de la izquierda de la Action Bar y le manda a la activity superior*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up/Home button behaves like the back button.
        switch (item.getItemId()) {
            //respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
