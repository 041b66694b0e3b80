/*
 * Builds the Android dialogs that edit the caption and style of an overlay text item, and keeps
 * the style values those dialogs show and change. Callers load state first with setFont, setFill,
 * setEtc, setParagraphAlign, setLabelCaption, setProperties and up to seventeen setColorPicker
 * calls; openMenuDialog then shows the label dialog. From there dialogCreate opens the paragraph,
 * font, fill and options dialogs, and from the font or fill dialog an RGB picker. Buttons carry
 * integer icon IDs as their view IDs, and these IDs pick icons, mark the current choice and are
 * kept in the m_ fields. setFontSytles, setMemoParagraph, setMemoFontStyle and setMemoFontStyleEx
 * turn them into the small numeric codes that setFont and setParagraphAlign take. Every listener
 * object is built with this controller, and dialog references are kept so closeShowingDialog and
 * checkForceClose can report a forced close to the native controller.
 */
package oz.viewer.ui.main.overlay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listener.DialogClickListener;
import app.listener.MemoStyleClickListener;
import app.listener.ColorButtonClickListener;
import app.listener.NoOpDialogListener;
import app.listener.DismissFontDialogListener;
import app.listener.CloseLabelDialogListener;
import app.listener.FontSizeSelectedListener;
import app.listener.FontSizeClickedListener;
import app.listener.MemoOkClickListener;
import app.listener.FontSizeIncreaseListener;
import app.listener.LabelDismissListener;
import app.listener.FontSizeDecreaseListener;
import app.listener.ShowKeyboardRunnable;
import app.listener.ParagraphCancelListener;
import app.listener.ParagraphDismissListener;
import app.listener.MemoDismissListener;
import app.listener.FontColorClickListener;
import app.listener.CaptionTextWatcher;
import app.listener.ColorPickerDismissListener;
import app.listener.MemoDialogDismissListener;
import app.listener.ColorSeekBarListener;
import app.listener.FillDialogDismissListener;
import app.listener.LabelDialogDismissListener;
import app.listener.MemoOptionListener;
import app.listener.WordWrapTypeListener;
import app.listener.IgnoreBlankListener;
import app.listener.DismissClickListener;
import app.listener.MemoEtcDismissListener;
import app.listener.MemoDeleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;
import oz.viewer.ui.main.HorizontalPicker;

public class AMemoController extends OZOverlayController {

	/**
	 * Word-wrap flag from setEtc; it seeds the wrap check box, and through that box it decides
	 * whether the two wrap-option boxes start enabled.
	 */
	public boolean m_wordWrap;
	/**
	 * Fill flag from setFill; the fill dialog's check box starts in this state.
	 */
	public boolean m_transparent;
	/**
	 * Fill alpha from setFill, 0-255; the fill dialog shows it inverted, both as a transparency
	 * percentage and as the seek-bar position.
	 */
	public int m_alpha;
	/**
	 * Point size; setFont, setMemoFontSize and selectFontSizeButton write it, and getSubMenuButton
	 * highlights the size button whose label equals it.
	 */
	public int m_fontSize;
	/**
	 * Besides the icon IDs listed beside it, this can hold the 0-3 code that setMemoFontStyle and
	 * setFontSytles store, where bold adds 1 and italic adds 2.
	 */
	public int m_fontStyle; /*-100 : default, -101 : bold&italic, 1211 : bold, 1212 : italic*/
	/**
	 * setMemoFontStyleEx and setFontSytles replace the IDs listed beside it with a 0-5 code: 0
	 * none, 1 underline, 2 and 3 the two strikeouts, 4 and 5 underline plus strikeout one or two.
	 */
	public int m_fontStyleEx;/*-200 : default, -201 : underline&strikeout1, -202 : underline&strikeout2, 1213 : underline, 1221 : strikeout1, 1222 : strikeout2*/
	/**
	 * Holds a horizontal alignment icon ID (1111-1115) after setParagraphAlign; setMemoParagraph
	 * replaces it with the 0-4 code, and that also happens while the paragraph dialog builds its
	 * selected button.
	 */
	public int m_hAlign;
	/**
	 * Same as m_hAlign for the vertical IDs 1121-1125.
	 */
	public int m_vAlign;
	/**
	 * Text box of the label dialog; dialogCreate_labelDismiss reads it, so the label dialog must
	 * have been built before any sub-dialog is opened.
	 */
	public EditText m_labelEditText;
	public EditText m_et;
	/**
	 * These three flags come from setEtc and seed the border, clipping and print check boxes of
	 * the options dialog.
	 */
	public boolean m_isShowBorder;
	public boolean m_isCliping;
	public boolean m_isPrintable;
	/**
	 * Delete confirmation from callAlertDlg, tracked with the other dialogs so isShowingDialog and
	 * closeShowingDialog cover it.
	 */
	public Dialog m_dialog;
	public int m_count;
	/**
	 * Six-digit lowercase hex of the current font and fill colors, refreshed by setMemoFontColor,
	 * setMemoFillColor and by getSubMenuColorButton when it draws a selected swatch.
	 */
	public String m_fontColorStringValue;
	public String m_fillColorStringValue;
	/**
	 * Wrap options as passed to setEtc; isIgnoreSpace reads 2, 4 and 6 as ignore-blank only,
	 * prevent-word-cut only, and both.
	 */
	public int m_wordWrapType;

	/**
	 * Created only when the options dialog builds its wrap row, so both stay null until then.
	 */
	public CheckBox m_checkIgnoreBlank;
	public CheckBox m_checkPreventWordCut;

	/**
	 * One reference per dialog kind; each is replaced when that dialog is built again and set to
	 * null by closeShowingDialog when it closes that dialog.
	 */
	public Dialog mDialogLabel = null;
	public Dialog mDialogParagraph = null; 
	public Dialog mDialogFont = null;
	public Dialog mDialogFill = null;
	public Dialog mDialogEtc = null;
	public Dialog mDialogColorPicker = null;

	/**
	 * Read-only number boxes beside the picker's R, G and B seek bars, replaced each time the
	 * picker is built.
	 */
	public EditText m_editRed;
	public EditText m_editGreen;
	public EditText m_editBlue;

	/**
	 * Replaced by getSeekbarLayout or dialogFillCreate every time their dialog is built.
	 */
	private SeekBar m_seekbarRed;
	private SeekBar m_seekbarGreen;
	private SeekBar m_seekbarBlue;
	private SeekBar m_seekbarTransparent;
	/**
	 * Set by getCheckLayout; m_checkLine must exist before the wrap-option boxes are created,
	 * because their enabled state copies its checked state.
	 */
	private CheckBox m_checkFill;
	private CheckBox m_checkBorder;
	private CheckBox m_checkCliping;
	private CheckBox m_checkLine;
	private CheckBox m_checkPrint;
	
	/**
	 * Set by setProperties; m_isEditable decides whether the label text box takes input, and
	 * m_isChangeable whether the style menu row is shown.
	 */
	private boolean m_isEditable;
	private boolean m_isMovealbe;
	private boolean m_isChangeable;
	/**
	 * Raised by closeShowingDialog just before it dismisses a dialog, and cleared by
	 * checkForceClose.
	 */
	private boolean m_isForceCloseDialog;

	public boolean isClickedColorPicker;

	/**
	 * Text put into the label box the next time dialogLabelCreate runs; set by setLabelCaption.
	 */
	private String m_caption = "";
	/**
	 * Rebuilt by each dialogFontCreate, with a range of at least 120.
	 */
	public HorizontalPicker _horizontalPicker = null;
	/**
	 * Side effect of getBtnLayout; dialogFontCreate sizes the stepper row from it, so it holds
	 * whatever the last getBtnLayout call measured.
	 */
	private int buttonWidth = 0;
	/**
	 * Each size button that getSubMenuButton makes is appended here, and selectFontSizeButton
	 * restyles every entry.
	 */
	public ArrayList _btnSizeArray = new ArrayList();

	private TextWatcher textWatcherInput = new CaptionTextWatcher(this);

	/**
	 * Palette filled by setColorPicker: m_colors holds opaque Android colors with the low and high
	 * bytes swapped, m_realColors the values as passed. Index i belongs to swatch ID 1261 + i.
	 */
	private int[] m_colors = new int[17];
	private int[] m_realColors = new int[17];
	public TextView tv_Color;
	public TextView tv_transparent;

	/**
	 * m_fillColor and m_fontColor hold the selected swatch ID (1261-1277), or the picker ID when
	 * the color is not in the palette; the Real fields hold the color as 0xRRGGBB in Android byte
	 * order, without alpha.
	 */
	private int m_fillColor;
	private int m_fillRealColor;
	private int m_fontRealColor;
	private int m_fontColor;

	/**
	 * Next free slots in m_colors and m_realColors; openMenuDialog resets both to zero.
	 */
	private int colorCount;
	private int realColorCount;

	/**
	 * Option row kinds for getCheckLayout and MemoOptionListener; CHECKLINE also adds the two
	 * wrap-option rows.
	 */
	private static final int CHECKBORDER = 1;
	private static final int CHECKCLIPING = 2;
	private static final int CHECKLINE = 3;
	private static final int CHECKPRINT = 4;
	private static final int CHECKFILL = 0;
	/**
	 * Seek bar roles; SEEKBAR_TRASPARENT makes getSeekBar invert the progress.
	 */
	private static final int SEEKBAR_RED = 0;
	private static final int SEEKBAR_GREEN = 1;
	private static final int SEEKBAR_BLUE = 2;
	private static final int SEEKBAR_TRASPARENT = 3;

	/**
	 * Main menu IDs that dialogCreate routes to their dialogs.
	 */
	private static final int ICON_ID_MEMO_LABEL = 1000;
	private static final int ICON_ID_MEMO_PARAGRAPH = 1100;
	private static final int ICON_ID_MEMO_FONT = 1200;
	private static final int ICON_ID_MEMO_FILL = 1300;  
	private static final int ICON_ID_MEMO_ETC = 1400; 

	/**
	 * Buttons of the label dialog and the back button shared by every sub-dialog.
	 */
	private static final int ICON_ID_MEMO_COMPLETE = 1002;
	private static final int ICON_ID_MEMO_BACKCONFIRM = 1003;
	private static final int ICON_ID_MEMO_CANCEL = 1001;  

	/**
	 * Paragraph alignment IDs; setParagraphAlign and setMemoParagraph translate between them and
	 * the 0-4 codes.
	 */
	private static final int ICON_ID_MEMO_HORIZONTAL_JUSTIFY = 1115;
	private static final int ICON_ID_MEMO_HORIZONTAL_DIST = 1114;
	private static final int ICON_ID_MEMO_HORIZONTAL_RIGHT = 1113;
	private static final int ICON_ID_MEMO_HORIZONTAL_CENTER = 1112; 
	private static final int ICON_ID_MEMO_HORIZONTAL_LEFT = 1111;

	private static final int ICON_ID_MEMO_VERTICAL_TOP = 1121;
	private static final int ICON_ID_MEMO_VERTICAL_CENTER = 1122; 
	private static final int ICON_ID_MEMO_VERTICAL_BOTTOM = 1123; 
	private static final int ICON_ID_MEMO_VERTICAL_DIST = 1124; 
	private static final int ICON_ID_MEMO_VERTICAL_JUSTIFY = 1125;

	/**
	 * Font style IDs; the negative ones stand for combinations and have no button of their own.
	 * setBtnDrawable treats 1211 through 1222 as the toggling style range.
	 */
	private static final int ICON_ID_MEMO_PLAIN = -100;
	private static final int ICON_ID_MEMO_BOLD_ITALIC = -101;
	private static final int ICON_ID_MEMO_BOLD = 1211;  
	private static final int ICON_ID_MEMO_ITALIC = 1212;
	private static final int ICON_ID_MEMO_UNDERLINE = 1213; 

	/**
	 * The two combination values only ever appear in m_fontStyleEx; no button carries them.
	 */
	private static final int ICON_ID_MEMO_NONEOPTION = -200;
	private static final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT1 = -201; 
	private static final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT2 = -202;
	private static final int ICON_ID_MEMO_STRIKEOUT1 = 1221; 
	private static final int ICON_ID_MEMO_STRIKEOUT2 = 1222; 

	/**
	 * Swatch IDs run without gaps from 1261 to 1277, so setColorBtnDrawable can index m_colors
	 * with ID - 1261; addMenuLayout pads IDs 1261 to 1278.
	 */
	private static final int ICON_ID_MEMO_SIZESCROLL = 1247;
	private static final int ICON_ID_MEMO_COLOR1_1 = 1261;    
	private static final int ICON_ID_MEMO_COLOR1_2 = 1262; 
	private static final int ICON_ID_MEMO_COLOR1_3 = 1263;
	private static final int ICON_ID_MEMO_COLOR1_4 = 1264;
	private static final int ICON_ID_MEMO_COLOR1_5 = 1265;
	private static final int ICON_ID_MEMO_COLOR1_6 = 1266;
	private static final int ICON_ID_MEMO_COLOR2_1 = 1267;  
	private static final int ICON_ID_MEMO_COLOR2_2 = 1268;
	private static final int ICON_ID_MEMO_COLOR2_3 = 1269;
	private static final int ICON_ID_MEMO_COLOR2_4 = 1270;
	private static final int ICON_ID_MEMO_COLOR2_5 = 1271;
	private static final int ICON_ID_MEMO_COLOR2_6 = 1272;
	private static final int ICON_ID_MEMO_COLOR3_1 = 1273;
	private static final int ICON_ID_MEMO_COLOR3_2 = 1274;
	private static final int ICON_ID_MEMO_COLOR3_3 = 1275;
	private static final int ICON_ID_MEMO_COLOR3_4 = 1276;
	private static final int ICON_ID_MEMO_COLOR3_5 = 1277;
	private static final int ICON_ID_MEMO_COLORPICKER_FONTCOLOR = 1278;
	private static final int ICON_ID_MEMO_COLORPICKER_FILLCOLOR = 1311;

