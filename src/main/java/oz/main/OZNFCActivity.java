/*
 * Runs an NFC scan dialog for an ICEditWnd, reads an NDEF tag through foreground dispatch, and
 * hands the tag's details as JSON text to the requesting window. onCreate checks the launch intent
 * and the manifest permission, builds the scan and result layouts, opens the dialog through
 * mDummyWnd, and posts a delayed start runnable. scanStart and onResume enable dispatch through
 * initNFC and startNFC, and onPause disables it. Each tag arrives in onNewIntent, which runs under
 * mNFCLock and acts only while mIsWait is set. closeActivity releases mRealWnd's NFC state and
 * finishes, and runs at most once.
 */
package oz.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentFilter.MalformedMimeTypeException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.viewer.callbacks.NfcClearClickListener;
import app.viewer.callbacks.NfcConfirmClickListener;
import app.viewer.callbacks.NfcNextClickListener;
import app.viewer.callbacks.NfcPrevClickListener;
import app.viewer.callbacks.NfcCloseDismissListener;
import app.viewer.callbacks.NfcScanStartRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.ICEditWnd;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZLinearLayout;

/*
 * 
 * NFC 다이얼로그 액티비티
 * 
 */

public class OZNFCActivity extends Activity {

	/**
	 * Keys looked up through OZAndroidResource.getResource for the messages shown in toasts and
	 * labels.
	 */
	private static final String TEXT_ERROR_NOT_SUPPORTED = "nfc.error.not_supported";
	private static final String TEXT_ERROR_DISABLED = "nfc.error.disabled";
	private static final String TEXT_SCAN_SCANNING = "nfc.scan.scanning";
	private static final String TEXT_SCAN_COMPLETE = "nfc.scan.complete";
	
	/**
	 * Asset path opened through the AssetManager in setImageViewAssetDrawable.
	 */
	private static final String BG_SCAN_PATH = "resource/nfc.png";
	
	/**
	 * Created lazily by initNFC and reused by every later scanStart and onResume.
	 */
	private NfcAdapter mNfcAdapter = null;
	private PendingIntent mNfcPendingIntent = null;
	private IntentFilter[] mNfcTagFilters = null;
	
	/**
	 * Lock that makes tag intents handled in onNewIntent run one at a time.
	 */
	private Object mNFCLock = new Object();

	/**
	 * Replaced with an empty object by each startNFC; onNewIntent adds "info", "techlist" and
	 * "ndefmessage" to it.
	 */
	private JSONObject mResult;
	/**
	 * Set by scanStart and cleared by scanStop; while it is false, onNewIntent ignores tags.
	 */
	private boolean mIsWait;
	
	/**
	 * True only after enableForegroundDispatch succeeds, so stopNFC disables dispatch only when it
	 * was enabled.
	 */
	private boolean mIsNFCEnable;
	/**
	 * Once set, closeActivity does nothing more and initNFC returns false without showing toasts.
	 */
	private boolean mIsClosed;
	
	/**
	 * Built from the launch intent and used only to open the dialog; it is left null when the
	 * intent attributes are rejected.
	 */
	public ICEditWnd mDummyWnd;
	/**
	 * Found by the intent's "validation" extra; it filters each scan result and receives the
	 * accepted one.
	 */
	public ICEditWnd mRealWnd;

	private Dialog mDialog = null;
	private LinearLayout mScanLayout;
	private LinearLayout mResultLayout;

	private TextView mResultTextView;
	
	/**
	 * When true, the startup error message is shown in a toast before the activity closes.
	 */
	public static boolean DEBUG = false;
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty content view is set because all visible UI lives in the dialog.
		setContentView(new LinearLayout(this));

		String errorMessage = null;
		
		Intent intent = getIntent();
		if (intent != null) {
			mDummyWnd = new ICEditWnd(this);
			if (!mDummyWnd.setAttributesFromIntent(getIntent())) {
				mDummyWnd = null;
			}
			mRealWnd = ICEditWnd.getRequesterWnd(getIntent().getStringExtra("validation"));
		}
		
		if (!hasPermission("android.permission.NFC")) {
			Log.e("OZViewer", "NFC permission denied, Check your AndroidManifest.xml");
			errorMessage = "NFC permission denied";
		}
		
