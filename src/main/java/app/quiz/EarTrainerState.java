/*
 * Holds one quiz session's selections and turns them into a list of raw audio resource ids; being
 * Serializable, the whole object can be passed or stored at once. Each selection lives in a
 * fixed-size String array, where an empty string marks an unselected slot, and each matching
 * ...List field is an Arrays.asList view over that same array. toggleNote flips note slots.
 * loadSelection(unit) reads the views to append ids to audioResources, then copies the non-empty
 * names, in array order, into that unit's selection list. The ...Index methods look a name up in
 * those selection lists, getResource reads an id by position, and depth is a counter moved one
 * step at a time by increment and decrement.
 */
package app.quiz;

import android.util.Log;

import com.ralbetia.trainear.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All fields are public and are read and written directly by callers. No method here clears
 * audioResources or any selection list, so each loadSelection call adds to whatever earlier calls
 * left behind.
 */
public class EarTrainerState implements Serializable {
    /**
     * Positions in this list are what getResource indexes, so the order of the add calls in
     * loadSelection fixes which clip each index refers to; several units loaded into one state
     * share this single list.
     */
    public ArrayList<Integer> audioResources = new ArrayList<>();
    /**
     * Starts at zero and changes only through increment and decrement, one step per call, with no
     * bound in either direction.
     */
    public int depth = 0;
    /**
     * Has no initializer, so a new state has level 0. loadSelection treats 1 and 2 specially and
     * sends every other value, 0 included, to its last branch for notes and intervals.
     */
    public int level;
    /**
     * Set only by the one-argument constructor; it stays 0 after the no-argument one, and nothing
     * else in this class reads it.
     */
    public int mode;
    /** Clips per chord type: each selected type adds a block of this many ids. */
    public int clipsPerChordType = 12;
    /** Clips per interval at the test level: each selected interval adds this many ids. */
    public int clipsPerInterval = 26;
    /**
     * Twelve slots, one per note key. toggleNote writes either the key or "" into a fixed slot for
     * each key, so a slot's position, not the order of clicks, decides where a note sits.
     */
    public String[] noteNames = {"", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Arrays.asList returns a fixed-size list backed by noteNames rather than a copy, so
     * contains() here sees every toggleNote write without any resync. Assigning a new array to
     * noteNames would leave this view reading the old one.
     */
    public List<String> noteList = Arrays.asList(noteNames);
    /**
     * Filled by loadSelection with one NoteLabel per non-empty noteNames slot, in slot order;
     * noteIndex searches it by each label's key field.
     */
    public ArrayList<NoteLabel> noteItems = new ArrayList<>();
    /**
     * Twelve slots, but loadSelection tests only seven interval keys through intervalList, so any
     * other name stored here adds no audio id while still being copied into intervalSelections.
     */
    public String[] intervalNames =  {"", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Backed view over intervalNames, built the same way as noteList, so writes to the array show
     * up in contains() here.
     */
    public List<String> intervalList = Arrays.asList(intervalNames);
    /**
     * Receives the non-empty intervalNames entries in array order on each "intervals" load;
     * intervalIndex searches it.
     */
    public ArrayList<String> intervalSelections = new ArrayList<>();
    /**
     * Four slots, one for each chord type key that loadSelection checks.
     */
    public String[] chordTypeNames = {"", "", "", ""};
    /**
     * Backed view over chordTypeNames; loadSelection's contains() checks read the array through
     * it.
     */
    public List<String> chordTypeList = Arrays.asList(chordTypeNames);
    /**
     * Receives the non-empty chordTypeNames entries in array order; chordTypeIndex searches it.
     */
    public ArrayList<String> chordTypeSelections = new ArrayList<>();
    /**
     * Seven slots for the progression keys "one" to "seven".
     */
    public String[] progressionNames = {"", "", "", "", "", "", ""};
    /**
     * Backed view over progressionNames, used only for the contains() checks in the "progressions"
     * case.
     */
    public List<String> progressionList = Arrays.asList(progressionNames);
    /**
     * Receives the non-empty progressionNames entries in array order; progressionIndex searches
     * it.
     */
    public ArrayList<String> progressionSelections = new ArrayList<>();

    /**
     * Appends audio ids for one unit's selections and records that unit's selected names. unit
     * must be "chords", "notes", "intervals" or "progressions": any other string matches no case
     * and changes nothing, and a null unit makes the string switch throw NullPointerException.
     * Earlier results are not cleared, so calling it twice for the same unit doubles both
     * audioResources and that unit's selection list.
     */
    public void loadSelection(String unit)
    {
        switch (unit) {
            case "chords":
                // Each selected chord type adds a block of twelve ids, and the blocks always come
                // in the order MAJOR, MINOR, AUGMENTED, DIMINISHED, whatever slot each name
                // occupies. With MAJOR and DIMINISHED selected, starting from an empty list, the
                // MAJOR ids take indices 0 to 11 and the DIMINISHED ids take 12 to 23.
                if (chordTypeList.contains("MAJOR")) {
                    audioResources.add(R.raw.mayor01);
                    audioResources.add(R.raw.mayor02);
                    audioResources.add(R.raw.mayor03);
                    audioResources.add(R.raw.mayor04);
                    audioResources.add(R.raw.mayor05);
                    audioResources.add(R.raw.mayor06);
                    audioResources.add(R.raw.mayor07);
                    audioResources.add(R.raw.mayor08);
                    audioResources.add(R.raw.mayor09);
                    audioResources.add(R.raw.mayor10);
                    audioResources.add(R.raw.mayor11);
                    audioResources.add(R.raw.mayor12);
                }

                // Each key is tested with its own if rather than else-if, so any mix of the four
                // types loads together, and selecting none leaves audioResources unchanged.
                if (chordTypeList.contains("MINOR")) {
                    audioResources.add(R.raw.menor01);
                    audioResources.add(R.raw.menor02);
                    audioResources.add(R.raw.menor03);
                    audioResources.add(R.raw.menor04);
                    audioResources.add(R.raw.menor05);
                    audioResources.add(R.raw.menor06);
                    audioResources.add(R.raw.menor07);
                    audioResources.add(R.raw.menor08);
                    audioResources.add(R.raw.menor09);
                    audioResources.add(R.raw.menor10);
                    audioResources.add(R.raw.menor11);
                    audioResources.add(R.raw.menor12);
                }

                if (chordTypeList.contains("AUGMENTED")) {
                    audioResources.add(R.raw.aumentada01);
                    audioResources.add(R.raw.aumentada02);
                    audioResources.add(R.raw.aumentada03);
                    audioResources.add(R.raw.aumentada04);
                    audioResources.add(R.raw.aumentada05);
                    audioResources.add(R.raw.aumentada06);
                    audioResources.add(R.raw.aumentada07);
                    audioResources.add(R.raw.aumentada08);
                    audioResources.add(R.raw.aumentada09);
                    audioResources.add(R.raw.aumentada10);
                    audioResources.add(R.raw.aumentada11);
                    audioResources.add(R.raw.aumentada12);
                }

                if (chordTypeList.contains("DIMINISHED")) {
                    audioResources.add(R.raw.disminuida01);
                    audioResources.add(R.raw.disminuida02);
                    audioResources.add(R.raw.disminuida03);
                    audioResources.add(R.raw.disminuida04);
                    audioResources.add(R.raw.disminuida05);
                    audioResources.add(R.raw.disminuida06);
                    audioResources.add(R.raw.disminuida07);
                    audioResources.add(R.raw.disminuida08);
                    audioResources.add(R.raw.disminuida09);
                    audioResources.add(R.raw.disminuida10);
                    audioResources.add(R.raw.disminuida11);
                    audioResources.add(R.raw.disminuida12);
                }
                // Names are copied in chordTypeNames order, while the blocks above follow the
                // fixed order of the checks. A name's position in chordTypeSelections matches its
                // block number only when the array holds the names in that same order.
                try
                {
                    for (String s: chordTypeNames)
                    {
                        // A null entry would make equals throw NullPointerException. The catch
                        // below logs it and ends the copy at that point, keeping the names added
                        // before the null and skipping the rest.
                        if (!s.equals(""))
                            chordTypeSelections.add(s);
                    }
                } catch(NullPointerException e){
                    Log.e("tag", "Caught a NullPointerException");
                }
                break;
            case "notes":
                // Notes add one id per selected note, taken from the set for level 1, the set for
                // level 2, or, for any other level, the third set.
                if (level == 1)
                {
                    // These checks run in slot order, DO, DOs, RE, MIb, MI, FA, FAs, SOL, SOLs,
                    // LA, SIb, SI, matching toggleNote's positions 0 to 11. When the array holds
                    // only note keys, the k-th id added lines up with the k-th NoteLabel built
                    // below.
                    if (noteList.contains("DO"))
                        audioResources.add(R.raw.notado1);
                    if (noteList.contains("DOs"))
                        audioResources.add(R.raw.notados1);
                    if (noteList.contains("RE"))
                        audioResources.add(R.raw.notare1);
                    if (noteList.contains("MIb"))
                        audioResources.add(R.raw.notamib1);
                    if (noteList.contains("MI"))
                        audioResources.add(R.raw.notami1);
                    if (noteList.contains("FA"))
                        audioResources.add(R.raw.notafa1);
                    if (noteList.contains("FAs"))
                        audioResources.add(R.raw.notafas1);
                    if (noteList.contains("SOL"))
                        audioResources.add(R.raw.notasol1);
                    if (noteList.contains("SOLs"))
                        audioResources.add(R.raw.notasols1);
                    if (noteList.contains("LA"))
                        audioResources.add(R.raw.notala1);
                    if (noteList.contains("SIb"))
                        audioResources.add(R.raw.notasib1);
                    if (noteList.contains("SI"))
                        audioResources.add(R.raw.notasi1);
                }
                else if (level == 2)
                {
                    if (noteList.contains("DO"))
                        audioResources.add(R.raw.notado2);
                    if (noteList.contains("DOs"))
                        audioResources.add(R.raw.notados2);
                    if (noteList.contains("RE"))
                        audioResources.add(R.raw.notare2);
                    if (noteList.contains("MIb"))
                        audioResources.add(R.raw.notamib2);
                    if (noteList.contains("MI"))
                        audioResources.add(R.raw.notami2);
                    if (noteList.contains("FA"))
                        audioResources.add(R.raw.notafa2);
                    if (noteList.contains("FAs"))
                        audioResources.add(R.raw.notafas2);
                    if (noteList.contains("SOL"))
                        audioResources.add(R.raw.notasol2);
                    if (noteList.contains("SOLs"))
                        audioResources.add(R.raw.notasols2);
                    if (noteList.contains("LA"))
                        audioResources.add(R.raw.notala2);
                    if (noteList.contains("SIb"))
                        audioResources.add(R.raw.notasib2);
                    if (noteList.contains("SI"))
                        audioResources.add(R.raw.notasi2);
                }
                else
                {
                    if (noteList.contains("DO"))
                        audioResources.add(R.raw.notado3);
                    if (noteList.contains("DOs"))
                        audioResources.add(R.raw.notados3);
                    if (noteList.contains("RE"))
                        audioResources.add(R.raw.notare3);
                    if (noteList.contains("MIb"))
                        audioResources.add(R.raw.notamib3);
                    if (noteList.contains("MI"))
                        audioResources.add(R.raw.notami3);
                    if (noteList.contains("FA"))
                        audioResources.add(R.raw.notafa3);
                    if (noteList.contains("FAs"))
                        audioResources.add(R.raw.notafas3);
                    if (noteList.contains("SOL"))
                        audioResources.add(R.raw.notasol3);
                    if (noteList.contains("SOLs"))
                        audioResources.add(R.raw.notasols3);
                    if (noteList.contains("LA"))
                        audioResources.add(R.raw.notala3);
                    if (noteList.contains("SIb"))
                        audioResources.add(R.raw.notasib3);
                    if (noteList.contains("SI"))
                        audioResources.add(R.raw.notasi3);
                }
                try
                {
                    // Building noteItems in slot order keeps it in step with the ids above. With
                    // DO and FA selected at level 2 on an empty state, audioResources becomes
                    // [notado2, notafa2], noteItems holds DO then FA, and noteIndex("FA") returns
                    // 1, the position of notafa2.
                    for (String s: noteNames) {
                        if (!s.equals(""))
                            noteItems.add(new NoteLabel(s));
                        }
                } catch(NullPointerException e){
                    Log.e("tag", "Caught a NullPointerException");
                }
                break;
            case "intervals":
                // Levels 1 and 2 add one id per selected interval, in the fixed order perfFifth,
                // perfFourth, majorThird, minorThird, majorSixth, minorSixth, perfOctave.
                // Selecting majorThird and perfOctave at level 1 gives [majorthird1, perfoctave1].
                if (level == 1) {
                    if (intervalList.contains("perfFifth"))
                        audioResources.add(R.raw.perffifth1);
                    if (intervalList.contains("perfFourth"))
                        audioResources.add(R.raw.perffourth1);
                    if (intervalList.contains("majorThird"))
                        audioResources.add(R.raw.majorthird1);
                    if (intervalList.contains("minorThird"))
                        audioResources.add(R.raw.minorthird1);
                    if (intervalList.contains("majorSixth"))
                        audioResources.add(R.raw.majorsixth1);
                    if (intervalList.contains("minorSixth"))
                        audioResources.add(R.raw.minorsixth1);
                    if (intervalList.contains("perfOctave"))
                        audioResources.add(R.raw.perfoctave1);
                }
                else if (level == 2)
                {
                    if (intervalList.contains("perfFifth"))
                        audioResources.add(R.raw.perffifth2);
                    if (intervalList.contains("perfFourth"))
                        audioResources.add(R.raw.perffourth2);
                    if (intervalList.contains("majorThird"))
                        audioResources.add(R.raw.majorthird2);
                    if (intervalList.contains("minorThird"))
                        audioResources.add(R.raw.minorthird2);
                    if (intervalList.contains("majorSixth"))
                        audioResources.add(R.raw.majorsixth2);
                    if (intervalList.contains("minorSixth"))
                        audioResources.add(R.raw.minorsixth2);
                    if (intervalList.contains("perfOctave"))
                        audioResources.add(R.raw.perfoctave2);
                }
                else {
                    // Any other level adds twenty-six ids per selected interval: thirteen numbered
                    // 00 to 12 from one series, then thirteen from a second series, which is the
                    // count clipsPerInterval records. With perfFourth and minorSixth selected on
                    // an empty list, perfFourth fills indices 0 to 25 and minorSixth fills 26 to
                    // 51.
                    if (intervalList.contains("perfFifth")) {
                        audioResources.add(R.raw.i5pd00);
                        audioResources.add(R.raw.i5pd01);
                        audioResources.add(R.raw.i5pd02);
                        audioResources.add(R.raw.i5pd03);
                        audioResources.add(R.raw.i5pd04);
                        audioResources.add(R.raw.i5pd05);
                        audioResources.add(R.raw.i5pd06);
                        audioResources.add(R.raw.i5pd07);
                        audioResources.add(R.raw.i5pd08);
                        audioResources.add(R.raw.i5pd09);
                        audioResources.add(R.raw.i5pd10);
                        audioResources.add(R.raw.i5pd11);
                        audioResources.add(R.raw.i5pd12);
                        audioResources.add(R.raw.i5pu00);
                        audioResources.add(R.raw.i5pu01);
                        audioResources.add(R.raw.i5pu02);
                        audioResources.add(R.raw.i5pu03);
                        audioResources.add(R.raw.i5pu04);
                        audioResources.add(R.raw.i5pu05);
                        audioResources.add(R.raw.i5pu06);
                        audioResources.add(R.raw.i5pu07);
                        audioResources.add(R.raw.i5pu08);
                        audioResources.add(R.raw.i5pu09);
                        audioResources.add(R.raw.i5pu10);
                        audioResources.add(R.raw.i5pu11);
                        audioResources.add(R.raw.i5pu12);
                    }

                    if (intervalList.contains("perfFourth")) {
                        audioResources.add(R.raw.i4pd00);
                        audioResources.add(R.raw.i4pd01);
                        audioResources.add(R.raw.i4pd02);
                        audioResources.add(R.raw.i4pd03);
                        audioResources.add(R.raw.i4pd04);
                        audioResources.add(R.raw.i4pd05);
                        audioResources.add(R.raw.i4pd06);
                        audioResources.add(R.raw.i4pd07);
                        audioResources.add(R.raw.i4pd08);
                        audioResources.add(R.raw.i4pd09);
                        audioResources.add(R.raw.i4pd10);
                        audioResources.add(R.raw.i4pd11);
                        audioResources.add(R.raw.i4pd12);
                        audioResources.add(R.raw.i4pu00);
                        audioResources.add(R.raw.i4pu01);
                        audioResources.add(R.raw.i4pu02);
                        audioResources.add(R.raw.i4pu03);
                        audioResources.add(R.raw.i4pu04);
                        audioResources.add(R.raw.i4pu05);
                        audioResources.add(R.raw.i4pu06);
                        audioResources.add(R.raw.i4pu07);
                        audioResources.add(R.raw.i4pu08);
                        audioResources.add(R.raw.i4pu09);
                        audioResources.add(R.raw.i4pu10);
                        audioResources.add(R.raw.i4pu11);
                        audioResources.add(R.raw.i4pu12);
                    }

                    if (intervalList.contains("majorThird")) {
                        audioResources.add(R.raw.i3mad00);
                        audioResources.add(R.raw.i3mad01);
                        audioResources.add(R.raw.i3mad02);
                        audioResources.add(R.raw.i3mad03);
                        audioResources.add(R.raw.i3mad04);
                        audioResources.add(R.raw.i3mad05);
                        audioResources.add(R.raw.i3mad06);
                        audioResources.add(R.raw.i3mad07);
                        audioResources.add(R.raw.i3mad08);
                        audioResources.add(R.raw.i3mad09);
                        audioResources.add(R.raw.i3mad10);
                        audioResources.add(R.raw.i3mad11);
                        audioResources.add(R.raw.i3mad12);
                        audioResources.add(R.raw.i3mau00);
                        audioResources.add(R.raw.i3mau01);
                        audioResources.add(R.raw.i3mau02);
                        audioResources.add(R.raw.i3mau03);
                        audioResources.add(R.raw.i3mau04);
                        audioResources.add(R.raw.i3mau05);
                        audioResources.add(R.raw.i3mau06);
                        audioResources.add(R.raw.i3mau07);
                        audioResources.add(R.raw.i3mau08);
                        audioResources.add(R.raw.i3mau09);
                        audioResources.add(R.raw.i3mau10);
                        audioResources.add(R.raw.i3mau11);
                        audioResources.add(R.raw.i3mau12);
                    }

                    if (intervalList.contains("minorThird")) {
                        audioResources.add(R.raw.i3mid00);
                        audioResources.add(R.raw.i3mid01);
                        audioResources.add(R.raw.i3mid02);
                        audioResources.add(R.raw.i3mid03);
                        audioResources.add(R.raw.i3mid04);
                        audioResources.add(R.raw.i3mid05);
                        audioResources.add(R.raw.i3mid06);
                        audioResources.add(R.raw.i3mid07);
                        audioResources.add(R.raw.i3mid08);
                        audioResources.add(R.raw.i3mid09);
                        audioResources.add(R.raw.i3mid10);
                        audioResources.add(R.raw.i3mid11);
                        audioResources.add(R.raw.i3mid12);
                        audioResources.add(R.raw.i3miu00);
                        audioResources.add(R.raw.i3miu01);
                        audioResources.add(R.raw.i3miu02);
                        audioResources.add(R.raw.i3miu03);
                        audioResources.add(R.raw.i3miu04);
                        audioResources.add(R.raw.i3miu05);
                        audioResources.add(R.raw.i3miu06);
                        audioResources.add(R.raw.i3miu07);
                        audioResources.add(R.raw.i3miu08);
                        audioResources.add(R.raw.i3miu09);
                        audioResources.add(R.raw.i3miu10);
                        audioResources.add(R.raw.i3miu11);
                        audioResources.add(R.raw.i3miu12);
                    }

                    if (intervalList.contains("majorSixth")) {
                        audioResources.add(R.raw.i6mad00);
                        audioResources.add(R.raw.i6mad01);
                        audioResources.add(R.raw.i6mad02);
                        audioResources.add(R.raw.i6mad03);
                        audioResources.add(R.raw.i6mad04);
                        audioResources.add(R.raw.i6mad05);
                        audioResources.add(R.raw.i6mad06);
                        audioResources.add(R.raw.i6mad07);
                        audioResources.add(R.raw.i6mad08);
                        audioResources.add(R.raw.i6mad09);
                        audioResources.add(R.raw.i6mad10);
                        audioResources.add(R.raw.i6mad11);
                        audioResources.add(R.raw.i6mad12);
                        audioResources.add(R.raw.i6mau00);
                        audioResources.add(R.raw.i6mau01);
                        audioResources.add(R.raw.i6mau02);
                        audioResources.add(R.raw.i6mau03);
                        audioResources.add(R.raw.i6mau04);
                        audioResources.add(R.raw.i6mau05);
                        audioResources.add(R.raw.i6mau06);
                        audioResources.add(R.raw.i6mau07);
                        audioResources.add(R.raw.i6mau08);
                        audioResources.add(R.raw.i6mau09);
                        audioResources.add(R.raw.i6mau10);
                        audioResources.add(R.raw.i6mau11);
                        audioResources.add(R.raw.i6mau12);
                    }

                    if (intervalList.contains("minorSixth")) {
                        audioResources.add(R.raw.i6mid00);
                        audioResources.add(R.raw.i6mid01);
                        audioResources.add(R.raw.i6mid02);
                        audioResources.add(R.raw.i6mid03);
                        audioResources.add(R.raw.i6mid04);
                        audioResources.add(R.raw.i6mid05);
                        audioResources.add(R.raw.i6mid06);
                        audioResources.add(R.raw.i6mid07);
                        audioResources.add(R.raw.i6mid08);
                        audioResources.add(R.raw.i6mid09);
                        audioResources.add(R.raw.i6mid10);
                        audioResources.add(R.raw.i6mid11);
                        audioResources.add(R.raw.i6mid12);
                        audioResources.add(R.raw.i6miu00);
                        audioResources.add(R.raw.i6miu01);
                        audioResources.add(R.raw.i6miu02);
                        audioResources.add(R.raw.i6miu03);
                        audioResources.add(R.raw.i6miu04);
                        audioResources.add(R.raw.i6miu05);
                        audioResources.add(R.raw.i6miu06);
                        audioResources.add(R.raw.i6miu07);
                        audioResources.add(R.raw.i6miu08);
                        audioResources.add(R.raw.i6miu09);
                        audioResources.add(R.raw.i6miu10);
                        audioResources.add(R.raw.i6miu11);
                        audioResources.add(R.raw.i6miu12);
                    }

                    if (intervalList.contains("perfOctave")) {
                        audioResources.add(R.raw.i8pd00);
                        audioResources.add(R.raw.i8pd01);
                        audioResources.add(R.raw.i8pd02);
                        audioResources.add(R.raw.i8pd03);
                        audioResources.add(R.raw.i8pd04);
                        audioResources.add(R.raw.i8pd05);
                        audioResources.add(R.raw.i8pd06);
                        audioResources.add(R.raw.i8pd07);
                        audioResources.add(R.raw.i8pd08);
                        audioResources.add(R.raw.i8pd09);
                        audioResources.add(R.raw.i8pd10);
                        audioResources.add(R.raw.i8pd11);
                        audioResources.add(R.raw.i8pd12);
                        audioResources.add(R.raw.i8pu00);
                        audioResources.add(R.raw.i8pu01);
                        audioResources.add(R.raw.i8pu02);
                        audioResources.add(R.raw.i8pu03);
                        audioResources.add(R.raw.i8pu04);
                        audioResources.add(R.raw.i8pu05);
                        audioResources.add(R.raw.i8pu06);
                        audioResources.add(R.raw.i8pu07);
                        audioResources.add(R.raw.i8pu08);
                        audioResources.add(R.raw.i8pu09);
                        audioResources.add(R.raw.i8pu10);
                        audioResources.add(R.raw.i8pu11);
                        audioResources.add(R.raw.i8pu12);
                    }
                }
                try
                {
                    // Same copy-and-skip-empty rule as for chord types, with the same stop on a
                    // null entry. It feeds intervalIndex, and its order follows intervalNames
                    // rather than the fixed order of the checks.
                    for (String s: intervalNames)
                    {
                        if (!s.equals(""))
                            intervalSelections.add(s);
                    }
                } catch(NullPointerException e){
                    Log.e("tag", "Caught a NullPointerException");
                }
                break;
            case "progressions":
                // Progressions ignore level and add one id per selected key, in the order one
                // through seven. Selecting "two" and "five" gives a two-element list with the two
                // id first.
                if (progressionList.contains("one"))
                    audioResources.add(R.raw.one);
                if (progressionList.contains("two"))
                    audioResources.add(R.raw.two);
                if (progressionList.contains("three"))
                    audioResources.add(R.raw.three);
                if (progressionList.contains("four"))
                    audioResources.add(R.raw.four);
                if (progressionList.contains("five"))
                    audioResources.add(R.raw.five);
                if (progressionList.contains("six"))
                    audioResources.add(R.raw.six);
                if (progressionList.contains("seven"))
                    audioResources.add(R.raw.seven);
                try
                {
                    // Copies the non-empty progressionNames entries, in array order, for
                    // progressionIndex to search.
                    for (String s: progressionNames)
                    {
                        if (!s.equals(""))
                            progressionSelections.add(s);
                    }
                } catch(NullPointerException e){
                    Log.e("tag", "Caught a NullPointerException");
                }
                break;
        }
    }

    /**
     * Lowers depth by one with no floor, so calls past zero make it negative; increment is the
     * matching step up.
     */
    public void decrement() {
        depth--;
    }

    /**
     * Linear search that returns the position of the first NoteLabel whose key equals noteName.
     * The name must be present: the loop has no other exit, and get(i) throws
     * IndexOutOfBoundsException once i reaches the list size, or at once if noteItems is empty.
     */
    public int noteIndex(String noteName) {
        boolean match = false;
        int i = 0;
        while(!match) {
            if(noteName.equals(noteItems.get(i).key))
                match = true;
            else
                i++;
        }
        return i;
    }

    /**
     * Leaves mode and level at 0, depth at 0 and every selection slot empty.
     */
    public EarTrainerState() {
    }

    /**
     * Sets only mode. level must still be assigned before loadSelection, or notes and intervals
     * come from the final branch.
     */
    public EarTrainerState(int mode) {
        this.mode = mode;
    }


    /**
     * Same search as noteIndex, but over the chordTypeSelections strings. It returns the first
     * matching position, so after a repeated load the earlier copy of a name wins, and a name that
     * is absent ends in IndexOutOfBoundsException.
     */
    public int chordTypeIndex(String chordType) {
        boolean match = false;
        int i = 0;
        while(!match) {
            if(chordType.equals(chordTypeSelections.get(i)))
                match = true;
            else
                i++;
        }
        return i;
    }

    /**
     * Search over intervalSelections with the same first-match rule and the same precondition that
     * the name is present.
     */
    public int intervalIndex(String interval) {
        boolean match = false;
        int i = 0;
        while(!match) {
            if(interval.equals(intervalSelections.get(i)))
                match = true;
            else
                i++;
        }
        return i;
    }

    /**
     * Search over progressionSelections with the same first-match rule and the same precondition
     * that the name is present.
     */
    public int progressionIndex(String progression) {
        boolean match = false;
        int i = 0;
        while(!match) {
            if(progression.equals(progressionSelections.get(i)))
                match = true;
            else
                i++;
        }
        return i;
    }

    /**
     * Returns the id at position i. When i is negative or not below the list size, it logs the
     * failure and returns the first id instead, so callers get a playable id as long as at least
     * one was loaded. On an empty list the fallback get(0) throws IndexOutOfBoundsException out of
     * this method.
     */
    public int getResource(int i) {
        try
        {
            return audioResources.get(i);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Tag", "Caught IndexOutOfBoundsException when trying to access the audio resources. " +
                    "Sending first element and hoping that it contains something");
            return audioResources.get(0);
        }
    }

    /**
     * Raises depth by one with no ceiling.
     */
    public void increment() {
        depth++;
    }

    /**
     * Flips one note slot: a recognised key is written into its fixed slot if that slot holds "",
     * and the slot is cleared to "" otherwise. Two calls with the same key therefore leave the
     * array as it was. Matching is exact and case-sensitive, and a null newSelection makes the
     * switch throw NullPointerException.
     */
    public void toggleNote(String newSelection)
    {
        switch(newSelection)
        {
            // Slot numbers tie each key to its place: DO 0, DOs 1, RE 2, MIb 3, MI 4, FA 5, FAs 6,
            // SOL 7, SOLs 8, LA 9, SIb 10, SI 11. Because noteList is backed by this array, the
            // change is visible to loadSelection at once.
            case "DO":
                if(noteNames[0].equals(""))
                    noteNames[0] = newSelection; //sets new note
                else
                    noteNames[0] = "";           //removes the note (unselects)
                break;
            case "RE":
                if(noteNames[2].equals(""))
                    noteNames[2] = newSelection; //sets new note
                else
                    noteNames[2] = "";           //removes the note (unselects)
                break;
            case "MIb":
                if(noteNames[3].equals(""))
                    noteNames[3] = newSelection; //sets new note
                else
                    noteNames[3] = "";           //removes the note (unselects)
                break;
            case "MI":
                if(noteNames[4].equals(""))
                    noteNames[4] = newSelection; //sets new note
                else
                    noteNames[4] = "";           //removes the note (unselects)
                break;
            case "FA":
                if(noteNames[5].equals(""))
                    noteNames[5] = newSelection; //sets new note
                else
                    noteNames[5] = "";           //removes the note (unselects)
                break;
            case "SOL":
                if(noteNames[7].equals(""))
                    noteNames[7] = newSelection; //sets new note
                else
                    noteNames[7] = "";           //removes the note (unselects)
                break;
            case "SOLs":
                if(noteNames[8].equals(""))
                    noteNames[8] = newSelection; //sets new note
                else
                    noteNames[8] = "";           //removes the note (unselects)
                break;
            case "LA":
                if(noteNames[9].equals(""))
                    noteNames[9] = newSelection; //sets new note
                else
                    noteNames[9] = "";           //removes the note (unselects)
                break;
            case "SIb":
                if(noteNames[10].equals(""))
                    noteNames[10] = newSelection;//sets new note
                else
                    noteNames[10] = "";          //removes the note (unselects)
                break;
            case "SI":
                if(noteNames[11].equals(""))
                    noteNames[11] = newSelection;//sets new note
                else
                    noteNames[11] = "";          //removes the note (unselects)
                break;
            // DOs and FAs appear last in the switch but still map to slots 1 and 6, between their
            // neighbours, so case order has no effect on the order notes load in.
            case "DOs":
                if(noteNames[1].equals(""))
                    noteNames[1] = newSelection; //sets new note
                else
                    noteNames[1] = "";           //removes the note (unselects)
                break;
            case "FAs":
                if(noteNames[6].equals(""))
                    noteNames[6] = newSelection; //sets new note
                else
                    noteNames[6] = ""; //removes the note (unselects)
                break;
            // An unrecognised key, including a case variant such as "do", overwrites slot 0 with
            // "ERR" whatever it held, which also removes a DO selection. "ERR" is not among the
            // keys loadSelection checks, so it adds no audio id.
            default:
                noteNames[0] = "ERR";
                break;
        }
    }
}
