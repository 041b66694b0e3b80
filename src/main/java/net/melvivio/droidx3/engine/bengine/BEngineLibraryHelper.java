/*
 * Drives a native scanning engine through BEngineJNI. registerObserver stores a shared observer
 * and runs initialize. initialize loads the native library and reads the engine and pattern
 * versions, and it copies pattern files from the assets when the installed patterns are too old.
 * Each scan, root-check or update request first checks the shared DroidXState. If another job is
 * running, it posts a ScanState with result type -100 to the main looper. Otherwise it sets the
 * engine state and starts a ScanThread, whose completion returns through notifyOfThreadComplete.
 * Most fields are static and shared by every instance, and the static "...For" accessors expose
 * private members to the scan classes.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.melvivio.d3o.scan.ScanCrashHandler;
import net.melvivio.d3o.scan.ScanThread;
import net.melvivio.d3o.scan.LookupStrings;
import net.melvivio.d3o.scan.LibraryLogCallback;
import net.melvivio.d3o.scan.ScanMessageHandler;
import net.melvivio.d3o.scan.ThreadCompleteListener;
import net.melvivio.d3o.scan.ScanState;
import net.melvivio.d3o.scan.VersionFetchTask;
import net.melvivio.d3o.scan.EmptyEngineCallback;
import net.melvivio.d3o.scan.RootCheckCrashHandler;
import net.melvivio.d3o.scan.CrashHandler;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Registers itself as the listener of every ScanThread it starts, so each finished job reports
 * back through notifyOfThreadComplete.
 */