		// Error precedence: a missing dummy window overrides the permission error, and the
		// component lookup is only reached when both checks passed.
		if (mDummyWnd == null) {
			errorMessage = "Invalid access";
		} else if (errorMessage == null) {
			if (mRealWnd == null) {
				errorMessage = "Can not find component";
			} else {
				// On a small device the 320 dp base becomes 320 * 0.6 = 192 dp for both dialog
				// width and height.
				float scale = (OZStorage.isSmallDevice(this)) ? 0.6f : 1.0f;

				// 다이얼로그 크기
				float dialogSizeFactor = 320.0f;
				int dialogWidth = OZStorage.DpToPx(this, dialogSizeFactor * scale, true, true, true);
				int dialogHeight = OZStorage.DpToPx(this, dialogSizeFactor * scale, false, true, true);

				LinearLayout.LayoutParams ll_param;

				// 루트 컨테이너
				LinearLayout root = new LinearLayout(this);
				root.setBackgroundColor(Color.rgb(0, 114, 194));
				ll_param = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
				root.setLayoutParams(ll_param);
				root.setOrientation(LinearLayout.VERTICAL);

				View emptyView = new View(this);
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(OZStorage.padding_20 * scale)));
				root.addView(emptyView);				
				
				// 스캔 컨테이너
				mScanLayout = new LinearLayout(this);
				mScanLayout.setOrientation(LinearLayout.VERTICAL);
				// Zero height with weight 1 lets the scan and result containers take the height
				// left between the spacers; the result one starts GONE, so only one shows at a
				// time.
				root.addView(mScanLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

				LinearLayout imageLayout = new LinearLayout(this);
				imageLayout.setGravity(Gravity.CENTER);
				imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				mScanLayout.addView(imageLayout);

				final ImageView imageView = new ImageView(this);
				setImageViewAssetDrawable(imageView, BG_SCAN_PATH);

				ll_param = new LinearLayout.LayoutParams(OZStorage.DpToPx(this, 160 * scale, true), OZStorage.DpToPx(this, 160 * scale, false));
				ll_param.leftMargin = (int) (OZStorage.padding_20 * 2 * scale);
				ll_param.bottomMargin = (int) (OZStorage.padding_10 * scale);

				imageView.setLayoutParams(ll_param);
				imageLayout.addView(imageView);

				TextView textView = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				textView.setText(OZAndroidResource.getResource(TEXT_SCAN_SCANNING));
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.f * scale);
				textView.setSingleLine();
				ll_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_param.bottomMargin = (int) (OZStorage.padding_20 * scale);
				textView.setLayoutParams(ll_param);
				mScanLayout.addView(textView);

