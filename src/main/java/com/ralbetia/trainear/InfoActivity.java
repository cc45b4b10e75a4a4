/*
 * Info screen of five collapsible text sections under header buttons. Each header flips its text
 * between VISIBLE and GONE; the contact section also scrolls the page to the bottom when opened,
 * and the back button closes the screen.
 */
package com.ralbetia.trainear;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

    public Button descriptionHeader, instructionsHeader, aboutHeader, creatorsHeader, contactHeader;
    public TextView descriptionText, instructionsText, aboutText, creatorsText, contactText;
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        scrollView = findViewById(R.id.scrollView);
        descriptionHeader = findViewById(R.id.appDescriptionHeader);
        instructionsHeader = findViewById(R.id.appInstructionsHeader);
        aboutHeader = findViewById(R.id.appAboutHeader);
        creatorsHeader = findViewById(R.id.appCreatorsHeader);
        contactHeader = findViewById(R.id.appContactHeader);
        descriptionText = findViewById(R.id.appDescription);
        instructionsText = findViewById(R.id.appInstructionsText);
        aboutText = findViewById(R.id.appAbout);
        // Lets links in the about text respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        creatorsText = findViewById(R.id.appCreators);
        contactText = findViewById(R.id.appContact);

        // The other headers follow this same toggle, and only the contact header adds a scroll.
        descriptionHeader.setOnClickListener(click -> {

            // Any state other than GONE, including INVISIBLE, counts as open, so the tap hides the
            // section.
            if (descriptionText.getVisibility() == View.GONE)
                descriptionText.setVisibility(View.VISIBLE);
            else
                descriptionText.setVisibility(View.GONE);
        });

        instructionsHeader.setOnClickListener(click -> {

            if (instructionsText.getVisibility() == View.GONE)
                instructionsText.setVisibility(View.VISIBLE);
            else
                instructionsText.setVisibility(View.GONE);
        });

        aboutHeader.setOnClickListener(click -> {

            if (aboutText.getVisibility() == View.GONE)
                aboutText.setVisibility(View.VISIBLE);
            else
                aboutText.setVisibility(View.GONE);
        });

        creatorsHeader.setOnClickListener(click -> {

            if (creatorsText.getVisibility() == View.GONE)
                creatorsText.setVisibility(View.VISIBLE);
            else
                creatorsText.setVisibility(View.GONE);
        });

        contactHeader.setOnClickListener(click -> {

            if (contactText.getVisibility() == View.GONE) {

                contactText.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the current click handling, when the newly
                // shown contact text can count toward the scroll range; scrolling right away could
                // stop short of it.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            } else {
                contactText.setVisibility(View.GONE);
            }
        });

        // Back closes only this screen, returning to the one that started it.
        ImageButton btn = findViewById(R.id.backBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity.this.finish();
            }
        });
    }
}
