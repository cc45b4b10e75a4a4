/*
 * Static helpers for building strings and for setting a note label before a view lookup.
 */
package util.text;

import android.view.View;
import android.widget.TextView;

import app.quiz.NoteLabel;

import com.ralbetia.trainear.NotesSelection;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Sets the label NoteLabel makes from noteKey, then returns the lookup of viewId in
     * notesSelection.
     */
    public static View setTextAndFindView(String noteKey, TextView textView, NotesSelection notesSelection, int viewId) {
        textView.setText(new NoteLabel(noteKey).getLabel());
        return notesSelection.findViewById(viewId);
    }

    /**
     * A null argument becomes the text null, as Java string concatenation does.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder, so any text it already held stays at the front of the
     * result.
     */
    public static String getValues(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder append(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }
}
