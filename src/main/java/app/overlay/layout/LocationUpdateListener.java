/*
 * Receives location fixes from the platform and hands them to a GeocodeWorker, which geocodes them
 * off the calling thread and reports to the given listener. The constructor gives the worker the
 * same context, listener and accuracy. It always turns geocoding on in the worker, so the enabled
 * flag here only decides whether fixes are forwarded at all. Provider and status changes are only
 * logged, and GPS status events are ignored.
 */
package app.overlay.layout;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import oz.util.OZLocationManager.OZLocationOnUpdateListener;

public final class LocationUpdateListener implements GpsStatus.Listener, LocationListener {
  public int accuracy;
  public Context context;
  public boolean enabled;
  public OZLocationOnUpdateListener listener;
  public GeocodeWorker worker;

  public LocationUpdateListener(Context context, boolean enabled, int accuracy, OZLocationOnUpdateListener listener) {
    super();
    this.context = context;
    this.listener = listener;
    this.enabled = enabled;
    this.accuracy = accuracy;
    // One worker per listener; its lock and thread fields coordinate every later fix.
    this.worker = new GeocodeWorker(0);
    this.worker.enable();
    this.worker.setContext(this.context);
    this.worker.setListener(this.listener);
    this.worker.setAccuracy(this.accuracy);
  }

  @Override
  public final void onGpsStatusChanged(int event) {
  }

  @Override
  public final void onLocationChanged(Location location) {
    // When disabled, fixes are dropped and no worker thread is started.
    if(this.enabled) {
      GeocodeWorker worker = this.worker;
      // The newest fix overwrites any unprocessed one. thread is set and cleared only under
      // worker.lock, so a second thread is not started while one is marked active.
      // Start the worker thread unless one is already processing locations
      synchronized(worker.lock) {
        worker.location = location;
        if(worker.running && worker.thread == null) {
          worker.thread = new Thread(worker);
          worker.thread.start();
        }
      }
    }
  }

  @Override
  public final void onProviderDisabled(String name) {
    Log.i("OZViewer", name + "/" + "Disabled");
  }

  @Override
  public final void onProviderEnabled(String name) {
    Log.i("OZViewer", name + "/" + "Enabled");
  }

  @Override
  public final void onStatusChanged(String name, int status, Bundle extra) {
    Log.i("OZViewer", name + "/" + "status" + "/" + status);
  }
}
