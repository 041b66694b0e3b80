/*
 * Keeps one boolean in a private app file: saveFlag writes it as the text true or false, and
 * loadFlag reads those bytes back and parses them. Both go through the Context given at
 * construction.
 */
package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BooleanFileStore {

    private Context context;


    public BooleanFileStore(Context ctx) {
        this.context = ctx;
    }

    public void saveFlag(boolean flag) {
        FileOutputStream saver = null;
        String content = "" + flag;
        byte[] data = content.getBytes();

        try {
            String fileName = ObfuscatedStrings.decode("");
            // MODE_PRIVATE limits the file to this app and replaces any earlier content.
            saver = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            saver.write(data);
            saver.close();
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no signal that the flag was not
            // written.
            NFilterLOG.i(VibratorHelper.decode(""),
                    new StringBuilder().insert(0, ObfuscatedStrings.decode("")).append(e).toString());
        }
    }

    public boolean loadFlag() throws Exception {
        String result = "";
        // Throws if the file does not exist yet, so callers must handle the case before any save.
        FileInputStream loader = context.openFileInput(VibratorHelper.decode(""));
        byte[] buffer = new byte[loader.available()];
        while (loader.read(buffer) != -1) {
        }

        loader.close();

        result = new String(buffer);
        // parseBoolean yields true only for the text true, ignoring case; any other content gives
        // false.
        boolean ret = Boolean.parseBoolean(result);

        return ret;
    }
}
