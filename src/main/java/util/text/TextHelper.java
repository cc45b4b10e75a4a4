package util.text;

import android.view.View;
import android.widget.TextView;

import app.quiz.NoteLabel;

import com.ralbetia.trainear.NotesSelection;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Sets the label built by NoteLabel, then looks up the view by id in notesSelection.
     */
    public static View setTextAndFindView(String str, TextView textView, NotesSelection notesSelection, int viewId) {
        textView.setText(new NoteLabel(str).getLabel());
        return notesSelection.findViewById(viewId);
    }

    /**
     * A null argument appears as "null" in the result.
     */
    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Appends to the caller's builder, so sb still holds the added text after return.
     */
    public static String getValues(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder append(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }
}
