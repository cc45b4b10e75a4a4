/*
 * Scores a tap on the major third button in the intervals quiz against the activity's current
 * question index. After one accepted tap it marks the answer right or wrong by colour, updates the
 * score counts and display, and calls scheduleStart when the activity has flagged a restart.
 */
package app.quiz;

import android.view.View;

import com.ralbetia.trainear.IntervalsActivity;
import com.ralbetia.trainear.R;

public class MajorThirdClickListener implements View.OnClickListener {
    public final IntervalsActivity activity;

    public MajorThirdClickListener(IntervalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.awaitingAnswer) {
            this.activity.awaitingAnswer = false;
            this.activity.roundActive = true;
            // totalQuestions counts every accepted tap; answeredCount below counts only correct
            // ones.
            this.activity.totalQuestions++;
            // every 26 consecutive question indices belong to one interval
            if (this.activity.index / this.activity.config.clipsPerInterval == this.activity.config.intervalIndex("majorThird")) {
                this.activity.majorThirdButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                this.activity.majorThirdButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                // answerButtons is read with the same quotient, so its order must match
                // intervalIndex for the right answer to be highlighted.
                this.activity.answerButtons.get(this.activity.index / this.activity.config.clipsPerInterval).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
