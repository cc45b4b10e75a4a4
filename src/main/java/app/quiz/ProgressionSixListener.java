/*
 * Scores a tap on the six button in the progressions quiz, using the activity's public fields as
 * shared state. It accepts one tap per question, colours the tapped button green or red, shows the
 * correct button on a miss, refreshes the counter, and starts a pending round.
 */
package app.quiz;

import android.view.View;

import com.ralbetia.trainear.ProgressionsActivity;
import com.ralbetia.trainear.R;

public class ProgressionSixListener implements View.OnClickListener {
    public final ProgressionsActivity activity;

    public ProgressionSixListener(ProgressionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.awaitingAnswer) {
            this.activity.awaitingAnswer = false;
            this.activity.roundActive = true;
            this.activity.totalQuestions++;
            // Here index is compared as is, with no division, so it is also the position in
            // answerButtons used below to mark the correct answer.
            if (this.activity.index == this.activity.config.progressionIndex("six")) {
                this.activity.sixButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                this.activity.sixButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                this.activity.answerButtons.get(this.activity.index).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
