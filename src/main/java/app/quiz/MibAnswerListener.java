package app.quiz;

import android.view.View;

import com.ralbetia.trainear.NotesActivity;
import com.ralbetia.trainear.R;

/**
 * Handles taps on the MIb answer button.
 */
public class MibAnswerListener implements View.OnClickListener {
    public final NotesActivity activity;

    public MibAnswerListener(NotesActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * When the user taps the button while an answer is awaited, match the user answer with the
     * correct index. The button is colored as correct, or as wrong with the correct button marked.
     * @param view The View that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Only the first tap while an answer is awaited counts. Clearing the flag first makes
        // later taps do nothing, so totalQuestions rises once per question.
        if (activity.awaitingAnswer) {
            activity.awaitingAnswer = false;
            activity.roundActive = true;
            activity.totalQuestions++;
            if (activity.index == activity.config.noteIndex("MIb")) {
                activity.mibButton.setBackgroundColor(activity.getColor(R.color.correctGuess));
                activity.answeredCount++;
                activity.fadeOutVolume();
            } else {
                activity.mibButton.setBackgroundColor(activity.getColor(R.color.wrongGuess));
                // This assumes answerButtons follows the same order as config, since index is
                // compared against config positions.
                activity.answerButtons.get(activity.index).setBackgroundColor(activity.getColor(R.color.correctGuess));
            } // END IF
            activity.updateCounter();
            if (activity.restartPending) {
                activity.scheduleStart();
            }
        }
    }
}
