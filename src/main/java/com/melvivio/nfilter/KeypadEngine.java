/*
 * Holds the shared state and helpers behind a keypad that runs either inside an Activity or inside
 * a container view supplied by RequestConfig. init copies the configuration into fields and picks
 * the host; initialize then checks permissions and prepares a SecureKeyStore from a key version, a
 * session key or a loaded key, and reports each failure through a dialog or finishWithError. View
 * and resource lookups go through whichever host init chose, so they depend on fields that release
 * later sets to null. Errors reach either the Activity result or every registered click listener,
 * depending on the view mode.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * handleMessage is the callback for the NFilterHandler built in init, which receives this
 * instance.
 */
public class KeypadEngine implements MessageCallback {
	public final int mode = 0;

	public Context context = null;
	public Activity activity = null;
	public View rootView;
	public ImageButton[] buttons = null;
	public String packageName = null;
	public Resources resources = null;

	/**
	 * Assigned in init and cleared and nulled in release; most methods dereference it without a
	 * null check.
	 */
	public RequestConfig config = null;
	public boolean vibrateEnabled = false;
	public long vibrateMs = 0L;
	public boolean tokenEnabled = false;
	public boolean useLayoutHeight = true;
	public boolean secureInput = true;
	public boolean showKeypad = true;
	public boolean shuffleKeys = true;
	public boolean wrapText = false;
	public int maxLength = 0;
	public int paddingOffset = 0;
	public boolean debugMode = false;
	/**
	 * Created empty in every init call; registerListener appends to it and finishWithError
	 * notifies each element in order.
	 */
	public Vector<NFilterOnClickListener> clickListeners;
	public NFilterOnClickListener clickListener;
	public NFilterExceptionListener exceptionListener;
	public AlertDialog dialog = null;

	public HashMap<Integer, String> extraValues = null;
	public String titleText = null;
	public String[] keyNames = new String[2];
	public String[] keyValues = new String[2];
	public ViewGroup container = null;
	/**
	 * Chooses between activity and container for every view lookup; init leaves exactly one of the
	 * two non-null.
	 */
	public boolean useActivity = true;

	public boolean stateFlag = false;

	public long timeout = 100;
	public SecureKeyStore keyStore = null;
	public NFilterHandler handler = null;

	/**
	 * Passing an empty package name makes init fall back to the context's own package.
	 */
	public KeypadEngine(Context c, RequestConfig config) {
		init(c, "", config);
	}

	public KeypadEngine(Context c, String pkgName, RequestConfig config) {
		init(c, pkgName, config);
	}

	/**
	 * Always returns false, so no layout is accepted here.
	 */
	public boolean canHandle(ScreenLayoutHelper keys) {
		return false;
	}

	public void onPrepare(ScreenLayoutHelper keys) {
	}

	public void deleteLast() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	@Override
	public void handleMessage(Message message) {
		// Each message with what 0 runs deleteLast and then queues another message 0 with no
		// delay, so deletion repeats for as long as the handler keeps delivering; other what
		// values are ignored.
		if (message.what == 0) {
			deleteLast();
			// schedules the next message
			handler.sendEmptyMessage(0);
		}
	}

	public byte[] loadBytes(String message) {
		// The result uses String.getBytes() with no charset argument, so its bytes follow the
		// platform default encoding.
		return DecodedText.getInstance().convert(AlgorithmNames.decode(""), message).getBytes();
	}

	/**
	 * Unboxes element by element; a null element would throw NullPointerException, but
	 * digitsToBytes only passes non-null bytes.
	 */
	private byte[] unboxBytes(Byte[] nums) {
		byte[] b = new byte[nums.length];
		for (int i = 0; i < nums.length; i++) {
			b[i] = nums[i].byteValue();
		}
		return b;
	}