				// 스캔 완료 컨테이너
				mResultLayout = new LinearLayout(this);
				mResultLayout.setOrientation(LinearLayout.VERTICAL);
				// Stays hidden until scanStop swaps it in after an accepted tag.
				mResultLayout.setVisibility(View.GONE);
				root.addView(mResultLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				
				emptyView = new View(this);
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(OZStorage.padding_20 * scale)));
				root.addView(emptyView);				
								
				TextView resultTextView = new TextView(this);
				resultTextView.setGravity(Gravity.CENTER);
				resultTextView.setText(OZAndroidResource.getResource(TEXT_SCAN_COMPLETE));
				resultTextView.setTextColor(Color.WHITE);
				resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.f * scale);
				resultTextView.setSingleLine();
				ll_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				resultTextView.setLayoutParams(ll_param);
				mResultLayout.addView(resultTextView);
				
				emptyView = new View(this);
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(OZStorage.padding_20 * scale)));				
				mResultLayout.addView(emptyView);

				OZLinearLayout scrollLayout = new OZLinearLayout(this);
				scrollLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
				lp.leftMargin = lp.rightMargin = (int)(OZStorage.padding_20 * scale);
				scrollLayout.setLayoutParams( lp );
				mResultLayout.addView(scrollLayout);
				
				mResultTextView = new TextView(this);
				mResultTextView.setTextColor(Color.BLACK);
				mResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
				mResultTextView.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
				mResultTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				mResultTextView.setSingleLine(false);
				mResultTextView.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				
				ScrollView myScrollView = new ScrollView(this);
				myScrollView.addView(mResultTextView);
				myScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));		
				scrollLayout.addView(myScrollView);								
				
				// 다이얼로그 오픈
				mDialog = mDummyWnd.openNFCDialog(root, dialogWidth, dialogHeight, 
						new NfcClearClickListener(this), 
						new NfcConfirmClickListener(this), 
						new NfcNextClickListener(this), 
						new NfcPrevClickListener(this), 
						new NfcCloseDismissListener(this));
			}
		}

		// Any startup error closes the activity immediately, so no scan is started.
		if (errorMessage != null) {
			if (DEBUG)
				Toast.makeText(OZNFCActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			closeActivity();
		} else {
			Handler handler = new Handler();
			// The start runnable is posted to the main thread's looper and runs 500 ms after
			// onCreate.
			handler.postDelayed(new NfcScanStartRunnable(this), 500);
		}
	}

	/**
	 * Checks only whether the manifest requests the permission, matching names case-insensitively;
	 * any failure in the package lookup returns false.
	 */
	private boolean hasPermission(String permissionName) {
		PackageManager pm = getPackageManager();

		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			if (pi != null) {
				String[] reqPermissions = pi.requestedPermissions;
				if (reqPermissions != null) {
					for (String p : reqPermissions) {
						if (p.equalsIgnoreCase(permissionName)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Returns true only when an adapter exists and is enabled. Otherwise, unless already closed,
	 * it shows a toast, opens wireless settings when NFC is off, closes the activity and returns
	 * false.
	 */
	private boolean initNFC() {
		if (mNfcAdapter == null) {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		}

		if (mNfcAdapter != null) {

			if (mNfcPendingIntent == null) {
				// SINGLE_TOP makes the system deliver tag intents to this running instance through
				// onNewIntent. FLAG_MUTABLE lets the system add the tag extras.
				mNfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

				IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
				ndef.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);

				// This second filter also accepts any MIME data type; if addDataType throws, the
				// filter is kept without a data type.
				IntentFilter td = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
				try {
					td.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
					td.addDataType("*/*");
				} catch (MalformedMimeTypeException e) {
					e.printStackTrace();
				}

				mNfcTagFilters = new IntentFilter[] { ndef, td };
			}

			if (mNfcAdapter.isEnabled()) {
				return true;
			} else {
				if (mIsClosed) {
					return false;
				}
				Toast.makeText(this, OZAndroidResource.getResource(TEXT_ERROR_DISABLED), Toast.LENGTH_LONG).show();
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else {
			if (mIsClosed) {
				return false;
			}
			Toast.makeText(this, OZAndroidResource.getResource(TEXT_ERROR_NOT_SUPPORTED), Toast.LENGTH_SHORT).show();
		}

		closeActivity();

		return false;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		synchronized (mNFCLock) {

			
			// Tags scanned after scanStop, or before scanStart, are dropped here, so an accepted
			// result is not overwritten.
			if (mIsWait) {

				Tag tag = null;
				if (intent != null) {
					tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				}

				if (tag != null) {
					// Ndef.get returns null for tags without NDEF support; such tags are skipped
					// and scanning continues.
					Ndef ndef = Ndef.get(tag);
					if (ndef != null) {

						JSONObject info = new JSONObject();

						try {
							info.put("maxsize", ndef.getMaxSize());
							info.put("type", ndef.getType());
							info.put("writable", ndef.isWritable());
							info.put("canmakereadonly", ndef.canMakeReadOnly());
							// The tag ID becomes uppercase hex, for example bytes 0x04, 0xA1 give
							// "04A1".
							info.put("serial", byteArrayToHexString(tag.getId()).toUpperCase());

							mResult.put("info", info);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						JSONArray techlist = new JSONArray();

						String[] techlistArray = tag.getTechList();
						if (techlistArray != null) {
							for (int i = 0; i < techlistArray.length; ++i) {
								techlist.put(techlistArray[i]);
							}
						}

						JSONArray ndefmessage = new JSONArray();

						// Tags with no NDEF message leave the "ndefmessage" array empty.
						Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
						if (msgs != null) {
							for (int i = 0; i < msgs.length; ++i) {
								setReadTagData((NdefMessage) msgs[i], ndefmessage);
							}
						}

						try {
							mResult.put("techlist", techlist);
							mResult.put("ndefmessage", ndefmessage);

							String text = mResult.toString();

							// A non-empty filter message rejects the scan: it is shown as a toast
							// and mIsWait stays set, so the next tag is tried.
							String filterMessage = mRealWnd.nativeOnNFCFilter(text);
							if (!filterMessage.isEmpty()) {
								Toast.makeText(this, filterMessage, Toast.LENGTH_SHORT).show();
							} else{
								scanStop();
								// A non-empty replace value is sent instead of the JSON text.
								String replaceValue = mRealWnd.nativeGetNFCReplaceValue();
								if (!replaceValue.isEmpty()) {
									text = replaceValue;
								}
								mRealWnd.nativeOnChange(text);
								// Without auto-close the dialog stays open and shows the window's
								// m_original_text in the result view.
								if (mRealWnd.nativeGetNFCAutoClose()) {
									closeActivity();
								} else {
									mResultTextView.setText(mRealWnd.m_original_text);									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		// Foreground dispatch is disabled before pausing, because Android allows it only while the
		// activity is resumed.
		stopNFC();

		super.onPause();
	}

	@Override
	public void onResume() {
		// On resume this re-enables dispatch and resets mResult; if NFC was turned off meanwhile,
		// initNFC closes the activity.
		startNFC();

		super.onResume();
	}

	

	/**
	 * Trims, lowercases and drops parameters, so " Text/HTML; charset=UTF-8" becomes "text/html";
	 * null gives null.
	 */
	private static String normalizeMimeType(String type) {
		if (type == null) {
			return null;
		}

		type = type.trim().toLowerCase(Locale.US);

		final int semicolonIndex = type.indexOf(';');
		if (semicolonIndex != -1) {
			type = type.substring(0, semicolonIndex);
		}
		return type;
	}

	/**
	 * Safe to call more than once: only the first call releases the window's NFC state and calls
	 * finish.
	 */
	public final void closeActivity() {
		if (!mIsClosed) {
			mIsClosed = true;
			if (mRealWnd != null) {
				mRealWnd.NFCDispose();
			}
			finish();
		}
	}
	
	/**
	 * Resets the dialog to the scanning view and clears the previous text before dispatch is
	 * enabled.
	 */
	public final void scanStart() {
		if (initNFC()) {
			mIsWait = true;

			mScanLayout.setVisibility(View.VISIBLE);
			mResultLayout.setVisibility(View.GONE);
			mResultTextView.setText("");

			startNFC();
		}
	}

	/**
	 * Stops accepting tags, then shows the view with ID 65534 and swaps in the result layout; any
	 * exception thrown here is discarded.
	 */
	private void scanStop() {
		mIsWait = false;

		try {
			mDialog.findViewById(65534).setVisibility(View.VISIBLE);
			
			mScanLayout.setVisibility(View.GONE);
			mResultLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	/**
	 * Masking after the shift removes sign extension. Byte 0xA1 is -95, and -95 >> 4 is -6, so &
	 * 0x0f gives 0xA. The loop writes each byte as two lowercase digits, and an empty array gives
	 * "".
	 */
	private static String byteArrayToHexString(byte[] bytes) {
		int size = bytes.length;

		String ret = new String();
		for (int i = 0; i < size; ++i) {
			ret += Integer.toHexString((bytes[i] >> 4) & 0x0f);
			ret += Integer.toHexString(bytes[i] & 0x0f);
		}

		return ret;
	}

	/**
	 * If the asset cannot be opened, or OZStorage returns no drawable, the ImageView keeps no
	 * image.
	 */
	private void setImageViewAssetDrawable(ImageView view, String resourceID) {
		try {
			InputStream is = getResources().getAssets().open(resourceID);

			Drawable d = OZStorage.getDrawable(is);
			if (d != null) {
				view.setImageDrawable(d);
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Adds one JSON object per record, and only for well-known Text or URI records; every other
	 * record is skipped.
	 */
	private void setReadTagData(NdefMessage msg, JSONArray json) {
		if (msg != null) {
			NdefRecord[] rc = msg.getRecords();

			for (NdefRecord r : rc) {

				JSONObject rd = new JSONObject();
				JSONObject payload = new JSONObject();

				switch (r.getTnf()) {
				case NdefRecord.TNF_WELL_KNOWN: {
					// Both record types share this block, but only Text records have the status
					// byte parsed below.
					if (Arrays.equals(r.getType(), NdefRecord.RTD_TEXT) || Arrays.equals(r.getType(), NdefRecord.RTD_URI)) {

						byte[] payloadData = r.getPayload();

						int languageCodeLength = 0;
						String encoding = "UTF-8";
						boolean isUri = Arrays.equals(r.getType(), NdefRecord.RTD_URI);

						// In a Text record the first payload byte is the status byte. For status 0x02
						// with language "en", the text starts at offset 3. In a URI record it is the
						// prefix code, which toUri expands.
						if (payloadData.length > 0 && !isUri) {
							// Bit_7 : 텍스트의 인코딩 정보. 0이면 UTF-8, 1이면 UTF-16
							if ((payloadData[0] & 0x80) != 0) {
								// Bit 7 of the status byte selects UTF-16; when it is clear the
								// text stays UTF-8.
								encoding = "UTF-16";
							}

							// Bit_0~5 : 언어 정보를 정의하기 위한 문자열 값의 글자수
							languageCodeLength = payloadData[0] & 0x3f;
						}

						String text = "";
						// For status 0x85 the text is UTF-16, the language code is 5 bytes long,
						// and the text starts at offset 6.
						int textOffset = languageCodeLength + 1;
						// If the language length points past the payload, the payload is empty, or
						// the URI record cannot be read, text stays "".
						if (isUri) {
							Uri uri = r.toUri();
							if (uri != null) {
								text = uri.toString();
							}
						} else if (textOffset <= payloadData.length) {
							try {
								// The text runs from textOffset to the end of the payload, decoded
								// with the encoding taken from the status byte.
								text = new String(payloadData, textOffset, payloadData.length - textOffset, encoding);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						try {
							payload.put("text", text);
							// The raw payload is Base64-encoded, status or prefix byte included.
							// Flag 0 is Base64.DEFAULT, which adds line breaks.
							payload.put("base64", new String(Base64.encode(payloadData, 0)));

							rd.put("payload", payload);
							// Text and URI records both report "text/plain", taken from
							// toMimeType.
							rd.put("mime-type", toMimeType(r));

							json.put(rd);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
					break;
				}
			}
		}
	}

	/**
	 * Does nothing when initNFC fails; otherwise starts an empty result and enables dispatch.
	 */
	private void startNFC() {
		if (!initNFC())
			return;

		if (mNfcAdapter != null) {

			mResult = new JSONObject();

			try {
				// Null tech lists with these filters let any matching NDEF or tag intent through;
				// on an exception mIsNFCEnable stays false.
				mNfcAdapter.enableForegroundDispatch(this, mNfcPendingIntent, mNfcTagFilters, null);
				mIsNFCEnable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void stopNFC() {
		if (mNfcAdapter != null) {
			if (mIsNFCEnable) {
				try {
					// Exceptions from disabling are discarded, and the flag is cleared anyway.
					mNfcAdapter.disableForegroundDispatch(this);
				} catch (Exception e) {

				}
				mIsNFCEnable = false;
			}
		}
	}

	/**
	 * Text and URI well-known records map to "text/plain", MIME media records to their normalized
	 * type, and all other records to null.
	 */
	private static String toMimeType(NdefRecord r) {
		short tnf = r.getTnf();

		switch (tnf) {
		case NdefRecord.TNF_WELL_KNOWN: {
			if (Arrays.equals(r.getType(), NdefRecord.RTD_TEXT) || Arrays.equals(r.getType(), NdefRecord.RTD_URI)) {
				return "text/plain";
			}
		}
			break;
		case NdefRecord.TNF_MIME_MEDIA:
			return normalizeMimeType(new String(r.getType()));
		}

		return null;
	}
}
