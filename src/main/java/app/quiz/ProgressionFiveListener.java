package app.quiz;

import android.view.View;

import com.ralbetia.trainear.ProgressionsActivity;
import com.ralbetia.trainear.R;

public class ProgressionFiveListener implements View.OnClickListener {
    public final ProgressionsActivity activity;

    public ProgressionFiveListener(ProgressionsActivity progressionsActivity) {
        this.activity = progressionsActivity;
    }

    /**
     * Only the first click while awaitingAnswer is set gets graded. The flag is cleared at
     * once, so later clicks do nothing until it is set again.
     */
    public void onClick(View view) {
        if (this.activity.awaitingAnswer) {
            this.activity.awaitingAnswer = false;
            this.activity.roundActive = true;
            // Counts every graded answer; answeredCount counts only correct ones.
            this.activity.totalQuestions++;
            if (this.activity.index == this.activity.config.progressionIndex("five")) {
                this.activity.fiveButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                this.activity.fiveButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                // Marks the correct button, so answerButtons must follow the same order as
                // progressionIndex.
                this.activity.answerButtons.get(this.activity.index).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
