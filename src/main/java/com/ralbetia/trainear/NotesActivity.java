package com.ralbetia.trainear;

import android.animation.Animator;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.quiz.AnswerState;
import app.quiz.DoAnswerListener;
import app.quiz.DosAnswerListener;
import app.quiz.EarTrainerState;
import app.quiz.ExercisePlayerActivity;
import app.quiz.FaAnswerListener;
import app.quiz.FAsAnswerListener;
import app.quiz.LaAnswerListener;
import app.quiz.MibAnswerListener;
import app.quiz.MiAnswerListener;
import app.quiz.NoteLabel;
import app.quiz.ReAnswerListener;
import app.quiz.SibAnswerListener;
import app.quiz.SiAnswerListener;
import app.quiz.SolAnswerListener;
import app.quiz.SolsAnswerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*Clase que gestiona las vistas del ejercicio de notas en los niveles 1, 2 y de test*/
public class NotesActivity extends ExercisePlayerActivity {


    //Vistas necesarias para mostrar textos, imagenes y como respuesta a las opciones de usuario
    public TextView currentNoteText, musicInfoText;
    public Button musicInfoButton;

    //Contenedor con la luna y el audio, visible solo en los niveles 1 y 2
    public RelativeLayout moonAndAudioLayout;

    //Vistas necesarias para las respuestas que se muestran como botones pulsables.
    public Button doButton, dosButton, reButton, mibButton, miButton, faButton, fasButton, solButton, solsButton, laButton, sibButton, siButton;

