/*
 * Prepares a MediaPlayer for a capture beep, but only when the ringer is in normal mode. The
 * constructor calls setupBeep, which copies the bundled beep.mp3 asset into the OZStorage temp
 * cache directory. It then points a player at that copy, sets half volume and prepares it
 * synchronously. Copy errors are only logged. mediaPlayer stays null when the ringer is not normal
 * or loading failed.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

public final class CaptureBeepManager {
    public final Activity activity;
    public MediaPlayer mediaPlayer;
    public boolean vibrate;
    public boolean playBeep;

    public CaptureBeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        setupBeep();
    }

    /**
     * True only for RINGER_MODE_NORMAL; silent and vibrate modes both give false, which turns the
     * beep off.
     */
    public static boolean isRingerNormal(Activity activity) {
        return ((AudioManager) activity.getSystemService("audio")).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public final void setupBeep() {
        PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.playBeep = isRingerNormal(this.activity);
        this.vibrate = true;
        // A player is built only when sound is allowed and none exists yet, so repeated calls keep
        // the first prepared player.
        if (this.playBeep && this.mediaPlayer == null) {
            // Volume keys then adjust the music stream, the same stream the player is set to use
            // below.
            this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            Context context = this.activity;
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String BEEP_DEFAULT_SOUND_SRC = OZStorage.tmpCacheDir + "/OZReport Viewer/res/beep.mp3";
            File beep_src_file = new File(BEEP_DEFAULT_SOUND_SRC);
            InputStream inputStream = null;
            FileOutputStream fos = null;
            // Copy the bundled beep sound into the cache unless a copy of the same size is already there.
            try {
                inputStream = context.getResources().getAssets().open("resource/beep.mp3");
                // available() is taken as the asset's full size: a cached file of exactly that
                // length is reused, and any other existing file is deleted and rewritten.
                if (!(beep_src_file.exists() && beep_src_file.length() == inputStream.available())) {
                    if (beep_src_file.exists()) {
                        beep_src_file.delete();
                    }
                    fos = new FileOutputStream(beep_src_file);
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                Log.e("OZViewer", "file copy error", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
            // Runs even when the copy failed; an IOException from loading or preparing releases
            // the player, so a null is stored below.
            try {
                mediaPlayer.setDataSource(BEEP_DEFAULT_SOUND_SRC);
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                Log.w("b", e.getMessage());
                mediaPlayer.release();
                mediaPlayer = null;
            }
            this.mediaPlayer = mediaPlayer;
        }
    }
}