public class BEngineLibraryHelper implements IEngineLibraryHelper,
		ThreadCompleteListener<ScanThread> {

	/**
	 * updatePattern returns this on failure, 1 when the pattern version is unchanged and 0 when it
	 * changed.
	 */
	private static final int RESULT_ERROR = 2;
	/**
	 * Job type codes given to ScanThread and reused as the ScanState message type in busy replies,
	 * so receivers tell jobs apart by these numbers.
	 */
	private static final int TYPE_SCAN_INSTALLED_FULL = 0;
	private static final int TYPE_SCAN_INSTALLED_FAST = 8;
	private static final int TYPE_SCAN_ALL = 7;
	private static final int TYPE_SCAN_FILE = 14;
	private static final int TYPE_SCAN_ONE_DIRECTORY = 4;
	private static final int TYPE_SCAN_DIRECTORIES = 5;
	private static final int TYPE_SCAN_PACKAGE = 13;
	private static final int TYPE_UPDATE = 10;
	private static final int TYPE_ROOT_SCAN = 11;
	private static final int TYPE_ROOT_CHECK = 9;
	private static final int TYPE_RESERVED = 12;

	private static final String DEFAULT_LOOKUP_TEXT = LookupStrings.decode("");
	private static final String DEFAULT_RESULT_TEXT = RootingResult.decode("");

	/**
	 * Value of actionState meaning a stop was requested; 0 means no stop is pending.
	 */
	private static final int ACTION_STOP = 1;
	/**
	 * initialize polls at most this many times, 100 ms apart (about 2 seconds), for a pending stop
	 * to clear.
	 */
	private static final int MAX_INIT_WAIT = 20;

	private static final int DEFAULT_PORT = 443;
	private static EngineResultObserver engineObserver;
	private static int actionState = 0;
	private static int updateResult = 0;
	private static int patternStatus = 0;
	private static String currentPatternVersion;
	/**
	 * Gates directory and full scans to one at a time: cleared when such a scan starts, set again
	 * in notifyOfThreadComplete for any job other than an update.
	 */
	private static boolean nativeReady = true;
	private static String serverResponse = null;
	/**
	 * Set before the version fetch task starts; getCurrentServerPatternVersion polls until
	 * setVersionFetching clears it or the wait limit is reached.
	 */
	private static boolean versionFetching = false;
	/**
	 * True only when loadPatternVersions finished with patternStatus at or below 0; copyAssets
	 * clears it on failure.
	 */
	private static boolean patternReady = false;
	private Context appContext;
	private String baseUrl = RootingResult.decode("");
	private int port = DEFAULT_PORT;
	private String packageName = LookupStrings.decode("");
	/**
	 * Replaced in initUpdateConfig by the max update time divided by 1000, so 30000 becomes 30.
	 */
	private int updateInterval = 8;
	private String libraryPath = RootingResult.decode("");
	private int fastScanMode = 0;
	/**
	 * Returned by getCodeNameMap; nothing in this class writes to it.
	 */
	private HashMap<Long, String> codeNameMap = new HashMap<Long, String>();

	private int helperMode = 2;

	/**
	 * Because the engine state is shared, constructing a helper resets it to idle for all callers.
	 */
	public BEngineLibraryHelper() {
		super();
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
	}

	public static int getUpdateResult() {
		return updateResult;
	}

	/**
	 * Runs the native update and compares versions before and after. Offline, it returns
	 * RESULT_ERROR without calling native code. A reply that is null, empty or starts with '*'
	 * also gives RESULT_ERROR and keeps the old version. Otherwise it returns 1 for the same
	 * version and 0 for a new one.
	 */
	private int updatePattern(Context context) {
		boolean networkConnected = false;
		networkConnected = Util.isNetworkConnected(context);

		if (!networkConnected) {
			DXLog.LOGD(LookupStrings.decode(""),
					RootingResult.decode(""));
			return RESULT_ERROR;
		}

		String update = baseUrl;
		int p = port;
		String pkg = packageName;

		// When the URL starts with a known prefix, that prefix is removed before the URL goes to
		// the native engine.
		if (update.startsWith(RootingResult.decode(""))) {
			update = update.replaceFirst(LookupStrings.decode(""), "");
		}

		DXLog.LOGI(RootingResult.decode(""), new StringBuilder()
				.append(LookupStrings.decode("")).append(update)
				.append(RootingResult.decode("")).append(p)
				.toString());
		DXLog.LOGI(LookupStrings.decode(""),
				new StringBuilder().append(RootingResult.decode("")).append(pkg)
						.append(LookupStrings.decode(""))
						.append(updateInterval).toString());

		// GetVersion can return a combined value; when it is longer than 11 characters and splits
		// into several parts, only the first part (the pattern version) is kept, as
		// loadPatternVersions does.
		String before = BEngineJNI.GetVersion(libraryPath, 0);

		if (before.length() > 11) {
			String[] split = before.split(RootingResult.decode(""));
			if (split.length > 1) {
				before = split[0];
			}
		}

		int result = RESULT_ERROR;
		// Without a customer value, the version name and version code of this app are joined with
		// a separator and used instead.
		String c = GlobalValues.getCustomerLogValue();
		String v = "";

		if (c == null) {
			String afterUpdate;
			try {
				v = context.getPackageManager().getPackageInfo(
						appContext.getPackageName(), 0).versionName;
				c = v
						+ LookupStrings.decode("")
						+ context.getPackageManager().getPackageInfo(
								appContext.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				c = "";
			} finally {
				// Placed in finally so the update still runs when the package lookup fails, then
				// with an empty value.
				afterUpdate = BEngineJNI.UpdateEngine(this,
						pkg, update, p, libraryPath,
						updateInterval, c);
			}
			// Holds the native pattern size only when the reply passes the same success test, else
			// 0.
			updateResult = getPatternSize(context, afterUpdate);

			if (afterUpdate != null && afterUpdate.length() >= 1
					&& afterUpdate.charAt(0) != '*') {
				if (before.equals(afterUpdate)) {
					DXLog.LOGD(LookupStrings.decode(""),
							new StringBuilder()
									.append(before)
									.append(RootingResult.decode(""))
									.append(afterUpdate)
									.append(LookupStrings.decode(""))
									.toString());
					result = 1;
				} else {
					DXLog.LOGD(RootingResult.decode(""),
							new StringBuilder()
									.append(before)
									.append(LookupStrings.decode(""))
									.append(afterUpdate)
									.append(RootingResult.decode(""))
									.toString());
					result = 0;
					before = afterUpdate;
				}
			} else {
				DXLog.LOGD(RootingResult.decode(""), afterUpdate);
			}

			// After success this is the new version; after no change or failure it stays the
			// version read before the update. In both cases it is published to GlobalValues.
			currentPatternVersion = before;
			GlobalValues.setInstalledPatternVersion(before);
		} else {
			DXLog.LOGD(RootingResult.decode(""),
					LookupStrings.decode("") + c);

			String afterUpdate = BEngineJNI.UpdateEngine(this, pkg,
					update, p, libraryPath, updateInterval, c);
			updateResult = getPatternSize(context, afterUpdate);

			if (afterUpdate != null && afterUpdate.length() >= 1
					&& afterUpdate.charAt(0) != '*') {
				if (before.equals(afterUpdate)) {
					DXLog.LOGD(
							LookupStrings.decode(""),
							new StringBuilder()
									.append(before)
									.append(RootingResult.decode(""))
									.append(afterUpdate)
									.append(LookupStrings.decode(""))
									.toString());
					result = 1;

				} else {
					DXLog.LOGD(RootingResult.decode(""),
							new StringBuilder()
									.append(before)
									.append(LookupStrings.decode(""))
									.append(afterUpdate)
									.append(RootingResult.decode(""))
									.toString());
					result = 0;
					before = afterUpdate;

				}
			} else {
				DXLog.LOGD(RootingResult.decode(""), afterUpdate);
			}
			currentPatternVersion = before;
			GlobalValues.setInstalledPatternVersion(before);
		}

		return result;
	}

	/**
	 * Uses the same reply test as updatePattern, so a failed update reports size 0 without asking
	 * native code.
	 */
	private int getPatternSize(Context context, String afterUpdate) {
		if (afterUpdate != null && afterUpdate.length() >= 1
				&& afterUpdate.charAt(0) != '*') {
			return BEngineJNI.MeasurePatternSize(0);
		}
		return 0;

	}

	public static int getHelperMode(BEngineLibraryHelper helper) {
		return helper.helperMode;
	}

	public static int updatePatternFor(BEngineLibraryHelper helper, Context context) {
		return helper.updatePattern(context);
	}

	public static Context getContext(BEngineLibraryHelper helper) {
		return helper.appContext;
	}

	/**
	 * Reads up to 1024 bytes of an asset and turns the little-endian int at bytes 4 to 7 into a
	 * decimal string. It inserts a separator after the eighth digit: 1234567890 becomes
	 * "12345678", separator, "90". A shorter number makes substring throw, which is caught, so the
	 * bare digits are returned. If fewer than 4 bytes are read, the result stays empty.
	 */
	private String readEmbeddedPatternVersion(Context context) {
		InputStream is = null;
		String result = "";
		try {
			is = context.getAssets().open(RootingResult.decode(""));
			byte[] buffer = new byte[1024];
			if (is != null) {
				if (is.read(buffer) >= 4) {
					result = String.valueOf(ByteBuffer.wrap(buffer, 4, 8)
							.order(ByteOrder.LITTLE_ENDIAN).getInt());
				}
				result = result.substring(0, 8)
						+ LookupStrings.decode("")
						+ result.substring(8, 10);
			}
		} catch (IndexOutOfBoundsException
				| NullPointerException
				| IOException e) {
			// Errors are only logged; the caller receives whatever result was built so far.
			DXLog.LOGE(
					RootingResult.decode(""),
					Arrays.toString(e.getStackTrace()));
		} finally {
			// Closed in finally so the asset stream is released even after an exception.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Stores the text that getCurrentServerPatternVersion splits, and returns the assigned value.
	 */
	public static String setServerResponse(String response) {
		return BEngineLibraryHelper.serverResponse = response;
	}

	public static HashMap getCodeNameMap(BEngineLibraryHelper helper) {
		return helper.codeNameMap;
	}

	public static EngineResultObserver getObserver() {
		return engineObserver;
	}

	/**
	 * Turns the native result string into a ScanResult, or null when nothing was found. A string
	 * with the error marker drops its first two characters and sets type -2 for one known first
	 * field, or -1 for any other. A normal string must split into exactly a name and a numeric
	 * code. Code 0 means clean and returns null, 1 to 9 gives result code 1, and anything else,
	 * including negatives, gives 2. For example, a code of 3 gives result code 1. A non-numeric
	 * code throws NumberFormatException to the caller.
	 */
	private ScanResult parseScanResult(String scanResult, ScanResult ret) {
		if (scanResult.length() > 0) {
			if (scanResult.startsWith(RootingResult.decode(""))) {
				DXLog.LOGE(LookupStrings.decode(""),
						RootingResult.decode("") + scanResult);

				scanResult = scanResult.substring(2);
				String[] arr = scanResult.split(LookupStrings.decode(""));
				ret.setType(RootingResult.decode("").equals(arr[0])
						? -2
						: -1);
				return ret;
			}
			String[] arr = scanResult.split(LookupStrings.decode(""));
			if (arr.length != 2) {

				DXLog.LOGD(RootingResult.decode(""),
						LookupStrings.decode(""));

				return null;
			}

			if (Integer.parseInt(arr[1]) != 0 && Integer.parseInt(arr[1]) < 10) {
				ret.setResultCode(1);
			} else if (Integer.parseInt(arr[1]) == 0) {
				ret.setResultCode(0);
			} else {
				ret.setResultCode(2);
			}

			ret.setDescription(arr[0]);
			ret.setDescription2(arr[1]);

			if (ret.getResultCode() == 0) {
				DXLog.LOGD(RootingResult.decode(""),
						LookupStrings.decode(""));
				ret = null;
			}

			return ret;
		}
		return null;
	}

	public static ScanResult parseScanResultFor(BEngineLibraryHelper helper,
			String scanResult, ScanResult ret) {
		return helper.parseScanResult(scanResult, ret);
	}

	/**
	 * Synchronized so concurrent initializations do not copy assets or publish versions at the
	 * same time. It clears any pending stop and splits the native version into pattern and engine
	 * parts. If the pattern is below the minimum, it copies the bundled patterns and reads the
	 * version again. Finally it sets patternReady and reports patternStatus to the observer.
	 */
	private void loadPatternVersions() {
		synchronized (this) {
			setActionStop(0, LookupStrings.decode(""));
			String ev = BEngineJNI.GetVersion(libraryPath, 0);
			String embeddedPatternVersion = readEmbeddedPatternVersion(appContext);
			String engineVersion = "";
			if (ev.length() > 11) {
				String[] split = ev.split(RootingResult.decode(""));
				if (split.length > 1) {
					engineVersion = split[1];
					ev = split[0];
				}
			}

			if (embeddedPatternVersion.length() != 0) {
				GlobalValues.setEmbeddedPatternVersion(embeddedPatternVersion);
			}

			if (engineVersion.length() != 0) {
				GlobalValues.setEngineVersion(engineVersion);
			}

			DXLog.LOGD(LookupStrings.decode(""),
					RootingResult.decode("") + ev);
			DXLog.LOGD(LookupStrings.decode(""),
					RootingResult.decode("") + embeddedPatternVersion);
			DXLog.LOGD(LookupStrings.decode(""),
					RootingResult.decode("") + engineVersion);

			int patternVersion = 0;

			try {
				// A short or non-numeric version leaves 0, which is below the minimum and so
				// triggers the asset copy.
				patternVersion = Integer.parseInt(ev.substring(0, 8));
			} catch (Exception ignored) {

			}

			// Patterns older than this date are replaced by the ones shipped in the assets
			int VERSION_MINIMUM = 20211221;
			if (patternVersion < VERSION_MINIMUM) {
				DXLog.LOGD(LookupStrings.decode(""), patternVersion
						+ RootingResult.decode(""));
				// Reset before copying so that only a failed copy, which sets 102, marks the
				// patterns as not ready.
				patternStatus = 0;
				copyAssets(appContext);
				ev = BEngineJNI.GetVersion(libraryPath, 0);
				if (ev.length() > 11) {
					String[] split = ev.split(LookupStrings.decode(""));
					if (split.length > 1) {
						ev = split[0];
					}
				}
			}

			currentPatternVersion = ev;
			DXLog.LOGD(RootingResult.decode(""),
					LookupStrings.decode("") + currentPatternVersion);

			patternReady = patternStatus <= 0;
			DXLog.LOGD(RootingResult.decode(""), LookupStrings.decode(""));
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			if (engineObserver != null) {
				engineObserver.onInitializeComplete(patternStatus);
			}
		}
	}

	/**
	 * The data argument must match the type: a String for one directory or one file, an ArrayList
	 * of Strings for several directories, and a String array of package name and source path for a
	 * package; any other value fails the cast. Type codes without a case, such as TYPE_RESERVED,
	 * start no thread.
	 */
	private void startScanThread(int type, Object data) {
		ScanThread currentThread = null;
		switch (type) {
			case TYPE_SCAN_INSTALLED_FULL:
			case TYPE_SCAN_INSTALLED_FAST:
			case TYPE_SCAN_ALL:
			case TYPE_UPDATE:
				currentThread = new ScanThread(this, appContext, type, null, null);
				break;
			case TYPE_SCAN_ONE_DIRECTORY:
				currentThread = new ScanThread(this, appContext, TYPE_SCAN_ONE_DIRECTORY, (String) data,
						null);
				break;
			case TYPE_SCAN_DIRECTORIES:
				currentThread = new ScanThread(this, appContext, type, (ArrayList<String>) data, null);
				break;
			case TYPE_ROOT_CHECK:
				currentThread = new ScanThread(this, appContext, TYPE_ROOT_CHECK, new EmptyEngineCallback(this), null);
				currentThread.setUncaughtExceptionHandler(new RootCheckCrashHandler(this));
				break;
			case TYPE_ROOT_SCAN:
				currentThread = new ScanThread(this, appContext, TYPE_ROOT_SCAN, new LibraryLogCallback(this),
						null);
				currentThread.setUncaughtExceptionHandler(new CrashHandler(this));
				break;
			case TYPE_SCAN_PACKAGE:
				currentThread = new ScanThread(this, appContext, type, (String[]) data, null);
				break;
			case TYPE_SCAN_FILE:
				currentThread = new ScanThread(this, appContext, type, (String) data, null);
				break;
		}

		// The listener is attached before start so that the finished thread reports to
		// notifyOfThreadComplete.
		if (currentThread != null) {
			currentThread.addListener(this);
			currentThread.start();
		}
	}

	/**
	 * Copies each file of an asset folder into a folder under the app data directory, creating
	 * only that one level. If mkdir fails, it returns without changing patternStatus. A failed
	 * file sets status 102 and stops, keeping files already copied. Only a failure outside the
	 * per-file loop deletes the target folder.
	 */
	private void copyAssets(Context context) {
		String[] files = null;
		File dir = null;

		try {
			AssetManager assetManager = context.getAssets();
			files = assetManager.list(LookupStrings.decode(""));
			StringBuilder sb = new StringBuilder();
			sb.insert(0, context.getApplicationInfo().dataDir);
			sb = sb.append(RootingResult.decode(""));
			dir = new File(sb.toString());
			if (!dir.exists()) {
				if (!dir.mkdir())
					return;
			}
			for (int i = 0; i < files.length; i++) {
				InputStream in = null;
				OutputStream out = null;

				try {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.insert(0, LookupStrings.decode(""));
					stringBuilder = stringBuilder.append(files[i]);
					in = assetManager.open(stringBuilder.toString());

					StringBuilder sbb = new StringBuilder();
					sbb.insert(0, context.getApplicationInfo().dataDir);
					sbb = sbb.append(RootingResult.decode(""));
					sbb = sbb.append(files[i]);
					out = new FileOutputStream(sbb.toString());

					copyStream(in, out);
					out.flush();

				} catch (Exception e) {
					DXLog.LOGE(RootingResult.decode(""), e.getMessage());
					patternReady = false;
					patternStatus = 102;
					return;
				} finally {
					try {
						if (in != null) {
							in.close();
							in = null;
						}
						if (out != null) {
							out.close();
							out = null;
						}
					} catch (IOException e) {
						DXLog.LOGE(LookupStrings.decode(""),
								e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			patternReady = false;
			DXLog.LOGE(LookupStrings.decode(""), e.getMessage());
			if (dir != null) {
				deleteRecursively(dir);
			}
			patternStatus = 102;
		}
	}

	/**
	 * Steps run in this order on the calling thread: store context and package name, reset the
	 * update settings, and set the INIT state. It then waits briefly for a pending stop, applies
	 * service overrides, loads the native library and loads the versions. It blocks for any sleeps
	 * and the native load.
	 */
	private void initialize(final Context context,
			final EngineResultObserver observer) {
		appContext = context;
		packageName = observer.getPackagename();

		initUpdateConfig(packageName);
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);
		for (int i = 0; i != MAX_INIT_WAIT; i++) {
			if (actionState == ACTION_STOP) {
				try {
					DXLog.LOGD(
							RootingResult.decode(""),
							LookupStrings.decode(""));
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		if (ServiceCallbackController.getServiceCallback() != null) {
			String[] apis = ServiceCallbackController.getServiceCallback()
					.onBEngineHelperInitializeSetUrl();
			// Overrides apply only when exactly three values arrive, as base URL, package name and
			// port; empty entries keep the defaults, and a non-numeric port is logged and the
			// default kept.
			if (apis != null && apis.length == 3) {
				if (apis[0] != null && apis[0].length() > 0)
					baseUrl = apis[0];
				if (apis[1] != null && apis[1].length() > 0)
					packageName = apis[1];
				if (apis[2] != null && apis[2].length() > 0) {
					try {
						port = Integer.parseInt(apis[2]);
					} catch (NumberFormatException nfe) {
						DXLog.LOGE(RootingResult.decode(""), LookupStrings.decode("")
								+ nfe.getMessage());
					}
				}
			}
		}

		boolean libraryLoaded = BEngineJNI.LoadLibrary(appContext);
		String path = (context.getFilesDir()).getAbsolutePath();
		// The prefix is the part of the files directory path before the segment naming the
		// package; if that segment is absent, indexOf gives -1 and substring throws.
		String prefix = path.substring(0,
				path.indexOf(RootingResult.decode("") + context.getPackageName()));
		if (libraryLoaded)
			BEngineJNI.SetDataDirPreFix(prefix);

		// Readiness before the versions are loaded decides which check follows
		boolean wasPatternReady = patternReady;
		if (libraryLoaded)
			loadPatternVersions();

		// If patterns were not ready beforehand and the library failed to load, the observer gets
		// 100 and the engine goes idle. If they were ready, the pattern folder is checked instead,
		// and a failed check reports 101. loadPatternVersions has already notified the observer
		// whenever the library loaded.
		if (!wasPatternReady) {
			if (!libraryLoaded) {
				if (engineObserver != null)
					engineObserver.onInitializeComplete(100);
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
		} else if (!verifyPatternDir()) {
			patternStatus = 101;
			if (engineObserver != null)
				engineObserver.onInitializeComplete(patternStatus);
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
		}
	}

	/**
	 * Copies in 1 KB chunks until end of stream; the caller owns and closes both streams.
	 */
	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Resets base URL and port to defaults so that the overrides in initialize start from a known
	 * state; the interval uses integer division, so 1500 ms gives 1.
	 */
	private void initUpdateConfig(String packageName) {
		baseUrl = LookupStrings.decode("");
		port = DEFAULT_PORT;
		this.packageName = packageName;
		updateInterval = GlobalValues.getUpdateMaxTime() / 1000;

	}

	/**
	 * Creates a handler on the main looper for each message, so the state reaches its receiver on
	 * the main thread whatever thread posts it.
	 */
	private void postMessage(ScanState ss) {
		new ScanMessageHandler(this, Looper.getMainLooper(), ss).sendEmptyMessage(0);
	}

	public static void copyAssetsFor(BEngineLibraryHelper helper, Context context) {
		helper.copyAssets(context);
	}

	public static void postMessageFor(BEngineLibraryHelper helper, ScanState state) {
		helper.postMessage(state);
	}

	public static boolean isPatternReady() {
		return patternReady;
	}

	/**
	 * Deletes the direct children of dir, then dir itself, repeating while it still exists. It
	 * stops once a deletion fails. The result is the outcome of the last delete call, and any
	 * exception, such as listFiles returning null, gives false.
	 */
	private boolean deleteRecursively(File dir) {
		boolean result = false;
		boolean deleted = false;

		try {
			while (dir.exists()) {
				File[] children = dir.listFiles();

				for (int i = 0; i < children.length; i++) {
					deleted = children[i].delete();
				}

				if ((deleted || children.length == 0) && dir.isDirectory()) {
					deleted = dir.delete();
				}
				if (!deleted) {
					break;
				}
			}
			result = deleted;
		} catch (Exception e) {
			DXLog.LOGD(RootingResult.decode(""),
					LookupStrings.decode(""));
		}

		return result;
	}

	public static boolean setNativeReady(boolean ready) {
		return BEngineLibraryHelper.nativeReady = ready;
	}

	public static int getActionState() {
		return actionState;
	}

	public static int getUpdateInterval(BEngineLibraryHelper helper) {
		return helper.updateInterval;
	}

	public static boolean setVersionFetching(boolean fetching) {
		return BEngineLibraryHelper.versionFetching = fetching;
	}

	/**
	 * Logs the reason with the new value before storing it in the shared stop flag.
	 */
	public static void setActionStop(int state, String reason) {
		DXLog.LOGT(LookupStrings.decode(""), reason
				+ RootingResult.decode("") + state);
		BEngineLibraryHelper.actionState = state;
	}

	/**
	 * Returns false when a stop is already pending. Otherwise it returns true, but sets the stop
	 * flag only while the engine state is SCAN.
	 */
	@Override
	public boolean actionStop() {
		if (actionState == ACTION_STOP) {
			DXLog.LOGW(RootingResult.decode(""),
					LookupStrings.decode(""));
			return false;
		}
		DXLog.LOGI(
				RootingResult.decode(""),
				LookupStrings.decode(""));
		if (DroidXState.getEngineState() == DroidXState.EngineState.ENGINE_STATE_SCAN)
			setActionStop(ACTION_STOP, RootingResult.decode(""));
		return true;
	}

	/**
	 * Returns false in every case; the outcome arrives later as a posted ScanState.
	 */
	@Override
	public boolean checkRooting() {
		checkRootingThread();
		return false;
	}

	/**
	 * When busy, it posts a -100 reply tagged as a root scan and returns false; otherwise it
	 * starts the root scan thread and returns true.
	 */
	@Override
	public boolean checkRootingEx() {
		if (DroidXState.IsRunning()) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_ROOT_SCAN);
			postMessage(ss);
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
		startScanThread(TYPE_ROOT_SCAN, null);
		return true;
	}

	/**
	 * Same busy handling as checkRootingEx, but for the root check job and with no return value.
	 */
	public void checkRootingThread() {
		if (DroidXState.IsRunning()) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_ROOT_CHECK);
			postMessage(ss);
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
			startScanThread(TYPE_ROOT_CHECK, null);
		}
	}

	/**
	 * Falls back to a fixed string until a version has been loaded.
	 */
	@Override
	public String getCurrentLocalPatternVersion() {
		String result = (currentPatternVersion == null) ? LookupStrings.decode("")
				: currentPatternVersion;
		return result;
	}

	/**
	 * Starts the version fetch and sleeps the calling thread in 20 ms steps, up to 200 of them, so
	 * calling it on the main thread blocks that thread. It returns a fallback when the step count
	 * reached 100 or no response is stored. Otherwise it takes the first field of the response,
	 * which must start with a known prefix.
	 */
	@Override
	public String getCurrentServerPatternVersion() {
		versionFetching = true;
		new VersionFetchTask(this).executeOnExecutor(
				UsableAsyncTask.THREAD_POOL_EXECUTOR,
				new String[] { baseUrl + RootingResult.decode("") + packageName
						+ LookupStrings.decode("") });
		int wait = 0;
		while (versionFetching && wait < 200) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wait++;
		}
		if (wait >= 100 || serverResponse == null) {
			return RootingResult.decode("");
		}

		String version = serverResponse.split(LookupStrings.decode(""))[0];

		if (!version.startsWith(RootingResult.decode(""))) {
			return LookupStrings.decode("");
		}
		return version;
	}

	/**
	 * For every job except an update, it reopens the scan gate and clears the stop flag. The
	 * thread's state is then posted to the main looper in all cases.
	 */
	@Override
	public void notifyOfThreadComplete(ScanThread thread) {
		thread.setUncaughtExceptionHandler(new ScanCrashHandler(this));
		ScanState state;
		if ((state = ScanThread.stateOf(thread)) != null &&
				ScanState.getMessageType(state) != TYPE_UPDATE) {
			nativeReady = true;
			setActionStop(0, RootingResult.decode(""));
		}

		postMessage(ScanThread.stateOf(thread));
	}

	@Override
	public void passExtraIntArrayValueToObserver(int messageType, String fileName, int[] values) {
		engineObserver.onReceiveExtraIntArrayValue(messageType, fileName, values);
	}

	/**
	 * The observer is stored before initialize runs, so initialization callbacks can already reach
	 * it.
	 */
	@Override
	public void registerObserver(Context context,
			EngineResultObserver observer) {
		BEngineLibraryHelper.engineObserver = observer;
		initialize(context, observer);

	}

	/**
	 * Clears whichever observer is registered, regardless of the argument.
	 */
	@Override
	public void removeObserver(EngineResultObserver observer) {
		BEngineLibraryHelper.engineObserver = null;
	}

	/**
	 * While another kind of job runs, it posts a busy reply and returns false. While a scan is
	 * already running, it continues and sets the SCAN state, and the nativeReady gate then
	 * decides. A closed gate returns false without posting anything.
	 */
	@Override
	public boolean scanAllFiles() {
		if (DroidXState.IsRunning() && DroidXState.getEngineState() !=
				DroidXState.EngineState.ENGINE_STATE_SCAN) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_SCAN_ALL);
			postMessage(ss);
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		if (!nativeReady)
			return false;
		nativeReady = false;
		startScanThread(TYPE_SCAN_ALL, null);
		return true;
	}

	/**
	 * Each path loses one trailing marker character and is kept only if it exists, so ["/a/",
	 * "/missing"] becomes ["/a"] when "/a" exists. An empty input, an empty result or a closed
	 * gate returns false with no message.
	 */
	@Override
	public boolean scanDirectories(final ArrayList<String> paths) {
		if (DroidXState.IsRunning()) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_SCAN_DIRECTORIES);
			postMessage(ss);
			return false;
		}
		ArrayList<String> newPaths = new ArrayList<String>();
		if (paths == null || paths.size() == 0)
			return false;
		for (String path : paths) {
			if (path.endsWith(LookupStrings.decode(""))) {
				path = path.substring(0, path.length() - 1);
			}
			try {
				if (!new File(path).exists()) {
					DXLog.LOGD(RootingResult.decode(""),
							LookupStrings.decode("") + path);
				} else {
					newPaths.add(path);
				}
			} catch (NullPointerException npe) {
				continue;
			}
		}
		if (newPaths.size() == 0)
			return false;
		if (!nativeReady)
			return false;
		nativeReady = false;
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

		startScanThread(TYPE_SCAN_DIRECTORIES, newPaths);

		return true;
	}

	/**
	 * The busy reply uses the fast-scan mode from the previous accepted scan, because fastScanMode
	 * is refreshed from GlobalValues only after the gate check. While a scan is already running,
	 * the call continues to the gate instead of replying busy.
	 */
	@Override
	public boolean scanInstalledPackages(boolean thirdPartyOnly) {
		if (DroidXState.IsRunning()) {
			if (!DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
				DXLog.LOGT(RootingResult.decode(""),
						LookupStrings.decode("") + DroidXState.getEngineState().name());
				ScanState ss = new ScanState(this);
				ScanState.setResultType(ss, -100);
				ScanState.setMessageType(ss, fastScanMode == 0 ?
						TYPE_SCAN_INSTALLED_FULL : TYPE_SCAN_INSTALLED_FAST);
				postMessage(ss);
				return false;
			}
		}
		// The SCAN state is set before the gate check, so a closed gate returns false with the
		// state already set to SCAN.
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		if (!nativeReady)
			return false;
		nativeReady = false;
		fastScanMode = GlobalValues.getFastscanMode();
		DXLog.LOGT(RootingResult.decode(""),
				LookupStrings.decode("") + fastScanMode);
		if (fastScanMode == 0) {
			startScanThread(TYPE_SCAN_INSTALLED_FULL, null);
		} else {
			startScanThread(TYPE_SCAN_INSTALLED_FAST, null);
		}
		return true;
	}

	/**
	 * Rejects a null, missing or non-directory path by returning false without posting a message.
	 */
	@Override
	public boolean scanOneDirectory(String path) {
		if (DroidXState.IsRunning()) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_SCAN_ONE_DIRECTORY);
			postMessage(ss);
			return false;
		}
		if (path == null)
			return false;
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		if (!f.isDirectory()) {
			return false;
		}
		if (!nativeReady)
			return false;
		nativeReady = false;
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

		startScanThread(TYPE_SCAN_ONE_DIRECTORY, path);
		return true;
	}

	/**
	 * Does nothing while a scan runs. While another job runs, it reports a -100 result directly to
	 * the observer. It does not use the nativeReady gate.
	 */
	@Override
	public void scanOneFile(String path) {
		if (DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
			return;
		}

		if (DroidXState.IsRunning()) {
			if (engineObserver != null) {
				ScanResult result = new ScanResult();
				result.setTargetPath(path);
				result.setType(-100);
				engineObserver.onSingleScanComplete(result);
			} else {
				DXLog.LOGE(RootingResult.decode(""),
						LookupStrings.decode(""));
			}
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
			startScanThread(TYPE_SCAN_FILE, path);
		}
	}

	/**
	 * Resolves the package's source path and scans the name and path pair. Each failed check
	 * reports a null result to the observer and returns the state to idle.
	 */
	@Override
	public void scanOnePackage(String packageName, boolean sourceOnly) {
		if (DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
			return;
		}
		if (DroidXState.IsRunning()) {
			if (engineObserver != null) {
				ScanResult result = new ScanResult();
				result.setPackageName(packageName);
				result.setType(-100);
				engineObserver.onSingleScanComplete(result);
			} else {
				DXLog.LOGE(RootingResult.decode(""),
						LookupStrings.decode(""));
			}
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
			if (appContext == null) {
				engineObserver.onSingleScanComplete(null);
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
			if (packageName == null || RootingResult.decode("").equals(packageName)) {
				DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode(""));
				engineObserver.onSingleScanComplete(null);
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
			PackageManager pm = appContext.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode(""));
				engineObserver.onSingleScanComplete(null);
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
			String path = packageInfo.applicationInfo.sourceDir;
			// Unless sourceOnly is set, a source path with a known prefix is rejected with a null
			// result.
			if (!sourceOnly && (path != null && path.startsWith(LookupStrings.decode("")))) {
				engineObserver.onSingleScanComplete(null);
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
			startScanThread(TYPE_SCAN_PACKAGE, new String[] { packageName, path });
		}
	}

	/**
	 * Returns true without starting a second thread while an update is already in progress.
	 */
	@Override
	public boolean updateEngine() {
		if (DroidXState.getEngineState() == DroidXState.EngineState.ENGINE_STATE_UPDATE) {
			return true;
		}
		if (DroidXState.IsRunning()) {
			ScanState ss = new ScanState(this);
			ScanState.setResultType(ss, -100);
			ScanState.setMessageType(ss, TYPE_UPDATE);
			postMessage(ss);
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);
		startScanThread(TYPE_UPDATE, null);
		return true;
	}

	/**
	 * A missing pattern folder passes. An existing one must be a readable and writable directory,
	 * and each file in it must be readable and writable; an empty folder passes.
	 */
	public boolean verifyPatternDir() {
		boolean result = false;
		StringBuilder dirName = new StringBuilder();
		dirName = dirName.insert(0, appContext.getApplicationInfo().dataDir);
		dirName = dirName.append(LookupStrings.decode(""));
		File patternDir = new File(dirName.toString());

		if (!patternDir.exists()) {
			return true;
		} else {
			if (patternDir.canRead() && patternDir.canWrite() && patternDir.isDirectory()) {
				result = true;
			} else {
				return false;
			}
		}
		for (File file : patternDir.listFiles()) {
			if (!file.canRead() || !file.canWrite()) {
				result = false;
				break;
			}
		}

		return result;
	}
}