    /*
    Listas de compositor y obra que se crean al construir la actividad.
     */
    private final List<String> BWV849 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Piano Sonata No.16")),
            BWV852 = new ArrayList<>(Arrays.asList("Franz Liszt", "Hungarian Rhapsody No. 2")),
            BWV853 = new ArrayList<>(Arrays.asList("Christian Petzold", "Minuet in G major")),
            BWV854 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Symphony No. 40")),
            BWV855 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Bagatelle in A Minor \"Für Elise\"")),
            BWV856 = new ArrayList<>(Arrays.asList("Johann Sebastian Bach", "Invention No. 8 BWV 779")),
            BWV857 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Symphony No. 9, 4th mov")),
            BWV858 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Symphony No. 5, 1st mov")),
            BWV859 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Piano Sonata No.14, 1st mov")),
            BWV860 = new ArrayList<>(Arrays.asList("Johann Sebastian Bach", "Toccata and Fugue in D minor BWV565")),
            BWV861 = new ArrayList<>(Arrays.asList("Frédéric Chopin", "Piano Sonata No.2, 3rd mov")),
            BWV862 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Piano Sonata No.11, 3rd mov"));


    /**
     * Muestra la label de la nota que suena actualmente, salvo en el nivel de test.
     */
    @Override
    public void prepareRound() {
        // In the test level (3) the label stays hidden, because the note is what the user has to
        // identify by ear.
        if (config.level != 3) {
            currentNoteText.setText(config.noteItems.get(index).getLabel());
        }
    }

    /**
     * Muestra el compositor y el nombre de la obra del trozo actual.
     */
    public final void showMusicInfo() {

        // This reads the item at the current index, so it must run after index has been drawn for
        // the passage that is playing.
        NoteLabel musicInfo = config.noteItems.get(index);

        String text = musicInfo.firstName + " - " + musicInfo.secondName;

        musicInfoText.setText(text);

    }

    /**
     * Recoge los datos del EarTrainerState para inicializar vistas en función de la elección
     * que haya hecho el usuario.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes);

        config = new EarTrainerState();
        // The state comes from the "USER_SELECTION" extra that NotesSelection puts in the intent.
        // It replaces the instance created just above, and everything below reads level, depth and
        // noteList from it.
        config = (EarTrainerState) getIntent().getSerializableExtra("USER_SELECTION");
        config.loadSelection("notes");

        TextView currentLevel = findViewById(R.id.currentLevel);

        // Levels 1 and 2 append the number to the layout text, so a label "Level" becomes "Level
        // 2". Level 3 shows the TEST string instead.
        if (config.level != 3)
            currentLevel.setText(String.format("%s %s", currentLevel.getText(), config.level));
        else currentLevel.setText(R.string.TEST);

        ImageButton backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is stopped before finish() so the audio does not keep playing after
                // the screen closes.
                player.stop();
                clearCompletionListener();
                finish();
            }
        });

        counterText = findViewById(R.id.guessesScore);

        // Shows answered over total, so 3 answered of 10 appears as "3/10".
        counterText.setText(answeredCount + "/" + totalQuestions);

        playPauseButton = findViewById(R.id.playPauseBtn);

        stopButton = findViewById(R.id.stopBtn);

        //Texto con la label de la nota que suena actualmente.
        currentNoteText = findViewById(R.id.currentNote);

        //Textos con la información de la composición que contiene el pasaje que se esta reproduciendo actualmente
        musicInfoText = findViewById(R.id.musicInfoTxt);
        musicInfoButton = findViewById(R.id.musicInfoBtn);

        //Barra que muestra el progreso de reproducción en tiempo real del pasaje de audio.
        progressBar = findViewById(R.id.progressBar);

        scoreLabel = findViewById(R.id.ScoreText);

        moonAndAudioLayout = findViewById(R.id.layoutWithMoonAndAudio);

        //View que activará la animación cuando se presione el botón siguiente.
        rootView = findViewById(R.id.revealView);

        //Todos los elementos que solo se usan en los dos primeros niveles no se ven cuando se selecciona el nivel 3
        if (config.level == 1 || config.level == 2) {
            // Levels 1 and 2 show playback progress and the music info button, and the test level
            // shows the counter and score title instead. controlsLayout is only looked up in this
            // branch, so in level 3 it is never assigned here.
            musicInfoButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            counterText.setVisibility(View.INVISIBLE);
            scoreLabel.setVisibility(View.INVISIBLE);
            moonAndAudioLayout.setVisibility(View.VISIBLE);
            controlsLayout = findViewById(R.id.stopBtnLayout);
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            musicInfoButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            counterText.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
            moonAndAudioLayout.setVisibility(View.INVISIBLE);
        }

        if (config.level == 3) {

            // In the test level the index is drawn here and drawn again after the buttons are set
            // up. Each draw updates repeatCount.
            index = pickRandomIndex();

            ConstraintLayout notesLayout = findViewById(R.id.notesLayout);
            //Solo se muestran los botones de las notas seleccionadas por el usuario

            if (config.noteList.contains("DO")) {
                doButton = findViewById(R.id.doBtn);
                doButton.setVisibility(View.VISIBLE);
                doButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "DO" : "C");
                answerButtons.add(doButton);
                doButton.setOnClickListener(new DoAnswerListener(this));
            }

            if (config.noteList.contains("DOs")) {
                dosButton = findViewById(R.id.dosBtn);
                dosButton.setVisibility(View.VISIBLE);
                dosButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "DO\u266F" : "C\u266F");
                answerButtons.add(dosButton);
                dosButton.setOnClickListener(new DosAnswerListener(this));
            }

            if (config.noteList.contains("RE")) {
                reButton = findViewById(R.id.reBtn);
                reButton.setVisibility(View.VISIBLE);
                reButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "RE" : "D");
                answerButtons.add(reButton);
                reButton.setOnClickListener(new ReAnswerListener(this));
            }

            if (config.noteList.contains("MIb")) {
                mibButton = findViewById(R.id.mibBtn);
                mibButton.setVisibility(View.VISIBLE);
                mibButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "MI\u266D" : "E\u266D");
                answerButtons.add(mibButton);
                mibButton.setOnClickListener(new MibAnswerListener(this));
            }

            if (config.noteList.contains("MI")) {
                miButton = findViewById(R.id.miBtn);
                miButton.setVisibility(View.VISIBLE);
                miButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "MI" : "E");
                answerButtons.add(miButton);
                miButton.setOnClickListener(new MiAnswerListener(this));
            }

            if (config.noteList.contains("FA")) {
                faButton = findViewById(R.id.faBtn);
                faButton.setVisibility(View.VISIBLE);
                faButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "FA" : "F");
                answerButtons.add(faButton);
                faButton.setOnClickListener(new FaAnswerListener(this));
            }

            if (config.noteList.contains("FAs")) {
                fasButton = findViewById(R.id.fasBtn);
                fasButton.setVisibility(View.VISIBLE);
                fasButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "FA\u266F" : "F\u266F");
                answerButtons.add(fasButton);
                fasButton.setOnClickListener(new FAsAnswerListener(this));
            }

            if (config.noteList.contains("SOL")) {
                solButton = findViewById(R.id.solBtn);
                solButton.setVisibility(View.VISIBLE);
                solButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "SOL" : "G");
                answerButtons.add(solButton);
                solButton.setOnClickListener(new SolAnswerListener(this));
            }

            if (config.noteList.contains("SOLs")) {
                solsButton = findViewById(R.id.solsBtn);
                solsButton.setVisibility(View.VISIBLE);
                solsButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "SOL\u266F" : "G\u266F");
                answerButtons.add(solsButton);
                solsButton.setOnClickListener(new SolsAnswerListener(this));
            }

            if (config.noteList.contains("LA")) {
                laButton = findViewById(R.id.laBtn);
                laButton.setVisibility(View.VISIBLE);
                laButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "LA" : "A");
                answerButtons.add(laButton);
                laButton.setOnClickListener(new LaAnswerListener(this));
            }

            if (config.noteList.contains("SIb")) {
                sibButton = findViewById(R.id.sibBtn);
                sibButton.setVisibility(View.VISIBLE);
                sibButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "SI\u266D" : "B\u266D");
                answerButtons.add(sibButton);
                sibButton.setOnClickListener(new SibAnswerListener(this));
            }

            if (config.noteList.contains("SI")) {
                siButton = findViewById(R.id.siBtn);
                siButton.setVisibility(View.VISIBLE);
                siButton.setText(!AnswerState.getInstance().angloSaxonNotation ? "SI" : "B");
                answerButtons.add(siButton);
                siButton.setOnClickListener(new SiAnswerListener(this));
            }

            // Only set in the test level, because only there are answer buttons created.
            awaitingAnswer = true;
        }


        index = pickRandomIndex();

        // Loads the passage for the drawn index. The volume is full on both channels, and the
        // volume field mirrors it.
        player = MediaPlayer.create(this, config.getResource(index));

        player.setVolume(1, 1);

        volume = 1;

        player.start();

        if (config.level == 1 || config.level == 2) {
            // Progress is measured in milliseconds of the passage duration. The updater thread
            // only runs in levels 1 and 2, matching the visible progress bar.
            this.progressBar.setMax(player.getDuration());
            progressUpdater = new ProgressUpdater();
            new Thread(progressUpdater).start();
        }

        playPauseButton.setBackground(getDrawable(R.drawable.pause_button));

        // Both run after the index is drawn, so the label and the info match the passage now
        // playing.
        prepareRound();
        showMusicInfo();

        //Escucha el final de la reproducción de cada pasaje
        loadNextItem();

        //Escucha el botón de play y pausa de la aplicación
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPauseReproduction(view);
            }
        });


        //Escucha el botón de stop o siguiente
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the radius for the reveal is the larger of the view's width and height
                int finalRadius = Math.max(rootView.getWidth(), rootView.getHeight());

                // From the centre, a radius of max(width, height) always reaches the corners. For
                // a 1080×1920 view the centre is (540, 960), the corner distance is about 1101 and
                // the radius is 1920.
                Animator animator;

                // get the center for the clipping circle
                int centerX = rootView.getWidth() / 2;
                int centerY = rootView.getHeight() / 2;

                // create the animator for this view (the start radius is zero)
                animator = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, 0, finalRadius);

                // The reveal view must be visible while the animation runs. It is hidden again
                // when the animation ends, so it only flashes over the screen.
                rootView.setVisibility(View.VISIBLE);

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        rootView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                animator.start();

                //Si el player no esta parado por defecto, lo para
                if (!isStopped) {
                    // Playback is only stopped when it is not already stopped. An IOException from
                    // stopPlayback is only logged, and the press then has no further effect.
                    try {
                        stopPlayback(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        notificationManager = getSystemService(NotificationManager.class);
        dismissReceiver = new NotificationDismissReceiver();

    }

    /*Genera un nuevo valor aleatorio de forma que no se repita igual un número determinado de
    veces seguidas.
     */
    @Override
    public int pickRandomIndex() {

        //Tamaño de cada grupo en que se dividen los 100 indices posibles
        int repetitionDepth = 100 / config.depth;
        // Builds a 100-slot table in which each audio index owns a block of slots, then draws one
        // slot at random, so each index's chance equals its share of slots. With depth 3,
        // repetitionDepth is 33: slots 0–32 hold 0, 33–65 hold 1 and 66–99 hold 2. depth must be
        // at least 1, and NotesSelection only opens this screen when it is.
        int[] slots = new int[100];
        //Para guardar periodicamente un valor
        int listValue = 0;
        //Reparte los 100 indices en grupos consecutivos, uno por audio
        for (int x = 0; x < 100; x++) {
            int nextValue = listValue + 1;
            // The depth - 1 cap stops the value at the last audio, so the final block takes the
            // slots left over by the integer division. With depth 3, slot 99 stays 2.
            if (x == repetitionDepth * nextValue && listValue < config.depth - 1) {
                listValue = nextValue;
            }
            slots[x] = listValue;
        }

        //Si el último audio se ha repetido, se reduce su número de apariciones en el array
        // repeatCount counts how many consecutive draws returned the current index. From 2 repeats
        // on, that index keeps at most repetitionDepth / (repeatCount + 1) slots. With depth 3 and
        // two repeats that is 33 / 3 = 11 slots, so its chance drops from 33% to 11%. A single
        // audio has no other index to take its slots.
        if (repeatCount > 1 && config.depth > 1) {
            int maxOccurrences = repetitionDepth / (repeatCount + 1);
            int occurrences = countOccurrences(slots, index);
            int replacement = -1;
            int position = 0;
            // Slots are scanned from the start, and those holding the current index are
            // overwritten. replacement steps through the other indices, skipping the current one
            // and wrapping when it reaches depth, so the freed slots are spread among the rest.
            while (occurrences > maxOccurrences) {
                replacement++;
                int current = index;
                if (replacement == current) {
                    replacement++;
                }
                if (replacement == config.depth) {
                    replacement = current == 0 ? 1 : 0;
                }
                if (slots[position] == current) {
                    slots[position] = replacement;
                }
                position++;
                occurrences = countOccurrences(slots, current);
            }
        }

        //El indice que se generará aleatoriamente
        int selected = slots[random.nextInt(100)];

        // The repeat count grows when the same index comes out again and goes back to 1 on any
        // change. It compares against index before the caller assigns the result.
        if (this.index == selected) repeatCount++;
        else repeatCount = 1;

        return selected;

    }

    /*Invierte el valor actual de la visibilidad de la información*/
    public void toggleMusicInfo(View v) {
        // Switches between VISIBLE and INVISIBLE. INVISIBLE keeps the text's space in the layout,
        // so nothing around it moves.
        musicInfoText.setVisibility(musicInfoText.getVisibility() == TextView.VISIBLE ? TextView.INVISIBLE : TextView.VISIBLE);
    }

    /*Registra el listener que se ejecuta cuando termina la reproducción del audio, para cargar
     * el siguiente pasaje o volver a reproducir el actual.
     */
    @Override
    public void loadNextItem() {

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // In levels 1 and 2 the progress updater is cancelled and the bar reset before the
                // next passage. With depth 1 this is skipped, because the single passage just
                // loops.
                if ((config.level == 1 || config.level == 2) && config.depth != 1) {
                    progressUpdater.cancel();
                    progressBar.setProgress(0);
                }

                // Levels 1 and 2, and the test level during an active round, move on. With more
                // than one audio a new index is drawn; otherwise the same passage restarts.
                if (config.level != 3 || roundActive) {
                    if (config.depth != 1) {
                        // After release() this MediaPlayer cannot be used again, so the next
                        // passage goes through startPlayback. If that throws, the error is only
                        // logged and showMusicInfo still shows the newly drawn index.
                        mp.release();
                        index = pickRandomIndex();
                        try {
                            startPlayback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showMusicInfo();
                    } else {
                        mp.start();
                    }
                } else {
                    // Between test rounds the passage keeps repeating in continuous mode. In
                    // one-shot mode it stays stopped, restartPending is set and the button shows
                    // the play icon.
                    if (!AnswerState.getInstance().oneShotMode) {
                        mp.start();
                    } else {
                        restartPending = true;
                        playPauseButton.setBackground(getDrawable(R.drawable.play_button));
                    }
                }
            }
        });
    }
}
