/*
 * Plays a short beep from a bundled MP3 and vibrates. The asset is copied to a file under the
 * cache directory and loaded into a MediaPlayer. This happens at most once, and only while the
 * ringer is in normal mode when updatePrefs runs. playBeepSoundAndVibrate then rewinds and replays
 * that player and vibrates for 200 ms.
 */
package oz.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

public class BeepManager {
   private final Activity activity;
   private MediaPlayer mediaPlayer;
   private boolean playBeep;
   private boolean vibrate;
   private static final String TAG = "OZViewer";
   private static final float BEEP_VOLUME = 1.0F;
   private static final long VIBRATE_DURATION = 200L;


   /**
    * The preferences argument is not consulted; the result depends only on the ringer mode.
    */
   private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
      boolean shouldPlay = true;
      AudioManager audioService = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      // Silent and vibrate modes suppress the beep.
      if(audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
         shouldPlay = false;
      }

      return shouldPlay;
   }

   private static MediaPlayer buildMediaPlayer(Context activity) {
      MediaPlayer mediaPlayer = new MediaPlayer();
      // The same stream as passed to setVolumeControlStream, so the volume keys control the beep.
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // MediaPlayer is given a file path, so the asset is first copied to this file.
      String filePath =  OZStorage.tmpCacheDir + "/OZReport Viewer/res/beep.mp3";

      InputStream inputStream = null;
      FileOutputStream fileOutputStream = null;
      File tmpFile = new File(filePath);
      try
      {
         inputStream = activity.getResources().getAssets().open("resource/beep.mp3");

         // copy the asset only when no cached copy of the same size exists
         if(!tmpFile.exists() || tmpFile.length() != inputStream.available()) {
            if(tmpFile.exists()) {
               tmpFile.delete();
            }
            fileOutputStream = new FileOutputStream(tmpFile);

            byte [] buffer = new byte[4096];
            int read = 0;

            while ((read = inputStream.read(buffer)) != -1) {
               fileOutputStream.write(buffer, 0, read);
            }
         }
      }
      catch (Exception e) {
         // A failed copy is only logged; the player setup below is still attempted with whatever
         // file exists.
         Log.e(TAG, "file copy error", e);
      }
      finally {
         if(inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception e) {}
         }
         if(fileOutputStream != null) {
            try {
               fileOutputStream.close();
            } catch (Exception e) {}
         }
      }


      try {
         mediaPlayer.setDataSource(filePath);
         mediaPlayer.setVolume(1.0f, 1.0f);
         mediaPlayer.prepare();

      } catch (IOException e) {
         // On failure the player is released and null returned, which disables the beep for good,
         // since updatePrefs builds a player only while none exists; vibration is unaffected.
         Log.w(TAG, e.getMessage());
         mediaPlayer.release();
         mediaPlayer = null;
      }

      return mediaPlayer;
   }

   public BeepManager(Activity activity) {
      this.activity = activity;
      this.mediaPlayer = null;
      this.updatePrefs();
   }

   public void updatePrefs() {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
      this.playBeep = shouldBeep(prefs, this.activity);
      // Vibration is always on. The player is built only once, so a later switch to silent mode
      // suppresses playback through playBeep alone.
      this.vibrate=true;
      if(this.playBeep && this.mediaPlayer == null) {
         this.activity.setVolumeControlStream(3);
         this.mediaPlayer = buildMediaPlayer(this.activity);
      }

   }

   public void playBeepSoundAndVibrate() {
      if(this.playBeep && this.mediaPlayer != null) {
         // Rewinding lets the same prepared player replay the whole beep on each call.
         this.mediaPlayer.seekTo(0);
         this.mediaPlayer.start();
      }

      if(this.vibrate) {
         try
         {
            // Any failure getting or using the vibrator service is ignored.
            Vibrator vibrator = (Vibrator)this.activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
         }
         catch (Throwable e) { }
      }

   }
}
