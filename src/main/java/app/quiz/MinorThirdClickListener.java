/*
 * Scores a tap on the minor third button in the intervals quiz by changing the activity's quiz
 * fields in place. One tap per question is accepted; the button turns green or red, the correct
 * button is shown on a miss, and a pending restart is started afterwards.
 */
package app.quiz;

import android.view.View;

import com.ralbetia.trainear.IntervalsActivity;
import com.ralbetia.trainear.R;

public class MinorThirdClickListener implements View.OnClickListener {
    public final IntervalsActivity activity;

    public MinorThirdClickListener(IntervalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.awaitingAnswer) {
            this.activity.awaitingAnswer = false;
            this.activity.roundActive = true;
            this.activity.totalQuestions++;
            // every 26 consecutive question indices belong to one interval
            if (this.activity.index / this.activity.config.clipsPerInterval == this.activity.config.intervalIndex("minorThird")) {
                this.activity.minorThirdButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                // On a miss both buttons change colour: this one red, the expected one green.
                this.activity.minorThirdButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                this.activity.answerButtons.get(this.activity.index / this.activity.config.clipsPerInterval).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
