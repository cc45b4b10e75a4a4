package app.quiz;

import android.view.View;

import com.ralbetia.trainear.IntervalsActivity;
import com.ralbetia.trainear.R;

public class IntervalFifthListener implements View.OnClickListener {
    public final IntervalsActivity activity;

    public IntervalFifthListener(IntervalsActivity intervalsActivity) {
        this.activity = intervalsActivity;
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
            // index / 26 gives the interval of the played pair.
            if (this.activity.index / this.activity.config.clipsPerInterval == this.activity.config.intervalIndex("perfFifth")) {
                this.activity.perfFifthButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                this.activity.perfFifthButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                // Index 60 picks button 2, so answerButtons needs one entry per interval, in
                // intervalIndex order.
                this.activity.answerButtons.get(this.activity.index / this.activity.config.clipsPerInterval).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
