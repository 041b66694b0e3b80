/*
 * Opens a font file from the app's assets through the context held in MainFrameView and exposes it
 * as a simple byte reader; getFontStream must succeed before readBytes, available or close do
 * anything.
 */
package oz.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import oz.main.MainFrameView;

public class FontStream {
    private InputStream input = null;


    public boolean getFontStream(String fontName)
    {
        try {
            input = MainFrameView.s_context.getAssets().open(fontName);
        } catch (Exception e) {
            Log.d("OZViewer", "error getFontStream", e);
            return false;
        }

        if(input == null) return false;
        return true;
    }

    public int readBytes(byte[] buffer)
    {
        // -999 marks both a stream that was never opened and a read error, distinct from the -1
        // that read returns at end of stream.
        if(input == null) return -999;
        try {
            return input.read(buffer,0,buffer.length);
        } catch(IOException e) {
            Log.e("OZViewer", "FontStream readByte error : "+e.getLocalizedMessage(), e);
            return -999;
        }
    }

    public int available() {
        // Reports 0 when no stream is open or the call fails.
        if(input != null)
            try { return input.available(); } catch (Throwable t) {}
        return 0;
    }

    public void close()
    {
        if(input !=null) {
            try {
                input.close();
            } catch (Exception e) {}
        }
    }
}
