/*
 * Holds shared quiz settings in one lazily created instance and raises a class-wide flag when the
 * notation setting changes through its setter.
 */
package app.quiz;

public class AnswerState {
    public static AnswerState instance;
    public static boolean modified;
    public boolean angloSaxonNotation = false;
    public boolean oneShotMode = false;

    /**
     * Synchronized so two callers cannot both see null and create separate instances.
     */
    public static synchronized AnswerState getInstance() {
        if (instance == null) {
            instance = new AnswerState();
        }
        return instance;
    }

    public void setAngloSaxonNotation(boolean angloSaxonNotation) {
        this.angloSaxonNotation = angloSaxonNotation;
        // Static, so one flag covers every instance; nothing here resets it.
        modified = true;
    }
}
