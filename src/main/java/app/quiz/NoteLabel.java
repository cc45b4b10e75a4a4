/*
 * Maps a note key to its display names in two notations and to two entries from a set of music
 * pieces. The constructor fills every field once through two switches over the same key, and
 * getLabel later chooses between the two names on each call using a global notation flag, so a
 * change of notation takes effect without rebuilding the object. Keys outside the twelve handled
 * cases leave label and letter null and the two names empty.
 */
package app.quiz;

import android.text.Html;

import util.text.TextHelper;

public class NoteLabel {
    /**
     * Kept as given; both switches compare it case-sensitively, so "do" would fall through to the
     * default branches.
     */
    public final String key;
    /**
     * Solfege form of the name; letter below holds the letter form, and both are set only by the
     * constructor.
     */
    public String label;
    public String letter;
    public String firstName;
    public String secondName;
    /**
     * Each NoteLabel creates its own MusicPieces instance rather than sharing one.
     */
    public final MusicPieces scales;

    public NoteLabel(String key) {
        this.key = key;
        switch (key) {
            case "DO":
                label = "DO";
                letter = "C";
                break;
            case "RE":
                label = "RE";
                letter = "D";
                break;
            case "MI":
                label = "MI";
                letter = "E";
                break;
            case "FA":
                label = "FA";
                letter = "F";
                break;
            case "SOL":
                label = "SOL";
                letter = "G";
                break;
            case "LA":
                label = "LA";
                letter = "A";
                break;
            case "SI":
                label = "SI";
                letter = "B";
                break;
            case "DOs":
                // Accidental keys append a symbol escape, parsed by Html.fromHtml, to the base
                // name and flatten the result with toString, so label and letter hold plain
                // strings such as "DO" followed by the symbol.
                label = TextHelper.append("DO").append(Html.fromHtml("\u266f\ufe0e")).toString();
                letter = TextHelper.append("C").append(Html.fromHtml("\u266f\ufe0e")).toString();
                break;
            case "MIb":
                label = TextHelper.append("MI").append(Html.fromHtml("\u266d\ufe0e")).toString();
                letter = TextHelper.append("E").append(Html.fromHtml("\u266d\ufe0e")).toString();
                break;
            case "FAs":
                label = TextHelper.append("FA").append(Html.fromHtml("\u266f\ufe0e")).toString();
                letter = TextHelper.append("F").append(Html.fromHtml("\u266f\ufe0e")).toString();
                break;
            case "SOLs":
                label = TextHelper.append("SOL").append(Html.fromHtml("\u266f\ufe0e")).toString();
                letter = TextHelper.append("G").append(Html.fromHtml("\u266f\ufe0e")).toString();
                break;
            case "SIb":
                label = TextHelper.append("SI").append(Html.fromHtml("\u266d\ufe0e")).toString();
                letter = TextHelper.append("B").append(Html.fromHtml("\u266d\ufe0e")).toString();
                break;
            // An unknown key leaves label and letter null, so getLabel returns null for it.
            default:
                break;
        }
        // Must be created before the second switch, which reads its lists.
        scales = new MusicPieces();
        switch (key) {
            case "DO":
                // Each known key takes the first two entries of one list as firstName and
                // secondName; a list with fewer than two entries would throw here during
                // construction.
                firstName = scales.mozartSonata16.get(0);
                secondName = scales.mozartSonata16.get(1);
                break;
            case "RE":
                firstName = scales.petzoldMinuet.get(0);
                secondName = scales.petzoldMinuet.get(1);
                break;
            case "MI":
                firstName = scales.beethovenFurElise.get(0);
                secondName = scales.beethovenFurElise.get(1);
                break;
            case "FA":
                firstName = scales.bachInvention8.get(0);
                secondName = scales.bachInvention8.get(1);
                break;
            case "SOL":
                firstName = scales.beethovenSymphony5.get(0);
                secondName = scales.beethovenSymphony5.get(1);
                break;
            case "LA":
                firstName = scales.bachToccata.get(0);
                secondName = scales.bachToccata.get(1);
                break;
            case "SI":
                firstName = scales.mozartSonata11.get(0);
                secondName = scales.mozartSonata11.get(1);
                break;
            case "DOs":
                firstName = scales.lisztRhapsody2.get(0);
                secondName = scales.lisztRhapsody2.get(1);
                break;
            case "MIb":
                firstName = scales.mozartSymphony40.get(0);
                secondName = scales.mozartSymphony40.get(1);
                break;
            case "FAs":
                firstName = scales.beethovenSymphony9.get(0);
                secondName = scales.beethovenSymphony9.get(1);
                break;
            case "SOLs":
                firstName = scales.beethovenSonata14.get(0);
                secondName = scales.beethovenSonata14.get(1);
                break;
            case "SIb":
                firstName = scales.chopinSonata2.get(0);
                secondName = scales.chopinSonata2.get(1);
                break;
            default:
                // Unlike label and letter, the names get empty strings for an unknown key rather
                // than staying null.
                firstName = "";
                secondName = "";
                break;
        }
    }

    // Letter notation when Anglo-Saxon notation is set, solfege otherwise.
    public String getLabel() {
        // The singleton flag is read on every call and never cached in this object.
        if (AnswerState.getInstance().angloSaxonNotation) {
            return letter;
        } else {
            return label;
        }
    }
}
