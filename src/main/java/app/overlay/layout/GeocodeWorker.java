/*
 * Reverse-geocodes the most recent location handed to it and reports the result to a listener. A
 * producer stores a Location in location and starts a thread under lock. run takes that value and
 * looks up at most one address when enabled and a Geocoder exists. It clears location only if no
 * newer fix arrived meanwhile, then calls the listener with the fix, the enabled flag and the
 * address. The thread field, guarded by lock, marks whether a worker thread is active, and run
 * clears it under lock before exiting.
 */
package app.overlay.layout;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

import app.log.LogUtil;
import text.StringBuilderFactory;
import oz.util.OZLocationManager.OZLocationOnUpdateListener;

public final class GeocodeWorker implements Runnable {
  public int accuracy;
  public Address address;
  public Context context;
  public boolean enabled;
  public Geocoder geocoder;
  public OZLocationOnUpdateListener listener;
  public Object lock;
  public Location location;
  public Location lastLocation;
  public boolean running;
  public Thread thread;

  public GeocodeWorker() {
    super();
    this.lock = new Object();
    this.running = true;
    this.enabled = false;
  }

  public GeocodeWorker(int ignored) {
    this();
  }

  public final void enable() {
    this.enabled = true;
  }

  public final void setAccuracy(int accuracy) {
    this.accuracy = accuracy;
  }

  public final void setContext(Context context) {
    this.context = context;
  }

  public final void setListener(OZLocationOnUpdateListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    while(this.running) {
      // Snapshot the pending fix, since another thread may replace location at any time.
      this.lastLocation = this.location;
      if(this.lastLocation != null) {
        if(this.enabled) {
          // The Geocoder is built lazily, once, and only when the platform reports one and a
          // context has been set.
          if(Geocoder.isPresent() && this.geocoder == null && this.context != null) {
            this.geocoder = new Geocoder(this.context);
          }

          Geocoder geocoder = this.geocoder;
          if(geocoder != null) {
            try {
              // At most one address is requested; an empty result or an exception leaves address
              // null.
              List<Address> addresses = geocoder.getFromLocation(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), 1);
              if(addresses.size() >= 1) {
                this.address = addresses.get(0);
              }
              else {
                this.address = null;
              }
            }
            catch(Exception e) {
              LogUtil.logError(e, StringBuilderFactory.create("Geocoder.getFromLocation failed : "), "OZViewer");
              this.address = null;
            }
          }
        }

        Location current = this.lastLocation;
        synchronized(this.lock) {
          // Identity test: if a newer fix was stored during the lookup, it stays pending for the
          // next pass instead of being cleared.
          if(current == this.location) {
            this.location = null;
          }
        }

        if(this.running) {
          OZLocationOnUpdateListener listener = this.listener;
          if(listener != null) {
            listener.OnUpdate(current, this.enabled, this.address);
          }
        }
      }

      // Keep looping only while a newer location is waiting and continuous updates are on
      synchronized(this.lock) {
        // With accuracy 0 the thread exits after one pass, even if a newer fix is waiting.
        if(this.location != null && this.accuracy != 0) {
          continue;
        }

        // Clearing thread under the same lock the producer uses lets the next onLocationChanged
        // start a fresh thread.
        this.thread = null;
      }

      break;
    }
  }
}
