package app.quiz;

import android.view.View;

import com.ralbetia.trainear.ChordsActivity;
import com.ralbetia.trainear.R;

public class ChordMajorListener implements View.OnClickListener {
    public final ChordsActivity activity;

    public ChordMajorListener(ChordsActivity chordsActivity) {
        this.activity = chordsActivity;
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
            // index / 12 gives the chord type of the played chord.
            if (this.activity.index / this.activity.config.clipsPerChordType == this.activity.config.chordTypeIndex("MAJOR")) {
                this.activity.majorButton.setBackgroundColor(this.activity.getColor(R.color.correctGuess));
                this.activity.answeredCount++;
                this.activity.fadeOutVolume();
            } else {
                this.activity.majorButton.setBackgroundColor(this.activity.getColor(R.color.wrongGuess));
                // Index 27 picks button 2, so answerButtons needs one entry per chord type, in
                // chordTypeIndex order.
                this.activity.answerButtons.get(this.activity.index / this.activity.config.clipsPerChordType).setBackgroundColor(this.activity.getColor(R.color.correctGuess));
            }
            this.activity.updateCounter();
            if (this.activity.restartPending) {
                this.activity.scheduleStart();
            }
        }
    }
}
