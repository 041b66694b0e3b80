/*
 * Helpers for the history dialog: state-based drawables built from colors or asset images, an MD5
 * hex string, and makeHistoryDialog. makeHistoryDialog builds a full-screen dialog around a
 * two-list NListView and binds it to a HistoryNavigationManager. The dialog's views are created
 * first and wired to listener classes. The close and revert listeners are attached last because
 * the close listener needs the finished Dialog. Phone-sized devices show only the first list and
 * hide the right header, while larger screens show both lists side by side with a divider line.
 */
package oz.viewer.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.NListView;

import app.history.ui.ListViewSetupListener;
import app.history.ui.ListBackClickListener;
import app.history.ui.DetailToggleClickListener;
import app.history.ui.DialogKeyBackListener;
import app.history.ui.RevertCancelClickListener;
import app.history.ui.RevertButtonClickListener;

public class HistoryNavigationUtil {

	/**
	 * Asset paths, opened through the context's AssetManager by setViewAssetBackground.
	 */
	public static final String RES_PHONE_BACK_BG = "resource/history_back@2x.png";

	public static final String RES_PHONE_BACK_PRESSED_BG = "resource/history_back_pressed@2x.png";

	public static final String RES_DROPDOWN_BG = "resource/dropdown.png";

	public static final String RES_DROPUP_BG = "resource/dropup.png";

	public static final String RES_VOICE_BG = "resource/btn_history_sound.png";

	public static final String RES_SIGN_BG = "resource/btn_history_sign.png";

	public static final String RES_IMAGE_BG = "resource/btn_history_img.png";

	public static final String RES_ATTACHMENT_BG = "resource/btn_history_attachment.png";

	public static final String RES_ICON_BG = "resource/default_btn_next_icon_d@2x.png";

	public static final String RES_CHECK_BG = "resource/check_35x35.png";
	public static final String RES_UNCHECK_BG = "resource/uncheck_35x35.png";
	public static final String RES_REVERT_BG = "resource/revert_40x40.png";

	public static final String RES_TOAST_BG = "resource/toast_check_120x120.png";

	public static final int COLOR_ORANGE = Color.rgb(247, 167, 73);

	public static final int COLOR_SKY_BLUE = Color.rgb(71, 161, 255);

	public static final int COLOR_LIGHT_GREEN = Color.rgb(26, 179, 148);

	public static final int COLOR_LT_LT_GRAY = Color.rgb(247, 248, 249);

	public static final int COLOR_LT_GRAY = Color.rgb(230, 230, 230);

	public static final int COLOR_GRAY = Color.rgb(153, 153, 153);

	public static final int COLOR_DK_GRAY = Color.rgb(128, 128, 128);

	public static final int COLOR_DK_DK_GRAY = Color.rgb(102, 102, 102);

	/**
	 * View ids given to the left header, the right header and the divider line in
	 * makeHistoryDialog.
	 */
	private static final int ID_HISTORY_LEFT_TITLE = 5001;

	private static final int ID_HISTORY_RIGHT_TITLE = 5002;

	private static final int ID_HISTORY_LINE = 5003;

	public static final int REQ_OZ_HISTORY_END_VIEW_VOICE_RECORDER = 13101;

	public static final int REQ_OZ_HISTORY_END_VIEW_ATTACHMENT = 13102;

	/**
	 * StateListDrawable uses the first entry whose states match, so selected wins over pressed
	 * when both apply. The last entry covers a view that is neither selected nor pressed.
	 */
	public static StateListDrawable getListViewStateListDrawable(int noramL,
			int press, int check) {
		StateListDrawable bg = new StateListDrawable();

		ColorDrawable dr = new ColorDrawable(check);
		bg.addState(new int[] { android.R.attr.state_selected }, dr);

		dr = new ColorDrawable(press);
		bg.addState(new int[] { android.R.attr.state_pressed }, dr);

		dr = new ColorDrawable(noramL);
		bg.addState(new int[] { -android.R.attr.state_selected,
				-android.R.attr.state_pressed }, dr);
		return bg;
	}

	/**
	 * The string is turned into bytes with the platform default charset, so the hash of non-ASCII
	 * text depends on that charset.
	 */
	public static String getMD5(String value) {
		return getMD5(value.getBytes());
	}

