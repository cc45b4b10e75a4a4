package app.quiz;

public class AnswerState {
    public static AnswerState instance;
    public static boolean modified;
    public boolean enabled = false;
    public boolean oneShotMode = false;

    /**
     * Created on the first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized AnswerState getInstance() {
        if (instance == null) {
            instance = new AnswerState();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        modified = true;
    }
}
