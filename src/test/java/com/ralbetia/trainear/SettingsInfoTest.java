/*
 * Robolectric tests for Settings and Info. Settings opens with English, Latin notation and
 * continuous play checked, and each pair of radio buttons stays exclusive. The notation and
 * one-shot choices are written to the AnswerState singleton, and they survive a restart of the
 * home screen. Choosing a language finishes Settings and starts the home screen again in that
 * language. Info's five sections start collapsed, open and close from their headers, and the
 * opened page ends up scrolled to the bottom.
 */
package com.ralbetia.trainear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quiz.AnswerState;

/** Jobs 9 and 10: Settings and Info. */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest {
    static boolean checked(SettingsActivity settings, int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void settingsOpenAsSetKeepPairsExclusiveAndChangeNotation() {
        MainActivity main = AppFlow.home().get();
        SettingsActivity settings = AppFlow.settings(main);
        // These are the defaults a fresh start shows.
        assertTrue(checked(settings, R.id.englishBtn) && !checked(settings, R.id.spanishBtn));
        assertTrue(checked(settings, R.id.latinBtn) && !checked(settings, R.id.angloSaxonBtn));
        assertTrue(checked(settings, R.id.continuousBtn) && !checked(settings, R.id.oneShotBtn));

        settings.findViewById(R.id.angloSaxonBtn).performClick();
        settings.findViewById(R.id.oneShotBtn).performClick();
        assertTrue(checked(settings, R.id.angloSaxonBtn) && !checked(settings, R.id.latinBtn));
        assertTrue(checked(settings, R.id.oneShotBtn) && !checked(settings, R.id.continuousBtn));
        // The one-shot choice takes effect at once in the shared AnswerState singleton.
        assertTrue(AnswerState.getInstance().oneShotMode);
        settings.findViewById(R.id.backBtn).performClick();
        assertTrue(settings.isFinishing());

        // Home restarted in another language keeps the notation, and its keys read letters.
        settings = AppFlow.settings(main);
        // Reopening Settings shows the choices made before.
        assertTrue(checked(settings, R.id.angloSaxonBtn) && checked(settings, R.id.oneShotBtn));
        // Picking English restarts the home screen even though English is already checked.
        settings.findViewById(R.id.englishBtn).performClick();
        MainActivity again = AppFlow.next(settings, MainActivity.class).get();
        assertTrue(AnswerState.getInstance().angloSaxonNotation);
        AppFlow.pressAndRelease(again.findViewById(R.id.notesBtnID));
        NotesSelection keys = AppFlow.next(again, NotesSelection.class).get();
        assertEquals("C", ((Button) keys.findViewById(R.id.DO)).getText().toString());
        // With letter notation the keys read C and E♭. U+FE0E asks for text presentation of the
        // flat sign.
        assertEquals("E\u266d\ufe0e", ((Button) keys.findViewById(R.id.MIb)).getText().toString());

        settings = AppFlow.settings(again);
        settings.findViewById(R.id.latinBtn).performClick();
        settings.findViewById(R.id.continuousBtn).performClick();
        assertTrue(checked(settings, R.id.latinBtn) && !checked(settings, R.id.angloSaxonBtn));
        // Switching back to Latin and continuous clears both flags.
        assertFalse(AnswerState.getInstance().angloSaxonNotation || AnswerState.getInstance().oneShotMode);
        // In Latin notation a NoteLabel shows the Latin name itself.
        assertEquals("DO", new app.quiz.NoteLabel("DO").getLabel());
    }

    @Test
    public void languageRestartsHomeInThatLanguage() {
        MainActivity main = AppFlow.home().get();
        SettingsActivity settings = AppFlow.settings(main);
        settings.findViewById(R.id.spanishBtn).performClick();
        // Choosing a language finishes Settings, and the home screen that follows is in that
        // language.
        assertTrue(settings.isFinishing());
        MainActivity spanish = AppFlow.next(settings, MainActivity.class).get();
        assertEquals("Ajustes", ((Button) spanish.findViewById(R.id.settingsBtn)).getText().toString());

        settings = AppFlow.settings(spanish);
        // The saved language is the one checked when Settings opens again.
        assertTrue(checked(settings, R.id.spanishBtn) && !checked(settings, R.id.englishBtn));
        settings.findViewById(R.id.englishBtn).performClick();
        MainActivity english = AppFlow.next(settings, MainActivity.class).get();
        assertEquals("Settings", ((Button) english.findViewById(R.id.settingsBtn)).getText().toString());
    }

    @Test
    public void infoSectionsExpandAndCollapseAndContactScrollsDown() {
        MainActivity main = AppFlow.home().get();
        main.findViewById(R.id.infoBtn).performClick();
        InfoActivity info = AppFlow.next(main, InfoActivity.class).get();
        int[][] sections = {{R.id.appDescriptionHeader, R.id.appDescription}, {R.id.appInstructionsHeader, R.id.appInstructionsText},
                {R.id.appAboutHeader, R.id.appAbout}, {R.id.appCreatorsHeader, R.id.appCreators}, {R.id.appContactHeader, R.id.appContact}};
        for (int[] section : sections) {
            View text = info.findViewById(section[1]);
            // Each section's text starts GONE and its header's click shows it.
            assertEquals(View.GONE, text.getVisibility());
            info.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, text.getVisibility());
        }
        // A LinkMovementMethod makes the links in the About text clickable.
        assertTrue(((TextView) info.findViewById(R.id.appAbout)).getMovementMethod() instanceof LinkMovementMethod);
        ScrollView scroll = info.findViewById(R.id.scrollView);
        // The short wait lets the scroll posted after the last section opened run.
        AppFlow.wait(10);
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // Scrolled to the end: scrollY equals the child's height minus the ScrollView's height,
        // the largest offset possible.
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());

        for (int[] section : sections) {
            // A second click on a header collapses its section again.
            info.findViewById(section[0]).performClick();
            assertEquals(View.GONE, info.findViewById(section[1]).getVisibility());
        }
        info.findViewById(R.id.backBtn).performClick();
        assertTrue(info.isFinishing());
    }
}
