/*
 * Runs an ear-training exercise that plays one audio clip at a time with a MediaPlayer, while
 * subclasses choose and prepare the content through loadNextItem, pickRandomIndex and
 * prepareRound. scheduleStart waits one second, picks an index and calls startPlayback.
 * startPlayback creates the player for config.getResource(index), lets the subclass load the item
 * and set up the round, then starts playing. At levels 1 and 2 a ProgressUpdater thread copies the
 * playback position onto the progress bar; at level 3 the answer buttons are reset and the screen
 * waits for an answer. While the screen is hidden a notification shows the current item, and
 * swiping it away stops playback and marks the player to be rebuilt in onResume.
 */
package app.quiz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralbetia.trainear.ChordsActivity;
import com.ralbetia.trainear.ChordsSelection;
import com.ralbetia.trainear.IntervalsActivity;
import com.ralbetia.trainear.IntervalsSelection;
import com.ralbetia.trainear.NotesActivity;
import com.ralbetia.trainear.NotesSelection;
import com.ralbetia.trainear.ProgressionsActivity;
import com.ralbetia.trainear.ProgressionsSelection;
import com.ralbetia.trainear.R;

import util.text.TextHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses must set config, the views, notificationManager and dismissReceiver before playback
 * starts, because the methods here use them without null checks.
 */
public abstract class ExercisePlayerActivity extends AppCompatActivity
{
    /**
     * The initial player has no data source; startPlayback and onResume replace it with one
     * created for config.getResource(index).
     */
    public MediaPlayer player = new MediaPlayer();
    public TextView scoreLabel, counterText;
    public ImageButton playPauseButton;
    public ImageButton stopButton;
    public ProgressBar progressBar;
    public EarTrainerState config;
    /**
     * Position of the current clip among config's resources. pickRandomIndex chooses it, and
     * setNotificationText also uses it to look up the selection shown in the title.
     */
    public int index = 0;
    /**
     * Set by stopPlayback, which cancels the progress thread, so startPauseReproduction knows it
     * has to start a new one.
     */
    public boolean isStopped;
    public Random random = new Random();
    public NotificationManager notificationManager;
    public NotificationDismissReceiver dismissReceiver;
    /**
     * Prevents registering dismissReceiver twice; it is cleared when the receiver unregisters
     * itself or in onDestroy.
     */
    public boolean dismissReceiverRegistered = false;
    public NotificationCompat.Builder notificationBuilder;
    public RelativeLayout controlsLayout;
    public View rootView;

    public boolean awaitingAnswer;
    public int repeatCount = 1;
    /**
     * Shared with the thread in fadeOutVolume, which lowers it in steps of 0.1; startPlayback
     * resets it to full volume.
     */
    public float volume;
    /**
     * totalQuestions and answeredCount feed updateCounter: 3 answered out of 10 shows "3 / 10".
     */
    public int totalQuestions = 0;
    public int answeredCount = 0;
    public boolean roundActive = false;
    public final ArrayList<Button> answerButtons = new ArrayList<>();
    /**
     * Null until the first start at level 1 or 2, which is why every cancel call on it is guarded
     * by the level check.
     */
    public ProgressUpdater progressUpdater = null;
    public boolean restartPending = false;
    public boolean exiting = false;
    /**
     * Set by onPause when audio keeps playing at a level other than 3, and cleared by onResume.
     * While it is true, startPlayback also posts a notification for the new clip.
     */
    public boolean inBackground = false;
    /**
     * Set by the dismiss receiver after it resets the player, so that onResume recreates the
     * player before it is used again.
     */
    public boolean needsReload = false;

    @Override
    public void onBackPressed()
    {
        // Stops the audio and replaces any completion listener with one that does nothing, so the
        // finished clip triggers no further work after leaving the screen.
        if( player != null ) 
        {
            player.stop();
            clearCompletionListener();
            if( config.level == 1 || config.level == 2 )
            {
                progressUpdater.cancel();
            }
        } 
        super.onBackPressed();
        // exiting becomes true before the onPause that follows the finish, so onPause does not
        // post a notification for a screen that is closing.
        exiting = true;
    }

