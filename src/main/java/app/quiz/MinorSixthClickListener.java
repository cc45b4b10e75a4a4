/*
 * Scores a tap on the minor sixth button in the intervals quiz, using the activity's fields as
 * shared state. The awaitingAnswer check gates the tap, the quotient of index by clipsPerInterval
 * picks the right answer, and the counter refresh and optional scheduleStart run on both branches.
 */
package app.quiz;

import android.view.View;

import com.ralbetia.trainear.IntervalsActivity;
import com.ralbetia.trainear.R;

public class MinorSixthClickListener implements View.OnClickListener {
    public final IntervalsActivity activity;

    public MinorSixthClickListener(IntervalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.awaitingAnswer) {
            this.activity.awaitingAnswer = false;
            this.activity.roundActive = true;
            this.activity.totalQuestions++;
            // every 26 consecutive question indices belong to one interval
            if (this.activity.index / this.activity.config.clipsPerInterval == this.activity.config.intervalIndex("minorSixth")) {
                this.activity.minorSixthButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                // The volume fade happens only on a correct answer; a wrong one leaves playback as
                // it is.
                this.activity.fadeOutVolume();
            } else {
                this.activity.minorSixthButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                this.activity.answerButtons.get(this.activity.index / this.activity.config.clipsPerInterval).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            // Runs after the score is updated, so the next round starts with the counter already
            // showing this answer.
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