	/**
	 * The size starts at maxLength and is clamped when it reaches the helper's height. Example:
	 * maxLength 600, height 500, hasLayoutHeight 40 and paddingOffset 10 give 450; on a vertical
	 * layout with nItemOffset 4 raised to 5 below, the result is 90. nItemOffset must not end up
	 * as zero.
	 */
	public int computeItemSize(ScreenLayoutHelper keys, int nItemOffset,
			int hasLayoutHeight) {
		int size = maxLength;
		NFilterLOG.i(AlgorithmNames.decode(""),
				NameTable.decode("") + maxLength);
		if (size >= keys.getHeight())
			size = keys.getHeight() - hasLayoutHeight - paddingOffset;
		// When layout height is used and the view mode differs from this name, the divisor gains
		// one extra slot.
		if (useLayoutHeight && !config.getViewMode().equals(AlgorithmNames.decode("")))
			nItemOffset++;
		// A size of zero or any non-vertical orientation ignores the clamped value and uses the
		// cell size minus the configured cell margin.
		if (size == 0 || keys.orientation != LinearLayout.VERTICAL)
			size = keys.getCellSize() - config.getCellMargin();
		else
			size /= nItemOffset;

		NFilterLOG.i(NameTable.decode(""),
				AlgorithmNames.decode("") + hasLayoutHeight);
		NFilterLOG.i(NameTable.decode(""),
				AlgorithmNames.decode("") + nItemOffset);
		NFilterLOG.i(NameTable.decode(""),
				AlgorithmNames.decode("") + size);
		return size;
	}

	/**
	 * Same clamp as computeItemSize but with no orientation check and no extra slot. Example:
	 * maxLength 300, height 500 and nItemOffset 4 give 75; maxLength 0 uses the cell size minus
	 * the margin.
	 */
	public int computeSize(ScreenLayoutHelper keys, int nItemOffset,
			int hasLayoutHeight) {
		int size = maxLength;
		if (size >= keys.getHeight())
			size = keys.getHeight() - hasLayoutHeight - paddingOffset;
		if (size == 0)
			size = keys.getCellSize() - config.getCellMargin();
		else
			size /= nItemOffset;
		return size;
	}

	/**
	 * The name gets a prefix before the identifier lookup. The cast assumes a LinearLayout whose
	 * parent also supplies LinearLayout.LayoutParams; a view that is not found throws
	 * NullPointerException.
	 */
	public int getMarginSum(String name) {
		LinearLayout ll = null;
		name = NameTable.decode("") + name;
		if (useActivity)
			ll = (LinearLayout) activity.findViewById(resources.getIdentifier(
					name, AlgorithmNames.decode(""), packageName));
		else
			ll = (LinearLayout) container.findViewById(resources
					.getIdentifier(name, NameTable.decode(""), packageName));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll
				.getLayoutParams();
		return lp.topMargin + lp.bottomMargin;
	}