	/**
	 * Each byte becomes two lowercase hex digits. Adding 0x100 forces three digits and the first
	 * one is dropped, so 0x0a gives "10a" and then "0a". The result has 32 characters, or is null
	 * if MD5 is unavailable.
	 */
	public static String getMD5(byte[] value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value);
			byte[] bytes = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null without a context or manager. The list view is stored in the manager so that
	 * the manager's refresh and dismiss calls reach these lists.
	 */
	public static Dialog makeHistoryDialog(final Context ctx,
			final HistoryNavigationManager manager, boolean revertMode) {
		if (ctx == null || manager == null) {
			return null;
		}

		// isMobile decides how many lists are shown, which header parts are visible and whether
		// the divider is colored.
		final boolean isMobile = OZStorage.isSmallDevice(ctx);

		int pad = OZStorage.DpToPx(ctx, 10, true);

		final NListView nList = new NListView(ctx);
		nList.setListViewChangeListener(new ListViewSetupListener(manager,
				isMobile));

		// Two lists are created; on phones only list 0 is shown.
		nList.setSize(2);

		nList.showListView(0);

		if (!isMobile) {
			nList.showListView(1);
		}

		manager.setListView(nList);

		// English text uses a smaller size on the back, close and revert buttons.
		boolean isEng = OZStorage.isViewerLanguageEquals(Locale.ENGLISH);

		TextView leftTitle = new TextView(ctx);
		leftTitle.setSingleLine();
		leftTitle.setTextColor(Color.BLACK);
		leftTitle.setText(OZAndroidResource.getResource("history.title"));
		leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		leftTitle.setTypeface(null, Typeface.BOLD);
		leftTitle.setGravity(Gravity.CENTER);

		TextView rightTitle = new TextView(ctx);
		rightTitle.setSingleLine();
		rightTitle.setTextColor(Color.BLACK);
		rightTitle.setText(OZAndroidResource.getResource("history.detail"));
		rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		rightTitle.setTypeface(null, Typeface.BOLD);
		rightTitle.setGravity(Gravity.CENTER);
		rightTitle.setPadding(1, 0, 0, 0);

		// Its background switches between two asset images when pressed. It is hidden on larger
		// screens, and on phones it sits inside the right header, which is hidden too.
		final Button imageButton = new Button(ctx);
		setViewAssetBackground(
				imageButton,
				new int[][] { { -android.R.attr.state_pressed },
						{ android.R.attr.state_pressed } }, new String[] {
						RES_PHONE_BACK_BG, RES_PHONE_BACK_PRESSED_BG });
		imageButton.setTag(nList);
		imageButton.setText(OZAndroidResource.getResource("history.back"));
		imageButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, isEng ? 14 : 16);
		imageButton.setTextColor(Color.WHITE);
		imageButton.setGravity(Gravity.CENTER);
		imageButton.setPadding(pad, 0, 0, 0);
		imageButton.setOnClickListener(new ListBackClickListener(manager));

		if (!isMobile) {
			imageButton.setVisibility(View.GONE);
		}

		// Toggle whose image follows its selected state: dropdown when unselected, dropup when
		// selected.
		final ImageButton button = new ImageButton(ctx);
		setViewAssetBackground(button, new int[][] {
				{ -android.R.attr.state_selected },
				{ android.R.attr.state_selected } }, new String[] {
				RES_DROPDOWN_BG, RES_DROPUP_BG });
		button.setTag(nList);
		button.setOnClickListener(new DetailToggleClickListener(manager));