	/**
	 * Size button IDs are 2000 plus the point size; selectFontSizeButton relies on this to recover
	 * the size from the view ID.
	 */
	private static final int ICON_ID_MEMO_SIZE8 = 2008;
	private static final int ICON_ID_MEMO_SIZE9 = 2009; 
	private static final int ICON_ID_MEMO_SIZE10 = 2010;
	private static final int ICON_ID_MEMO_SIZE11 = 2011;
	private static final int ICON_ID_MEMO_SIZE12 = 2012;
	private static final int ICON_ID_MEMO_SIZE14 = 2014;
	private static final int ICON_ID_MEMO_SIZE16 = 2016;
	private static final int ICON_ID_MEMO_SIZE20 = 2020;
	private static final int ICON_ID_MEMO_SIZE24 = 2024; 
	private static final int ICON_ID_MEMO_SIZE32 = 2032; 
	private static final int ICON_ID_MEMO_SIZE44 = 2044; 
	private static final int ICON_ID_MEMO_SIZE60 = 2060; 

	private static final int ICON_ID_MEMO_ICON_DELETE = 1501; 
	private static final int ICON_ID_MEMO_ICON_SETTING = 1502;
	private static final int ICON_ID_MEMO_ICON_SIZE = 1503;

	/**
	 * Asset paths, resolved through OZStorage.getImagePath and opened from the app's assets.
	 */
	private static final String BG_DEF_MEMO_PARAGRAPH = "resource/memo_paragraph@2x.png";
	private static final String BG_DEF_MEMO_HORIZONTAL_LEFT = "resource/memo_horizontal_left@2x.png";
	private static final String BG_DEF_MEMO_HORIZONTAL_CENTER = "resource/memo_horizontal_center@2x.png";
	private static final String BG_DEF_MEMO_HORIZONTAL_RIGHT = "resource/memo_horizontal_right@2x.png";
	private static final String BG_DEF_MEMO_HORIZONTAL_DIST = "resource/memo_horizontal_dist@2x.png";
	private static final String BG_DEF_MEMO_HORIZONTAL_JUSTIFY = "resource/memo_horizontal_justify@2x.png";

	private static final String BG_DEF_MEMO_VERTICAL_TOP = "resource/memo_vertical_top@2x.png";
	private static final String BG_DEF_MEMO_VERTICAL_CENTER = "resource/memo_vertical_center@2x.png";
	private static final String BG_DEF_MEMO_VERTICAL_BOTTOM = "resource/memo_vertical_bottom@2x.png";
	private static final String BG_DEF_MEMO_VERTICAL_DIST = "resource/memo_vertical_dist@2x.png";
	private static final String BG_DEF_MEMO_VERTICAL_JUSTIFY = "resource/memo_vertical_justify@2x.png";

	private static final String BG_DEF_MEMO_FONT = "resource/memo_font@2x.png";
	private static final String BG_DEF_MEMO_BOLD = "resource/memo_bold@2x.png";
	private static final String BG_DEF_MEMO_ITALIC = "resource/memo_italic@2x.png";
	private static final String BG_DEF_MEMO_UNDERLINE = "resource/memo_underline@2x.png";
	private static final String BG_DEF_MEMO_STRIKEOUT1 = "resource/memo_strikeout1@2x.png";
	private static final String BG_DEF_MEMO_STRIKEOUT2 = "resource/memo_strikeout2@2x.png";

	private static final String BG_DEF_MEMO_FILL = "resource/memo_fill@2x.png";
	private static final String BG_DEF_MEMO_COLORPICKER = "resource/memo_colorpicker@2x.png";

	private static final String BG_DEF_MEMO_ETC = "resource/memo_etc@2x.png";

	/**
	 * Check state kept on each button with OZButton.setAction; setBtnDrawable, setMemoFontStyle
	 * and setMemoFontStyleEx read it back.
	 */
	private static final int BTN_UNCHECKED = -1;
	private static final int BTN_CHECKED = 0;

	/**
	 * Only the overlay and a fixed value go to OZOverlayController; all style state is loaded
	 * later by the set methods.
	 */
	public AMemoController(OverlayLayout overlay) {
		super(overlay, 10003);

	}

	/**
	 * Wraps a view in its own LinearLayout cell and adds the cell to the row, so every button sits
	 * at child 0 of a cell. setBtnDrawable, setColorBtnDrawable and the setMemoFontStyle methods
	 * navigate this two-level shape by position.
	 */
	private void addMenuLayout(LinearLayout addView, View view, LinearLayout.LayoutParams params, int gravity) {
		LinearLayout baseLayout = null;
		baseLayout = new LinearLayout(getContext());
		addView.addView(baseLayout, params);

		// IDs 1261-1278 cover the seventeen swatches and the picker button, which always carries
		// 1278.
		if(view.getId() >= ICON_ID_MEMO_COLOR1_1 && view.getId() <= ICON_ID_MEMO_COLORPICKER_FONTCOLOR){    
			baseLayout.setPadding(OZStorage.padding_5, 0, 0, 0);
		}
		baseLayout.addView(view);
		baseLayout.setGravity(gravity);		
	}

	/**
	 * Restyles the group that holds the clicked button. Size buttons live in two rows of a
	 * vertical layout whose children are row, spacer, row, so both rows at 0 and 2 are restyled;
	 * any other button restyles only its own row. flag goes on to setBtnDrawable, where true
	 * leaves the other buttons untouched.
	 */
	public final void changeDrawable(View view, boolean flag) {
		ViewGroup viewGroup = null;

		if(view.getId() >= ICON_ID_MEMO_SIZE8 && view.getId() <= ICON_ID_MEMO_SIZE60) {
			// button, then cell, then row, then the vertical layout holding both size rows.
			viewGroup = (ViewGroup)view.getParent().getParent().getParent();
			setBtnDrawable(view, (ViewGroup)viewGroup.getChildAt(0), flag);
			setBtnDrawable(view, (ViewGroup)viewGroup.getChildAt(2), flag);
		} else {
			viewGroup = (ViewGroup)view.getParent().getParent();
			setBtnDrawable(view, viewGroup, flag);
		}
	}

	/**
	 * True when the button with viewid should start checked for the stored style. The
	 * bold-and-italic value matches both buttons, so -101 gives true for 1211 and for 1212. Once
	 * m_fontStyle holds a 0-3 code, no button ID equals it.
	 */
	private boolean checkFontStyle(int viewid, int fontstyle){
		boolean flag = false;
		switch(fontstyle){
		case ICON_ID_MEMO_BOLD_ITALIC:
			flag = (viewid == ICON_ID_MEMO_BOLD || viewid == ICON_ID_MEMO_ITALIC);
			break;
		default:
			flag = (viewid == fontstyle);
			break;
		}
		return flag;
	}

	/**
	 * -201 matches underline and strikeout one, -202 underline and strikeout two; any other value
	 * matches only the button with that same ID.
	 */
	private boolean checkFontStyleEx(int viewid, int fontstyleEx){
		boolean flag = false;
		switch(fontstyleEx){
		case ICON_ID_MEMO_UNDERLINE_STRIKEOUT1:
		case ICON_ID_MEMO_UNDERLINE_STRIKEOUT2:
			if(fontstyleEx == ICON_ID_MEMO_UNDERLINE_STRIKEOUT1){
				flag = (viewid == ICON_ID_MEMO_UNDERLINE || viewid == ICON_ID_MEMO_STRIKEOUT1);
			}else if(fontstyleEx == ICON_ID_MEMO_UNDERLINE_STRIKEOUT2){
				flag = (viewid == ICON_ID_MEMO_UNDERLINE || viewid == ICON_ID_MEMO_STRIKEOUT2);
			}
			break;

		default:
			flag = (viewid == fontstyleEx);
			break;
		}
		return flag;
	}

	/**
	 * Reports whether the last dismiss came from closeShowingDialog. When it did, the native
	 * controller gets memoOnDialogOkCancel(false) and the flag is cleared, so a second call
	 * returns false.
	 */
	public final boolean checkForceClose() {
		boolean isForceClose = m_isForceCloseDialog;

		if(m_isForceCloseDialog) {
			getNativeController().memoOnDialogOkCancel(false);
			m_isForceCloseDialog = false;
		}

		return isForceClose;
	}

	/**
	 * Makes a scrollable dialog builder with a custom title and the positive button in slot 11210.
	 * When there is no negative button or no negative listener, an empty label as wide as the
	 * positive button's background drawable takes slot 11230, so the other side still holds a view
	 * of equal width.
	 */
	private OZScrollableDialogBuilder createBuilder(OZButton positive, String title, OZButton nagative, View.OnClickListener p_listener, View.OnClickListener n_listener) {
		OZScrollableDialogBuilder dialog = new OZScrollableDialogBuilder(getContext());
		dialog.setUseCustomView(true);
		dialog.setTitle(title);

		// 550 dp, turned into pixels by OZStorage.DpToPx.
		float dialogWidth = 550.0f;
		dialog.setMinWidth(OZStorage.DpToPx(getContext(), dialogWidth, true, true, true));
		dialog.addButton(positive, 11210, p_listener);
		dialog.setUseCustomTitle(15);

		if(nagative != null && n_listener != null) {
			dialog.addButton(nagative, 11230, n_listener);
		} else {
			Drawable drawable = OZStorage.getResourceDrawable(positive.getBackground());
			TextView label = new TextView(getContext());
			label.setWidth(drawable.getIntrinsicWidth());
			dialog.addView(label, 11230, 0);
		}

		return dialog;
	}