    public void startPlayback() throws Exception
    {
        restartPending = false;
        // MediaPlayer.create returns an already prepared player, so start can follow without
        // calling prepare.
        player = MediaPlayer.create(this, config.getResource(index));
        volume = 1.0f; player.setVolume(volume, volume);
        // The subclass loads the item and sets up the round before start, so the round is ready
        // when the sound begins.
        loadNextItem();
        prepareRound();
        player.start();
        if( config.level == 1 || config.level == 2 )
        {
            // The maximum is the clip length in milliseconds, so the positions written by
            // ProgressUpdater fill the bar exactly at the end of the clip.
            progressBar.setMax(player.getDuration());
        }
        playPauseButton.setBackground(getDrawable(R.drawable.pause_button));
        if (config.level == 3) {
            awaitingAnswer = true;
            roundActive = false;
            for (int i = 0; i < answerButtons.size(); i++)
            {
                answerButtons.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        if( config.level == 1 || config.level == 2 )
        {
            // A new updater is needed each time, because a cancelled one stays cancelled.
            progressUpdater = new ProgressUpdater();
            new Thread(progressUpdater).start();
        }
        // A clip that starts while the screen is hidden gets a fresh notification with its own
        // title. It is posted under the same id 9999, so it replaces the earlier one.
        if( inBackground )
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TrainEar_Channel_ID");
            builder.setSmallIcon(R.mipmap.trainear_logo_round);
            builder.setContentText(getResources().getString(R.string.SLOGAN));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setVibrate(new long[]{ 0L });
            builder.setDeleteIntent(createDismissIntent(this));
            builder.setContentIntent(createContentIntent(this));
            builder.setAutoCancel(true);
            notificationBuilder = builder;
            setNotificationText(notificationBuilder);
            NotificationManagerCompat.from(this).notify(9999, notificationBuilder.build());
        }
    }

    public abstract void loadNextItem();

    public abstract int pickRandomIndex();

    public abstract void prepareRound();

    /**
     * A simple stop also resets the player, which leaves it without a source until it is
     * recreated; that is why the dismiss receiver sets needsReload. A full stop prepares the
     * player again, so start can replay the clip from the beginning.
     */
    public void stopPlayback(boolean isSimpleStop) throws IOException
    {
        player.seekTo(0);
        player.stop();
        if( isSimpleStop )
        {
            if( config.level == 1 || config.level == 2 )
            {
                progressUpdater.cancel();
            }
            player.reset();
        }
        else
        {
            player.prepare();
            if( config.level == 1 || config.level == 2 )
            {
                progressUpdater.cancel();
            }
        }
        playPauseButton.setBackground(getDrawable(R.drawable.play_button));
        isStopped = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // exiting filters out the pause caused by a back press. At levels other than 3 the clip
        // keeps playing and a notification is posted. At level 3 the clip is stopped and prepared
        // again.
        if (!exiting && player.isPlaying()) {
            if (config.level != 3) {
                inBackground = true;
                // Called for its side effects: it rebuilds notificationBuilder with the dismiss
                // broadcast as its delete intent, and registers dismissReceiver if it is not
                // registered yet.
                createDismissIntent(this);
                try {
                    setNotificationText(notificationBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationManagerCompat.from(this).notify(9999, notificationBuilder.build());
            } else {
                try {
                    stopPlayback(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on its own thread. Each step lowers the volume by 0.1 and waits 50 ms, for as long as
     * more than 100 ms of the clip remain, then jumps to the end so the clip completes. Starting
     * from 1.0 this takes about ten steps, roughly half a second.
     */
    public void fadeOutVolume()
    {
        new Thread( () -> {
            while( volume > 0.0f && player.getDuration() - player.getCurrentPosition() > 100 )
            {
                volume -= 0.1f;
                player.setVolume(volume, volume);
                SystemClock.sleep(50);
            }
            player.seekTo(player.getDuration());
        }).start();
    }

    /**
     * Toggles between playing and paused. After stopPlayback a new ProgressUpdater is started,
     * because the old one was cancelled; after a plain pause the old updater is still running and
     * keeps being used.
     */
    public void startPauseReproduction(View v)
    {
        if( !player.isPlaying() )
        {
            if (restartPending) {
                restartPending = false;
            }
            if( ( config.level == 1 || config.level == 2 ) && isStopped )
            {
                progressUpdater = new ProgressUpdater();
                new Thread(progressUpdater).start();
            }
            isStopped = false;
            player.start();
            playPauseButton.setBackground(getDrawable(R.drawable.pause_button));
        }
        else
        {
            player.pause();
            playPauseButton.setBackground(getDrawable(R.drawable.play_button));
        }
    }

    /**
     * Stores a new notification builder whose delete intent broadcasts NOTIFICATION_DELETED,
     * registers the receiver on first use, and returns a second broadcast PendingIntent for the
     * same action under request code 9999. Both intents carry the same action, so dismissing
     * either notification reaches the receiver.
     */
    public PendingIntent createDismissIntent(Context aContext )
    {
        Intent intent = new Intent("NOTIFICATION_DELETED");
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TrainEar_Channel_ID");
            builder.setSmallIcon(R.mipmap.trainear_logo_round);
            builder.setContentText(getResources().getString(R.string.SLOGAN));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setVibrate(new long[]{ 0L });
            builder.setDeleteIntent(pIntent);
            builder.setContentIntent(createContentIntent(this));
            builder.setAutoCancel(true);
            notificationBuilder = builder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // dismissReceiver must be assigned before this runs. It is registered once, until it
        // unregisters itself or the screen is destroyed.
        if( !dismissReceiverRegistered )
        {
            registerReceiver(this.dismissReceiver, new IntentFilter("NOTIFICATION_DELETED"));
            dismissReceiverRegistered = true;
        }
        notificationBuilder.build();
        PendingIntent dismissIntent = PendingIntent.getBroadcast(aContext.getApplicationContext(), 9999, intent, 0);

        return dismissIntent;
    }

    /**
     * Runs when the notification is swiped away. It stops and resets the player, asks onResume to
     * rebuild it, and unregisters itself, so the next createDismissIntent call registers it again.
     */
    public class NotificationDismissReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent )
        {
            try {
                stopPlayback(true);
            } catch (IOException e) {

                e.printStackTrace();
            }
            needsReload = true;
            context.unregisterReceiver(dismissReceiver);
            dismissReceiverRegistered = false;
        }

    }

    public void scheduleStart()
    {
        // The Handler is tied to the calling thread's looper, so startPlayback runs there one
        // second later, unless the screen was left in the meantime.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                if( isFinishing() ) return;
                try
                {
                    // The index is chosen first, because startPlayback reads it to pick the
                    // resource.
                    index = pickRandomIndex();
                    startPlayback();
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public void updateCounter() {
        counterText.setText(String.format(Locale.getDefault(), "%d / %d", answeredCount, totalQuestions));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button goes through onBackPressed, so it stops playback and cleans up
        // in the same way.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ProgressUpdater implements Runnable
    {
        /**
         * Atomic because cancel is called from the UI thread while run loops on the updater's own
         * thread.
         */
        public AtomicBoolean cancelled = new AtomicBoolean(false);
        public void cancel() { this.cancelled.set(true); }
        // Keeps the progress bar in sync with playback until cancelled
        public void run() {
            while( this.cancelled.get() == false )
            {
                progressBar.setProgress(player.getCurrentPosition());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a dismissal the player was reset, so it is released, recreated for the same index,
        // and the subclass reloads the item. Playback does not restart by itself.
        if( needsReload )
        {
            player.release();
            player = MediaPlayer.create(this, config.getResource(index));
            needsReload = false;
            loadNextItem();
        }
        // Removes any notification posted while the screen was hidden.
        notificationManager.cancelAll();
        inBackground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A notification that was never swiped away leaves the receiver registered.
        if( dismissReceiverRegistered )
        {
            unregisterReceiver(dismissReceiver);
            dismissReceiverRegistered = false;
        }
    }

    /**
     * Builds the title "<training label>: <item>" from the selection at index for the current
     * mode, and sets it on the given builder.
     */
    public void setNotificationText(NotificationCompat.Builder aNotificationBuilder ) throws Exception
    {
        String title, value;
        // Modes 1 to 4 match the notes, chords, intervals and progressions screens chosen in
        // createContentIntent. Any other mode throws.
        switch( config.mode )
        {
            case 1:
                value = config.noteItems.get(index).getLabel();
                // Only the first character is upper-cased: a label "dO" becomes "Do". An empty
                // label throws here.
                title = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
                // The locale string only has to contain "en", so en_US, for example, gets the
                // English word order "Do Note" instead of "Nota Do".
                title = getResources().getConfiguration().locale.toString().contains("en") ?
                        TextHelper.append(title).append(" Note").toString() :
                        TextHelper.append("Nota ").append(title).toString();
                title = getResources().getString(R.string.TRAINING_NOTIFICATION_BAR) + ": " + title;
                break;
            case 2:
                // Chord clips are grouped clipsPerChordType per type, so dividing the index picks
                // the type. With 4 clips per type, index 9 gives selection 2.
                String chordType = config.chordTypeSelections.get(this.index / config.clipsPerChordType);
                switch( chordType )
                {
                    case "MAJOR": title = getResources().getString(R.string.MAJOR); break;
                    case "MINOR": title = getResources().getString(R.string.MINOR).toLowerCase(); break;
                    case "DIMINISHED": title = getResources().getString(R.string.DIMINISHED); break;
                    case "AUGMENTED": title = getResources().getString(R.string.AUGMENTED); break;
                    // An unknown type gives an empty name, and the title is still built around it.
                    default: title = "";
                }
                title = getResources().getConfiguration().locale.toString().contains("en") ?
                        title + " Chord" :
                        "Acorde " + title;
                title = getResources().getString(R.string.TRAINING_NOTIFICATION_BAR) + ": " + title;
                break;
            case 3:
                // Notifications are only posted at levels 1 and 2, where each interval has one
                // resource, so index i is the i-th selected interval.
                String intervalSelection = config.intervalSelections.get(this.index);
                switch( intervalSelection )
                {
                    case "minorThird": title = getResources().getString(R.string.MINOR_THIRD); break;
                    case "majorThird": title = getResources().getString(R.string.MAJOR_THIRD); break;
                    case "perfFourth": title = getResources().getString(R.string.PERFECT_FOURTH); break;
                    case "perfFifth": title = getResources().getString(R.string.PERFECT_FIFTH); break;
                    case "minorSixth": title = getResources().getString(R.string.MINOR_SIXTH); break;
                    case "majorSixth": title = getResources().getString(R.string.MAJOR_SIXTH); break;
                    case "perfOctave": title = getResources().getString(R.string.PERFECT_OCTAVE); break;
                    default: title = "";
                }
                title = getResources().getString(R.string.TRAINING_NOTIFICATION_BAR) + ": " + title;
                break;
            case 4:
                // Each selected progression has one index. Its degree name becomes a Roman
                // numeral, in lower case for two, three, six and seven.
                String progressionSelection = config.progressionSelections.get(this.index);
                switch( progressionSelection )
                {
                    case "one": value = "I"; break;
                    case "two": value = "ii"; break;
                    case "three": value = "iii"; break;
                    case "four": value = "IV"; break;
                    case "five": value = "V"; break;
                    case "six": value = "vi"; break;
                    case "seven": value = "vii \u00ba"; break;
                    default: value = "";
                }
                title = getResources().getConfiguration().locale.toString().contains("en") ?
                        value + " " + getResources().getString(R.string.DEGREE) :
                        value + " " + getResources().getString(R.string.DEGREE);
                title = getResources().getString(R.string.TRAINING_NOTIFICATION_BAR) + ": " + title;
                break;
            default:
                // A plain Exception is thrown; scheduleStart and onPause catch it and log it.
                throw new Exception();
        }
        aNotificationBuilder.setContentTitle(title);
    }

    /**
     * Installs a listener that does nothing in place of whatever listener was set before, so a
     * clip that finishes after leaving the screen has no further effect.
     */
    public void clearCompletionListener()
    {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Não faz nada
            }
        });
    }

    /**
     * Counts the entries equal to num: {1, 2, 1} with num 1 gives 2, and an empty array gives 0.
     */
    public int countOccurrences(int[] array, int num)
    {
        return (int) Arrays.stream(array).filter(i -> i == num).count();
    }

    /**
     * Chooses the exercise screen for the mode, using the same four modes as setNotificationText.
     * The request code comes from the current time, so calls made in different milliseconds yield
     * distinct pending intents.
     */
    public PendingIntent createContentIntent(Context aContext) throws Exception {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(aContext);
        Intent switchActivityIntent;
        switch( config.mode ) {
            case 1:
                switchActivityIntent = new Intent(getApplicationContext(), NotesActivity.class);
                stackBuilder.addParentStack(NotesSelection.class);
                stackBuilder.addNextIntent(switchActivityIntent);
                return PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), switchActivityIntent, 0);

            case 2:
                switchActivityIntent = new Intent(getApplicationContext(), ChordsActivity.class);
                stackBuilder.addParentStack(ChordsSelection.class);
                stackBuilder.addNextIntent(switchActivityIntent);
                return PendingIntent.getActivity( getApplicationContext(), (int) System.currentTimeMillis(), switchActivityIntent, 0 );
            case 3:
                switchActivityIntent = new Intent(getApplicationContext(), IntervalsActivity.class);
                stackBuilder.addParentStack(IntervalsSelection.class);
                stackBuilder.addNextIntent(switchActivityIntent);
                return PendingIntent.getActivity( getApplicationContext(), (int) System.currentTimeMillis(), switchActivityIntent, 0 );
            case 4:
                switchActivityIntent = new Intent(getApplicationContext(), ProgressionsActivity.class);
                stackBuilder.addParentStack(ProgressionsSelection.class);
                stackBuilder.addNextIntent(switchActivityIntent);
                return PendingIntent.getActivity( getApplicationContext(), (int) System.currentTimeMillis(), switchActivityIntent, 0 );
            default:
                throw new Exception();
        }
    }
}