		final Button btnClose = new Button(ctx);
		btnClose.setText(OZAndroidResource.getResource("close.label"));
		btnClose.setTextColor(COLOR_SKY_BLUE);
		btnClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, isEng ? 16 : 18);
		btnClose.setTypeface(null, Typeface.BOLD);
		btnClose.setBackgroundDrawable(null);
		btnClose.setPadding(0, 0, 0, 0);
		btnClose.setMinWidth(0);

		final Button btnRevert = new Button(ctx);
		btnRevert.setText(OZAndroidResource.getResource("history.revert"));
		btnRevert.setTextColor(COLOR_SKY_BLUE);
		btnRevert.setTextSize(TypedValue.COMPLEX_UNIT_SP, isEng ? 16 : 18);
		btnRevert.setTypeface(null, Typeface.BOLD);
		btnRevert.setBackgroundDrawable(null);
		btnRevert.setPadding(0, 0, 0, 0);
		btnRevert.setMinWidth(0);
		// Revert is offered only when the caller asks for revert mode.
		if (!revertMode) {
			btnRevert.setVisibility(View.GONE);
		}

		// Left header: the title is centered, with close at the left and revert at the right, each
		// 75 by 40 dp.
		FrameLayout header = new FrameLayout(ctx);
		header.setId(ID_HISTORY_LEFT_TITLE);
		header.setPadding(pad, pad, pad, pad);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		header.addView(leftTitle, lp);

		lp = new FrameLayout.LayoutParams(OZStorage.DpToPx(ctx, 75, true),
				OZStorage.DpToPx(ctx, 40, true), Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		header.addView(btnClose, lp);

		lp = new FrameLayout.LayoutParams(OZStorage.DpToPx(ctx, 75, true),
				OZStorage.DpToPx(ctx, 40, true), Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
		header.addView(btnRevert, lp);

		final FrameLayout rightHeader = new FrameLayout(ctx);
		rightHeader.setId(ID_HISTORY_RIGHT_TITLE);
		rightHeader.setPadding(pad, pad, pad, pad);

		lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		rightHeader.addView(rightTitle, lp);

		lp = new FrameLayout.LayoutParams(OZStorage.DpToPx(ctx, 75, true),
				OZStorage.DpToPx(ctx, 40, false), Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		rightHeader.addView(imageButton, lp);

		lp = new FrameLayout.LayoutParams(OZStorage.DpToPx(ctx, 40, true),
				OZStorage.DpToPx(ctx, 40, false), Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
		rightHeader.addView(button, lp);

		// On phones the whole right header, including the back and toggle buttons, is hidden.
		if (isMobile) {
			rightHeader.setVisibility(View.GONE);
		}

		LinearLayout topContainer = new LinearLayout(ctx);
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		topContainer.setBackgroundColor(COLOR_LT_LT_GRAY);
		// The 3:4 weights split the header row. innerContainer2 uses the same weights, so its 1 px
		// line falls exactly on the border between the two headers.
		topContainer.addView(header, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 3f));
		topContainer.addView(rightHeader, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 4f));

		LinearLayout innerContainer = new LinearLayout(ctx);
		innerContainer.setOrientation(LinearLayout.VERTICAL);
		innerContainer.addView(topContainer,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

		View headerLine = new View(ctx);
		headerLine.setBackgroundColor(HistoryNavigationUtil.COLOR_GRAY);
		innerContainer.addView(headerLine, new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));

		LinearLayout rootContainer = new LinearLayout(ctx);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		rootContainer.addView(innerContainer, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rootContainer.addView(nList, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootContainer.setBackgroundColor(Color.WHITE);

		// Overlay laid over the whole content: two empty spacers weighted 3 and 4 around a 1 px
		// vertical line. The line is colored gray only on larger screens, so it stays invisible on
		// phones.
		LinearLayout innerContainer2 = new LinearLayout(ctx);
		innerContainer2.setOrientation(LinearLayout.HORIZONTAL);
		innerContainer2.addView(new View(ctx), new LinearLayout.LayoutParams(
				0, 1, 3f));
		View line = new View(ctx);
		line.setId(ID_HISTORY_LINE);

		if (!isMobile) {
			line.setBackgroundColor(HistoryNavigationUtil.COLOR_GRAY);
		}

		innerContainer2.addView(line, new LinearLayout.LayoutParams(1,
				LayoutParams.MATCH_PARENT));
		innerContainer2.addView(new View(ctx), new LinearLayout.LayoutParams(0,
				1, 4f));

		FrameLayout rootLayout = new FrameLayout(ctx);
		rootLayout.addView(rootContainer, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.addView(innerContainer2, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Theme_NoTitleBar gives a dialog without a title bar, and the content is sized to fill
		// it.
		Dialog dialog = new Dialog(ctx, android.R.style.Theme_NoTitleBar);
		dialog.setContentView(rootLayout, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The back-key listener receives the back and close buttons along with the manager.
		dialog.setOnKeyListener(new DialogKeyBackListener(isMobile, manager,
				imageButton, btnClose));
		// Attached here rather than with the button's other setup because this listener needs the
		// dialog.
		btnClose.setOnClickListener(new RevertCancelClickListener(manager,
				btnClose, btnRevert, dialog));
		btnRevert.setOnClickListener(new RevertButtonClickListener(manager,
				btnClose, btnRevert));

		return dialog;
	}

	/**
	 * states[i] pairs with bitmapNames[i]. Each asset is opened, decoded and closed, and close
	 * errors are ignored. A failed open or decode is printed and leaves that slot's drawable null.
	 * State order matters as in getListViewStateListDrawable.
	 */
	public static void setViewAssetBackground(View view, int[][] states,
			String[] bitmapNames) {
		StateListDrawable bg = new StateListDrawable();

		Bitmap[] bitmaps = new Bitmap[states.length];
		Drawable[] bitmapDrawables = new Drawable[bitmaps.length];

		InputStream is = null;
		for (int i = 0; i < bitmaps.length; i++) {
			is = null;
			try {
				is = view.getContext().getAssets().open(bitmapNames[i]);

				bitmaps[i] = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}

			if (bitmaps[i] != null) {
				bitmapDrawables[i] = new BitmapDrawable(view.getContext()
						.getResources(), bitmaps[i]);
			}
		}

		for (int i = 0; i < states.length; i++) {
			bg.addState(states[i], bitmapDrawables[i]);
		}

		view.setBackgroundDrawable(bg);
	}

	/**
	 * An ImageView gets the bitmap as its image and any other view gets it as its background,
	 * drawn anti-aliased. Returns false, leaving the view unchanged, when the asset cannot be
	 * opened or decoded.
	 */
	public static boolean setViewAssetBackground(View view, String filename) {

		Bitmap bitmap = null;
		InputStream is = null;

		try {
			is = view.getContext().getAssets().open(filename);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		if (bitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(view.getContext()
					.getResources(), bitmap);
			bd.getPaint().setAntiAlias(true);

			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(bd);
			} else {
				view.setBackgroundDrawable(bd);
			}

			return true;
		}

		return false;
	}
}