	/**
	 * Builds the RGB picker for the font color (isFont true) or the fill color. A preview label
	 * shows the current color, then one row per channel holds a seek bar and a number box seeded
	 * from m_fontRealColor or m_fillRealColor. The dismiss listener receives isFont as well.
	 */
	@SuppressLint("InflateParams")
	private void dialogColorPickerCreate(boolean isFont) {
		ColorPickerDismissListener dismissListener = new ColorPickerDismissListener(this);

		LinearLayout colorPickerLayout = new LinearLayout(getContext());
		colorPickerLayout.setOrientation(LinearLayout.VERTICAL);
		colorPickerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		colorPickerLayout.setBackgroundColor(Color.WHITE);
		colorPickerLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

		String fontTitle = OZAndroidResource.getResource("chart.format.change.fontColor.label");
		String fillTitle = OZAndroidResource.getResource("color.text.message");
		OZButton backButton = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		String title = (!isFont) ? fillTitle : fontTitle;
		OZScrollableDialogBuilder builder = createBuilder(backButton, title, null, dismissListener,null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(OZStorage.getPaddingInt(220), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		tv_Color = new TextView(getContext());
		tv_Color.setText("ABCDEF");
		tv_Color.setTextSize(30);
		tv_Color.setGravity(Gravity.CENTER);

		int realcolor = 0;

		// Font preview: the text takes the opaque font color. Fill preview: the text alpha is
		// zero, so only the background, set to the opaque fill color, shows.
		if(isFont) {
			// OR-ing 0xff << 24 makes the 24-bit color opaque for display; realcolor then goes
			// back to the 24-bit value for the channel split below.
			realcolor = 0xff << 24 | m_fontRealColor;
			tv_Color.setTextColor(realcolor);
			realcolor = m_fontRealColor;
		} else {
			tv_Color.setTextColor(0x00 << 24);
			realcolor = 0xff << 24 | m_fillRealColor;
			tv_Color.setBackgroundColor(realcolor);
			realcolor = m_fillRealColor;
		}

		colorPickerLayout.addView(tv_Color, params);

		// Fixed-height empty view that spaces the preview from the seek bar rows.
		final TextView sizetext = new TextView(getContext());
		sizetext.setLayoutParams(new FrameLayout.LayoutParams(5, OZStorage.padding_20));
		colorPickerLayout.addView(sizetext);

		int color = 0;

		// Shift binds tighter than &, so this is (realcolor & 0xff0000) >> 16. For 0x563412 the
		// three rows get R 0x56 = 86, G 0x34 = 52 and B 0x12 = 18.
		color = (realcolor & 0xff << 16) >> 16;
		colorPickerLayout.addView(getSeekbarLayout(color,"R", SEEKBAR_RED, isFont));

		color = (realcolor & 0xff << 8) >> 8;
		colorPickerLayout.addView(getSeekbarLayout(color,"G", SEEKBAR_GREEN, isFont));
		color = realcolor & 0xff ;
		colorPickerLayout.addView(getSeekbarLayout(color,"B", SEEKBAR_BLUE, isFont));

		builder.addView(colorPickerLayout, 12100);
		mDialogColorPicker = builder.create();
		mDialogColorPicker.setOnDismissListener(new MemoDialogDismissListener(this, isFont));
		mDialogColorPicker.show();
	}

	/**
	 * Routes a menu icon ID to the dialog it opens. The four sub-dialogs first save the label text
	 * and close the label dialog. The picker IDs close the font or fill dialog first, so
	 * mDialogFont or mDialogFill must already exist. Unknown IDs do nothing.
	 */
	public final void dialogCreate(int iconId) {
		boolean isFont = true;

		switch(iconId ) {
		case ICON_ID_MEMO_LABEL:
			dialogLabelCreate();
			break;
		case ICON_ID_MEMO_PARAGRAPH :
			dialogCreate_labelDismiss();
			dialogParagraphCreate();
			break;
		case ICON_ID_MEMO_FONT :
			dialogCreate_labelDismiss();
			dialogFontCreate();
			break;
		case ICON_ID_MEMO_FILL :
			dialogCreate_labelDismiss();
			dialogFillCreate();
			break;
		case ICON_ID_MEMO_ETC	:			
			dialogCreate_labelDismiss();
			dialogEtcCreate();
			break;
		case ICON_ID_MEMO_COLORPICKER_FONTCOLOR:
			mDialogFont.dismiss();
			dialogColorPickerCreate(isFont);
			break;
		case ICON_ID_MEMO_COLORPICKER_FILLCOLOR :
			isFont = false;
			mDialogFill.dismiss();
			dialogColorPickerCreate(isFont);
			break;
		}
	}

	/**
	 * Hands the current label text to the native controller before the label dialog is dismissed,
	 * so the text is kept when a sub-dialog takes its place; needs dialogLabelCreate to have run.
	 */
	public final void dialogCreate_labelDismiss() {
		getNativeController().memoSetLabelText(m_labelEditText.getText().toString());		
		mDialogLabel.dismiss();
	}

	/**
	 * Options dialog: four header and check-box pairs for border, clipping, word wrap and
	 * printing, each box seeded from the fields set by setEtc.
	 */
	private void dialogEtcCreate() {
		DismissClickListener dismissClickListener = new DismissClickListener(this);
		OZButton backButton = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(backButton, OZAndroidResource.getResource("chart.format.change.etc"), null, dismissClickListener,null);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.line")), 12100); 
		builder.addView(getCheckLayout(CHECKBORDER), 12100);

		builder.addView(getTextView(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING")), 12100);
		builder.addView(getCheckLayout(CHECKCLIPING), 12100);

		builder.addView(getTextView(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP")), 12100);
		builder.addView(getCheckLayout(CHECKLINE), 12100);

		builder.addView(getTextView(OZAndroidResource.getResource("print.label")), 12100);
		builder.addView(getCheckLayout(CHECKPRINT), 12100);

		mDialogEtc = builder.create();
		mDialogEtc.setOnDismissListener(new MemoEtcDismissListener(this));
		mDialogEtc.show();
	}

	/**
	 * Fill dialog: the fill check box, the seventeen swatches plus the picker button, and a
	 * transparency seek bar with a percentage label. Swatches compare against m_fillColor to mark
	 * the current one.
	 */
	public final void dialogFillCreate() {
		FillDialogDismissListener dismissClickListener = new FillDialogDismissListener(this);
		OZButton backButton = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(backButton, OZAndroidResource.getResource("chart.format.change.fill"), null,
				dismissClickListener,null);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fill")), 12100);

		// One weighted LayoutParams is shared by every swatch cell.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		builder.addView(getCheckLayout(CHECKFILL), 12100);
		builder.addView(getTextView(OZAndroidResource.getResource("color.text.message")), 12100);
		
		LinearLayout baseLayout = new LinearLayout(getContext());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
		builder = setColorBtnsLayout(builder, params, baseLayout, ICON_ID_MEMO_COLORPICKER_FILLCOLOR);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.trans.label")), 12100);
		LinearLayout seekBarLayout = new LinearLayout(getContext());
		seekBarLayout.setPadding(0, OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20);
		seekBarLayout.setGravity(Gravity.CENTER);
		seekBarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout tempLayout = null;
		tempLayout = new LinearLayout(getContext());
		tempLayout.setPadding(0, 0, OZStorage.padding_5, 0);
		tv_transparent = new TextView(getContext());
		tv_transparent.setLayoutParams(new FrameLayout.LayoutParams(OZStorage.getPaddingInt(120), FrameLayout.LayoutParams.MATCH_PARENT));
		tv_transparent.setGravity(Gravity.RIGHT);
		tv_transparent.setPadding(0,OZStorage.padding_10,OZStorage.padding_10,OZStorage.padding_10);
		// 0.39215687 is 100/255, so alpha becomes a transparency percentage truncated toward zero:
		// 255 gives 0%, 128 gives 49% (100 - 50.2), and 0 gives 100%.
		tv_transparent.setText((int)(100.0f - (m_alpha * 0.39215687f)) + "%");
		tv_transparent.setTextColor(Color.BLACK);
		tv_transparent.setTextSize(25);
		tempLayout.addView(tv_transparent);
		seekBarLayout.addView(tempLayout);
		tempLayout = new LinearLayout(getContext());
		tempLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tempLayout.setPadding(OZStorage.padding_5, 0, OZStorage.padding_10, 0);
		tempLayout.setGravity(Gravity.CENTER_VERTICAL);
		// For this role getSeekBar sets the progress to 255 - m_alpha, so the bar grows with
		// transparency just as the label does.
		m_seekbarTransparent = getSeekBar(m_seekbarTransparent, SEEKBAR_TRASPARENT, m_alpha, false);
		tempLayout.addView(m_seekbarTransparent);
		seekBarLayout.addView(tempLayout);
		seekBarLayout.setBackgroundColor(0xffefefef);

		builder.addView(seekBarLayout, 12100);
		mDialogFill = builder.create();
		mDialogFill.setOnDismissListener(new LabelDialogDismissListener(this));
		mDialogFill.show();
	}

	/**
	 * Font dialog: two style rows, twelve size buttons, a HorizontalPicker stepper and the color
	 * swatches. Blank getSubMenuButton("", 0) cells pad each style row to four cells; they get no
	 * view ID, so setBtnDrawable stops at them.
	 */
	public final void dialogFontCreate() {
		DismissFontDialogListener dismissClickListener = new DismissFontDialogListener(this);
		LinearLayout baseLayout = new LinearLayout(getContext());
		LinearLayout tempLayout = null;
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

		OZButton backButton = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(backButton, OZAndroidResource.getResource("chart.format.change.font"),
				null, dismissClickListener,null);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontStyle.label")), 12100);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		tempLayout = new LinearLayout(getContext());
		// Row 0 holds bold, italic and underline in cells 0-2; setMemoFontStyle and
		// setMemoFontStyleEx find them by these positions.
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_BOLD, ICON_ID_MEMO_BOLD), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_ITALIC, ICON_ID_MEMO_ITALIC), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_UNDERLINE, ICON_ID_MEMO_UNDERLINE), params, Gravity.CENTER);

		// Mode 0 sets no view ID, so this button keeps View.NO_ID (-1).
		addMenuLayout(tempLayout, getSubMenuButton("", 0), params, Gravity.CENTER);
		baseLayout.addView(tempLayout);

		// The spacer is child 1 of baseLayout, which puts the second style row at child 2, where
		// setMemoFontStyleEx looks for it.
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		tempLayout = new LinearLayout(getContext());
		// Strikeout one sits in cell 0 and strikeout two in cell 1; setBtnDrawable finds the other
		// strikeout by these positions.
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_STRIKEOUT1, ICON_ID_MEMO_STRIKEOUT1), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_STRIKEOUT2, ICON_ID_MEMO_STRIKEOUT2), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton("", 0), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton("", 0), params, Gravity.CENTER);

