// Stand-in for the code shrinker's enum-ordinal helper, which no registry serves. Exercise modes
// are 1 notes, 2 chords, 3 intervals, 4 progressions (the selection screens' EarTrainerState(n)),
// and the switches that call this count their cases from 0 in that order.
package b.e.b;

public final class g {
    public static int a(int mode) {
        return mode - 1;
    }
}
