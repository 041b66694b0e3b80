/*
 * Fetches a version string in the background: doInBackground passes the first URL to fetchVersion,
 * stores the result via setServerResponse and clears the fetching flag, even when the result is
 * empty. The helper is held weakly, and once it is gone fetchVersion returns an empty string
 * without connecting.
 */
package net.melvivio.d3o.scan;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class VersionFetchTask extends UsableAsyncTask<String, Void, String> {
  // Members
  public WeakReference<BEngineLibraryHelper> helperRef;
  public String version = null;

  public VersionFetchTask(BEngineLibraryHelper helper) {
    helperRef = new WeakReference<BEngineLibraryHelper>(helper);
  }

  private String fetchVersion(String urlS) {
    InputStream is = null;
    
    String rtnValue = "";
    java.net.URL url = null;
    BEngineLibraryHelper helper = helperRef.get();
    if (null == helper) {
      return rtnValue;
    }

    try {
      // A malformed URL leaves url null, so the read is skipped and an empty string comes back.
      url = new java.net.URL(urlS);
    } catch (MalformedURLException e1) {
      e1.printStackTrace();
    }

    try {
      if (null != url) {
        // Read version string
        java.net.URLConnection uC = url.openConnection();
        // The connect timeout is half the update interval in milliseconds and the read timeout a
        // quarter: an interval of 60 gives 30000 and 15000.
        uC.setConnectTimeout((BEngineLibraryHelper.getUpdateInterval(helper) * 1000) / 2);
        uC.setReadTimeout(((BEngineLibraryHelper.getUpdateInterval(helper) * 1000) / 2) / 2);
        is = uC.getInputStream();

        byte[] buffer = new byte[1024];
        int count = 0;

        if (null != is) {
          // A single read of up to 1024 bytes; only bytes 4 to 7 are used.
          count = is.read(buffer);
        }

        if (count >= 4) {
          // little-endian int stored after the first four bytes
          ByteBuffer bb = ByteBuffer.wrap(buffer, 4, 8);
          bb.order(ByteOrder.LITTLE_ENDIAN);
          int ver1 = bb.getInt();
          rtnValue = ver1 + "";
        }

        // first eight digits, separator, then the next two digits
        String asciiVer = rtnValue.substring(0, 8);
        asciiVer += Util.decode("");
        rtnValue = rtnValue.substring(8, 10);
        rtnValue = asciiVer + rtnValue;
      }
    } catch (IndexOutOfBoundsException | IOException | NullPointerException e) {
      DXLog.LOGE(DefineString.decode(""), e.getMessage());
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return rtnValue;
  }

  @Override
  public String doInBackground(String... urls) {
    String url = urls[0];
    version = fetchVersion(url);
    BEngineLibraryHelper.setServerResponse(version);
    BEngineLibraryHelper.setVersionFetching(false);
    return version;
  }
}
