package com.ralbetia.trainear;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.AnswerState;

import java.util.Locale;

/**
 * Provides the Java class for the settings' view. The user gets to choose the type of music notation, the feedback mode and the language.
 * - English and Spanish languages - Anglo-Saxon and Latin notation
 */
public class SettingsActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Any locale whose string contains "en" checks English; every other locale checks Spanish.
        String locale = getResources().getConfiguration().locale.toString();
        RadioButton language = findViewById(locale.contains("en") ? R.id.englishBtn : R.id.spanishBtn);
        language.setChecked(true);

        // true means Anglo-Saxon notation, false means Latin.
        RadioButton notation = findViewById(AnswerState.getInstance().angloSaxonNotation ? R.id.angloSaxonBtn : R.id.latinBtn);
        notation.setChecked(true);

        // ProgressionsActivity reads oneShotMode when a test track ends, to wait for the user
        // instead of looping.
        RadioButton mode = findViewById(AnswerState.getInstance().oneShotMode ? R.id.oneShotBtn : R.id.continuousBtn);
        mode.setChecked(true);

        ImageButton backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * when a select button is clicked switches feedback mode to continuous
     *
     * @param view the view that has been touched
     */
    public void setContinuousMode(View view)
    {
        // The two radio buttons are set by hand, keeping exactly one of the pair checked.
        RadioButton oneClick = findViewById(R.id.oneShotBtn);
        RadioButton contClick = findViewById(R.id.continuousBtn);
        oneClick.setChecked(false);
        contClick.setChecked(true);

        //set singleton answer state
        AnswerState.getInstance().oneShotMode = false;
    }

    /**
     * when a select button is clicked switches feedback mode to one click
     *
     * @param view the view that has been touched
     */
    public void setOneShotMode(View view)
    {
        RadioButton oneClick = findViewById(R.id.oneShotBtn);
        RadioButton contClick = findViewById(R.id.continuousBtn);
        oneClick.setChecked(true);
        contClick.setChecked(false);

        //set singleton answer state
        AnswerState.getInstance().oneShotMode = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the selection between both exclusive notation selections.
     *
     * @param view the view that has been touched
     */
    public void setAngloSaxonNotation(View view)
    {
        // Checks this button and unchecks the other, keeping the notation pair exclusive.
        RadioButton angloSaxonBtn = findViewById(R.id.angloSaxonBtn);
        RadioButton latinBtn = findViewById(R.id.latinBtn);
        angloSaxonBtn.setChecked(true);
        latinBtn.setChecked(false);

        //set singleton answer state
        AnswerState.getInstance().setAngloSaxonNotation(true);
    }

    /**
     * Changes the language of the application, performs a hard reset putting the user again in the main Activity
     *
     * @param view the view that has been touched
     */
    public void setEnglish(View view)
    {
        Locale locale = new Locale("en");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        android.content.res.Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        // Views already inflated keep their old strings, so the app restarts from the main
        // Activity to show the new language.
        resources.updateConfiguration(conf, dm);

        // Call main Activity
        Intent refresh = new Intent(this, MainActivity.class);
        finish();
        startActivity(refresh);
    }

    /**
     * Changes the selection between both exclusive notation selections.
     *
     * @param view the view that has been touched
     */
    public void setLatinNotation(View view)
    {
        RadioButton angloSaxonBtn = findViewById(R.id.angloSaxonBtn);
        RadioButton latinBtn = findViewById(R.id.latinBtn);
        angloSaxonBtn.setChecked(false);
        latinBtn.setChecked(true);

        //set singleton answer state
        AnswerState.getInstance().setAngloSaxonNotation(false);
    }

    /**
     * Changes the language of the application, performs a hard reset putting the user again in the main Activity
     *
     * @param view the view that has been touched
     */
    public void setSpanish(View view)
    {
        Locale locale = new Locale("es");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        android.content.res.Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        // Same as setEnglish: after the update, the main Activity is restarted so its views are
        // inflated in Spanish.
        resources.updateConfiguration(conf, dm);

        // Call main Activity
        Intent refresh = new Intent(this, MainActivity.class);
        finish();
        startActivity(refresh);
    }
}
