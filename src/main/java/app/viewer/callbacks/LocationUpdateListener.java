/*
 * Translates one location callback into a sequence of native calls: the coordinates, then either
 * the address fields or an address-null notice, or else a failure notice, and in every case a
 * final nativeLocationCommit.
 */
package app.viewer.callbacks;

import android.location.Address;
import android.location.Location;

import app.log.StringJoiner;
import oz.main.MainFrameView;
import oz.util.OZLocationManager;

public final class LocationUpdateListener implements OZLocationManager.OZLocationOnUpdateListener
{
  public LocationUpdateListener(MainFrameView frameView)
  {
    this.frameView = frameView;
  }

  @Override
  public final void OnUpdate(Location location, boolean addressValid, Address address)
  {
    boolean bool;
    boolean nullAddress;
    if (location != null)
    {
      this.frameView.nativeLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime());
      if (addressValid && (address != null))
      {
        nullAddress = false;
        String addressLine = "";
        if (address.getMaxAddressLineIndex() > -1)
          addressLine = address.getAddressLine(0);
        for (int i = 1; i <= address.getMaxAddressLineIndex(); i++)
        {
          String line = address.getAddressLine(i);
          if ((line != null) && (line.isEmpty() == false))
            addressLine = StringJoiner.join(addressLine, "\n", line);
        }
        this.frameView.nativeLocationAddressUpdate(addressLine, address.getCountryName(), address.getCountryCode(), address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare());
      }
      else
      {
        this.frameView.nativeLocationAddressNull();
        nullAddress = true;
      }
      bool = true;
    }
    else
    {
      bool = false;
      this.frameView.nativeLocationFailed();
      nullAddress = true;
    }
    // Commit flags: no location gives (false, true); a location with a valid address gives (true,
    // false); a location without one gives (true, true).
    this.frameView.nativeLocationCommit(bool, nullAddress);
  }

  public final MainFrameView frameView;
}
