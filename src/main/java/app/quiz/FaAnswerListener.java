/*
 * Scores a tap on the FA answer button: when an answer is awaited, it counts the question,
 * compares FA's note index with the index of the playing clip, colors the buttons, updates the
 * score and restarts playback if a restart is waiting.
 */
package app.quiz;

import android.view.View;
import android.widget.Button;

import com.ralbetia.trainear.NotesActivity;
import com.ralbetia.trainear.R;

public class FaAnswerListener implements View.OnClickListener
{
    public final NotesActivity notesActivity;

    public FaAnswerListener(NotesActivity notesActivity) {
        this.notesActivity = notesActivity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag first makes further taps on the same question do nothing.
        if (notesActivity.awaitingAnswer) {

            notesActivity.awaitingAnswer = false;
            notesActivity.roundActive = true;
            notesActivity.totalQuestions++;

            if (notesActivity.index == notesActivity.config.noteIndex("FA"))
            {
                notesActivity.faButton.setBackgroundColor(notesActivity.getColor(R.color.correctGuess));
                notesActivity.answeredCount++;
                notesActivity.fadeOutVolume();

            } else {

                notesActivity.faButton.setBackgroundColor(notesActivity.getColor(R.color.wrongGuess));
                // On a miss the correct button is looked up by the clip index, so answerButtons
                // must be in index order.
                notesActivity.answerButtons.get(notesActivity.index).setBackgroundColor(notesActivity.getColor(R.color.correctGuess));
            }

            notesActivity.updateCounter();

            if (notesActivity.restartPending) {
                notesActivity.scheduleStart();
            }

        }
    }
}
