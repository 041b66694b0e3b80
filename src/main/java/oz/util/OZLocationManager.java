package oz.util;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import app.overlay.layout.LocationUpdateListener;

/**
 * The device's location for the viewer: one request at a time, from GPS when high accuracy is
 * asked for, else from the network; each fix is reverse-geocoded and reported to the listener.
 * A request that gets no fix within its timeout (ms) is cancelled and reported with no location.
 */
public class OZLocationManager {
	/** Gets each fix, whether an address was looked up, and the address (or null). */
	public interface OZLocationOnUpdateListener {
		void OnUpdate(Location location, boolean addressValid, Address address);
	}

	private static OZLocationManager s_instance;

	private final Context mContext;
	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationUpdateListener mUpdateListener;
	private Runnable mTimeout;

	private OZLocationManager(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The one manager of the application. */
	public static synchronized OZLocationManager getInstance(Context context) {
		if (s_instance == null || s_instance.mContext != context.getApplicationContext()) {
			s_instance = new OZLocationManager(context.getApplicationContext());
		}
		return s_instance;
	}

	public boolean isLoaded() {
		return mLocationManager != null;
	}

	/** False when the provider is off or the app may not use it. */
	public boolean requestUpdate(boolean highAccuracy, int timeout, final OZLocationOnUpdateListener listener) {
		cancelUpdate();
		String provider = highAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		if (!mLocationManager.isProviderEnabled(provider)) {
			return false;
		}
		mUpdateListener = new LocationUpdateListener(mContext, true, highAccuracy ? 1 : 0, new OZLocationOnUpdateListener() {
			@Override
			public void OnUpdate(Location location, boolean addressValid, Address address) {
				if (mTimeout != null) {
					mHandler.removeCallbacks(mTimeout);
					mTimeout = null;
				}
				listener.OnUpdate(location, addressValid, address);
			}
		});
		try {
			mLocationManager.requestLocationUpdates(provider, 0, 0, mUpdateListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			mUpdateListener = null;
			return false;
		}
		if (timeout > 0) {
			mTimeout = new Runnable() {
				@Override
				public void run() {
					cancelUpdate();
					listener.OnUpdate(null, false, null);
				}
			};
			mHandler.postDelayed(mTimeout, timeout);
		}
		return true;
	}

	public void cancelUpdate() {
		if (mTimeout != null) {
			mHandler.removeCallbacks(mTimeout);
			mTimeout = null;
		}
		if (mUpdateListener != null) {
			mUpdateListener.enabled = false;
			mLocationManager.removeUpdates(mUpdateListener);
			mUpdateListener = null;
		}
	}
}