		baseLayout.addView(tempLayout);
		tempLayout = new LinearLayout(getContext());
		tempLayout.addView(baseLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tempLayout.setGravity(Gravity.CENTER);
		tempLayout.setBackgroundColor(0xffefefef);

		builder.addView(tempLayout, 12100);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontSize.label")), 12100);

		baseLayout = new LinearLayout(getContext());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

		// Building the size buttons also sets buttonWidth through getBtnLayout(1) to two thirds of
		// the bold icon's width, and the stepper row below is sized from that value.
		LinearLayout tempLayout2 = new LinearLayout(getContext());
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE8), params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE9), params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE10), params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE11), params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE12), params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE14), params, Gravity.CENTER);

		baseLayout.addView(tempLayout2);
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		LinearLayout tempLayout3 = new LinearLayout(getContext());
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE16), params, Gravity.CENTER);
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE20), params, Gravity.CENTER);
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE24), params, Gravity.CENTER);
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE32), params, Gravity.CENTER);
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE44), params, Gravity.CENTER);
		addMenuLayout(tempLayout3, getSubMenuButton("", ICON_ID_MEMO_SIZE60), params, Gravity.CENTER);

		baseLayout.addView(tempLayout3);
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		FontSizeSelectedListener onItemSelectedListener = new FontSizeSelectedListener(this);
		FontSizeClickedListener onItemClickedListener = new FontSizeClickedListener(this);

		// The picker range is at least 120 and grows to the current size when that is larger: 12
		// gives 120, 200 gives 200.
		int nMaxSize = m_fontSize;

		if(nMaxSize <= 120) {
			nMaxSize = 120;
		}

		_horizontalPicker = new HorizontalPicker(getContext(), nMaxSize);
		_horizontalPicker.setOnItemClickedListener(onItemClickedListener);
		_horizontalPicker.setOnItemSelectedListener(onItemSelectedListener);
		_horizontalPicker.setBackgroundColor(Color.WHITE);
		_horizontalPicker.setValue(m_fontSize);

		InputStream inputStream = null;
		Drawable[] pLayerDrawable = new Drawable[3];

		final OZButton increasButton = new OZButton(getContext());
		// A gray base under a white layer inset by 1 px draws a 1 px gray frame; the arrow icon is
		// inset over both.
		pLayerDrawable[0] = new ColorDrawable(0xff888888);
		pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);

		try {
			inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_next_icon@2x.png"));
			pLayerDrawable[2] = new InsetDrawable(OZStorage.getDrawable(inputStream), 1);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		increasButton.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));

		inputStream = null;
		final OZButton decresButton = new OZButton(getContext());
		pLayerDrawable[0] = new ColorDrawable(0xff888888);
		pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);

		try {
			inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_prev_icon@2x.png"));
			pLayerDrawable[2] = new InsetDrawable(OZStorage.getDrawable(inputStream), 1);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		decresButton.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));

		increasButton.setOnClickListener(new FontSizeIncreaseListener(this));
		decresButton.setOnClickListener(new FontSizeDecreaseListener(this));

		// The row is decrease, picker, increase, at buttonWidth, 4 x buttonWidth and buttonWidth
		// wide, inside a 6 x buttonWidth container; a 90 px bold icon gives buttonWidth 60 and a
		// 360 px row.
		LinearLayout upDownLayout = new LinearLayout(getContext());
		upDownLayout.setBackgroundColor(0xff888888);
		upDownLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout previousLayout = new LinearLayout(getContext());
		previousLayout.setGravity(Gravity.LEFT);
		previousLayout.addView(decresButton, new LinearLayout.LayoutParams(this.buttonWidth , this.buttonWidth));

		LinearLayout nextLayout = new LinearLayout(getContext());
		nextLayout.setGravity(Gravity.RIGHT);
		nextLayout.addView(increasButton, new LinearLayout.LayoutParams(this.buttonWidth , this.buttonWidth));

		LinearLayout marginLayout = new LinearLayout(getContext());
		marginLayout.setBackgroundColor(0xff888888);
		marginLayout.setPadding(1, 1, 1, 1);
		marginLayout.setGravity(Gravity.CENTER);
		marginLayout.addView(_horizontalPicker, new LinearLayout.LayoutParams(this.buttonWidth * 4, this.buttonWidth));

		upDownLayout.addView(previousLayout,new LinearLayout.LayoutParams(this.buttonWidth , LinearLayout.LayoutParams.MATCH_PARENT));
		upDownLayout.addView(marginLayout,new LinearLayout.LayoutParams(this.buttonWidth * 4, LinearLayout.LayoutParams.MATCH_PARENT));
		upDownLayout.addView(nextLayout,new LinearLayout.LayoutParams(this.buttonWidth , this.buttonWidth));

		baseLayout.addView(upDownLayout,new LinearLayout.LayoutParams(this.buttonWidth * 6, LinearLayout.LayoutParams.MATCH_PARENT));

		tempLayout = new LinearLayout(getContext());
		tempLayout.addView(baseLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tempLayout.setGravity(Gravity.CENTER);
		tempLayout.setBackgroundColor(0xffefefef);

		builder.addView(tempLayout, 12100);

		builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontColor.label")), 12100);
		baseLayout = new LinearLayout(getContext());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

		// Font swatches compare against m_fontColor to mark the current one.
		builder = setColorBtnsLayout(builder, params, baseLayout, ICON_ID_MEMO_COLORPICKER_FONTCOLOR);
		mDialogFont = builder.create(); 
		mDialogFont.setOnDismissListener(new MemoDismissListener(this));
		mDialogFont.show();
	}

	/**
	 * Main dialog: caption text box, cancel and confirm buttons, and, only when m_isChangeable, a
	 * row of four menu buttons that open the sub-dialogs. The text box previews the stored font
	 * and fill colors.
	 */
	public final void dialogLabelCreate() {
		CloseLabelDialogListener dismissClickListener = new CloseLabelDialogListener(this);
		MemoOkClickListener okClickListener = new MemoOkClickListener(this);

		LinearLayout baseLayout = new LinearLayout(getContext());

		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
		String title = "";

		// The title resource depends on what memoIsMemoType reports.
		if(getNativeController().memoIsMemoType()){
			title = OZAndroidResource.getResource(62039);
		}else{
			title = OZAndroidResource.getResource(61059);
		}

		OZButton backButton = getMenuButton("resource/default_btn_init_icon@2x.png", ICON_ID_MEMO_CANCEL, false);
		OZButton okButton = getMenuButton("resource/default_btn_confirm_icon@2x.png", ICON_ID_MEMO_COMPLETE, false);

		OZScrollableDialogBuilder builder = createBuilder(backButton, title, okButton, dismissClickListener, okClickListener);
		m_labelEditText = new EditText(getContext());
		m_labelEditText.setWidth(400);
		m_labelEditText.setHeight(200);
		m_labelEditText.setGravity(Gravity.TOP);
		m_labelEditText.setText(m_caption);
		// Color.BLACK is 0xff000000, so OR-ing it adds full alpha: font color 0x563412 becomes
		// 0xff563412.
		m_labelEditText.setTextColor(Color.BLACK | m_fontRealColor);
		m_labelEditText.setBackgroundColor(Color.BLACK | m_fillRealColor);

		builder.addView(m_labelEditText, 12100);

		if(m_isChangeable) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			addMenuLayout(baseLayout, getMenuButton(BG_DEF_MEMO_PARAGRAPH, ICON_ID_MEMO_PARAGRAPH, true), params, Gravity.CENTER);
			addMenuLayout(baseLayout, getMenuButton(BG_DEF_MEMO_FONT, ICON_ID_MEMO_FONT, true), params, Gravity.CENTER);
			addMenuLayout(baseLayout, getMenuButton(BG_DEF_MEMO_FILL, ICON_ID_MEMO_FILL, true), params, Gravity.CENTER);
			addMenuLayout(baseLayout, getMenuButton(BG_DEF_MEMO_ETC, ICON_ID_MEMO_ETC, true), params, Gravity.CENTER);
			baseLayout.setBackgroundColor(0xffdbeef4);
			builder.addView(baseLayout, 12100);
		}

		mDialogLabel = builder.create();
		mDialogLabel.setOnDismissListener(new LabelDismissListener(this));
		mDialogLabel.show();

		// Edit state is applied after show(); when editable, focus goes to the box and the
		// keyboard is requested by a runnable posted 100 ms later.
		if(!m_isEditable) {
			m_labelEditText.setClickable(false);
			m_labelEditText.setFocusableInTouchMode(false);
			m_labelEditText.setEnabled(false);
		} else {
			m_labelEditText.requestFocus();
			postDelayed(new ShowKeyboardRunnable(this), 100);
		}
	}

	/**
	 * Paragraph dialog: a row of five horizontal and a row of five vertical alignment buttons.
	 * While each button is built, the one matching m_hAlign or m_vAlign is drawn checked and
	 * setMemoParagraph turns that field into its 0-4 code.
	 */
	private void dialogParagraphCreate() {
		ParagraphCancelListener dismissClickListener = new ParagraphCancelListener(this);
		LinearLayout baseLayout = new LinearLayout(getContext());
		LinearLayout tempLayout = null;

		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

		OZButton backButton = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(backButton, OZAndroidResource.getResource("chart.format.change.para"), null , dismissClickListener,null);

		builder.addView(getTextView(OZAndroidResource.getResource("para.attr.dlg.label1")), 12100);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		tempLayout = new LinearLayout(getContext());
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_LEFT, ICON_ID_MEMO_HORIZONTAL_LEFT), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_CENTER, ICON_ID_MEMO_HORIZONTAL_CENTER), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY), params, Gravity.CENTER);

		baseLayout.addView(tempLayout);
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		tempLayout = new LinearLayout(getContext());
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_TOP, ICON_ID_MEMO_VERTICAL_TOP), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_CENTER, ICON_ID_MEMO_VERTICAL_CENTER), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_BOTTOM, ICON_ID_MEMO_VERTICAL_BOTTOM), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_DIST, ICON_ID_MEMO_VERTICAL_DIST), params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_JUSTIFY, ICON_ID_MEMO_VERTICAL_JUSTIFY), params, Gravity.CENTER);

		baseLayout.addView(tempLayout);
		tempLayout = new LinearLayout(getContext());
		tempLayout.addView(baseLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tempLayout.setGravity(Gravity.CENTER);
		tempLayout.setBackgroundColor(0xffefefef);

		builder.addView(tempLayout, 12100);
		mDialogParagraph = builder.create();
		mDialogParagraph.setOnDismissListener(new ParagraphDismissListener(this));
		mDialogParagraph.show();
	}

	/**
	 * Sizes a button from the bold icon: flag 1 or 2 gives two thirds of its width and height in
	 * integer math (90 x 90 becomes 60 x 60), any other flag the full size. The width is also
	 * stored in buttonWidth.
	 */
	private LinearLayout.LayoutParams getBtnLayout(int flag) {
		String path = "";
		InputStream inputStream;
		inputStream = null;
		Drawable subDrawable = null;

		path = getPath(ICON_ID_MEMO_BOLD);

		try {
			inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(path));
			subDrawable = OZStorage.getDrawable(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.buttonWidth = 0;
		int buttonHight = 0;

		if((flag == 1) || (flag == 2)){
			this.buttonWidth = subDrawable.getIntrinsicWidth() * 2 /3;
			buttonHight = subDrawable.getIntrinsicHeight() * 2 /3;
		}else{
			this.buttonWidth = subDrawable.getIntrinsicWidth();
			buttonHight = subDrawable.getIntrinsicHeight();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.buttonWidth, buttonHight, 1.0f);

		return params;
	}

	/**
	 * Builds one framed option row: label on the left, check box on the right, inside a black
	 * layout whose 1 px padding draws the outline. flag picks the box, its field, its start state
	 * and its label; only the five CHECK values create a box, so any other value leaves box null.
	 * For CHECKLINE the layout turns vertical and two rows follow for the wrap options.
	 */
	@SuppressLint("ResourceAsColor")
	private LinearLayout getCheckLayout(int flag) {

		LinearLayout baseLayout = new LinearLayout(getContext());
		if(flag == 3) {
			baseLayout.setOrientation(LinearLayout.VERTICAL);
		}
		baseLayout.setPadding(OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20);
		baseLayout.setBackgroundColor(0xffefefef);
		baseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		baseLayout.setGravity(Gravity.CENTER);

		LinearLayout tempBaseLayout = new LinearLayout(getContext());
		tempBaseLayout.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
		tempBaseLayout.setBackgroundColor(Color.WHITE);
		tempBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout tempLayout1 = null;
		LinearLayout tempLayout2 = null;

		tempLayout1 = new LinearLayout(getContext());
		// Weights 0.2 and 0.8 split each row between label and check box.
		tempLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
		tempLayout1.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(getContext());
		text.setBackgroundColor(Color.WHITE);
		text.setTextSize(22);
		text.setTextColor(Color.BLACK);
		tempLayout1.addView(text);
		tempBaseLayout.addView(tempLayout1);

		tempLayout2 = new LinearLayout(getContext());
		tempLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
		tempLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// Check boxes are created with the light theme.
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);

		CheckBox box = null;
		switch(flag) {
		case CHECKFILL:
			box = new CheckBox(contextWrapper);
			m_checkFill = box;
			box.setChecked(m_transparent);
			text.setText(OZAndroidResource.getResource("IDC_CHARTWIZARD_FORMAT_FILL_FILLCOLOR_CHK"));
			break;
		case CHECKBORDER:
			box = new CheckBox(contextWrapper);
			m_checkBorder = box;
			box.setChecked(m_isShowBorder);
			text.setText(OZAndroidResource.getResource("IDC_BORDER_EMPTY"));
			break;


		case CHECKCLIPING:
			box = new CheckBox(contextWrapper);
			m_checkCliping = box;
			box.setChecked(m_isCliping);
			text.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING"));			
			break;
		case CHECKLINE:
			box = new CheckBox(contextWrapper);
			m_checkLine = box;
			box.setChecked(m_wordWrap);
			text.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP"));	
			break;
		case CHECKPRINT:
			box = new CheckBox(contextWrapper);
			m_checkPrint = box;
			box.setChecked(m_isPrintable);
			text.setText(OZAndroidResource.getResource("context.menu.not.print.label"));	
			break;
		}

		box.setTextColor(Color.BLACK);
		// MemoOptionListener receives the row kind with the box.
		box.setOnCheckedChangeListener(new MemoOptionListener(this, flag));
		tempLayout2.addView(box);
		tempBaseLayout.addView(tempLayout2);

		LinearLayout tempBaseLayout2 = new LinearLayout(getContext());
		tempBaseLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tempBaseLayout2.setBackgroundColor(Color.BLACK);
		tempBaseLayout2.addView(tempBaseLayout);
		tempBaseLayout2.setPadding(1, 1, 1, 1);

		baseLayout.addView(tempBaseLayout2);

		// Extra rows for the wrap options, built only under the word-wrap row.
		if(flag == CHECKLINE) {
			TextView textview = new TextView(getContext());
			textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));
			baseLayout.addView(textview);

			tempBaseLayout = new LinearLayout(getContext());
			tempBaseLayout.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
			tempBaseLayout.setBackgroundColor(Color.WHITE);
			tempBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			tempLayout1 = new LinearLayout(getContext());
			tempLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
			tempLayout1.setGravity(Gravity.CENTER_VERTICAL);

			text = new TextView(getContext());
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setTextSize(22);
			tempLayout1.addView(text);
			tempBaseLayout.addView(tempLayout1);

			tempLayout2 = new LinearLayout(getContext());
			tempLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
			tempLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			box = new CheckBox(contextWrapper);
			// The field is assigned before isIgnoreSpace runs, because that method compares the
			// view against this field by identity.
			m_checkIgnoreBlank = box;
			boolean isChecked = isIgnoreSpace(m_wordWrapType, m_checkIgnoreBlank);

			m_checkIgnoreBlank.setChecked(isChecked);
			// Resource 7 is looked up first and the result is then used as the key for the label
			// text.
			text.setText(OZAndroidResource.getResource(OZAndroidResource.getResource(7))); 
			m_checkIgnoreBlank.setTextColor(Color.BLACK);
			m_checkIgnoreBlank.setOnCheckedChangeListener(new WordWrapTypeListener(this));
			// Enabled only while the wrap box is checked; m_checkLine was set in the switch above.
			m_checkIgnoreBlank.setEnabled(m_checkLine.isChecked());

			tempLayout2.addView(m_checkIgnoreBlank);
			tempBaseLayout.addView(tempLayout2);

			tempBaseLayout2 = new LinearLayout(getContext());
			tempBaseLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tempBaseLayout2.setBackgroundColor(Color.BLACK);
			tempBaseLayout2.addView(tempBaseLayout);
			// Bottom padding 0, so this outline and the next row's top edge form a single 1 px
			// line instead of two.
			tempBaseLayout2.setPadding(1, 1, 1, 0);

			baseLayout.addView(tempBaseLayout2);

			tempBaseLayout = new LinearLayout(getContext());
			tempBaseLayout.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
			tempBaseLayout.setBackgroundColor(Color.WHITE);
			tempBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			tempLayout1 = new LinearLayout(getContext());
			tempLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
			tempLayout1.setGravity(Gravity.CENTER_VERTICAL);

			text = new TextView(getContext());
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setTextSize(22);
			tempLayout1.addView(text);
			tempBaseLayout.addView(tempLayout1);

			tempLayout2 = new LinearLayout(getContext());
			tempLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
			tempLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			box = new CheckBox(contextWrapper);
			// Assigned before isIgnoreSpace for the same identity check as the ignore-blank box.
			m_checkPreventWordCut = box;
			isChecked = isIgnoreSpace(m_wordWrapType, m_checkPreventWordCut);

			m_checkPreventWordCut.setChecked(isChecked);
			text.setText(OZAndroidResource.getResource("IDC_CHECK_NONASCIIWORD"));
			m_checkPreventWordCut.setTextColor(Color.BLACK);
			m_checkPreventWordCut.setOnCheckedChangeListener(new IgnoreBlankListener(this));
			m_checkPreventWordCut.setEnabled(m_checkLine.isChecked());

			tempLayout2.addView(m_checkPreventWordCut);
			tempBaseLayout.addView(tempLayout2);

			tempBaseLayout2 = new LinearLayout(getContext());
			tempBaseLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tempBaseLayout2.setBackgroundColor(Color.BLACK);
			tempBaseLayout2.addView(tempBaseLayout);
			tempBaseLayout2.setPadding(1, 1, 1, 1);

			baseLayout.addView(tempBaseLayout2);
		}

		return baseLayout;
	}

	/**
	 * Formats three channel values as six lowercase hex digits, padding single digits with a zero:
	 * (86, 52, 18) gives "563412" and (5, 0, 255) gives "0500ff". Inputs are expected in 0-255;
	 * outside that range the result is not six digits.
	 */
	public final String getConvert10to16(int r, int g, int b) {
		String stringValue = "";
		String red = Integer.toString(r, 16);
		String green = Integer.toString(g, 16);
		String blue = Integer.toString(b, 16);

		red = red.length() == 1 ? "0" + red : red;
		green = green.length() == 1 ? "0" + green : green;
		blue = blue.length() == 1 ? "0" + blue : blue;

		stringValue = red + green + blue;

		return stringValue;
	}

	/**
	 * The EditText passed in is not used; a new one is returned and callers store it in their
	 * field. Touch focus is off, so the box only shows the channel value in decimal.
	 */
	private EditText getEditText(EditText editText, int color) {

		editText = new EditText(getContext());
		editText.setFocusableInTouchMode(false);
		editText.setGravity(Gravity.RIGHT);
		editText.setText(Integer.toString(color));
		editText.setLayoutParams(new FrameLayout.LayoutParams(OZStorage.getPaddingInt(70), OZStorage.getPaddingInt(40)));
		editText.setTextColor(0xff808080);
		editText.setBackgroundColor(Color.WHITE);

		return editText;
	}

	/**
	 * Menu and title-bar buttons. With btnResource false the size comes from
	 * setOZButtonCommonInit; with true it is two thirds of the icon, and the icon is tinted
	 * 0xff3a669b. Clicks go to DialogClickListener with mode.
	 */
	private OZButton getMenuButton(String text, int mode, boolean btnResource) {
		OZButton button = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, text, null, true);

		if(!btnResource) {
			setOZButtonCommonInit(button);
		} else {
			// Sizes are cast to int before the two-thirds scaling, so a 95 px icon gives 63 px.
			float h = button.getBackground().getIntrinsicHeight();
			float w = button.getBackground().getIntrinsicWidth();
			button.setLayoutParams(new LinearLayout.LayoutParams((int)w * 2/3, (int)h * 2/3));
			button.getBackground().setColorFilter(new PorterDuffColorFilter(0xff3a669b, PorterDuff.Mode.SRC_ATOP));
		}

		button.setOnClickListener(new DialogClickListener(this, mode));
		return button;
	}

	/**
	 * Creates the button when null and gives it wrap-content params. btnText is looked up as a
	 * resource key only for non-resource buttons; btnTooltip is an asset path loaded through
	 * changeDrawable, after which the button is marked non-resource. A load failure is logged and
	 * the button keeps its previous background.
	 */
	private OZButton getOZButtonFromResouce(OZButton button, String[] keys, String btnTooltip, String btnText, boolean changeDrwable) {
		if(button == null) {
			button = new OZButton(getContext()); 
		}		
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 

		if(btnText != null && !button.isResource()) { 
			button.setText(OZAndroidResource.getResource(btnText));
		}

		if(btnTooltip != null) {
			try {
				changeDrawable(button, btnTooltip, changeDrwable);
				button.setResource(false);
			} catch(Exception e) {
				e.printStackTrace();
				Log.e(toString(),"Failed get image : "+btnTooltip);
			}
		}

		return button;
	}

	private OZButton getOZButtonFromResouce(String[] keys, String btnTooltip, String btnText, boolean changeDrwable) {
		return getOZButtonFromResouce(null, keys, btnTooltip, btnText, changeDrwable);
	}

	/**
	 * Asset path of each alignment and style icon; any other ID, such as a size or swatch ID, gets
	 * an empty string.
	 */
	private String getPath(int mode) {
		String path = "";
		switch(mode) {
		case ICON_ID_MEMO_HORIZONTAL_LEFT:		
			path = BG_DEF_MEMO_HORIZONTAL_LEFT;
			break;
		case ICON_ID_MEMO_HORIZONTAL_CENTER:
			path = BG_DEF_MEMO_HORIZONTAL_CENTER;
			break;
		case ICON_ID_MEMO_HORIZONTAL_RIGHT:
			path = BG_DEF_MEMO_HORIZONTAL_RIGHT;
			break;
		case ICON_ID_MEMO_HORIZONTAL_DIST: 
			path = BG_DEF_MEMO_HORIZONTAL_DIST;
			break;
		case ICON_ID_MEMO_HORIZONTAL_JUSTIFY: 
			path = BG_DEF_MEMO_HORIZONTAL_JUSTIFY;
			break;
		case ICON_ID_MEMO_VERTICAL_TOP: 
			path = BG_DEF_MEMO_VERTICAL_TOP;
			break;
		case ICON_ID_MEMO_VERTICAL_CENTER:	
			path = BG_DEF_MEMO_VERTICAL_CENTER;
			break;
		case ICON_ID_MEMO_VERTICAL_BOTTOM: 
			path = BG_DEF_MEMO_VERTICAL_BOTTOM;
			break;
		case ICON_ID_MEMO_VERTICAL_DIST:  
			path = BG_DEF_MEMO_VERTICAL_DIST;
			break;
		case ICON_ID_MEMO_VERTICAL_JUSTIFY: 
			path = BG_DEF_MEMO_VERTICAL_JUSTIFY;
			break; 
		case ICON_ID_MEMO_BOLD: 
			path = BG_DEF_MEMO_BOLD;
			break;
		case ICON_ID_MEMO_ITALIC: 
			path = BG_DEF_MEMO_ITALIC;
			break;
		case  ICON_ID_MEMO_UNDERLINE:	
			path = BG_DEF_MEMO_UNDERLINE;
			break;
		case ICON_ID_MEMO_STRIKEOUT1: 
			path = BG_DEF_MEMO_STRIKEOUT1;
			break;
		case ICON_ID_MEMO_STRIKEOUT2:
			path = BG_DEF_MEMO_STRIKEOUT2;
			break;
		}

		return path;
	}

	/**
	 * Creates a new 0-255 seek bar in place of the one passed in. For the transparency role the
	 * progress is 255 minus the value, so alpha 255 starts at 0; the listener receives the role
	 * and isFont.
	 */
	@SuppressLint("ResourceAsColor")
	private SeekBar getSeekBar(SeekBar seekBar, int mode, int color, boolean isFont) {

		ShapeDrawable seekbarDrawable = new ShapeDrawable(new OvalShape());
		seekbarDrawable.setIntrinsicHeight(OZStorage.getPaddingInt(35));
		seekbarDrawable.setIntrinsicWidth(OZStorage.getPaddingInt(35));

		seekBar = new SeekBar(getContext());
		seekBar.setMax(255);

		if(mode == SEEKBAR_TRASPARENT) {
			seekBar.setProgress(255 - color);
		} else {
			seekBar.setProgress(color);
		}

		seekBar.setLayoutParams(new FrameLayout.LayoutParams(OZStorage.getPaddingInt(160), OZStorage.getPaddingInt(40)));
		seekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this, mode, isFont));

		return seekBar;
	}

	/**
	 * One picker row: channel letter, seek bar, and a read-only number box showing the value in
	 * decimal. The seek bar and box for the given channel replace the matching m_seekbar and
	 * m_edit fields, so those fields point at the most recently built picker.
	 */
	private LinearLayout getSeekbarLayout(int color, String colorStr,int type, boolean isFont){
		LinearLayout baseLayout = new LinearLayout(getContext());
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout leftBaseLayout = null;
		TextView R = null;
		LinearLayout centerBaseLayout = null;
		SeekBar colorSeekBar = null;
		LinearLayout rightBaseLayout = null;
		EditText editText = null;
		int padding = OZStorage.padding_10;
		leftBaseLayout = new LinearLayout(getContext());
		R = new TextView(getContext());
		R.setPadding(padding,padding,padding,padding);
		R.setText(colorStr);
		R.setTextColor(Color.BLACK);
		R.setTextSize(30);
		leftBaseLayout.addView(R);
		baseLayout.addView(leftBaseLayout);
		centerBaseLayout = new LinearLayout(getContext());
		centerBaseLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		centerBaseLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout centerBaseLayout2 = new LinearLayout(getContext());
		centerBaseLayout2.setOrientation(LinearLayout.VERTICAL);
		if(type == SEEKBAR_RED){
			colorSeekBar = getSeekBar(m_seekbarRed, type, color, isFont);
			m_seekbarRed = colorSeekBar;
			centerBaseLayout2.addView(m_seekbarRed);	
		}else if(type == SEEKBAR_GREEN){
			colorSeekBar = getSeekBar(m_seekbarGreen, type, color, isFont);
			m_seekbarGreen = colorSeekBar;
			centerBaseLayout2.addView(m_seekbarGreen);	

		}else if(type == SEEKBAR_BLUE){
			colorSeekBar = getSeekBar(m_seekbarBlue, type, color, isFont);
			m_seekbarBlue = colorSeekBar;
			centerBaseLayout2.addView(m_seekbarBlue);				
		}

		centerBaseLayout.addView(centerBaseLayout2);
		baseLayout.addView(centerBaseLayout);
		rightBaseLayout = new LinearLayout(getContext());
		rightBaseLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		rightBaseLayout.setGravity(Gravity.CENTER_VERTICAL);

		if (type == SEEKBAR_RED){
			editText = getEditText(m_editRed, color);
			m_editRed = editText;
			rightBaseLayout.addView(m_editRed);

		}else if(type == SEEKBAR_GREEN){
			editText = getEditText(m_editGreen, color);
			m_editGreen = editText;
			rightBaseLayout.addView(m_editGreen);	

		}else if(type == SEEKBAR_BLUE){
			editText = getEditText(m_editBlue, color);
			m_editBlue = editText;
			rightBaseLayout.addView(m_editBlue);
		}

		baseLayout.addView(rightBaseLayout);

		return baseLayout;
	}

	private View.OnClickListener getSubMenuBtnListener(boolean flag) {
		return new MemoStyleClickListener(this, flag);
	}

	/**
	 * Builds a style, alignment, size or blank button. A non-empty path loads that icon and sizes
	 * it like the bold icon; an empty path with a mode makes a size button labelled with its size
	 * and records it in _btnSizeArray; mode 0 gives a transparent blank. Every button except the
	 * blank is drawn checked when its mode matches a stored alignment, style or size, and gets its
	 * ID and a MemoStyleClickListener.
	 */
	private OZButton getSubMenuButton(String btnTooltip, int mode) {
		OZButton button = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, "", null, true);		Drawable subDrawable = null;
		InputStream inputStream = null;

		try {
			// Sizes come from the bold icon, so every style and alignment button has the same
			// footprint.
			if(!btnTooltip.equals("")) {

				inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(btnTooltip));
				subDrawable = OZStorage.getDrawable(inputStream);
				inputStream.close();

				inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_BOLD));
				Drawable boldDrawable = OZStorage.getDrawable(inputStream);
				inputStream.close();

				int w = boldDrawable.getIntrinsicWidth();
				int h = boldDrawable.getIntrinsicHeight();
				button.setLayoutParams(new LinearLayout.LayoutParams(w, h, 1.0f));
			} else if(btnTooltip.equals("") && mode != 0) {
				subDrawable = new ColorDrawable(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				switch(mode) {
				case ICON_ID_MEMO_SIZE8:  button.setText("8");   break;
				case ICON_ID_MEMO_SIZE9:  button.setText("9");   break;
				case ICON_ID_MEMO_SIZE10:  button.setText("10");   break;
				case ICON_ID_MEMO_SIZE11:   button.setText("11");   break;
				case ICON_ID_MEMO_SIZE12:    button.setText("12");   break;
				case ICON_ID_MEMO_SIZE14:  button.setText("14");   break;
				case ICON_ID_MEMO_SIZE16:   button.setText("16");   break;
				case ICON_ID_MEMO_SIZE20:    button.setText("20");   break;
				case ICON_ID_MEMO_SIZE24:    button.setText("24");  break;
				case ICON_ID_MEMO_SIZE32: button.setText("32");	  break;
				case ICON_ID_MEMO_SIZE44:    button.setText("44");  break;
				case ICON_ID_MEMO_SIZE60:   button.setText("60");   break;
				}
				button.setTextColor(Color.BLACK);
				// selectFontSizeButton walks every entry of this list.
				_btnSizeArray.add(button);
			}else{
				subDrawable = new ColorDrawable(0x00000000);
			}

		} catch(IOException e) {
			e.printStackTrace();
		}


		if (mode != 0) {
			Drawable[] drawable = new Drawable[3];
			drawable[0] = new ColorDrawable(0xff888888);

			// The label is set above, so the size test here sees text such as "12". For a match,
			// setMemoParagraph converts an alignment field to its 0-4 code and does nothing for
			// other modes.
			if(mode  == m_hAlign  || mode  == m_vAlign || checkFontStyle(mode , m_fontStyle) || checkFontStyleEx(mode, m_fontStyleEx) ||  (button.getText().equals(Integer.toString(m_fontSize))) ){
				setMemoParagraph(mode);
				if (mode  >= ICON_ID_MEMO_SIZE8 && mode <= ICON_ID_MEMO_SIZE60)
				{	
					button.setTextColor(Color.WHITE); 
					subDrawable = new ColorDrawable(0xff0562ed);
				}
				// Checked look: gray frame, blue layer inset 1 px, icon tinted white; the
				// BTN_CHECKED tag lets setBtnDrawable toggle it off on the next click.
				subDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));drawable[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
				drawable[2] = new InsetDrawable(subDrawable, 1);
				button.setBackgroundDrawable(new LayerDrawable(drawable), true);
				button.setAction(BTN_CHECKED);
			} else {
				subDrawable = new InsetDrawable(subDrawable, 1);
				drawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
				drawable[2] = subDrawable;
				button.setBackgroundDrawable(new LayerDrawable(drawable));
			}

			button.setId(mode);
			// Size buttons take two thirds of the bold icon size.
			if(btnTooltip.equals("")) {
				button.setLayoutParams(getBtnLayout(1));
			}

			// The listener flag is true only for bold, italic and underline.
			button.setOnClickListener(getSubMenuBtnListener(mode  == ICON_ID_MEMO_BOLD || mode  == ICON_ID_MEMO_ITALIC || mode  == ICON_ID_MEMO_UNDERLINE ? true : false));
		} else if(btnTooltip.equals("")) {
			// A blank cell is as big as the bold icon and transparent, so the row keeps its
			// spacing.
			button.setLayoutParams(getBtnLayout(3));
			button.setBackgroundDrawable(subDrawable);
		}

		return button;
	}

	private View.OnClickListener getSubMenuColorBtnListener() {
		return new ColorButtonClickListener(this);
	}

	/**
	 * Swatch or picker button. color 0-16 indexes m_colors; 17 means the picker, whose image is
	 * read from btnTooltip. A swatch whose mode equals m_fontColor or m_fillColor (chosen by type)
	 * is drawn selected with gray, white, gray and color layers each inset 2 px, which shows as a
	 * double frame, and the matching hex field is refreshed.
	 */
	private OZButton getSubMenuColorButton(String btnTooltip, int mode, int color, int type) {
		OZButton button = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, "", null, true);		Drawable[] drawable = null;
		Drawable subDrawable = null;
		InputStream inputStream = null;

		button.setGravity(Gravity.CENTER);

		try {
			if(color != 17) {
				subDrawable = new ColorDrawable(m_colors[color]);
			} else{
				inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(btnTooltip));
				subDrawable = OZStorage.getDrawable(inputStream);
				inputStream.close();
			} 
		} catch(IOException e) {
			e.printStackTrace();
		}


		if(color != 17){		    
			boolean isColorToggle;

			if(type == ICON_ID_MEMO_COLORPICKER_FONTCOLOR){
				isColorToggle = (mode == m_fontColor);
			}else{
				isColorToggle = (mode == m_fillColor);
			}

			if(isColorToggle) {

				if(mode == m_fontColor){
					// For m_fontRealColor 0x563412 the string becomes "563412".
					m_fontColorStringValue = getConvert10to16( ( m_fontRealColor & 0xff << 16) >> 16, (m_fontRealColor & 0xff << 8) >> 8, m_fontRealColor & 0xff);
				} else{
					m_fillColorStringValue = getConvert10to16( ( m_fillRealColor & 0xff << 16) >> 16, (m_fillRealColor & 0xff << 8) >> 8, m_fillRealColor & 0xff);
				}

				drawable = new Drawable[4];
				drawable[0] = new ColorDrawable(0xff888888);  
				drawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 2);
				drawable[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2); 
				drawable[3] = new InsetDrawable(subDrawable, 2);
			} else {
				drawable = new Drawable[2];
				drawable[0] = new ColorDrawable(0xff888888); 
				drawable[1] = new InsetDrawable(subDrawable, 1);
			}

			subDrawable = new LayerDrawable(drawable);

		} else {
			// The picker is drawn selected when the stored choice is the picker ID, meaning the
			// color was not found in the palette.
			Drawable[] drawablemore = null;
			boolean istrue;
			if(type == ICON_ID_MEMO_COLORPICKER_FONTCOLOR){
				istrue = (m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR);
			}else{
				istrue = (m_fillColor == ICON_ID_MEMO_COLORPICKER_FILLCOLOR);
			}
			if(istrue) {

				if(m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR){
					m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0xff << 16) >> 16, (m_fontRealColor & 0xff << 8) >> 8, m_fontRealColor & 0xff);
				} else{
					m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0xff << 16) >> 16, (m_fillRealColor & 0xff << 8) >> 8, m_fillRealColor & 0xff);
				} 

				drawablemore = new Drawable[5];
				drawablemore[0] = new ColorDrawable(0xff888888);  
				drawablemore[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 2);
				drawablemore[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2); 
				drawablemore[3] = new InsetDrawable(new ColorDrawable(Color.WHITE), 2);
				drawablemore[4] = new InsetDrawable(subDrawable, 2);
			} else {
				drawablemore = new Drawable[3];
				drawablemore[0] = new ColorDrawable(0xff888888); 
				drawablemore[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
				drawablemore[2] = new InsetDrawable(subDrawable, 1);
			}

			subDrawable = new LayerDrawable(drawablemore);
		}
		button.setBackgroundDrawable(subDrawable);

		button.setId(mode);
		button.setLayoutParams(getBtnLayout(2));
		button.setOnClickListener(getSubMenuColorBtnListener());

		return button;
	}

	/**
	 * Builds a horizontally scrolling strip of alignment buttons; each getSubMenuButton call also
	 * reruns the selection check against m_hAlign.
	 */
	private HorizontalScrollView getSubMenuScrollView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
		scrollView.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);

		ViewGroup viewGroup = new LinearLayout(getContext());
		scrollView.addView(viewGroup);

		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY));


		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST));
		viewGroup.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY));

		return scrollView;
	}

	/**
	 * Gray section header placed above each group in the dialogs.
	 */
	private TextView getTextView(String titleStr) {
		TextView title = new TextView(getContext());
		title.setBackgroundColor(0xffd9d9d9);
		title.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
		title.setText(titleStr);
		title.setTextColor(Color.BLACK);

		return title;
	}

	/**
	 * Decides a wrap-option box's start state from the wrap type: 2 checks only the ignore-blank
	 * box, 4 only the prevent-word-cut box, 6 both, any other value neither. The fields must
	 * already point at the boxes, since view is compared by identity.
	 */
	private boolean isIgnoreSpace(int wordWrapType, View view){
		boolean flag = false;

		switch(wordWrapType) {
		case 2:
			flag = (view == m_checkIgnoreBlank);
			break;
		case 4:
			flag = (view == m_checkPreventWordCut);
			break;
		case 6:
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Stores a size and restyles every recorded size button: the one whose ID minus 2000 equals
	 * the size gets white text on blue, the rest black on white. A size with no button, such as
	 * 13, leaves them all plain.
	 */
	public final void selectFontSizeButton(int selectedValue) {
		m_fontSize = selectedValue;
		Drawable[] pLayerDrawable = new Drawable[2];
		pLayerDrawable[0] = new ColorDrawable(0xff888888);

		for(int i = 0 ; i < _btnSizeArray.size() ; i++ ){
			OZButton _btn = (OZButton)_btnSizeArray.get(i);

			// ID 2016 minus 2000 gives 16.
			if(( _btn.getId() - 2000) == m_fontSize ){
				_btn.setTextColor(Color.WHITE);
				pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
			} else{
				_btn.setTextColor(Color.BLACK);
				pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
			}

			_btn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
		}
	}



	/**
	 * Walks the cells of one row, each holding a button at child 0, and stops at the first blank
	 * (ID -1). The clicked button is toggled when it is a style button (1211-1222) and always
	 * checked otherwise. Unless flag is true, every other button in the row is reset to unchecked,
	 * which gives alignment and size rows radio behaviour.
	 */
	private void setBtnDrawable(View view, ViewGroup viewGroup, boolean flag) {
		for(int k = 0; k < viewGroup.getChildCount(); k++) {
			ViewGroup tempViewGroup = (ViewGroup)viewGroup.getChildAt(k);
			OZButton tempBtn = (OZButton)tempViewGroup.getChildAt(0);

			if(tempBtn.getId() == -1) {
				break;
			}

			InputStream inputStream = null;
			Drawable drawable = null;
			Drawable[] pLayerDrawable = new Drawable[3];
			pLayerDrawable[0] = new ColorDrawable(0xff888888);

			// Size buttons use a blue fill and white text rather than an icon.
			if(tempBtn.getId() == view.getId()) {
				try {

					if(tempBtn.getId() >= ICON_ID_MEMO_SIZE8 && tempBtn.getId() <= ICON_ID_MEMO_SIZE60){
						tempBtn.setTextColor(Color.WHITE);  
						drawable = new ColorDrawable(0xff0562ed);      
					} else{
						inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(tempBtn.getId())));
						drawable = OZStorage.getDrawable(inputStream);
					}
					// Style buttons flip between checked and unchecked based on the action tag
					// left by the previous draw.
					if(tempBtn.getId() >= ICON_ID_MEMO_BOLD && tempBtn.getId() <= ICON_ID_MEMO_STRIKEOUT2) {
						if(tempBtn.getAction() == BTN_UNCHECKED) {
							drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
							pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
							pLayerDrawable[2] = new InsetDrawable(drawable, 1);
							tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable), true);
							tempBtn.setAction(BTN_CHECKED);

							// the two strikeout styles exclude each other
							if(tempBtn.getId() == ICON_ID_MEMO_STRIKEOUT1) {
								// The strikeout row has strikeout one in cell 0 and two in cell 1,
								// so the other button is found by position and redrawn unchecked.
								tempBtn = (OZButton) ((ViewGroup)((ViewGroup)tempBtn.getParent().getParent()).getChildAt(1)).getChildAt(0);
								inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_STRIKEOUT2));
								drawable = OZStorage.getDrawable(inputStream);
								pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE),1);
								pLayerDrawable[2] = new InsetDrawable(drawable, 1);
								tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
								tempBtn.setAction(BTN_UNCHECKED);
							} else if(tempBtn.getId() == ICON_ID_MEMO_STRIKEOUT2){
								tempBtn = (OZButton) ((ViewGroup)((ViewGroup)tempBtn.getParent().getParent()).getChildAt(0)).getChildAt(0);
								inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_STRIKEOUT1));
								drawable = OZStorage.getDrawable(inputStream);
								pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(0xffffffff),1);
								pLayerDrawable[2] = new InsetDrawable(drawable, 1);
								tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
								tempBtn.setAction(BTN_UNCHECKED);
							}
						} else {
							pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
							pLayerDrawable[2] = new InsetDrawable(drawable, 1);
							tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
							tempBtn.setAction(BTN_UNCHECKED);
						}
					} else {
						drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
						pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
						pLayerDrawable[2] = new InsetDrawable(drawable, 1);
						tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable), true);
						tempBtn.setAction(BTN_CHECKED);
					}
				} catch(IOException e) {
					e.printStackTrace();
				}
			} else {
				// With flag true the other buttons keep their state.
				if(!flag) {
					try {	
						if(tempBtn.getId() >= ICON_ID_MEMO_SIZE8 && tempBtn.getId() <= ICON_ID_MEMO_SIZE60){
							tempBtn.setTextColor(Color.BLACK);  
							drawable = new ColorDrawable(Color.WHITE);      
						} else{
							inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(tempBtn.getId())));
							drawable = OZStorage.getDrawable(inputStream);
						}
					} catch(IOException e) {
						e.printStackTrace();
						drawable = null;
					}

					pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE),1);
					pLayerDrawable[2] = new InsetDrawable(drawable, 1);
					tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
					tempBtn.setAction(BTN_UNCHECKED);
				}
			}
		}
	}

	/**
	 * Redraws one swatch row after a click: the clicked button gets the double frame, the picker
	 * button gets its image back, and other swatches get the single frame. A swatch's color is
	 * m_colors[id - 1261], so ID 1267 reads index 6.
	 */
	public final void setColorBtnDrawable(View view, ViewGroup viewGroup) {
		for(int k = 0; k < viewGroup.getChildCount(); k++) {
			ViewGroup tempViewGroup = (ViewGroup)viewGroup.getChildAt(k);
			OZButton tempBtn = (OZButton)tempViewGroup.getChildAt(0);

			Drawable drawable = null;
			Drawable[] pLayerDrawable = new Drawable[3];
			pLayerDrawable[0] = new ColorDrawable(0xff888888);

			if( !(tempBtn.getId() == ICON_ID_MEMO_COLORPICKER_FONTCOLOR ||  tempBtn.getId() == ICON_ID_MEMO_COLORPICKER_FILLCOLOR) ){
				drawable = new ColorDrawable( m_colors[tempBtn.getId() - 1261]);
			}

			if(tempBtn.getId() == view.getId()) {
				pLayerDrawable = new Drawable[4];
				pLayerDrawable[0] = new ColorDrawable(0xff888888);
				pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 2);
				pLayerDrawable[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2);
				pLayerDrawable[3] = new InsetDrawable(drawable, 2);

				tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));

			} else {
				if(tempBtn.getId() == ICON_ID_MEMO_COLORPICKER_FONTCOLOR || tempBtn.getId() == ICON_ID_MEMO_COLORPICKER_FILLCOLOR){
					try {
						Drawable colorDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_COLORPICKER)));
						pLayerDrawable[0] = new ColorDrawable(0xff888888);
						pLayerDrawable[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
						pLayerDrawable[2] = new InsetDrawable(colorDrawable, 1);
						tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
					} catch(IOException e) {
						e.printStackTrace();
					}
				} else{
					pLayerDrawable = new Drawable[2];
					pLayerDrawable[0] = new ColorDrawable(0xff888888);
					pLayerDrawable[1] = new InsetDrawable(drawable, 1);
					tempBtn.setBackgroundDrawable(new LayerDrawable(pLayerDrawable));
				}

			}
		}
	}



	/**
	 * Adds three rows of swatches (six, six, then five plus the picker) to baseLayout, centres it
	 * on a light gray panel and adds that to the builder. colorMode, the picker ID of the font or
	 * fill dialog, tells getSubMenuColorButton which stored choice marks the selection and goes to
	 * the picker's FontColorClickListener.
	 */
	private OZScrollableDialogBuilder setColorBtnsLayout(OZScrollableDialogBuilder builder, LinearLayout.LayoutParams params,LinearLayout baseLayout, int colorMode){
		LinearLayout tempLayout=null;		

		tempLayout = new LinearLayout(getContext());
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_1, 0, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_2, 1, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_3, 2, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_4, 3, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_5, 4, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_6, 5, colorMode),
				params, Gravity.CENTER);

		baseLayout.addView(tempLayout);
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		tempLayout = new LinearLayout(getContext());
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_1, 6, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_2, 7, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_3, 8, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_4, 9, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_5, 10, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_6, 11, colorMode),
				params, Gravity.CENTER);

		baseLayout.addView(tempLayout);
		baseLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5));

		// The picker button gets ID 1278 in both dialogs; only colorMode tells font from fill.
		OZButton pickerBtn = getSubMenuColorButton(BG_DEF_MEMO_COLORPICKER, ICON_ID_MEMO_COLORPICKER_FONTCOLOR, 17, colorMode);
		pickerBtn.setOnClickListener(new FontColorClickListener(this, colorMode));

		LinearLayout tempLayout2 = null;
		tempLayout2 = new LinearLayout(getContext());
		addMenuLayout(tempLayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_1, 12, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_2, 13, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_3, 14, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_4, 15, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_5, 16, colorMode),
				params, Gravity.CENTER);
		addMenuLayout(tempLayout2, pickerBtn, params, Gravity.CENTER);

		baseLayout.addView(tempLayout2);
		tempLayout2 = new LinearLayout(getContext());
		tempLayout2.addView(baseLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tempLayout2.setGravity(Gravity.CENTER);
		tempLayout2.setBackgroundColor(0xffefefef);

		builder.addView(tempLayout2, 12100);

		return builder;
	}

	/**
	 * Turns stored icon IDs into codes: m_fontStyle to 0 plain, 1 bold, 2 italic, 3 both, and
	 * m_fontStyleEx to 0-5. Values already in code form match no case and stay as they are, so a
	 * second call changes nothing.
	 */
	public final void setFontSytles() {

		switch(m_fontStyle) {
		case ICON_ID_MEMO_PLAIN:
			m_fontStyle = 0;
			break;
		case ICON_ID_MEMO_BOLD:
			m_fontStyle = 1;
			break;
		case ICON_ID_MEMO_ITALIC:
			m_fontStyle = 2;
			break;
		case ICON_ID_MEMO_BOLD_ITALIC:
			m_fontStyle = 3;
			break;
		}

		switch(m_fontStyleEx) {
		case ICON_ID_MEMO_NONEOPTION:
			m_fontStyleEx = 0;
			break;
		case ICON_ID_MEMO_UNDERLINE:
			m_fontStyleEx = 1;
			break;
		case ICON_ID_MEMO_STRIKEOUT1:
			m_fontStyleEx = 2;
			break;
		case ICON_ID_MEMO_STRIKEOUT2:
			m_fontStyleEx = 3;
			break; 
		case ICON_ID_MEMO_UNDERLINE_STRIKEOUT1:
			m_fontStyleEx = 4;
			break;
		case ICON_ID_MEMO_UNDERLINE_STRIKEOUT2:
			m_fontStyleEx = 5;
			break;
		}
	}

	/**
	 * mode is a palette index 0-16. The low and high bytes of the raw value are swapped into
	 * Android order and the hex text is stored: raw 0x123456 gives m_fillRealColor 0x563412 and
	 * "563412".
	 */
	public final void setMemoFillColor(int mode) {
		int index = m_realColors[mode];
		int rRealIndex = (index & 0xff);
		int rgRealIndex = (index & 0xff00);
		int brRealIndex = (index & 0xff0000);

		m_fillRealColor = rRealIndex << 16 | rgRealIndex | brRealIndex >> 16;
		m_fillColorStringValue = getConvert10to16(rRealIndex, (rgRealIndex)>>8, (brRealIndex)>>16);
	}

	/**
	 * Same conversion as setMemoFillColor, applied to the font color fields.
	 */
	public final void setMemoFontColor(int mode) {
		int index = m_realColors[mode];
		int rRealIndex = (index & 0xff);
		int rgRealIndex = (index & 0xff00);
		int brRealIndex = (index & 0xff0000);

		m_fontRealColor = rRealIndex << 16 | rgRealIndex | brRealIndex >> 16;
		m_fontColorStringValue = getConvert10to16(rRealIndex, rgRealIndex>>8, brRealIndex>>16);
	}

	/**
	 * Maps a size button ID to its point size; any other ID leaves m_fontSize unchanged.
	 */
	public final void setMemoFontSize(int mode) {

		switch(mode) {		
		case ICON_ID_MEMO_SIZE8:  m_fontSize = 8;   break;
		case ICON_ID_MEMO_SIZE9:  m_fontSize = 9;   break;
		case ICON_ID_MEMO_SIZE10:  m_fontSize = 10;   break;
		case ICON_ID_MEMO_SIZE11:   m_fontSize = 11;   break;
		case ICON_ID_MEMO_SIZE12:    m_fontSize = 12;   break;
		case ICON_ID_MEMO_SIZE14:  m_fontSize = 14;   break;
		case ICON_ID_MEMO_SIZE16:   m_fontSize = 16;   break;
		case ICON_ID_MEMO_SIZE20:    m_fontSize = 20;   break;
		case ICON_ID_MEMO_SIZE24:    m_fontSize = 24;  break;
		case ICON_ID_MEMO_SIZE32: m_fontSize = 32;	  break;
		case ICON_ID_MEMO_SIZE44:    m_fontSize = 44;  break;
		case ICON_ID_MEMO_SIZE60:   m_fontSize = 60;   break;
		}
	}

	/**
	 * Reads the bold and italic check states from cells 0 and 1 of the clicked button's row and
	 * stores the code: bold adds 1 and italic adds 2, so both checked gives 3. It reads the
	 * actions setBtnDrawable left, so it must run after the buttons are redrawn.
	 */
	public final void setMemoFontStyle(View view) {
		ViewGroup viewgroup = (ViewGroup)view.getParent().getParent();
		OZButton btn1  = (OZButton)((ViewGroup)viewgroup.getChildAt(0)).getChildAt(0);
		OZButton btn2 = (OZButton)((ViewGroup)viewgroup.getChildAt(1)).getChildAt(0);
		m_fontStyle = (btn1.getAction() == BTN_CHECKED ? 1  : 0 ) + (btn2.getAction() == BTN_CHECKED ? 2  : 0);
	}

	/**
	 * Combines underline and the two strikeouts into the 0-5 code that setFont accepts. When
	 * underline is clicked, its own state comes from mode (0 counts as underline on) and the
	 * strikeouts come from the second row; for a strikeout click all three states are read from
	 * the buttons.
	 */
	public final void setMemoFontStyleEx(View view, int btnId, int mode) {

		if(btnId == ICON_ID_MEMO_UNDERLINE){
			ViewGroup viewgroup = (ViewGroup)view.getParent().getParent().getParent();
			viewgroup = (ViewGroup)viewgroup.getChildAt(2);

			OZButton btn1  = (OZButton)((ViewGroup)viewgroup.getChildAt(0)).getChildAt(0);
			OZButton btn2 = (OZButton)((ViewGroup)viewgroup.getChildAt(1)).getChildAt(0);

			// Mode 0 with strikeout one checked gives 4; a non-zero mode with neither checked
			// gives 0. Both strikeouts checked matches no branch and keeps the old value.
			if(mode == 0) {
				if(btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_UNCHECKED){
					m_fontStyleEx = 1;
				}else if(btn1.getAction() == BTN_CHECKED && btn2.getAction() == BTN_UNCHECKED){
					m_fontStyleEx = 4;
				}else if(btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_CHECKED){
					m_fontStyleEx = 5;
				}
			} else {
				if(btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_UNCHECKED){
					m_fontStyleEx = 0;
				}else if(btn1.getAction() == BTN_CHECKED && btn2.getAction() == BTN_UNCHECKED){
					m_fontStyleEx = 2;
				}else if(btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_CHECKED){
					m_fontStyleEx = 3;
				}
			}
		} else {
			// From a strikeout button up to the vertical layout: underline is at row 0, cell 2,
			// and the strikeouts at row 2, cells 0 and 1.
			ViewGroup viewgroup = (ViewGroup)view.getParent().getParent().getParent();
			ViewGroup viewgroup2 = (ViewGroup)viewgroup.getChildAt(0);
			OZButton btn0  = (OZButton)((ViewGroup)viewgroup2.getChildAt(2)).getChildAt(0);

			viewgroup2 = (ViewGroup)viewgroup.getChildAt(2);
			OZButton btn1  = (OZButton)((ViewGroup)viewgroup2.getChildAt(0)).getChildAt(0);

			viewgroup2 = (ViewGroup)viewgroup.getChildAt(2);
			OZButton btn2 = (OZButton)((ViewGroup)viewgroup2.getChildAt(1)).getChildAt(0);

			// Codes: 0 none, 1 underline, 2 strikeout one, 3 strikeout two, 4 underline plus one,
			// 5 underline plus two; any combination not listed keeps the old value.
			if(btn0.getAction() == BTN_UNCHECKED && btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_UNCHECKED){
				m_fontStyleEx = 0;
			}
			if(btn0.getAction() == BTN_CHECKED && btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_UNCHECKED){
				m_fontStyleEx = 1;
			}
			if(btn0.getAction() == BTN_CHECKED && btn1.getAction() == BTN_CHECKED && btn2.getAction() == BTN_UNCHECKED){
				m_fontStyleEx = 4;
			}
			if(btn0.getAction() == BTN_CHECKED && btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_CHECKED){
				m_fontStyleEx = 5;
			}
			if(btn0.getAction() == BTN_UNCHECKED && btn1.getAction() == BTN_CHECKED && btn2.getAction() == BTN_UNCHECKED){
				m_fontStyleEx = 2;
			}
			if(btn0.getAction() == BTN_UNCHECKED && btn1.getAction() == BTN_UNCHECKED && btn2.getAction() == BTN_CHECKED){
				m_fontStyleEx = 3;
			}
		}
	}

	/**
	 * Inverse of setParagraphAlign: LEFT 1, CENTER 0, RIGHT 2, DIST 3, JUSTIFY 4, for horizontal
	 * and vertical IDs alike. Any other mode, such as a style or size ID passed by
	 * getSubMenuButton, matches nothing.
	 */
	public final void setMemoParagraph(int mode){

		switch(mode) {
		case ICON_ID_MEMO_HORIZONTAL_LEFT: m_hAlign = 1; break;
		case ICON_ID_MEMO_HORIZONTAL_RIGHT:
			m_hAlign = 2;
			break;
		case ICON_ID_MEMO_HORIZONTAL_CENTER:
			m_hAlign = 0;
			break;
		case ICON_ID_MEMO_HORIZONTAL_DIST:
			m_hAlign = 3;
			break;
		case ICON_ID_MEMO_HORIZONTAL_JUSTIFY:
			m_hAlign = 4;
			break;
		case ICON_ID_MEMO_VERTICAL_TOP:
			m_vAlign = 1;
			break;
		case ICON_ID_MEMO_VERTICAL_CENTER:
			m_vAlign = 0;
			break;
		case ICON_ID_MEMO_VERTICAL_BOTTOM:
			m_vAlign = 2;
			break;
		case ICON_ID_MEMO_VERTICAL_DIST:
			m_vAlign = 3;
			break;
		case ICON_ID_MEMO_VERTICAL_JUSTIFY:
			m_vAlign = 4;
			break;
		}
	}

	/**
	 * Null is ignored. Non-resource buttons lose their padding and get a density-scaled size;
	 * resource buttons take their background's intrinsic size.
	 */
	private void setOZButtonCommonInit(OZButton bt) {
		if(bt != null) {
			if(!bt.isResource()) {
				bt.setPadding(0, 0, 0, 0);
				setOZButtonLayout(bt);
			} else {
				bt.setLayoutParams(new LinearLayout.LayoutParams(bt.getBackground().getIntrinsicWidth(), bt.getBackground().getIntrinsicHeight()));
			}
		}
	}

	/**
	 * At density 1.5 or below, the background's intrinsic size is multiplied by the density (40 x
	 * 40 at 1.5 gives 60 x 60); above 1.5 the intrinsic size is used as is.
	 */
	private void setOZButtonLayout(OZButton button) {
		button.setAllCaps(false); 
		float h = button.getBackground().getIntrinsicHeight();
		float w = button.getBackground().getIntrinsicWidth();

		if(OZStorage.getDensityDPI() <= 1.5f) {
			h = h * OZStorage.getDensityDPI();
			w = w * OZStorage.getDensityDPI();
		}

		button.setLayoutParams(new LinearLayout.LayoutParams((int) w, (int) h));
	}

	/**
	 * Both start a new item from the comment manager's base view, passing false.
	 */
	public void addCameraMemo() {
		getOZParent().getCommentManager().getBaseView().onCameraButton(false);		
	}

	public void addGalleryMemo() {
		getOZParent().getCommentManager().getBaseView().onGalleryButton(false);
	}

	/**
	 * Asks the user to confirm deletion; yes runs MemoDeleteListener and no does nothing. Stored
	 * in m_dialog so the show and close checks include it.
	 */
	public void callAlertDlg() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

		alert.setMessage(OZAndroidResource.getResource("memo.delete.confirm.message"));		
		alert.setPositiveButton(OZAndroidResource.getResource(60019) , new MemoDeleteListener(this));		
		alert.setNegativeButton(OZAndroidResource.getResource(60020), new NoOpDialogListener());
		m_dialog = alert.show();
	}

	/**
	 * Sets an asset image as the button background, tinted with the default text color of a fresh
	 * TextView when isFilter is true. An IOException is swallowed and the background stays as it
	 * was.
	 */
	@SuppressWarnings("deprecation")
	public void changeDrawable(OZButton button, String path, boolean isFilter) {
		Drawable drawable = null;
		InputStream inputStream = null;
		try {
			inputStream = getContext().getResources().getAssets().open(OZStorage.getImagePath(path));
			drawable = OZStorage.getDrawable(inputStream);
			inputStream.close();
			if(isFilter) {
				TextView textView = new TextView(getContext());
				int color = textView.getTextColors().getDefaultColor();

				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			}
			button.setBackgroundDrawable(drawable, isFilter);
		} catch (IOException ex) {
		}
	}

	/**
	 * Closes only the first showing dialog in the order label, paragraph, font, fill, options,
	 * picker, delete confirmation, and drops its reference. The flag is raised before dismiss() so
	 * it is already set when that dialog's dismiss listener runs.
	 */
	public void closeShowingDialog() {
		if(mDialogLabel != null && mDialogLabel.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogLabel.dismiss();
			mDialogLabel = null;
		} else if(mDialogParagraph != null && mDialogParagraph.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogParagraph.dismiss();
			mDialogParagraph = null;
		} else if(mDialogFont != null && mDialogFont.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogFont.dismiss();
			mDialogFont = null;
		} else if(mDialogFill != null && mDialogFill.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogFill.dismiss();
			mDialogFill = null;
		} else if(mDialogEtc != null && mDialogEtc.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogEtc.dismiss();
			mDialogEtc = null;
		} else if(mDialogColorPicker != null && mDialogColorPicker.isShowing()) {
			m_isForceCloseDialog = true;
			mDialogColorPicker.dismiss();
			mDialogColorPicker = null;
		} else if(m_dialog != null && m_dialog.isShowing()) {
			m_isForceCloseDialog = true;
			m_dialog.dismiss();
			m_dialog = null;
		}
	}

	/**
	 * Delegates to the native controller.
	 */
	public boolean isDocSizeZero() {
		return getNativeController().isDocSizeZero();
	}

	/**
	 * True when any tracked dialog is showing, checked in the same order as closeShowingDialog.
	 */
	public boolean isShowingDialog() {
		boolean isShowing = false;

		if(mDialogLabel != null && mDialogLabel.isShowing()) {
			isShowing = true;
		} else if(mDialogParagraph != null && mDialogParagraph.isShowing()) {
			isShowing = true;
		} else if (mDialogFont != null && mDialogFont.isShowing()) {
			isShowing = true;
		} else if(mDialogFill != null && mDialogFill.isShowing()) {
			isShowing = true;
		} else if(mDialogEtc != null && mDialogEtc.isShowing()) {
			isShowing =true;
		} else if(mDialogColorPicker != null && mDialogColorPicker.isShowing()) {
			isShowing = true;
		} else if(m_dialog != null && m_dialog.isShowing()) {
			isShowing =true;
		}

		return isShowing;
	}

	/**
	 * A configuration change, for example a rotation, force-closes whichever dialog is showing,
	 * and checkForceClose reports that later.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		closeShowingDialog();
	}

	/**
	 * Delegates to the native controller.
	 */
	public void onCreateDialog() {
		getNativeController().memoOnCreateDialog();
	}

	/**
	 * Shows the label dialog, then resets both palette counters so the next round of
	 * setColorPicker calls fills from index 0. The arrays keep their entries, so the swatches
	 * still match as long as the palette was loaded before this call.
	 */
	public void openMenuDialog() {
		dialogCreate(ICON_ID_MEMO_LABEL);
		this.colorCount = 0;
		this.realColorCount = 0;
	}

	/**
	 * Appends one palette color. m_realColors keeps the value as passed; m_colors gets its low and
	 * high bytes swapped plus full alpha, so 0x123456 becomes 0xff563412. Zero swaps to zero, so
	 * it skips the swap. An 18th call before openMenuDialog runs past the 17 slots and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setColorPicker(int color) {
		int rightColor = 0x00;

		m_realColors[this.realColorCount++] = color;
		if(color != rightColor) {
			int rgColor = (color & 0xff00);
			int rrColor = (color & 0xff);
			int brColor = (color & 0xff0000);

			color = rgColor | (rrColor << 16) | (brColor >> 16);
		}

		m_colors[this.colorCount ++] = color | (0xff << 24);		
	}

	/**
	 * Stores the options; getCheckLayout reads them the next time the options dialog is built.
	 */
	public void setEtc(boolean isShowBorder, boolean clipStyle, boolean wordWrap, int wordWrapType, boolean isPrintable) {
		m_isShowBorder = isShowBorder;
		m_isCliping = clipStyle;
		m_wordWrap = wordWrap;
		m_wordWrapType = wordWrapType;
		m_isPrintable = isPrintable;
	}

	/**
	 * Stores fill state and finds the swatch that matches the color. A non-zero color has its low
	 * and high bytes swapped, full alpha is added, and m_colors is searched: index i maps to ID
	 * 1261 + i, and no match maps to the fill picker ID. If the seventh setColorPicker call was
	 * 0x123456, setFill with 0x123456 selects 1267.
	 */
	public void setFill(boolean isTransparent, int fillRealColor, int alpha) {
		m_transparent = isTransparent;
		int color = 0xff << 24 ;
		if(fillRealColor != 0) {
			fillRealColor = fillRealColor & 0xff00 | (fillRealColor & 0xff ) << 16 | (fillRealColor & 0xff0000 ) >> 16;
		}
		m_fillRealColor = fillRealColor;
		color |= fillRealColor;

		boolean isSetColorPicker = false;
		int eIndex = -1;

		// Only the first match counts, so a color listed twice selects the lower index.
		for(int index = 0 ; index < m_colors.length; index++) {
			if(!isSetColorPicker && m_colors[index] == color) {
				isSetColorPicker = true;
				eIndex = index;
			}
		}

		if(isSetColorPicker) {
			switch(eIndex) {
			case 0: m_fillColor = ICON_ID_MEMO_COLOR1_1; break;
			case 1: m_fillColor = ICON_ID_MEMO_COLOR1_2; break;
			case 2: m_fillColor = ICON_ID_MEMO_COLOR1_3; break;
			case 3: m_fillColor = ICON_ID_MEMO_COLOR1_4; break;
			case 4: m_fillColor = ICON_ID_MEMO_COLOR1_5; break;
			case 5: m_fillColor = ICON_ID_MEMO_COLOR1_6; break;
			case 6: m_fillColor = ICON_ID_MEMO_COLOR2_1; break;
			case 7: m_fillColor = ICON_ID_MEMO_COLOR2_2; break;
			case 8: m_fillColor = ICON_ID_MEMO_COLOR2_3; break;
			case 9: m_fillColor = ICON_ID_MEMO_COLOR2_4; break;
			case 10: m_fillColor = ICON_ID_MEMO_COLOR2_5; break;
			case 11: m_fillColor = ICON_ID_MEMO_COLOR2_6; break;
			case 12: m_fillColor = ICON_ID_MEMO_COLOR3_1; break;
			case 13: m_fillColor = ICON_ID_MEMO_COLOR3_2; break;
			case 14: m_fillColor = ICON_ID_MEMO_COLOR3_3; break;
			case 15: m_fillColor = ICON_ID_MEMO_COLOR3_4; break;
			case 16: m_fillColor = ICON_ID_MEMO_COLOR3_5; break;
			}
		} else {
			m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
		}

		m_alpha = alpha;
	}

	/**
	 * Converts style codes to icon IDs (style 0-3, extra 0-5; other values leave the fields
	 * unchanged), stores the size, and maps the color to a swatch in the same way as setFill.
	 */
	public void setFont(int fontstyle, int fontstyleEx, int fontSize, int fontRealColor) {
		switch(fontstyle) {
		case 0:
			m_fontStyle = ICON_ID_MEMO_PLAIN;
			break;
		case 1:
			m_fontStyle = ICON_ID_MEMO_BOLD;
			break;
		case 2:
			m_fontStyle = ICON_ID_MEMO_ITALIC;
			break;
		case 3:
			m_fontStyle = ICON_ID_MEMO_BOLD_ITALIC;
			break;
		}

		switch(fontstyleEx) {
		case 0:
			m_fontStyleEx = ICON_ID_MEMO_NONEOPTION;
			break;
		case 1:
			m_fontStyleEx = ICON_ID_MEMO_UNDERLINE;
			break;
		case 2:
			m_fontStyleEx = ICON_ID_MEMO_STRIKEOUT1;
			break;
		case 3:
			m_fontStyleEx = ICON_ID_MEMO_STRIKEOUT2;
			break;
		case 4:
			m_fontStyleEx = ICON_ID_MEMO_UNDERLINE_STRIKEOUT1;
			break;
		case 5:
			m_fontStyleEx = ICON_ID_MEMO_UNDERLINE_STRIKEOUT2;
			break;
		default:

			break;
		}

		m_fontSize = fontSize;

		// 0x123456 becomes 0x563412, which is searched for as 0xff563412.
		if(fontRealColor != 0) {
			fontRealColor = fontRealColor & 0xff00 | (fontRealColor & 0xff) << 16 | (fontRealColor & 0xff0000) >> 16;
		}
		m_fontRealColor = fontRealColor;

		int color = 0xff << 24;
		color |= fontRealColor;
		boolean isContainsColor = false;
		int index = -1;

		for(int tempIndex = 0; tempIndex < m_colors.length; tempIndex++) {
			if(!isContainsColor && m_colors[tempIndex] == color) {
				index = tempIndex;
				isContainsColor = true;
			}
		}

		if(isContainsColor) {
			switch (index) {
			case 0: m_fontColor = ICON_ID_MEMO_COLOR1_1; break;
			case 1: m_fontColor = ICON_ID_MEMO_COLOR1_2; break;
			case 2: m_fontColor = ICON_ID_MEMO_COLOR1_3; break;
			case 3: m_fontColor = ICON_ID_MEMO_COLOR1_4; break;
			case 4: m_fontColor = ICON_ID_MEMO_COLOR1_5; break;
			case 5: m_fontColor = ICON_ID_MEMO_COLOR1_6; break;
			case 6: m_fontColor = ICON_ID_MEMO_COLOR2_1; break;
			case 7: m_fontColor = ICON_ID_MEMO_COLOR2_2; break;
			case 8: m_fontColor = ICON_ID_MEMO_COLOR2_3; break;
			case 9: m_fontColor = ICON_ID_MEMO_COLOR2_4; break;
			case 10: m_fontColor = ICON_ID_MEMO_COLOR2_5; break;
			case 11: m_fontColor = ICON_ID_MEMO_COLOR2_6; break;
			case 12: m_fontColor = ICON_ID_MEMO_COLOR3_1; break;
			case 13: m_fontColor = ICON_ID_MEMO_COLOR3_2; break;
			case 14: m_fontColor = ICON_ID_MEMO_COLOR3_3; break;
			case 15: m_fontColor = ICON_ID_MEMO_COLOR3_4; break;
			case 16: m_fontColor = ICON_ID_MEMO_COLOR3_5; break;
			default: break;
			}
		} else {
			m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
		}
	}

	/**
	 * Takes effect the next time dialogLabelCreate fills the text box.
	 */
	public void setLabelCaption(String labelCaption) {
		this.m_caption = labelCaption;
	}

	/**
	 * Turns alignment codes into icon IDs so the paragraph dialog can compare them with button
	 * IDs: horizontal 1 gives 1111 and 0 gives 1112, vertical 1 gives 1121. Unknown codes leave
	 * the field unchanged.
	 */
	public void setParagraphAlign(int horizonAlign, int verticalAlign) {
		switch(horizonAlign) {
		case 1:
			m_hAlign = ICON_ID_MEMO_HORIZONTAL_LEFT;
			break;
		case 0:
			m_hAlign = ICON_ID_MEMO_HORIZONTAL_CENTER;
			break;
		case 2:
			m_hAlign = ICON_ID_MEMO_HORIZONTAL_RIGHT;
			break;
		case 3:
			m_hAlign = ICON_ID_MEMO_HORIZONTAL_DIST;
			break;
		case 4:
			m_hAlign = ICON_ID_MEMO_HORIZONTAL_JUSTIFY;
			break;
		}

		switch(verticalAlign) {
		case 1:
			m_vAlign = ICON_ID_MEMO_VERTICAL_TOP;
			break;
		case 0:
			m_vAlign = ICON_ID_MEMO_VERTICAL_CENTER;
			break;
		case 2:
			m_vAlign = ICON_ID_MEMO_VERTICAL_BOTTOM;
			break;
		case 3:
			m_vAlign = ICON_ID_MEMO_VERTICAL_DIST;
			break;
		case 4:
			m_vAlign = ICON_ID_MEMO_VERTICAL_JUSTIFY;
			break;
		}
	}

	/**
	 * Stores the flags that dialogLabelCreate uses to gate editing and the style menu row.
	 */
	public void setProperties(boolean isChangeable, boolean isEditable, boolean isMovealbe) {
		m_isChangeable = isChangeable;
		m_isEditable = isEditable;
	}
}