	public void registerListener() {
		try {
			// Uses the configured listener, or else the context itself. If the chosen object does
			// not implement the interface, the cast fails before assignment, so clickListener
			// keeps its old value and nothing is added; calling twice adds the same listener
			// twice.
			clickListener = (NFilterOnClickListener) ((config.getOnClickListener() == null) ? context
					: config.getOnClickListener());
			clickListeners.addElement(clickListener);
		} catch (ClassCastException e) {
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode(""));
		}
	}

	/**
	 * Stops at the permission check before creating the key store, so in that case keyStore stays
	 * null.
	 */
	public boolean initialize() {
		if (checkPermissions() == false)
			return false;

		// In container mode the store is built with a null argument, since there is no activity.
		keyStore = useActivity ? new SecureKeyStore(activity)
				: new SecureKeyStore(null);
		String version = config.getKeyVersion();
		boolean showDialog = config.isShowErrorDialog();
		try {
			// There are three paths: a non-empty key version fetches a public key, a non-empty
			// session key is set directly, and otherwise a key is loaded. A null version or
			// session key throws NullPointerException, which the catch below treats as a failure.
			if (!version.equals("")) {
				if (!keyStore.fetchPublicKey(version)) {
					if (showDialog) {
						dialog = createDialog(
								AlgorithmNames.decode(""),
								NameTable.decode(""));
						dialog.show();
					} else {
						// 990 is the code this method reports for every key setup failure.
						finishWithError(990);
					}
					return false;
				}
			} else if (config.getSessionKey().length > 0) {
				keyStore.setSessionKey(new String(config.getSessionKey()));
			} else {
				// Even after loading and initializing keys, this branch still reports failure and
				// returns false.
				keyStore.loadSessionKey();

				keyStore.initKeys();

				Log.e(AlgorithmNames.decode(""),
						NameTable.decode(""));
				if (showDialog) {
					dialog = createDialog(
							AlgorithmNames.decode(""),
							NameTable.decode(""));
					dialog.show();
				} else {
					finishWithError(990);
				}
				return false;
			}
			// Reached only after a successful public key fetch or after a session key has been
			// set.
			keyStore.initKeys();

			// The data key is applied only when the option is enabled and the key has at least one
			// byte.
			if (config.isDataKeyEnabled() && config.getDataKey().length > 0) {
				keyStore.setDataKey(new String(config.getDataKey()));
			}
		} catch (NullPointerException nullPointerException) {
			Log.e(AlgorithmNames.decode(""),
					NameTable.decode(""));

			if (showDialog) {
				dialog = createDialog(
						AlgorithmNames.decode(""),
						NameTable.decode(""));
				dialog.show();
			} else {
				finishWithError(990);
			}
			return false;
		}
		return true;
	}

	/**
	 * The view is cast to RelativeLayout, but its params are read as LinearLayout.LayoutParams, so
	 * its parent must be a LinearLayout. It returns the height only when useLayoutHeight is set,
	 * and 0 otherwise.
	 */
	public int getLayoutHeight(String name) {
		RelativeLayout ll = null;
		if (useActivity)
			ll = (RelativeLayout) activity.findViewById(resources
					.getIdentifier(name, AlgorithmNames.decode(""), packageName));
		else
			ll = (RelativeLayout) container.findViewById(resources
					.getIdentifier(name, NameTable.decode(""), packageName));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll
				.getLayoutParams();

		if (useLayoutHeight)
			return lp.height;
		return 0;
	}

	public View findView(int i) {
		if (useActivity)
			return activity.findViewById(i);
		return container.findViewById(i);
	}

	/**
	 * A null or empty name returns 0 without a lookup. Otherwise the enum constant's name is the
	 * resource type, and getIdentifier itself returns 0 when nothing matches.
	 */
	public int getResourceId(String name, ResourceIds type) {
		if (name == null || name.equals(""))
			return 0;
		else
			return resources.getIdentifier(name, type.name(), packageName);
	}

	public View findViewByName(String name) {
		if (useActivity)
			return activity.findViewById(getResourceId(name,
					ResourceIds.e));
		return container.findViewById(getResourceId(name,
				ResourceIds.e));
	}

	public NFilterExceptionListener getExceptionListener() {
		try {
			// Uses the same fallback to the context as registerListener. On a failed cast it
			// returns whatever was stored before, which may be null.
			exceptionListener = (NFilterExceptionListener) ((config
					.getExceptionListener() == null) ? context : config.getExceptionListener());
		} catch (ClassCastException e) {
			NFilterLOG.i(NameTable.decode(""),
					AlgorithmNames.decode(""));
		}

		return exceptionListener;
	}

	public boolean checkPermissions() {
		// Fails only when the first permission is not granted and the second is denied; holding
		// either one passes. Failure reports code 985 through finishWithError.
		if (context
				.checkCallingOrSelfPermission(AlgorithmNames.decode(""))
				!= PackageManager.PERMISSION_GRANTED
				&& context
						.checkCallingOrSelfPermission(NameTable.decode(""))
						== PackageManager.PERMISSION_DENIED) {
			finishWithError(985);

			return false;
		}
		return true;
	}

	public CharSequence readItemText(Context context, ClipData.Item item) {
		// Tries sources in this order: plain text, then the URI's content, then the intent as a
		// URI string, and finally an empty string.
		CharSequence text = item.getText();
		if (text != null) {
			return text;
		}

		Uri uri = item.getUri();
		if (uri != null) {
			FileInputStream stream = null;
			try {
				// The content is read fully through a reader with the named charset. A missing
				// file falls through to return the URI text, while another I/O error returns the
				// exception's text; the finally block closes the stream in both cases.
				AssetFileDescriptor descr = context.getContentResolver()
						.openTypedAssetFileDescriptor(
								uri,
								NameTable
										.decode(""),
								null);
				stream = descr.createInputStream();
				InputStreamReader reader = new InputStreamReader(stream,
						AlgorithmNames.decode(""));
				StringBuilder builder = new StringBuilder(128);
				char[] buffer = new char[8192];
				int len;
				// The reader returns -1 at end of stream, which ends the loop; each chunk holds at
				// most 8192 chars.
				while ((len = reader.read(buffer)) > 0) {
					builder.append(buffer, 0, len);
				}
				return builder.toString();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				Log.w(NameTable.decode(""),
						AlgorithmNames.decode(""), e);
				return e.toString();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}

			return uri.toString();
		}

		Intent intent = item.getIntent();
		if (intent != null) {
			return intent.toUri(Intent.URI_INTENT_SCHEME);
		}

		return "";
	}

	/**
	 * Returns the text of the clip's first item as readItemText resolves it, or an empty string
	 * when there is no primary clip.
	 */
	public String getClipboardText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(AlgorithmNames.decode(""));
		context.getContentResolver();
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null) {
			ClipData.Item item = clip.getItemAt(0); // first item only
			item.getUri();
			CharSequence text = readItemText(context, item);
			return text.toString();
		}
		return "";
	}

	/**
	 * Keeps only characters that Character.isDigit accepts and casts each one to a byte. For
	 * example, "12-34" gives the bytes 49, 50, 51, 52. A null or empty value gives the empty array
	 * built with the named charset, and any exception gives a plain empty array.
	 */
	public byte[] digitsToBytes(String value) {
		byte[] output = "".getBytes();
		try {
			output = "".getBytes(NameTable.decode(""));
			char[] chars = null;
			if (value != null && value.length() != 0) {
				List<Byte> list = new ArrayList<Byte>();

				chars = value.toCharArray();
				for (char c : chars) {
					if (!Character.isDigit(c))
						continue;
					list.add((byte) c);
				}
				output = unboxBytes(list.toArray(new Byte[list.size()]));
			}
		} catch (Exception e) {
			output = "".getBytes();
		}

		return output;
	}

	/**
	 * Handles two view modes. In one, the activity finishes with RESULT_CANCELED and the error
	 * code as an extra, and the field is then nulled. In the other, the listeners are told and the
	 * container hides. A mode that matches neither does nothing.
	 */
	public void finishWithError(int errorCode) {
		if (config.getViewMode().equals(AlgorithmNames.decode(""))) {
			Intent data = new Intent();
			data.putExtra(NameTable.decode(""), errorCode);
			activity.setResult(Activity.RESULT_CANCELED, data);
			activity.finish();
			activity = null;
		} else if (config.getViewMode()
				.equals(AlgorithmNames.decode(""))) {
			// The count is taken once before the loop, and each listener gets its own NFilterTO,
			// so no listener sees another's object.
			int count = clickListeners.size();
			for (int i = 0; i < count; i++) {
				NFilterTO to = new NFilterTO();
				to.setErrorCode(errorCode);
				clickListeners.elementAt(i).onNFilterClick(to);
			}
			config.getContainerView().post(new HideRunnable(this));
		}
	}

	/**
	 * Calls init with the current context before each start, so it works whatever state the
	 * singleton was in before.
	 */
	public void setTimeout(long delay) {
		FileStrings.getInstance().init(context);
		FileStrings.getInstance().start(delay);
	}

	public void setTimeoutWithCode(long delay, int code) {
		FileStrings.getInstance().init(context);
		FileStrings.getInstance().start(delay, code);
	}

	/**
	 * The vibrator is initialized with the context on every call, before it vibrates.
	 */
	public void vibrate(long millis) {
		VibratorHelper.getInstance().initVibrator(context);
		VibratorHelper.getInstance().vibrate(millis);
	}

	public void vibrate(long millis, int amplitude) {
		VibratorHelper.getInstance().initVibrator(context);
		VibratorHelper.getInstance().vibrateWithAmplitude(millis, amplitude);
	}

	/**
	 * Activity mode casts the context to Activity and fails with ClassCastException if it is not
	 * one. A null pkgName throws at equals, though both constructors pass a non-null value.
	 */
	public void init(Context c, String pkgName, RequestConfig config) {
		context = c;
		if (config.isActivityMode()) {
			activity = (Activity) context;
			useActivity = true;
			container = null;
		} else {
			container = (ViewGroup) config.getContainerView();
			activity = null;
			useActivity = false;
		}
		if (pkgName.equals(""))
			packageName = context.getPackageName();
		else
			packageName = pkgName;
		resources = context.getResources();
		this.config = config;
		clickListeners = new Vector<NFilterOnClickListener>();

		tokenEnabled = config.isTokenEnabled();
		vibrateEnabled = config.isEnableVibration();
		vibrateMs = config.getDelayMs();
		useLayoutHeight = config.isUseLayoutHeight();
		secureInput = config.isSecureInput();
		showKeypad = config.isShowKeypad();
		shuffleKeys = config.isShuffleKeys();
		wrapText = config.isWrapText();
		maxLength = config.getMaxLength();
		paddingOffset = config.getPaddingOffset();
		debugMode = config.isDebugMode();
		extraValues = config.getExtraValues();
		titleText = config.getTitleText();
		keyNames = config.getKeyNames();
		keyValues = config.getKeyValues();

		// The handler is given this engine, so messages it receives come back to handleMessage.
		handler = new NFilterHandler(this);

		// Logs configuration values only when debug logging is on. Each guarded block swallows
		// exceptions, such as the NullPointerException that new String throws when the array is
		// null.
		if (NFilterLOG.debug) {

			try {
				NFilterLOG.i(
						AlgorithmNames.decode(""),
						NameTable.decode("")
								+ new String(config.getKeyBytes()));
			} catch (Exception igonred) {
			}

			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getKeypadType());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getFieldName());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getInputType());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getLayoutName());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getKeyVersion());
			try {
				NFilterLOG.i(
						AlgorithmNames.decode(""),
						NameTable.decode("")
								+ new String(config.getSessionKey()));
			} catch (Exception igonred) {
			}
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getKeypadStyle());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + useLayoutHeight);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + tokenEnabled);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + secureInput);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + maxLength);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + paddingOffset);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + debugMode);
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getTheme());
			NFilterLOG.i(AlgorithmNames.decode(""),
					NameTable.decode("") + config.getLanguage());
		}
	}

	/**
	 * Detaches listeners, the animation and drawable callbacks, recycles a bitmap background, and
	 * removes the view from its parent. Any view that is not an ImageButton fails at the cast.
	 * Removal from the parent happens only when a background was present.
	 */
	public void recycleView(View v) throws Exception {
		v.setOnClickListener(null);
		v.setOnTouchListener(null);
		v.setOnLongClickListener(null);
		v.setAnimation(null);
		if (v.getDrawingCache() != null) {
			v.destroyDrawingCache();
			v.getDrawingCache().recycle();
		}
		ImageButton b = (ImageButton) v;
		if (b.getDrawable() != null)
			b.getDrawable().setCallback(null);
		if (b.getBackground() != null) {
			b.getBackground().setCallback(null);

			Drawable d = v.getBackground();
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;
				if (bd.getBitmap() != null)
					bd.getBitmap().recycle();
			}
			b.setBackgroundResource(0);
			b.setBackground(null);
			if (v.getParent() instanceof ViewGroup) {
				ViewGroup vp = (ViewGroup) v.getParent();
				vp.removeView(v);
			}
		}
	}

	/**
	 * keyStore exists only after initialize has got past the permission check, so release requires
	 * that call first. After release, any method that uses context, config or the handler throws
	 * NullPointerException.
	 */
	public void release() {
		context = null;
		resources = null;
		activity = null;
		config.clear();
		config = null;

		keyStore.release();
		keyStore = null;

		handler.reset();
		handler = null;

		clickListeners.removeAllElements();
		clickListeners = null;

		dialog = null;
	}

	/**
	 * The positive button's listener gets this engine, so dismissal can act on it.
	 */
	private AlertDialog createDialog(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(NameTable.decode(""), new DismissDialogListener(this))
				.create();
		return dialog;
	}

	/**
	 * Delegates entirely to release.
	 */
	public void destroy() {
		release();
	}

	/**
	 * Scans enabled spoken-feedback services. A service matches by exact package plus a substring
	 * in its class name, or by a package prefix plus either of two substrings. Each service
	 * overwrites the flag, so a match followed by a service that fits neither test returns false.
	 */
	public boolean isAccessibilityServiceEnabled() {
		boolean enabled = false;
		String exactPackageName = NameTable.decode("");
		String packagePrefix = AlgorithmNames.decode("");

		AccessibilityManager accessibilityManager = (AccessibilityManager) context
				.getSystemService(NameTable.decode(""));
		List<AccessibilityServiceInfo> serviceInfos = accessibilityManager
				.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

		for (int i = 0; i < serviceInfos.size(); i++) {
			AccessibilityServiceInfo info = serviceInfos.get(i);

			NFilterLOG.i(
					AlgorithmNames.decode(""),
					NameTable.decode("")
							+ info.getResolveInfo().serviceInfo.packageName);

			if (info.getResolveInfo().serviceInfo.packageName
					.equals(exactPackageName)) {
				if (info.getResolveInfo().serviceInfo.name
						.contains(AlgorithmNames.decode(""))) {
					NFilterLOG
							.i(NameTable.decode(""),
									AlgorithmNames.decode(""));
					enabled = true;
				}
			} else if (info.getResolveInfo().serviceInfo.packageName
					.startsWith(packagePrefix)) {
				if (info.getResolveInfo().serviceInfo.packageName
						.contains(NameTable.decode(""))
						|| info.getResolveInfo().serviceInfo.packageName
								.contains(AlgorithmNames.decode(""))) {
					NFilterLOG
							.i(NameTable.decode(""),
									AlgorithmNames
											.decode(""));
					enabled = true;
				}
			} else {
				NFilterLOG
						.i(NameTable.decode(""),
								AlgorithmNames.decode("")
										+ info.getResolveInfo().serviceInfo.packageName);
				enabled = false;
			}

		}

		return enabled;
	}

	/**
	 * Draws until the value differs from except, using a new Random on each call. For example, max
	 * 10 and except 3 return any of 0 to 9 except 3. max must be positive, and max 1 with except 0
	 * never ends.
	 */
	public int randomExcept(int max, int except) {
		int rand = -1;
		Random r = new Random();
		do {
			rand = r.nextInt(max);
		} while (rand == except);

		return rand;
	}

	/**
	 * count must be nonzero, or an ArithmeticException is thrown. A negative index stays negative;
	 * for example, -1 with count 10 gives -1.
	 */
	public int computeIndex(int count, int index) {
		return index % count;
	}
}
