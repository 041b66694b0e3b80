package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;
import oz.viewer.ui.main.HorizontalPicker;

import app.edit.MemoDismissListener;
import app.edit.MemoOptionCheckListener;
import app.edit.WordWrapCheckListener;
import app.edit.IgnoreBlankCheckListener;
import app.edit.MemoDialogClickListener;
import app.edit.MemoOptionClickListener;
import app.edit.MemoColorClickListener;
import app.edit.MemoConfirmClickListener;
import app.edit.MemoLabelDismissListener;
import app.edit.ShowKeyboardTask;
import app.edit.ParagraphDialogCloseListener;
import app.edit.MemoDialogRefreshListener;
import app.edit.PickerIncrementClickListener;
import app.edit.MemoFontDialogCloseClick;
import app.edit.FontSizeDecrementClick;
import app.edit.FontSizeSelectedListener;
import app.edit.FontSizeClickedListener;
import app.edit.FontDialogDismissListener;
import app.edit.FontSizeTextWatcher;
import app.edit.DialogOpenClickListener;
import app.edit.ColorPickerCloseClick;
import app.edit.FontFillDismissListener;
import app.edit.LabelCancelClickListener;
import app.edit.TransparencySeekBarListener;
import app.edit.FillDialogClickListener;

/**
 * Extends ScrollView so the view can be animated by animationStart and receive key and touch
 * events. Its own onClick does nothing, so clicks on dialog buttons are handled by the listener
 * objects built with this instance, which read and write its public fields.
 */
public class AEditableMemoView extends ScrollView implements View.OnClickListener, AEditableChildView {
    /**
     * Asset paths resolved through OZStorage.getImagePath and opened from the app's assets.
     * getPath maps the alignment and bold/italic button ids back to these paths so a button's icon
     * can be reloaded whenever its selected state is redrawn.
     */
    private final String BG_DEF_MEMO_PARAGRAPH = "resource/memo_paragraph@2x.png";
    private final String BG_DEF_MEMO_FONT = "resource/memo_font@2x.png";
    private final String BG_DEF_MEMO_FILL = "resource/memo_fill@2x.png";
    private final String BG_DEF_MEMO_ETC = "resource/memo_etc@2x.png";
    private final String BG_DEF_MEMO_HORIZONTAL_LEFT = "resource/memo_horizontal_left@2x.png";
    private final String BG_DEF_MEMO_HORIZONTAL_CENTER = "resource/memo_horizontal_center@2x.png";
    private final String BG_DEF_MEMO_HORIZONTAL_RIGHT = "resource/memo_horizontal_right@2x.png";
    private final String BG_DEF_MEMO_VERTICAL_TOP = "resource/memo_vertical_top@2x.png";
    private final String BG_DEF_MEMO_VERTICAL_CENTER = "resource/memo_vertical_center@2x.png";
    private final String BG_DEF_MEMO_VERTICAL_BOTTOM = "resource/memo_vertical_bottom@2x.png";
    private final String BG_DEF_MEMO_BOLD = "resource/memo_bold@2x.png";
    private final String BG_DEF_MEMO_ITALIC = "resource/memo_italic@2x.png";
    private final String BG_DEF_MEMO_COLORPICKER = "resource/memo_colorpicker@2x.png";

    /**
     * Button ids that are also stored in the style fields. dialogCreate switches on the label,
     * paragraph, font, fill and picker ids, and getMenuButton hands each id to
     * MemoDialogClickListener.
     */
    private final int ICON_ID_MEMO_LABEL = 1000;

    private final int ICON_ID_MEMO_CANCEL = 1001;
    private final int ICON_ID_MEMO_COMPLETE = 1002;
    private final int ICON_ID_MEMO_BACKCONFIRM = 1003;

    private final int ICON_ID_MEMO_PARAGRAPH = 1100;
    private final int ICON_ID_MEMO_FONT = 1200;
    private final int ICON_ID_MEMO_FILL = 1300;
    private final int ICON_ID_MEMO_ETC = 1400;

    /**
     * Fill picker id, kept outside the 1261–1278 palette range; setFill and setPickerColor store
     * it in m_fillColor when a fill color matches no palette entry.
     */
    private final int ICON_ID_MEMO_COLORPICKER_FILLCOLOR = 1311;

    /**
     * Alignment button ids, 111x for horizontal and 112x for vertical. setParagraphAlign turns the
     * stored 0–2 codes into these ids and setMemoParagraph turns them back.
     */
    private final int ICON_ID_MEMO_HORIZONTAL_LEFT = 1111;
    private final int ICON_ID_MEMO_HORIZONTAL_CENTER = 1112;
    private final int ICON_ID_MEMO_HORIZONTAL_RIGHT = 1113;
    private final int ICON_ID_MEMO_VERTICAL_TOP = 1121;
    private final int ICON_ID_MEMO_VERTICAL_CENTER = 1122;
    private final int ICON_ID_MEMO_VERTICAL_BOTTOM = 1123;

    /**
     * Bold and italic are adjacent ids, and setBtnDrawable tests the pair with one range check
     * from ICON_ID_MEMO_BOLD to ICON_ID_MEMO_ITALIC.
     */
    private final int ICON_ID_MEMO_BOLD = 1211;
    private final int ICON_ID_MEMO_ITALIC = 1212;

    /**
     * Each size id is 2000 plus its point size, e.g. ICON_ID_MEMO_SIZE14 is 2014;
     * selectFontSizeButton recovers the size by subtracting 2000, and a range check from SIZE8 to
     * SIZE60 identifies a size button.
     */
    private final int ICON_ID_MEMO_SIZE8 = 2008;
    private final int ICON_ID_MEMO_SIZE9 = 2009;
    private final int ICON_ID_MEMO_SIZE10 = 2010;
    private final int ICON_ID_MEMO_SIZE11 = 2011;
    private final int ICON_ID_MEMO_SIZE12 = 2012;
    private final int ICON_ID_MEMO_SIZE14 = 2014;
    private final int ICON_ID_MEMO_SIZE16 = 2016;
    private final int ICON_ID_MEMO_SIZE20 = 2020;
    private final int ICON_ID_MEMO_SIZE24 = 2024;
    private final int ICON_ID_MEMO_SIZE32 = 2032;
    private final int ICON_ID_MEMO_SIZE44 = 2044;
    private final int ICON_ID_MEMO_SIZE60 = 2060;

    /**
     * Palette ids run from 1261 without gaps, so id minus 1261 is the palette index:
     * ICON_ID_MEMO_COLOR2_3 is 1269, index 8, the template entry #00FFFF. The font picker id 1278
     * takes index 17, one past the last palette entry.
     */
    private final int ICON_ID_MEMO_COLOR1_1 = 1261;
    private final int ICON_ID_MEMO_COLOR1_2 = 1262;
    private final int ICON_ID_MEMO_COLOR1_3 = 1263;
    private final int ICON_ID_MEMO_COLOR1_4 = 1264;
    private final int ICON_ID_MEMO_COLOR1_5 = 1265;
    private final int ICON_ID_MEMO_COLOR1_6 = 1266;
    private final int ICON_ID_MEMO_COLOR2_1 = 1267;
    private final int ICON_ID_MEMO_COLOR2_2 = 1268;
    private final int ICON_ID_MEMO_COLOR2_3 = 1269;
    private final int ICON_ID_MEMO_COLOR2_4 = 1270;
    private final int ICON_ID_MEMO_COLOR2_5 = 1271;
    private final int ICON_ID_MEMO_COLOR2_6 = 1272;
    private final int ICON_ID_MEMO_COLOR3_1 = 1273;
    private final int ICON_ID_MEMO_COLOR3_2 = 1274;
    private final int ICON_ID_MEMO_COLOR3_3 = 1275;
    private final int ICON_ID_MEMO_COLOR3_4 = 1276;
    private final int ICON_ID_MEMO_COLOR3_5 = 1277;
    private final int ICON_ID_MEMO_COLORPICKER_FONTCOLOR = 1278;

    /**
     * Stored with OZButton.setAction to mark a toggle as on or off. A button whose id was never
     * set reports View.NO_ID, which is also -1, and setBtnDrawable compares ids with BTN_UNCHECKED
     * to stop at such a button.
     */
    private final int BTN_CHECKED = 0;
    private final int BTN_UNCHECKED = -1;

    /**
     * Negative style values cannot clash with the positive button ids. With
     * ICON_ID_MEMO_BOLD_ITALIC, checkFontStyle selects both the bold and the italic button;
     * ICON_ID_MEMO_PLAIN selects neither.
     */
    private final int ICON_ID_MEMO_PLAIN = -100;
    private final int ICON_ID_MEMO_BOLD_ITALIC = -101;

    /**
     * Extended style markers. setFont sets ICON_ID_MEMO_NONEOPTION for 0 and leaves m_fontStyleEx
     * unchanged for any other value, while setFontSytles maps the three markers to the codes 0, 4
     * and 5.
     */
    private final int ICON_ID_MEMO_NONEOPTION = -200;
    private final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT1 = -201;
    private final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT2 = -202;

    // 메모
    public String m_caption = "";
    /**
     * Holds a vertical alignment button id after setParagraphAlign, or a 0–2 code after
     * setMemoParagraph; m_hAlign has the same dual use, and getSubMenuButton switches both from id
     * to code while the paragraph dialog is built.
     */
    public int m_vAlign;
    public int m_hAlign;
    // Font
    public int m_fontColor;
    /**
     * The string holds the font color as six lowercase hex digits from getConvert10to16.
     * m_fontRealColor is the 24-bit value without alpha, drawn as an ARGB color once 0xFF alpha is
     * added, as dialogLabelCreate does. m_fontColor, declared above, holds the selected palette
     * button id or the font picker id.
     */
    public String m_fontColorStringValue;
    public int m_fontRealColor;
    /**
     * Point size, not a button id; getSubMenuButton selects the size button whose label equals it,
     * and the font dialog's picker starts at it.
     */
    public int m_fontSize;
    /**
     * Holds a style id (BOLD, ITALIC, BOLD_ITALIC or PLAIN) after setFont or setFontStyle, or a
     * 0–3 code (bold adds 1, italic adds 2) after setMemoFontStyle or setFontSytles.
     */
    public int m_fontStyle;
    public int m_fontStyleEx;
    // FILL
    public int m_fillColor;
    /**
     * Fill counterparts of the font color fields: hex string, 24-bit real color without alpha,
     * and, in m_fillColor above, the selected palette id or the fill picker id.
     */
    public String m_fillColorStringValue;
    public int m_fillRealColor;
    /**
     * Fill opacity from 0 to 255. The transparency seekbar shows 255 minus it, and tv_transparent
     * shows the matching percentage, so 255 reads as 0% transparent.
     */
    public int m_alpha;
    /**
     * Initial state of the fill check box built by getCheckLayout(CHECKFILL).
     */
    public boolean m_transparent;

    public int[] m_colors = new int[17]; // template colors with red and blue swapped, full alpha
    public int[] m_realColors = new int[17]; // template colors as parsed
    /**
     * Next free slots in m_colors and m_realColors, advanced by setColorPicker; openMenuDialog
     * resets both to 0.
     */
    public int colorCount;
    public int realColorCount;
    public int m_count;

    public boolean isClickedEditBtn;
    public boolean isClickedColorPicker;

    // Property
    public boolean m_isChangeable;
    public boolean m_isEditable;
    public boolean m_isMovealbe;
    public boolean m_isPrintable;
    public boolean m_wordWrap;
    public int m_wordWrapType;
    public boolean m_isCliping;
    public boolean m_isShowBorder;

    // Member Variable //
    public int bg_alpha = 0;
    public int bg_color = 0;
    public boolean bCommentMode = false;
    /**
     * Set to true by closeShowingDialog just before it dismisses a dialog, so a dismiss listener
     * holding this view can see that the close was forced rather than chosen in the dialog.
     */
    public boolean m_isForceCloseDialog;
    public boolean m_pwShowing = false;
    public boolean m_isAll = false;
    /**
     * Text box whose focus the back key clears in onKeyDown. It is not assigned in this class, so
     * it must be set before a back key reaches this view.
     */
    public EditText m_et;
    public TextView blankView1 = null;
    public TextView blankView2 = null;
    public Context m_Context = null;
    public LinearLayout llayout = null;

    // 애니메이션
    public AlphaAnimation fadeOut = null;
    public AlphaAnimation paramFadeOut = null;

    /**
     * A fresh AMemoInfo made by both constructors and handed to the AControllerMemo built in
     * addEditableMemoView; m_memoInfo_backup is the caller's AMemoInfo from the second constructor
     * and stays null after the first.
     */
    public AMemoInfo m_memoInfo;
    public AMemoInfo m_memoInfo_backup;
    public AEditableBaseView m_baseView;

    public int TOOLBAR_ICON_HEIGHT = 40;
    public int animation_interval = 5000; // animate duration

    /**
     * The value from OZStorage.getDensityDPI truncated to an int and used as a pixel multiplier:
     * 2.75 gives 2, making padding_10 equal 20. Any value below 1 gives 0, and every size derived
     * from it becomes 0.
     */
    private int padding_1 = (int) OZStorage.getDensityDPI();
    private int padding_5 = padding_1 * 5;
    private int padding_10 = padding_1 * 10;

    /**
     * Caption box of the label dialog; dialogCreate reads its text into m_caption before
     * dismissing that dialog, so dialogLabelCreate must have built it first.
     */
    public EditText m_labelEditText;

    /**
     * Seventeen palette colors in button order, in rows of six, six and five; entry i is drawn on
     * the button with id 1261 + i. Both constructors feed every entry to setColorPicker.
     */
    public String[] m_pColorTemplate = { "#000000", "#0000C0", "#4696F7", "#50B000", "#926037", "#5E3717",
    "#7F7F7F", "#0000FF", "#00FFFF", "#50D092", "#F0B000", "#A03070",
    "#FFFFFF", "#9797FF", "#99FFFF", "#91FDDE", "#FEE594"};

    /**
     * True if member variable datas are created from a given memo info otherwise False
     */
    public boolean m_isCreatedFromSetting;

    // Member Variable End //
    public Dialog mDialogLabel = null;
    /**
     * Each reference is set when its create method shows the dialog and is nulled by
     * closeShowingDialog; isShowingDialog and closeShowingDialog check them in the order label,
     * paragraph, font, fill, color picker.
     */
    public Dialog mDialogParagraph = null;
    public Dialog mDialogFont = null;
    public Dialog mDialogFill;
    public Dialog mDialogColorPicker;

    /**
     * Passed as seekbarType. Values 0 to 2 follow the R, G and B rows built by
     * dialogColorPickerCreate, and SEEKBAR_TRASPARENT makes getSeekBar invert the progress.
     */
    public static final int SEEKBAR_RED = 0;
    public static final int SEEKBAR_GREEN = 1;
    public static final int SEEKBAR_BLUE = 2;
    public static final int SEEKBAR_TRASPARENT = 3;
    /**
     * Select the row getCheckLayout builds; CHECKLINE also adds the ignore-blank and
     * prevent-word-cut rows under it.
     */
    public static final int CHECKFILL = 0;
    public static final int CHECKBORDER = 1;
    public static final int CHECKCLIPING = 2;
    public static final int CHECKLINE = 3;
    public static final int CHECKPRINT = 4;

    /**
     * The size scroller built by dialogFontCreate. _btnSizeArray collects every size button made
     * by getSubMenuButton, and selectFontSizeButton restyles all of them.
     */
    public HorizontalPicker _horizontalPicker = null;
    public ArrayList _btnSizeArray = new ArrayList();
    public CheckBox m_checkFill;
    public CheckBox m_checkBorder;
    public CheckBox m_checkCliping;
    public CheckBox m_checkLine;
    public CheckBox m_checkIgnoreBlank;
    public CheckBox m_checkPrint;
    public CheckBox m_checkPreventWordCut;
    /**
     * Replaced with new widgets each time getSeekbarLayout or dialogFillCreate builds a row, so
     * these fields always point at the most recently built dialog's controls.
     */
    public SeekBar m_seekbarRed;
    public SeekBar m_seekbarGreen;
    public SeekBar m_seekbarBlue;
    public SeekBar m_seekbarTransparent;
    public EditText m_editRed;
    public EditText m_editGreen;
    public EditText m_editBlue;
    public TextView tv_Color;
    public TextView tv_transparent;
    /**
     * Side output of getBtnLayout. dialogFontCreate sizes the size picker from the value left by
     * the last size button built.
     */
    public int buttonWidth = 0;
    public TextWatcher textWatcherInput = new FontSizeTextWatcher(this);

    /**
     * Starts a dialog with a custom view, the given title, a 550 dp minimum width and the previous
     * button in slot 11210. When nextButton or nextListener is null, a blank TextView set to the
     * intrinsic width of the previous button's background takes slot 11230 instead of a second
     * button. The builder is returned for the caller to add content.
     */
    private OZScrollableDialogBuilder createBuilder(OZButton prevButton,
                                                    String title, OZButton nextButton,
                                                    View.OnClickListener prevListener,
                                                    View.OnClickListener nextListener) {
        OZScrollableDialogBuilder builder = new OZScrollableDialogBuilder(getContext());

        builder.setUseCustomView(true);
        builder.setTitle(title);
        builder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));

        builder.addButton(prevButton, 11210, prevListener);
        builder.setUseCustomTitle(15);

        if (nextButton != null && nextListener != null) {
            builder.addButton(nextButton, 11230, nextListener);
        } else {
            Drawable btnDrawable = OZStorage.getResourceDrawable(prevButton.getBackground());
            TextView tv = new TextView(getContext());
            tv.setWidth(btnDrawable.getIntrinsicWidth());
            builder.addView(tv, 11230, 0);
        }

        return builder;
    }

    /**
     * Adds the palette grid to content in three rows: template indices 0–5, 6–11, then 12–16
     * followed by the picker button, with padding_5-high spacer views between the rows.
     * currentColor is the font or fill picker id and tells getSubMenuColorButton which stored
     * selection to highlight. The grid is wrapped in a centred light gray panel, added to the
     * builder, and the builder is returned for chaining.
     */
    private OZScrollableDialogBuilder setColorBtnsLayout(
            OZScrollableDialogBuilder builder, LinearLayout.LayoutParams params, LinearLayout content,
            int currentColor) {
        LinearLayout colorBtns = new LinearLayout(getContext());

        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_1, 0, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_2, 1, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_3, 2, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_4, 3, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_5, 4, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_6, 5, currentColor),
                params, Gravity.CENTER);
        content.addView(colorBtns);

        content.addView(new TextView(getContext()), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, padding_5));

        colorBtns = new LinearLayout(getContext());
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_1, 6, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_2, 7, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_3, 8, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_4, 9, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_5, 10, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_6, 11, currentColor),
                params, Gravity.CENTER);
        content.addView(colorBtns);

        content.addView(new TextView(getContext()), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, padding_5));

        // The picker button always carries the font picker id, even in the fill dialog.
        // DialogOpenClickListener receives currentColor, the only value here that differs between
        // the font and fill dialogs. The button is created before the third row and appended after
        // index 16.
        OZButton colorPickerBtn = getSubMenuColorButton(
                BG_DEF_MEMO_COLORPICKER,
                ICON_ID_MEMO_COLORPICKER_FONTCOLOR, 17, currentColor);
        colorPickerBtn.setOnClickListener(new DialogOpenClickListener(this, currentColor));

        colorBtns = new LinearLayout(getContext());
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_1, 12, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_2, 13, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_3, 14, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_4, 15, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(
                colorBtns,
                getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_5, 16, currentColor),
                params, Gravity.CENTER);
        addMenuLayout(colorBtns, colorPickerBtn, params, Gravity.CENTER);
        content.addView(colorBtns);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(0xffefefef);

        builder.addView(contentLayout, 12100);
        return builder;
    }

    /**
     * Restyles the button group that contains btn. Each button sits in a wrapper inside a row, so
     * two getParent calls reach the row. Size buttons span two rows: three getParent calls reach
     * the vertical layout built in dialogFontCreate, whose child 0 is the 8–14 row and child 2 the
     * 16–60 row (child 1 is a spacer), and both rows are restyled.
     */
    public final void changeDrawable(View btn, boolean font) {
        if (btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60) {
            ViewGroup fontType = (ViewGroup) btn.getParent().getParent().getParent();
            setBtnDrawable(btn, (ViewGroup) fontType.getChildAt(0), font);
            fontType = (ViewGroup) btn.getParent().getParent().getParent();
            setBtnDrawable(btn, (ViewGroup) fontType.getChildAt(2), font);
        } else {
            ViewGroup btnTable = (ViewGroup) btn.getParent().getParent();
            setBtnDrawable(btn, btnTable, font);
        }
    }

    /**
     * Walks the wrappers of one row and gives each button a three-layer background: a gray base, a
     * white or blue fill inset one pixel, and the icon or plain color inset one pixel, which
     * leaves a one-pixel gray frame. The clicked button, matched by id, is drawn selected with the
     * icon tinted white on blue, except that bold and italic toggle: a checked one is cleared
     * instead. With font true the other buttons keep their look; with font false they are reset to
     * unselected.
     */
    private void setBtnDrawable(View clickedBtn, ViewGroup btnTable, boolean font) {
        for (int i = 0; i < btnTable.getChildCount(); i++) {
            OZButton btn = (OZButton) ((ViewGroup) btnTable.getChildAt(i)).getChildAt(0);
            // Stops the scan at the first button whose id was never set, because its id,
            // View.NO_ID, equals BTN_UNCHECKED.
            if (btn.getId() == BTN_UNCHECKED) {
                break;
            }
            Drawable drawable = null;

            // drawarray배열로 grayscale, color구분 해줄 수 있을듯
            Drawable[] drawarray = new Drawable[3];
            drawarray[0] = new ColorDrawable(0xff888888); // gray
            if (btn.getId() == clickedBtn.getId()) { // selected one.
                try {
                    // Size buttons have no icon, so selection is shown with white text on a plain
                    // blue drawable; other buttons reload their icon from the asset path that
                    // getPath gives for their id.
                    if (btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60) {
                        btn.setTextColor(0xffffffff); // white
                        drawable = new ColorDrawable(0xff0562ed); // blue
                    } else {
                        drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(
                                OZStorage.getImagePath(getPath(btn.getId()))));
                    }

                    // Bold and italic decide from their stored action whether this click selects
                    // or clears them.
                    if (btn.getId() >= ICON_ID_MEMO_BOLD && btn.getId() <= ICON_ID_MEMO_ITALIC) {
                        // 아직 눌려있지 않은 상태면 선택 상태로(white + blue)
                        if (btn.getAction() == BTN_UNCHECKED) {
                            drawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
                            drawarray[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1); // blue
                            drawarray[2] = new InsetDrawable(drawable, 1);
                            btn.setBackgroundDrawable(new LayerDrawable(drawarray), true);
                            btn.setAction(BTN_CHECKED);
                        } else { // 이미 눌려있으면 해제
                            drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
                            drawarray[2] = new InsetDrawable(drawable, 1);
                             btn.setBackgroundDrawable(new LayerDrawable(drawarray));
                            btn.setAction(BTN_UNCHECKED);
                        }
                    } else {
                        // Any other clicked button, such as an alignment button, is always drawn
                        // selected, never toggled off by a second click.
                        drawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP)); // white
                        drawarray[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1); // blue
                        drawarray[2] = new InsetDrawable(drawable, 1);
                         btn.setBackgroundDrawable(new LayerDrawable(drawarray), true);
                        btn.setAction(BTN_CHECKED);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With font true this reset is skipped, so clicking bold leaves the italic
                // button's state and look unchanged.
                if (!font) { // 선택안됐을때 드로어블 원상복귀 시킨다.
                    try {
                        if (btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60) {
                            btn.setTextColor(0xff000000); // black
                            drawable = new ColorDrawable(0xffffffff);
                        } else {
                            drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(
                                    OZStorage.getImagePath(getPath(btn.getId()))));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
                    drawarray[2] = new InsetDrawable(drawable, 1);
                     btn.setBackgroundDrawable(new LayerDrawable(drawarray));
                    btn.setAction(BTN_UNCHECKED);
                }
            }
        }
    }

    /**
     * Maps bold, italic and the six alignment ids to their icon asset. Any other id, including
     * size and palette ids, gives an empty string.
     */
    private String getPath(int menuId) {
        String path = "";
        switch (menuId) {
        case ICON_ID_MEMO_BOLD:
            path = BG_DEF_MEMO_BOLD;
            break;

        case ICON_ID_MEMO_ITALIC:
            path = BG_DEF_MEMO_ITALIC;
            break;

        case ICON_ID_MEMO_HORIZONTAL_LEFT:
            path = BG_DEF_MEMO_HORIZONTAL_LEFT;
            break;

        case ICON_ID_MEMO_HORIZONTAL_CENTER:
            path = BG_DEF_MEMO_HORIZONTAL_CENTER;
            break;

        case ICON_ID_MEMO_HORIZONTAL_RIGHT:
            path = BG_DEF_MEMO_HORIZONTAL_RIGHT;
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
        }
        return path;
    }

    /**
     * Tells whether a style button should start selected for fontSet, a style id.
     * ICON_ID_MEMO_BOLD_ITALIC matches both the bold and the italic id; any other value matches
     * only an equal id, so ICON_ID_MEMO_PLAIN (-100) matches no button. A 0–3 code left in
     * m_fontStyle matches nothing either, since no button id here lies in 0–3.
     */
    private boolean checkFontStyle(int btnId, int fontSet) {
        boolean stateMatch = false;
        switch (fontSet) {
        case ICON_ID_MEMO_BOLD_ITALIC:
            if (btnId == ICON_ID_MEMO_BOLD || btnId == ICON_ID_MEMO_ITALIC) {
                stateMatch = true;
            }
            break;

        default:
            if (btnId == fontSet) {
                stateMatch = true;
            }
            break;
        }
        return stateMatch;
    }

    /**
     * Wraps button in its own LinearLayout and adds that wrapper to menuLayout, which is why the
     * row walks elsewhere call getChildAt(0) on each wrapper. param is applied to the wrapper, not
     * the button. Palette buttons and the font picker, ids 1261–1278, get a padding_5 left inset.
     */
    private void addMenuLayout(LinearLayout menuLayout, View button,
            LinearLayout.LayoutParams param, int gravity) {
        LinearLayout addLayout = new LinearLayout(getContext());
        menuLayout.addView(addLayout, param);
        if (button.getId() >= ICON_ID_MEMO_COLOR1_1 && button.getId() <= ICON_ID_MEMO_COLORPICKER_FONTCOLOR) {
            addLayout.setPadding(padding_5, 0, 0, 0);
        }
        addLayout.addView(button);
        addLayout.setGravity(gravity);
    }

    /**
     * Builds one color-picker row: a 30-sp label, a 0–255 seekbar and a number box, both starting
     * at progressValue. The new seekbar and box replace the matching m_seekbar and m_edit fields
     * for that channel. Only the red, green and blue types are handled here; with
     * SEEKBAR_TRASPARENT the row holds just the label and empty containers.
     */
    private LinearLayout getSeekbarLayout(int progressValue, String textString, int seekbarType,
            boolean font) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout textLayout = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setPadding(padding_10, padding_10, padding_10, padding_10);
        text.setText(textString);
        text.setTextColor(0xff000000); // black
        text.setTextSize(30);
        textLayout.addView(text);
        layout.addView(textLayout);

        LinearLayout seekbarLayout = new LinearLayout(getContext());
        seekbarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        seekbarLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout inseekbar = new LinearLayout(getContext());
        inseekbar.setOrientation(LinearLayout.VERTICAL);
        SeekBar newSeekbar;
        if (seekbarType == SEEKBAR_RED) {
            newSeekbar = getSeekBar(m_seekbarRed, seekbarType, progressValue, font);
            m_seekbarRed = newSeekbar;
            inseekbar.addView(m_seekbarRed);
        } else if (seekbarType == SEEKBAR_GREEN) {
            newSeekbar = getSeekBar(m_seekbarGreen, seekbarType, progressValue, font);
            m_seekbarGreen = newSeekbar;
            inseekbar.addView(m_seekbarGreen);
        } else if (seekbarType == SEEKBAR_BLUE) {
            newSeekbar = getSeekBar(m_seekbarBlue, seekbarType, progressValue, font);
            m_seekbarBlue = newSeekbar;
            inseekbar.addView(m_seekbarBlue);
        }
        seekbarLayout.addView(inseekbar);
        layout.addView(seekbarLayout);

        LinearLayout editTextLayout = new LinearLayout(getContext());
        editTextLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        editTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        EditText newEdit;
        if (seekbarType == SEEKBAR_RED) {
            newEdit = getEditText(m_editRed, progressValue);
            m_editRed = newEdit;
            editTextLayout.addView(m_editRed);
        } else if (seekbarType == SEEKBAR_GREEN) {
            newEdit = getEditText(m_editGreen, progressValue);
            m_editGreen = newEdit;
            editTextLayout.addView(m_editGreen);
        } else if (seekbarType == SEEKBAR_BLUE) {
            newEdit = getEditText(m_editBlue, progressValue);
            m_editBlue = newEdit;
            editTextLayout.addView(m_editBlue);
        }
        layout.addView(editTextLayout);
        return layout;
    }

    /**
     * Always creates a new SeekBar; the bar argument is only overwritten. The bar has range 0–255
     * and a fixed size of 160 by 40 times padding_1, and its listener receives this view, font and
     * seekbarType.
     */
    private SeekBar getSeekBar(SeekBar bar, int seekbarType, int value, boolean font) {
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicHeight(padding_1 * 35);
        thumb.setIntrinsicWidth(padding_1 * 35);
        bar = new SeekBar(getContext());
        bar.setMax(255);
        // Transparency shows 255 minus value, so m_alpha 255 gives progress 0 and m_alpha 55 gives
        // 200; the color channels show value unchanged.
        if (seekbarType != SEEKBAR_TRASPARENT) {
            bar.setProgress(value);
        } else {
            bar.setProgress(255 - value);
        }

        bar.setLayoutParams(new FrameLayout.LayoutParams(padding_1 * 160, padding_1 * 40));
        bar.setOnSeekBarChangeListener(new TransparencySeekBarListener(this, font, seekbarType));

        return bar;
    }

    /**
     * Creates a new right-aligned box showing progress. With focusable-in-touch-mode off, touch
     * cannot focus it for typing, so its text changes only through code.
     */
    private EditText getEditText(EditText editText, int progress) {
        editText = new EditText(getContext());
        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.RIGHT);
        editText.setText(Integer.toString(progress));
        editText.setLayoutParams(new FrameLayout.LayoutParams(padding_1 * 70, padding_1 * 40));
        editText.setTextColor(0xff808080); // gray
        editText.setBackgroundColor(0xffffffff);

        return editText;
    }

    /**
     * Builds a section heading: black text padded on a light gray strip, added above each group of
     * controls in the dialogs.
     */
    private TextView getTextView(String string) {
        TextView explane = new TextView(getContext());
        explane.setBackgroundColor(0xffd9d9d9);
        explane.setPadding(padding_10, padding_5, padding_10, padding_5);
        explane.setText(string);
        explane.setTextColor(0xff000000);
        return explane;
    }

    /**
     * Builds a framed option row: an outer light gray panel padded 20 times padding_1, a one-pixel
     * black frame made by padding a black layout around a white row, and in that row a 22-sp label
     * and a check box. The check box is stored in the field for its option and starts from
     * m_transparent, m_isShowBorder, m_isCliping, m_wordWrap or m_isPrintable, and each box
     * reports changes to MemoOptionCheckListener with its option.
     */
    private LinearLayout getCheckLayout(int option) {
        LinearLayout item = new LinearLayout(getContext());
        if (option == CHECKLINE) {
            item.setOrientation(LinearLayout.VERTICAL);
        }
        item.setPadding(padding_10 * 2, padding_10 * 2, padding_10 * 2, padding_10 * 2);
        item.setBackgroundColor(0xffefefef);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setGravity(Gravity.CENTER);

        LinearLayout content;
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
        itemLayout.setBackgroundColor(0xffffffff);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content = new LinearLayout(getContext());
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.2f));
        content.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(getContext());
        text.setBackgroundColor(0xffffffff);
        text.setTextSize(22);
        text.setTextColor(0xff000000);
        content.addView(text);
        itemLayout.addView(content);
        content = new LinearLayout(getContext());
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.8f));
        content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Check boxes use Theme_Light through this wrapper, while the labels use the plain
        // context.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
        CheckBox check;
        switch (option) {
        case CHECKFILL:
            check = new CheckBox(themedContext);
            m_checkFill = check;
            m_checkFill.setChecked(m_transparent);
            text.setText(OZAndroidResource.getResource("IDC_CHARTWIZARD_FORMAT_FILL_FILLCOLOR_CHK"));
            break;

        case CHECKBORDER:
            check = new CheckBox(themedContext);
            m_checkBorder = check;
            m_checkBorder.setChecked(m_isShowBorder);
            text.setText(OZAndroidResource.getResource("IDC_BORDER_EMPTY"));
            break;

        case CHECKCLIPING:
            check = new CheckBox(themedContext);
            m_checkCliping = check;
            m_checkCliping.setChecked(m_isCliping);
            text.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING"));
            break;

        case CHECKLINE:
            check = new CheckBox(themedContext);
            m_checkLine = check;
            m_checkLine.setChecked(m_wordWrap);
            text.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP"));
            break;

        case CHECKPRINT:
            check = new CheckBox(themedContext);
            m_checkPrint = check;
            m_checkPrint.setChecked(m_isPrintable);
            text.setText(OZAndroidResource.getResource("context.menu.not.print.label"));
            break;

        default:
            check = null;
            break;
        }

        check.setTextColor(0xff000000);
        check.setOnCheckedChangeListener(new MemoOptionCheckListener(this, option));

        content.addView(check);
        itemLayout.addView(content);

        // add checkbox on checkbox
        LinearLayout checkLayout = new LinearLayout(getContext());
        checkLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The black background showing through the one-pixel padding set below forms the frame
        // line around itemLayout.
        checkLayout.setBackgroundColor(0xff000000);
        checkLayout.addView(itemLayout);
        checkLayout.setPadding(1, 1, 1, 1);
        item.addView(checkLayout);

        // line option
        if (option == CHECKLINE) {
            TextView blank = new TextView(getContext());
            blank.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    padding_5));
            item.addView(blank);

            LinearLayout ontentItem = new LinearLayout(getContext());
            ontentItem.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
            ontentItem.setBackgroundColor(0xffffffff);
            ontentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            content = new LinearLayout(getContext());
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    padding_1 * 60, 0.2f));
            content.setGravity(Gravity.CENTER_VERTICAL);
            TextView ignoreBlankExplane = new TextView(getContext());
            ignoreBlankExplane.setBackgroundColor(0xffffffff);
            ignoreBlankExplane.setTextColor(0xff000000);
            ignoreBlankExplane.setTextSize(22);
            content.addView(ignoreBlankExplane);
            ontentItem.addView(content);

            content = new LinearLayout(getContext());
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    padding_1 * 60, 0.8f));
            content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            CheckBox ignoreBlank = new CheckBox(themedContext);
            // Assigned to the field before isIgnoreSpace runs, because that method identifies the
            // box by comparing the passed view with this field.
            m_checkIgnoreBlank = ignoreBlank;
            m_checkIgnoreBlank.setChecked(isIgnoreSpace(m_wordWrapType, m_checkIgnoreBlank));
            ignoreBlankExplane.setText(OZAndroidResource.getResource(OZAndroidResource
                    .getResource(7)));
            m_checkIgnoreBlank.setTextColor(0xff000000);
            m_checkIgnoreBlank.setOnCheckedChangeListener(new WordWrapCheckListener(this));
            // Relies on m_checkLine, assigned earlier in this same call for CHECKLINE, to decide
            // the enabled state.
            m_checkIgnoreBlank.setEnabled(m_checkLine.isChecked());

            content.addView(m_checkIgnoreBlank);
            ontentItem.addView(content);

            // add checkbox to ignore space
            LinearLayout ignoreSpaceLayout = new LinearLayout(getContext());
            ignoreSpaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ignoreSpaceLayout.setBackgroundColor(0xff000000);
            ignoreSpaceLayout.addView(ontentItem);
            // No bottom padding here, so the top line of the next frame, added directly below, is
            // the only line between the two rows.
            ignoreSpaceLayout.setPadding(1, 1, 1, 0);
            item.addView(ignoreSpaceLayout);

            // prevent word cut in two lines.
            LinearLayout preventContent = new LinearLayout(getContext());
            preventContent.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
            preventContent.setBackgroundColor(0xffffffff);
            preventContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout preventLayout = new LinearLayout(getContext());
            preventLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    padding_1 * 60, 0.2f));
            preventLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView preventcut = new TextView(getContext());
            preventcut.setBackgroundColor(0xffffffff);
            preventcut.setTextColor(0xff000000);
            preventcut.setTextSize(22);
            preventLayout.addView(preventcut);
            preventContent.addView(preventLayout);

            content = new LinearLayout(getContext());
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    padding_1 * 60, 0.8f));
            content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            CheckBox preventCheck = new CheckBox(themedContext);
            // Same ordering rule as the ignore-blank box: the field must hold this box before
            // isIgnoreSpace compares against it.
            m_checkPreventWordCut = preventCheck;
            m_checkPreventWordCut.setChecked(isIgnoreSpace(m_wordWrapType, m_checkPreventWordCut));
            preventcut.setText(OZAndroidResource.getResource("IDC_CHECK_NONASCIIWORD"));
            m_checkPreventWordCut.setTextColor(0xff000000);
            m_checkPreventWordCut.setOnCheckedChangeListener(new IgnoreBlankCheckListener(this));
            m_checkPreventWordCut.setEnabled(m_checkLine.isChecked());

            content.addView(m_checkPreventWordCut);
            preventContent.addView(content);

            LinearLayout preventSpaceLayout = new LinearLayout(getContext());
            preventSpaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            preventSpaceLayout.setBackgroundColor(0xff000000);
            preventSpaceLayout.addView(preventContent);
            preventSpaceLayout.setPadding(1, 1, 1, 1);
            item.addView(preventSpaceLayout);
        }
        return item;
    }

    /**
     * Decodes m_wordWrapType for one check box: 2 checks only m_checkIgnoreBlank, 4 only
     * m_checkPreventWordCut, 6 checks both, and any other value, such as 0, checks neither. So 2
     * and 4 act as flags that combine into 6.
     */
    private boolean isIgnoreSpace(int ignoreType, View btn) {
        boolean ischecked = false;
        switch (ignoreType) {
        case 2: // Ignore space
            if (btn == m_checkIgnoreBlank) {
                ischecked = true;
            } else {
                ischecked = false;
            }
            break;

        case 4: // Prevent word cut
            if (btn == m_checkPreventWordCut) {
                ischecked = true;
            } else {
                ischecked = false;
            }

            break;

        case 6: // Prevent word cut and Ignore space
            ischecked = true;
            break;
        }
        return ischecked;
    }

    /**
     * Copies default alignment, font, fill, alpha and transparency from the base view's bottom bar
     * when it has a comment-able source; otherwise the fields keep their zero defaults. The values
     * arrive as codes and colors, and the first constructor converts them into button ids right
     * after.
     */
    private void setMemoProperty() {
        if (m_baseView != null && m_baseView.getBottomBar().getCommentAble() != null) {
            m_hAlign = m_baseView.getBottomBar().getCommentAble().getMemoHalign();
            m_vAlign = m_baseView.getBottomBar().getCommentAble().getMemoValign();
            m_fontColor = m_baseView.getBottomBar().getCommentAble().getMemoFontColor();
            m_fontSize = m_baseView.getBottomBar().getCommentAble().getMemoFontSize();
            m_fontStyle = m_baseView.getBottomBar().getCommentAble().getMemoFontStyle();
            m_fillColor = m_baseView.getBottomBar().getCommentAble().getMemoFillColor();
            m_alpha = m_baseView.getBottomBar().getCommentAble().getMemoBackGroundAlpha();
            // Any nonzero value counts as transparent.
            m_transparent = m_baseView.getBottomBar().getCommentAble().getMemoTransParent() != 0;
        }
    }

    /**
     * chargeable sets m_isChangeable, which decides whether dialogLabelCreate adds the menu row;
     * editable sets m_isEditable, which decides whether the caption box accepts input.
     */
    public void setProperties(boolean chargeable, boolean editable, boolean movable) {

        m_isChangeable = chargeable; // layout modify
        m_isEditable = editable; // text modify

    }

    public void setMemoAll(boolean isAll) {
        m_isAll = isAll;
    }

    public void setLabelCaption(String caption) {
        m_caption = caption;
    }

    /**
     * Builds the editor for a new memo from the base view's defaults. The palette is filled first
     * because setFont and setFill search m_colors, and setMemoProperty runs before the setters
     * because they consume its fields. setColor runs last so the hex strings come from the real
     * colors that setFont and setFill just set.
     */
    public AEditableMemoView(Context context, AEditableBaseView baseView) {
        super(context);

        m_Context = context;
        m_baseView = baseView;
        m_memoInfo = new AMemoInfo();

        for (int i = 0; i < m_pColorTemplate.length; i++) {
            setColorPicker(Color.parseColor(m_pColorTemplate[i]));
        }

        setMemoProperty();

        setLabelCaption("");
        // Passes the copied fields back through the setters, converting the style code and colors
        // to button ids in place; the extended style 0 becomes ICON_ID_MEMO_NONEOPTION.
        setFont(m_fontStyle, 0, m_fontSize, m_fontColor);
        setFill(m_transparent, m_fillColor, m_alpha);
        setProperties(true, true, true);
        setParagraphAlign(m_hAlign, m_vAlign);

        setColor();
    }

    /**
     * Builds the editor for an existing memo described by memoInfo, whose colors are hex strings
     * without a leading '#'. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse. The palette again precedes setFont and setFill, and m_isCreatedFromSetting
     * records that this path was taken.
     */
    public AEditableMemoView(Context context, AEditableBaseView baseView, AMemoInfo memoInfo) {
        super(context);

        m_Context = context;
        m_baseView = baseView;
        m_memoInfo = new AMemoInfo();

        // The backup is the caller's object itself, not a copy, so the two setters below change
        // memoInfo.
        m_memoInfo_backup = memoInfo;
        int fontColor = Color.parseColor("#"+memoInfo.getFontColor());
        int fillColor = Color.parseColor("#"+memoInfo.getFillColor());

        // BGRtoRGB writes the low byte first, so a parsed "1A2B3C" (0xFF1A2B3C) is stored back as
        // "3c2b1a".
        m_memoInfo_backup.setFontColor(BGRtoRGB(fontColor));
        m_memoInfo_backup.setFillColor(BGRtoRGB(fillColor));

        m_isCreatedFromSetting = true;

        for (int i = 0; i < m_pColorTemplate.length; i++) {
            setColorPicker(Color.parseColor(m_pColorTemplate[i]));
        }

        setLabelCaption(memoInfo.getLabelCaption());
        setFont(memoInfo.getFontStyle(), memoInfo.getFontStyleEx(), memoInfo.getFontSize(), fontColor);
        setFill(memoInfo.isTransparent(), fillColor, memoInfo.getFillAhpha());
        setProperties(true, true, true);
        setParagraphAlign(memoInfo.getParagraphHorizontalAlign(), memoInfo.getParagraphVerticalAlign());

        setColor();
    }

    /**
     * Stores a color chosen in the picker for the font (font true) or the fill. A nonzero color
     * has its low and high bytes swapped and alpha dropped, e.g. 0xFF102030 becomes 0x302010, and
     * that becomes the real color. The swapped value with full alpha is then looked up in
     * m_colors: a match stores that palette button's id, so both 0 and 0xFF000000 land on
     * ICON_ID_MEMO_COLOR1_1, and no match stores the font or fill picker id.
     */
    public final void setPickerColor(boolean font, int color) {
        if (color != 0) {
            int b = (color & 0xff) << 16;
            int g = (0xff00 & color);
            int r = (0xff0000 & color) >>16 & 0xff;

            color = b | g | r;
        }

        if (font) {
            m_fontRealColor = color;
        } else {
            m_fillRealColor = color;
        }

        color = color | 0xff000000;
        boolean flag = false;
        // Once a match rewrites color to an index, the remaining entries, all with full alpha,
        // cannot equal that small number, so the first matching entry decides.
        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == color) {
                flag = true;
                color = i;
            }
        }
        // The switch turns palette index i into button id 1261 + i.
        if (flag) {
            switch (color) {
            case 0:
                color = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                color = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                color = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                color = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                color = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                color = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                color = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                color = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                color = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                color = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                color = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                color = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                color = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                color = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                color = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                color = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                color = ICON_ID_MEMO_COLOR3_5;
                break;
            }
            if (font) {
                m_fontColor = color;
            } else {
                m_fillColor = color;
            }
        } else {
            if (font) {
                m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
            } else {
                m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
            }
        }
    }

    /**
     * Converts stored codes to button ids: 0 is center, 1 is left or top, 2 is right or bottom;
     * any other value leaves the field unchanged. setMemoParagraph is the reverse mapping.
     */
    public void setParagraphAlign(int h, int v) {
        switch (h) {
        case 0:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_CENTER;
            break;
        case 1:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_LEFT;
            break;
        case 2:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_RIGHT;
            break;
        }

        switch (v) {
        case 0:
            m_vAlign = ICON_ID_MEMO_VERTICAL_CENTER;
            break;
        case 1:
            m_vAlign = ICON_ID_MEMO_VERTICAL_TOP;
            break;
        case 2:
            m_vAlign = ICON_ID_MEMO_VERTICAL_BOTTOM;
            break;
        }
    }

    /**
     * Converts a stored font description into the fields the dialogs use: style code 0–3 becomes a
     * style id, extended style 0 becomes ICON_ID_MEMO_NONEOPTION, the size is kept as given, and
     * the color is swapped and matched against the palette the same way as in setPickerColor. An
     * unknown style code leaves m_fontStyle unchanged.
     */
    public void setFont(int fontStyle, int fontStyleEx, int fontSize, int fontColor) {

        switch (fontStyle) {
        case 1:
            m_fontStyle = ICON_ID_MEMO_BOLD;
            break;
        case 2:
            m_fontStyle = ICON_ID_MEMO_ITALIC;
            break;
        case 3:
            m_fontStyle = ICON_ID_MEMO_BOLD_ITALIC;
            break;
        case 0:
            m_fontStyle = ICON_ID_MEMO_PLAIN;
            break;
        }

        switch (fontStyleEx)
        {
        case 0:
            m_fontStyleEx = ICON_ID_MEMO_NONEOPTION;
            break;
        }

        m_fontSize = fontSize;
        // For 0 the swap is skipped; the result is the same, and once alpha is added below it
        // matches black at palette index 0.
        if (fontColor != 0) {
            int b = (fontColor & 0xff) << 16;
            int g = (0xff00 & fontColor);
            int r = (0xff0000 & fontColor) >>16 & 0xff;

            fontColor = b | g | r;
        }
        m_fontRealColor = fontColor;

        // Matching uses the swapped value with full alpha because setColorPicker stores the
        // m_colors entries in that form.
        fontColor = m_fontRealColor | 0xff000000;
        boolean flag = false;
        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == fontColor) {
                flag = true;
                fontColor = i;
            }
        }
        if (flag) {
            switch (fontColor) {
            case 0:
                fontColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                fontColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                fontColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                fontColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                fontColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                fontColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                fontColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                fontColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                fontColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                fontColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                fontColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                fontColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                fontColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                fontColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                fontColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                fontColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                fontColor = ICON_ID_MEMO_COLOR3_5;
                break;
            }

            m_fontColor = fontColor;
        } else {
            m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
        }
    }

    /**
     * Fill counterpart of setFont: stores the transparent flag and alpha unchanged and derives
     * m_fillRealColor and m_fillColor by the same swap and lookup. For example, a parsed
     * 0xFF0000C0 swaps to 0xC00000, which with alpha equals m_colors[1], 0xFFC00000, and selects
     * ICON_ID_MEMO_COLOR1_2.
     */
    public void setFill(boolean transparent, int backColor, int alpha) {

        m_transparent = transparent;
        if (backColor != 0) {
            int b = (backColor & 0xff) << 16;
            int g = (0xff00 & backColor);
            int r = (0xff0000 & backColor) >>16 & 0xff;

            backColor = b | g | r;
        }
        m_fillRealColor = backColor;

        backColor = m_fillRealColor | 0xff000000;
        boolean flag = false;
        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == backColor) {
                flag = true;
                backColor = i;
            }
        }
        if (flag) {
            switch (backColor) {
            case 0:
                backColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                backColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                backColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                backColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                backColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                backColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                backColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                backColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                backColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                backColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                backColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                backColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                backColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                backColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                backColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                backColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                backColor = ICON_ID_MEMO_COLOR3_5;
                break;
            }

            m_fillColor = backColor;
        } else {
            m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
        }

        m_alpha = alpha;
    }

    /**
     * Updates only m_fillColor, matching the color against m_colors as given, with no byte swap;
     * m_fillRealColor and the hex string are not touched. A color outside the palette stores the
     * fill picker id.
     */
    public void setFill(int backColor) {
        backColor = backColor | 0xff000000;
        boolean flag = false;
        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == backColor) {
                flag = true;
                backColor = i;
            }
        }
        if (flag) {
            switch (backColor) {
            case 0:
                backColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                backColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                backColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                backColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                backColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                backColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                backColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                backColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                backColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                backColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                backColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                backColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                backColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                backColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                backColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                backColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                backColor = ICON_ID_MEMO_COLOR3_5;
                break;
            default:
                return;
            }

            m_fillColor = backColor;
        } else {
            m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
        }
    }

    /**
     * Font counterpart of the one-argument setFill: matches the color against m_colors as given,
     * with no swap, and updates only m_fontColor, falling back to the font picker id.
     */
    public void setFont(int fontColor) {
        fontColor = fontColor | 0xff000000;
        boolean flag = false;
        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == fontColor) {
                flag = true;
                fontColor = i;
            }
        }
        if (flag) {
            switch (fontColor) {
            case 0:
                fontColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                fontColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                fontColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                fontColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                fontColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                fontColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                fontColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                fontColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                fontColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                fontColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                fontColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                fontColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                fontColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                fontColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                fontColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                fontColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                fontColor = ICON_ID_MEMO_COLOR3_5;
                break;
            default:
                return;
            }
            m_fontColor = fontColor;
        } else {
            m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
        }
    }

    /**
     * Code-to-id conversion for the style alone: 0 plain, 1 bold, 2 italic, 3 both; the reverse of
     * setFontSytles. Other values leave m_fontStyle unchanged.
     */
    public void setFontStyle(int fontStyle) {
        switch (fontStyle) {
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
    }

    /**
     * Redraws one palette row after a click: the clicked button, matched by id, gets a two-pixel
     * gray frame and the others a one-pixel frame, with picker buttons showing the picker icon
     * over white. Each palette button's color is read from m_colors at its id minus 1261, e.g.
     * 1273 reads index 12.
     */
    public final void setColorBtnDrawable(View clickedBtn, ViewGroup btnTable) {
        for (int i = 0; i < btnTable.getChildCount(); i++) {
            OZButton btn = (OZButton) ((ViewGroup) btnTable.getChildAt(i)).getChildAt(0);

            Drawable colorDraw = null;
            LayerDrawable l = null;
            // Picker ids are kept out of the lookup, since 1278 minus 1261 would be 17, past the
            // end of the 17-entry array.
            if (btn.getId() != ICON_ID_MEMO_COLORPICKER_FONTCOLOR
                    && btn.getId() != ICON_ID_MEMO_COLORPICKER_FILLCOLOR) {
                colorDraw = new ColorDrawable(m_colors[btn.getId() - 1261]);
            }

            if (btn.getId() == clickedBtn.getId()) {
                l = new LayerDrawable(new Drawable[] {
                // gray(<item><shape>)
                        new ColorDrawable(0xff888888),
                        // white
                        new InsetDrawable(new ColorDrawable(0xffffffff), 2),
                        // darkgray
                        new InsetDrawable(new ColorDrawable(0xff888888), 2),
                        // color
                        new InsetDrawable(colorDraw, 2) });
            } else {
                if (btn.getId() == ICON_ID_MEMO_COLORPICKER_FONTCOLOR
                        || btn.getId() == ICON_ID_MEMO_COLORPICKER_FILLCOLOR) {
                    try {
                        Drawable colorPick = OZStorage.getDrawable(getContext().getResources().getAssets().open(
                                OZStorage.getImagePath(BG_DEF_MEMO_COLORPICKER)));
                        l = new LayerDrawable(new Drawable[] { new ColorDrawable(0xff888888),
                                new InsetDrawable(new ColorDrawable(0xffffffff), 1),
                                new InsetDrawable(colorPick, 1) });
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // If the picker icon fails to load, this button keeps its previous
                        // background.
                        continue;
                    }
                } else {
                    l = new LayerDrawable(new Drawable[] { new ColorDrawable(0xff888888),
                            new InsetDrawable(colorDraw, 1) });
                }
            }
             btn.setBackgroundDrawable(l);
        }
    }

    /**
     * Converts the style ids in m_fontStyle and m_fontStyleEx to stored codes: plain 0, bold 1,
     * italic 2, both 3; no option 0 and the two underline/strikeout markers 4 and 5. Codes match
     * none of the cases, so a second call changes nothing.
     */
    public final void setFontSytles() {
        switch (m_fontStyle) {
        case ICON_ID_MEMO_BOLD_ITALIC:
            m_fontStyle = 3;
            break;

        case ICON_ID_MEMO_PLAIN:
            m_fontStyle = 0;
            break;

        case ICON_ID_MEMO_BOLD:
            m_fontStyle = 1;
            break;

        case ICON_ID_MEMO_ITALIC:
            m_fontStyle = 2;
            break;
        }

        switch (m_fontStyleEx) {
        case ICON_ID_MEMO_UNDERLINE_STRIKEOUT1:
            m_fontStyleEx = 4;
            break;

        case ICON_ID_MEMO_UNDERLINE_STRIKEOUT2:
            m_fontStyleEx = 5;
            break;

        case ICON_ID_MEMO_NONEOPTION:
            m_fontStyleEx = 0;
            break;
        }
    }

    public void dispose() {
        blankView1 = null;
        blankView2 = null;
    }

    public void setVisible(int position, boolean deQue) {
    }

    /**
     * 메모를 추가 설정할때 동작하는 함수
     */
    public void addEditableMemoView() {
        // Creates the memo controller from m_memoInfo, makes it the base view's current memo and
        // appends it to the controller list. The canvas view is read back through m_ctrlMemo, so
        // the assignment must come before addCanvasMemoView.
        AControllerMemo memo = new AControllerMemo(getContext(), m_baseView, m_memoInfo);
        m_baseView.m_ctrlMemo = memo;
        m_baseView.m_ctrlArrayList.add(memo);
        m_baseView.m_imageEditor_middle_Layout.addCanvasMemoView(m_baseView.m_ctrlMemo.getMemoView());
    }

    /**
     * 애니매이션 시작 함수
     */
    public void animationStart(int duration) {
        // A duration of 5000 becomes a 3000 ms hold followed by a 2000 ms fade, still 5000 ms in
        // total; any other duration fades at once over that many milliseconds. fadeOut is not
        // created in this class, so it must be set before this call.
        if (duration == 5000) {
            fadeOut.setStartOffset(3000);
            fadeOut.setDuration(2000);
        } else {
            fadeOut.setStartOffset(0);
            fadeOut.setDuration(duration);
        }

        setAnimation(fadeOut);
        invalidate();
        fadeOut.startNow();
        setVisibility(View.VISIBLE);
    }

    /**
     * Turns a size button id into its point size, e.g. 2044 gives 44. Any other id returns early
     * and leaves m_fontSize unchanged, so the initial 10 is never stored.
     */
    public final void setMemoFontSize(int number) {
        int memoFontSize = 10;
        switch (number) {
        case ICON_ID_MEMO_SIZE8:
            memoFontSize = 8;
            break;
        case ICON_ID_MEMO_SIZE9:
            memoFontSize = 9;
            break;
        case ICON_ID_MEMO_SIZE10:
            memoFontSize = 10;
            break;
        case ICON_ID_MEMO_SIZE11:
            memoFontSize = 11;
            break;
        case ICON_ID_MEMO_SIZE12:
            memoFontSize = 12;
            break;
        case ICON_ID_MEMO_SIZE14:
            memoFontSize = 14;
            break;
        case ICON_ID_MEMO_SIZE16:
            memoFontSize = 16;
            break;
        case ICON_ID_MEMO_SIZE20:
            memoFontSize = 20;
            break;
        case ICON_ID_MEMO_SIZE24:
            memoFontSize = 24;
            break;
        case ICON_ID_MEMO_SIZE32:
            memoFontSize = 32;
            break;
        case ICON_ID_MEMO_SIZE44:
            memoFontSize = 44;
            break;
        case ICON_ID_MEMO_SIZE60:
            memoFontSize = 60;
            break;
        default:
            return;
        }
        m_fontSize = memoFontSize;
    }

    /**
     * Applies palette entry index to the fill: the parsed template color has its low and high
     * bytes swapped and alpha dropped, and the string is written low byte first. For example,
     * index 2, #4696F7 (0xFF4696F7), gives m_fillRealColor 0xF79646 and the string "f79646". index
     * must be 0–16, and m_fillColor is not changed here.
     */
    public final void setMemoFillColor(int index) {
        int fillColor = m_realColors[index];
        int b = (fillColor & 0xff);
        int g = (0xff00 & fillColor);
        int r = (0xff0000 & fillColor) >> 16;
        fillColor = b << 16 | g | r;
        m_fillRealColor = fillColor; // 현재 memo에다가 set할것
        m_fillColorStringValue = getConvert10to16(b, g >> 8, r);
    }

    /**
     * Font counterpart of setMemoFillColor: same swap and string for the palette entry at index,
     * applied to m_fontRealColor and m_fontColorStringValue only.
     */
    public final void setMemoFontColor(int index) {
        int fontColor = m_realColors[index];
        int b = (fontColor & 0xff);
        int g = (0xff00 & fontColor);
        int r = (0xff0000 & fontColor) >> 16;
        fontColor = b << 16 | g | r;
        m_fontRealColor = fontColor; // 현재 memo에다가 set할것
        m_fontColorStringValue = getConvert10to16(b, g >> 8, r);
    }

    /**
     * Reverse of setParagraphAlign: an alignment button id becomes code 0, 1 or 2 in m_hAlign or
     * m_vAlign. The two separate switches let one id update only its own axis, and any other id
     * leaves both fields unchanged.
     */
    public final void setMemoParagraph(int btnId) {
        switch (btnId) {
        case ICON_ID_MEMO_HORIZONTAL_LEFT:
            m_hAlign = 1;
            break;

        case ICON_ID_MEMO_HORIZONTAL_CENTER:
            m_hAlign = 0;
            break;

        case ICON_ID_MEMO_HORIZONTAL_RIGHT:
            m_hAlign = 2;
            break;
        }

        switch (btnId) {
        case ICON_ID_MEMO_VERTICAL_TOP:
            m_vAlign = 1;
            break;

        case ICON_ID_MEMO_VERTICAL_CENTER:
            m_vAlign = 0;
            break;

        case ICON_ID_MEMO_VERTICAL_BOTTOM:
            m_vAlign = 2;
            break;
        }

    }

    /**
     * Stores a point size, not an id, and restyles every size button: the one whose id minus 2000
     * equals it turns white on blue, the rest black on white. A size with no preset button, such
     * as 13, leaves every button drawn unselected.
     */
    public final void selectFontSizeButton(int clickedBtn) {
        m_fontSize = clickedBtn;
        Drawable[] drawarray = new Drawable[2];
        drawarray[0] = new ColorDrawable(0xff888888);

        for (int i = 0; i < _btnSizeArray.size(); i++) {
            OZButton btn = (OZButton) _btnSizeArray.get(i);
            if (btn.getId() - 2000 == clickedBtn) {
                btn.setTextColor(0xffffffff); // white
                drawarray[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1); // blue
            } else {
                btn.setTextColor(0xff000000);  // black
                drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
            }
             btn.setBackgroundDrawable(new LayerDrawable(drawarray));
        }
    }

    /**
     * Recomputes m_fontStyle as a 0–3 code from the two style toggles. Two getParent calls from
     * the clicked button reach the bold/italic row, whose wrapper 0 holds bold and wrapper 1
     * italic, as dialogFontCreate builds it. Bold checked adds 1 and italic adds 2, so both
     * checked gives 3.
     */
    public final void setMemoFontStyle(View clickBtn) {
        ViewGroup child = (ViewGroup) clickBtn.getParent().getParent();
        ViewGroup btnTable1 = (ViewGroup) child.getChildAt(0);
        boolean btn1ClickState = false, btn2ClickState = false;
        OZButton btn1 = (OZButton) btnTable1.getChildAt(0);
        // getAction holds BTN_CHECKED once setBtnDrawable or getSubMenuButton has drawn the button
        // selected.
        if (btn1.getAction() == BTN_CHECKED) {
            btn1ClickState = true;
        }
        ViewGroup btnTable2 = (ViewGroup) child.getChildAt(1);
        OZButton btn2 = (OZButton) btnTable2.getChildAt(0);
        if (btn2.getAction() == BTN_CHECKED) {
            btn2ClickState = true;
        }
        int fontStyle = 0;
        if (btn1ClickState) {
            fontStyle += 1;
        }
        if (btn2ClickState) {
            fontStyle += 2;
        }
        m_fontStyle = fontStyle;
    }

    /**
     * Returns weighted layout params sized from the bold icon: options 1 and 2 use two thirds of
     * its intrinsic size with integer division, e.g. 90 by 90 gives 60 by 60, and any other option
     * uses the full size. The width is also left in buttonWidth for dialogFontCreate, and the icon
     * is reopened from assets on every call.
     */
    private LinearLayout.LayoutParams getBtnLayout(int option) {
        Drawable tmpDrawable = null;
        try {
            tmpDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(
                    OZStorage.getImagePath(BG_DEF_MEMO_BOLD)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        buttonWidth = 0;
        int btnHeight = 0;
        if (option == 1 || option == 2) {
            buttonWidth = tmpDrawable.getIntrinsicWidth() * 2 / 3;
            btnHeight = tmpDrawable.getIntrinsicHeight() * 2 / 3;
        } else {
            buttonWidth = tmpDrawable.getIntrinsicWidth();
            btnHeight = tmpDrawable.getIntrinsicHeight();
        }
        return new LinearLayout.LayoutParams(buttonWidth, btnHeight, 1);
    }

    /**
     * Closes at most one dialog, the first showing one in the order label, paragraph, font, fill,
     * color picker. The force flag is set before dismiss so it is already true when that dialog's
     * dismiss listener runs, and the reference is cleared afterwards.
     */
    public void closeShowingDialog() {
        if (mDialogLabel != null && mDialogLabel.isShowing()) {
            m_isForceCloseDialog = true;
            mDialogLabel.dismiss();
            mDialogLabel = null;
        } else if (mDialogParagraph != null && mDialogParagraph.isShowing()) {
            m_isForceCloseDialog = true;
            mDialogParagraph.dismiss();
            mDialogParagraph = null;
        } else if (mDialogFont != null && mDialogFont.isShowing()) {
            m_isForceCloseDialog = true;
            mDialogFont.dismiss();
            mDialogFont = null;
        } else if (mDialogFill != null && mDialogFill.isShowing()) {
            m_isForceCloseDialog = true;
            mDialogFill.dismiss();
            mDialogFill = null;
        } else if (mDialogColorPicker != null && mDialogColorPicker.isShowing()) {
            m_isForceCloseDialog = true;
            mDialogColorPicker.dismiss();
            mDialogColorPicker = null;
        }
    }

    /**
     * True when any of the five dialogs exists and is showing; a dismissed dialog whose reference
     * was not cleared counts as not showing.
     */
    public boolean isShowingDialog() {
        if (mDialogLabel != null && mDialogLabel.isShowing()) {
            return true;
        } else if (mDialogParagraph != null && mDialogParagraph.isShowing()) {
            return true;
        } else if (mDialogFont != null && mDialogFont.isShowing()) {
            return true;
        } else if (mDialogFill != null && mDialogFill.isShowing()) {
            return true;
        } else if (mDialogColorPicker != null && mDialogColorPicker.isShowing()) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public AEditableBaseView getBaseView() {
        return m_baseView;
    }

    /**
     * Lets ScrollView handle the event but reports it as unhandled; returning false for a down
     * event means the rest of that gesture is not delivered to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed here, clearing focus from m_et only when it has it, so
        // back never reaches the superclass; other keys go to ScrollView.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (m_et.isFocused()) {
                m_et.clearFocus();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isMemoEditMode() {
        return isClickedEditBtn;
    }

    /**
     * Appends one palette color: the value as given to m_realColors, and a copy with low and high
     * bytes swapped and alpha forced to 0xFF to m_colors, e.g. #4696F7 gives 0xFFF79646. Both
     * arrays hold 17 entries, so an 18th call before openMenuDialog resets the counters throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setColorPicker(int color) {
        m_realColors[realColorCount++] = color;
        int b = (color & 0xff) << 16;
        int g = (0xff00 & color);
        int r = (0xff0000 & color) >> 16;
        color = b | g | r;
        m_colors[colorCount++] = color | 0xff000000;
    }

    /**
     * Formats color as six hex digits starting from its low byte and ignores alpha, e.g.
     * 0xFF1A2B3C gives "3c2b1a".
     */
    private String BGRtoRGB(int color){
        int b = color & 0xff;
        int g = (0xff00 & color) >> 8;
        int r = (0xff0000 & color) >> 16;
        return getConvert10to16(b,g,r);
    }

    /**
     * Derives both hex strings from the real colors, high byte first, e.g. m_fillRealColor
     * 0xC00000 gives "c00000"; this matches the strings setMemoFillColor and setMemoFontColor
     * write for the same color.
     */
    public final void setColor() {
        int fillColor = m_fillRealColor;
        int b = (fillColor & 0xff);
        int g = (0xff00 & fillColor) >> 8;
        int r = (0xff0000 & fillColor) >> 16;
        m_fillColorStringValue = getConvert10to16(r, g, b);
        int fontColor = m_fontRealColor;
        b = (fontColor & 0xff);
        g = (0xff00 & fontColor) >> 8;
        r = (0xff0000 & fontColor) >> 16;
        m_fontColorStringValue = getConvert10to16(r, g, b);
    }

    /**
     * Joins the three values as two lowercase hex digits each, padding single digits with a
     * leading 0, e.g. (10, 255, 0) gives "0aff00". Callers pass 0–255; a larger value would add
     * more digits.
     */
    public final String getConvert10to16(int r, int g, int b) {
        String color = "";
        if ((Integer.toString(r, 16)).length() == 1) {
            color += "0" + (Integer.toString(r, 16));
        } else {
            color += (Integer.toString(r, 16));
        }
        if ((Integer.toString(g, 16)).length() == 1) {
            color += "0" + (Integer.toString(g, 16));
        } else {
            color += (Integer.toString(g, 16));
        }
        if ((Integer.toString(b, 16)).length() == 1) {
            color += "0" + (Integer.toString(b, 16));
        } else {
            color += (Integer.toString(b, 16));
        }
        return color;
    }

    /**
     * Opens the label dialog, then resets the palette counters to 0 so a later run of
     * setColorPicker writes from index 0 again; the stored palette values are kept.
     */
    public void openMenuDialog() {
        dialogCreate(ICON_ID_MEMO_LABEL);
        colorCount = 0;
        realColorCount = 0;
        return;
    }

    private OZButton getOZButtonFromResouce(String resources[], String imgPath, String text, boolean init) {
        return getOZButtonFromResouce(null, resources, imgPath, text, init);
    }

    /**
     * Creates a button when none is given, sets wrap-content params, sets localized text only
     * while the button is not in resource mode, and loads imgPath as its background. Resource mode
     * is cleared even when the asset could not be read, because changeDrawable catches IOException
     * itself; any other exception is logged and the button is returned without the image.
     */
    private OZButton getOZButtonFromResouce(OZButton buttonView, String resources[], String imgPath, String text,
            boolean init) {
        if (buttonView == null) {
            buttonView = new OZButton(getContext());
        }
        buttonView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (text != null) {
            if (buttonView.isResource() == false) {
                buttonView.setText(OZAndroidResource.getResource(text));
            }
        }

        if (imgPath != null) {
            try {
                changeDrawable(buttonView, imgPath, init);
                buttonView.setResource(false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(toString(), "Failed get image : " + imgPath);
            }
        }
        return buttonView;
    }

    /**
     * Loads an asset image as the button background. When isFont is true the image is tinted with
     * a fresh TextView's default text color using SRC_ATOP, which keeps the image's alpha and
     * replaces its colors. A missing asset leaves the background unchanged.
     */
    public void changeDrawable(OZButton v, String path, boolean isFont) {
        try {
            InputStream is = getContext().getResources().getAssets().open(OZStorage.getImagePath(path));
            Drawable d = OZStorage.getDrawable(is);
            is.close();
            if (isFont) {
                TextView tmpTv = new TextView(getContext());
                int color = tmpTv.getTextColors().getDefaultColor();
                d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            }
            v.setBackgroundDrawable(d, isFont);
        } catch (IOException e) {
        }
    }

    /**
     * Routes a menu id to a dialog. Fill, font and paragraph first save the text typed in the
     * label dialog into m_caption and dismiss that dialog, so dialogLabelCreate can restore the
     * text when it reopens. The two picker ids dismiss the font or fill dialog and open the color
     * picker in its place. These branches need the dialogs they dismiss to exist; any other id,
     * including the etc button's, does nothing.
     */
    public final void dialogCreate(int menuId) {
        switch (menuId) {
        case ICON_ID_MEMO_LABEL: {
            dialogLabelCreate();
            break;
        }
        case ICON_ID_MEMO_FILL: {
            m_caption = m_labelEditText.getText().toString();
            mDialogLabel.dismiss();
            dialogFillCreate();
            break;
        }
        case ICON_ID_MEMO_FONT: {
            m_caption = m_labelEditText.getText().toString();
            mDialogLabel.dismiss();
            dialogFontCreate();
            break;
        }
        case ICON_ID_MEMO_PARAGRAPH: {
            m_caption = m_labelEditText.getText().toString();
            mDialogLabel.dismiss();
            dialogParagraphCreate();
            break;
        }
        case ICON_ID_MEMO_COLORPICKER_FILLCOLOR: {
            mDialogFill.dismiss();
            dialogColorPickerCreate(false);
            break;
        }
        case ICON_ID_MEMO_COLORPICKER_FONTCOLOR: {
            mDialogFont.dismiss();
            dialogColorPickerCreate(true);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows the caption dialog: cancel and confirm buttons, a 400 by 200 px text box showing
     * m_caption in the current font and fill colors, and, when m_isChangeable, a menu row of etc,
     * paragraph, font and fill buttons. The etc button is INVISIBLE, so it still takes its share
     * of the row.
     */
    public final void dialogLabelCreate() {
        LinearLayout layout = null;
        View.OnClickListener closeListener = new LabelCancelClickListener(this);
        View.OnClickListener nextListener = new MemoConfirmClickListener(this);

        layout = new LinearLayout(getContext());
        layout.setPadding(0, padding_10, 0, padding_10);

        String caption = OZAndroidResource.getResource(62039);
        OZButton prevBtn = getMenuButton("resource/default_btn_init_icon@2x.png", ICON_ID_MEMO_CANCEL, false);
        OZButton nextBtn = getMenuButton("resource/default_btn_confirm_icon@2x.png", ICON_ID_MEMO_COMPLETE,
                false);
        OZScrollableDialogBuilder builder = createBuilder(prevBtn, caption, nextBtn, closeListener, nextListener);

        m_labelEditText = new EditText(getContext());
        m_labelEditText.setWidth(400);
        m_labelEditText.setHeight(200);
        m_labelEditText.setGravity(Gravity.TOP);
        m_labelEditText.setText(m_caption);
        // Alpha is forced to 0xFF because the real colors are stored without it.
        m_labelEditText.setTextColor(0xff000000 | m_fontRealColor);
        m_labelEditText.setBackgroundColor(0xff000000 | m_fillRealColor);
        if (m_isEditable == false) {
            m_labelEditText.setClickable(false);
            m_labelEditText.setFocusableInTouchMode(false);
            m_labelEditText.setEnabled(false);
        } else {
            m_labelEditText.requestFocus();
        }

        builder.addView(m_labelEditText, 12100);

        if (m_isChangeable) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            OZButton fontBtn = getMenuButton(BG_DEF_MEMO_FONT, ICON_ID_MEMO_FONT, true);
            OZButton paragraphBtn = getMenuButton(BG_DEF_MEMO_PARAGRAPH, ICON_ID_MEMO_PARAGRAPH, true);
            OZButton fillBtn = getMenuButton(BG_DEF_MEMO_FILL, ICON_ID_MEMO_FILL, true);
            OZButton etcBtn = getMenuButton(BG_DEF_MEMO_ETC, ICON_ID_MEMO_ETC, true);

            addMenuLayout(layout, etcBtn, params, Gravity.CENTER);
            addMenuLayout(layout, paragraphBtn, params, Gravity.CENTER);
            addMenuLayout(layout, fontBtn, params, Gravity.CENTER);
            addMenuLayout(layout, fillBtn, params, Gravity.CENTER);
            layout.setBackgroundColor(0xffdbeef4);

            builder.addView(layout, 12100);
        }

        mDialogLabel = builder.create();
        mDialogLabel.setOnDismissListener(new MemoLabelDismissListener(this));
        mDialogLabel.show();

        // The editable handling is applied again after show(), and for editable memos
        // ShowKeyboardTask is posted through this view 100 ms later.
        if (m_isEditable == false) {
            m_labelEditText.setClickable(false);
            m_labelEditText.setFocusableInTouchMode(false);
            m_labelEditText.setEnabled(false);
        } else {
            m_labelEditText.requestFocus();
            this.postDelayed(new ShowKeyboardTask(this), 100);
        }
    }

    /**
     * Shows the alignment dialog with only a back button. The first row holds left, center and
     * right, the second top, center and bottom, and each row is the group changeDrawable restyles.
     * getSubMenuButton selects the buttons whose ids equal m_hAlign and m_vAlign and converts
     * those fields to 0–2 codes as it goes, so after this dialog is built they hold codes.
     */
    private void dialogParagraphCreate() {
        LinearLayout layout = null;
        View.OnClickListener nextListener = new ParagraphDialogCloseListener(this);

        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, padding_10, 0, padding_10);

        String caption = OZAndroidResource.getResource("chart.format.change.para");
        OZButton nextBtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);

        OZScrollableDialogBuilder builder = createBuilder(nextBtn, caption, null, nextListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("para.attr.dlg.label1")), 12100);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout btnsLayout = new LinearLayout(getContext());
        OZButton left = getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_LEFT, ICON_ID_MEMO_HORIZONTAL_LEFT);
        addMenuLayout(btnsLayout, left, params, Gravity.CENTER);
        OZButton center = getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_CENTER, ICON_ID_MEMO_HORIZONTAL_CENTER);
        addMenuLayout(btnsLayout, center, params, Gravity.CENTER);
        OZButton right = getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT);
        addMenuLayout(btnsLayout, right, params, Gravity.CENTER);

        layout.addView(btnsLayout);
        TextView tv = new TextView(getContext());
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));

        LinearLayout btnsLayout2 = new LinearLayout(getContext());
        OZButton top = getSubMenuButton(BG_DEF_MEMO_VERTICAL_TOP, ICON_ID_MEMO_VERTICAL_TOP);
        addMenuLayout(btnsLayout2, top, params, Gravity.CENTER);
        OZButton middle = getSubMenuButton(BG_DEF_MEMO_VERTICAL_CENTER, ICON_ID_MEMO_VERTICAL_CENTER);
        addMenuLayout(btnsLayout2, middle, params, Gravity.CENTER);
        OZButton bottom = getSubMenuButton(BG_DEF_MEMO_VERTICAL_BOTTOM, ICON_ID_MEMO_VERTICAL_BOTTOM);
        addMenuLayout(btnsLayout2, bottom, params, Gravity.CENTER);

        layout.addView(btnsLayout2);

        LinearLayout content = new LinearLayout(getContext());
        content.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xffefefef);

        builder.addView(content, 12100);

        mDialogParagraph = builder.create();
        mDialogParagraph.setOnDismissListener(new MemoDialogRefreshListener(this));
        mDialogParagraph.show();
    }

    /**
     * Shows the font dialog: a bold/italic row, then a vertical layout whose children are, in
     * order, the 8–14 size row, a spacer, the 16–60 size row, a spacer and the size picker, then
     * the font palette. changeDrawable depends on that child order. The picker is sized from
     * buttonWidth, which the size buttons set through getBtnLayout(1) as they are built, so the
     * picker must come after them.
     */
    public final void dialogFontCreate() {
        LinearLayout layout = null;
        View.OnClickListener nextListener = new MemoFontDialogCloseClick(this);

        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, padding_10, 0, padding_10);

        String caption = OZAndroidResource.getResource("chart.format.change.font");
        OZButton nextBtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);

        OZScrollableDialogBuilder builder = createBuilder(nextBtn, caption, null, nextListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontStyle.label")), 12100);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout btnsLayout = new LinearLayout(getContext());
        OZButton bold = getSubMenuButton(BG_DEF_MEMO_BOLD, ICON_ID_MEMO_BOLD);
        addMenuLayout(btnsLayout, bold, params, Gravity.CENTER);
        OZButton italic = getSubMenuButton(BG_DEF_MEMO_ITALIC, ICON_ID_MEMO_ITALIC);
        addMenuLayout(btnsLayout, italic, params, Gravity.CENTER);

        layout.addView(btnsLayout);
        TextView tv = new TextView(getContext());
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));

        LinearLayout wrap = new LinearLayout(getContext());
        wrap.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wrap.setGravity(Gravity.CENTER);
        wrap.setBackgroundColor(0xffefefef);

        builder.addView(wrap, 12100);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontSize.label")), 12100);
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, padding_10, 0, padding_10);

        LinearLayout btnsLayout2 = new LinearLayout(getContext());
        OZButton size8 = getSubMenuButton("", ICON_ID_MEMO_SIZE8);
        addMenuLayout(btnsLayout2, size8, params, Gravity.CENTER);
        OZButton size9 = getSubMenuButton("", ICON_ID_MEMO_SIZE9);
        addMenuLayout(btnsLayout2, size9, params, Gravity.CENTER);
        OZButton size10 = getSubMenuButton("", ICON_ID_MEMO_SIZE10);
        addMenuLayout(btnsLayout2, size10, params, Gravity.CENTER);
        OZButton size11 = getSubMenuButton("", ICON_ID_MEMO_SIZE11);
        addMenuLayout(btnsLayout2, size11, params, Gravity.CENTER);
        OZButton size12 = getSubMenuButton("", ICON_ID_MEMO_SIZE12);
        addMenuLayout(btnsLayout2, size12, params, Gravity.CENTER);
        OZButton size14 = getSubMenuButton("", ICON_ID_MEMO_SIZE14);
        addMenuLayout(btnsLayout2, size14, params, Gravity.CENTER);

        layout.addView(btnsLayout2);
        TextView blank = new TextView(getContext());
        layout.addView(blank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));

        LinearLayout btnsLayout3 = new LinearLayout(getContext());
        OZButton size16 = getSubMenuButton("", ICON_ID_MEMO_SIZE16);
        addMenuLayout(btnsLayout3, size16, params, Gravity.CENTER);
        OZButton size20 = getSubMenuButton("", ICON_ID_MEMO_SIZE20);
        addMenuLayout(btnsLayout3, size20, params, Gravity.CENTER);
        OZButton size24 = getSubMenuButton("", ICON_ID_MEMO_SIZE24);
        addMenuLayout(btnsLayout3, size24, params, Gravity.CENTER);
        OZButton size32 = getSubMenuButton("", ICON_ID_MEMO_SIZE32);
        addMenuLayout(btnsLayout3, size32, params, Gravity.CENTER);
        OZButton size44 = getSubMenuButton("", ICON_ID_MEMO_SIZE44);
        addMenuLayout(btnsLayout3, size44, params, Gravity.CENTER);
        OZButton size60 = getSubMenuButton("", ICON_ID_MEMO_SIZE60);
        addMenuLayout(btnsLayout3, size60, params, Gravity.CENTER);

        layout.addView(btnsLayout3);
        TextView blank2 = new TextView(getContext());
        layout.addView(blank2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
        /**************** Create Horizontal Picker Start ****************/

        HorizontalPicker.OnItemSelected itemSelectedListener = new FontSizeSelectedListener(this);
        HorizontalPicker.OnItemClicked itemClickedListener = new FontSizeClickedListener(this);
        // Passes m_fontSize when it exceeds 120 and 120 otherwise, e.g. 150 stays 150 while 44
        // becomes 120.
        int pickWidth = (m_fontSize > 120) ? m_fontSize : 120;

        _horizontalPicker = new HorizontalPicker(getContext(), pickWidth);
        _horizontalPicker.setOnItemClickedListener(itemClickedListener);
        _horizontalPicker.setOnItemSelectedListener(itemSelectedListener);
        _horizontalPicker.setBackgroundColor(0xffffffff);
        _horizontalPicker.setValue(m_fontSize);

        // Both arrow buttons get a gray base, a white fill inset one pixel and the arrow icon; the
        // increase button's LayerDrawable is built before the array is refilled for the decrease
        // button.
        Drawable[] drawarray = new Drawable[3];
        OZButton increaseBtn = new OZButton(getContext());
        drawarray[0] = new ColorDrawable(0xff888888);
        drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
        try {
            drawarray[2] = new InsetDrawable(OZStorage.getDrawable(getContext().getResources().getAssets().open(
                    OZStorage.getImagePath("resource/default_btn_next_icon@2x.png"))), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
         increaseBtn.setBackgroundDrawable(new LayerDrawable(drawarray));

        OZButton decreaseBtn = new OZButton(getContext());
        drawarray[0] = new ColorDrawable(0xff888888);
        drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
        try {
            drawarray[2] = new InsetDrawable(OZStorage.getDrawable(getContext().getResources().getAssets().open(
                    OZStorage.getImagePath("resource/default_btn_prev_icon@2x.png"))), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
         decreaseBtn.setBackgroundDrawable(new LayerDrawable(drawarray));
        increaseBtn.setOnClickListener(new PickerIncrementClickListener(this));
        decreaseBtn.setOnClickListener(new FontSizeDecrementClick(this));

        // Picker View
        LinearLayout picker = new LinearLayout(getContext());
        picker.setBackgroundColor(0xff888888);
        picker.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout decreaseLayout = new LinearLayout(getContext());
        decreaseLayout.setGravity(Gravity.LEFT);
        decreaseLayout.addView(decreaseBtn,
                new LinearLayout.LayoutParams(buttonWidth, buttonWidth));

        LinearLayout pickerLayout = new LinearLayout(getContext());
        pickerLayout.setBackgroundColor(0xff888888);
        pickerLayout.setPadding(1, 1, 1, 1);
        pickerLayout.setGravity(Gravity.CENTER);
        // The picker sits in a one-pixel gray frame made by padding its gray container.
        pickerLayout.addView(_horizontalPicker, new LinearLayout.LayoutParams(buttonWidth * 4,
                buttonWidth));

        LinearLayout increaseLayout = new LinearLayout(getContext());
        increaseLayout.setGravity(Gravity.RIGHT);
        increaseLayout.addView(increaseBtn, new LinearLayout.LayoutParams(buttonWidth,
                buttonWidth));

        picker.addView(decreaseLayout, new LinearLayout.LayoutParams(buttonWidth,
                LinearLayout.LayoutParams.FILL_PARENT));
        picker.addView(pickerLayout, new LinearLayout.LayoutParams(buttonWidth * 4,
                LinearLayout.LayoutParams.FILL_PARENT));
        picker.addView(increaseLayout, new LinearLayout.LayoutParams(buttonWidth,
                buttonWidth));

        layout.addView(picker, new LinearLayout.LayoutParams(buttonWidth * 6,
                LinearLayout.LayoutParams.FILL_PARENT));

        /**************** Create Horizontal Picker End ****************/

        LinearLayout content = new LinearLayout(getContext());
        content.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xffefefef);

        builder.addView(content, 12100);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontColor.label")), 12100);

        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, padding_10, 0, padding_10);

        // Builds the palette for the font, so its selection follows m_fontColor and the picker
        // button edits the font color.
        builder = setColorBtnsLayout(builder, params, layout, ICON_ID_MEMO_COLORPICKER_FONTCOLOR);
        mDialogFont = builder.create();
        mDialogFont.setOnDismissListener(new FontDialogDismissListener(this));
        mDialogFont.show();
    }

    /**
     * Shows the fill dialog: the fill check row, the palette selected from m_fillColor, and a
     * transparency row with a percentage label and an inverted 0–255 seekbar. Dismissing it goes
     * to MemoDismissListener.
     */
    public final void dialogFillCreate() {
        LinearLayout layout = null;
        View.OnClickListener nextListener = new FillDialogClickListener(this);

        String caption = OZAndroidResource.getResource("chart.format.change.fill");
        OZButton nextBtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);

        OZScrollableDialogBuilder builder = createBuilder(nextBtn, caption, null, nextListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fill")), 12100);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout fillCheckLayout = getCheckLayout(CHECKFILL);
        builder.addView(fillCheckLayout, 12100);

        builder.addView(getTextView(OZAndroidResource.getResource("color.text.message")), 12100);

        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, padding_10, 0, padding_10);

        builder = setColorBtnsLayout(builder, params, layout, ICON_ID_MEMO_COLORPICKER_FILLCOLOR);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.trans.label")), 12100);

        // Transparent View
        LinearLayout transContent = new LinearLayout(getContext());
        transContent.setPadding(0, padding_10 * 2, padding_10 * 2, padding_10 * 2);
        transContent.setGravity(Gravity.CENTER);
        transContent.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Seek bar View
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setPadding(0, 0, padding_5, 0);
        tv_transparent = new TextView(getContext());
        tv_transparent.setLayoutParams(new FrameLayout.LayoutParams(padding_1 * 120,
                FrameLayout.LayoutParams.FILL_PARENT));
        tv_transparent.setGravity(Gravity.RIGHT);
        tv_transparent.setPadding(0, padding_10, padding_10, padding_10);
        /** About transparent conver to consider alpha value **/
        tv_transparent.setText((int)((100) - ((float)m_alpha * 0.39215687f)) + "%");
        tv_transparent.setTextColor(0xff000000); // black
        tv_transparent.setTextSize(25);

        textLayout.addView(tv_transparent);
        transContent.addView(textLayout);

        LinearLayout seekbarLayout = new LinearLayout(getContext());
        seekbarLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        seekbarLayout.setPadding(padding_5, 0, padding_10, 0);
        seekbarLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The seekbar shows 255 minus m_alpha, so it grows with transparency just like the label.
        m_seekbarTransparent = getSeekBar(m_seekbarTransparent, SEEKBAR_TRASPARENT, m_alpha,
                false);
        seekbarLayout.addView(m_seekbarTransparent);
        transContent.addView(seekbarLayout);

        transContent.setBackgroundColor(0xffefefef);
        builder.addView(transContent, 12100);

        mDialogFill = builder.create();
        mDialogFill.setOnDismissListener(new MemoDismissListener(this));

        mDialogFill.show();
    }

    /**
     * Shows the RGB picker for the font (font true) or the fill. A preview label shows "ABCDEF" in
     * the font color, or, for the fill, transparent text over the fill color, giving a plain
     * swatch. The three rows start from bits 16–23, 8–15 and 0–7 of the real color, and the
     * matching hex string is refreshed high byte first before they are built.
     */
    private void dialogColorPickerCreate(boolean font) {
        LinearLayout layout = null;
        View.OnClickListener prevListener = new ColorPickerCloseClick(this);
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(0xffffffff);
        layout.setPadding(0, padding_10, 0, padding_10);

        String captionFont = OZAndroidResource.getResource("chart.format.change.fontColor.label");
        String caption = font ? captionFont : OZAndroidResource.getResource("color.text.message");

        OZButton prevBtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM,
                false);
        OZScrollableDialogBuilder builder = createBuilder(prevBtn, caption, null, prevListener, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding_1 * 220,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        tv_Color = new TextView(getContext());
        tv_Color.setText("ABCDEF");
        tv_Color.setTextSize(30);
        tv_Color.setGravity(Gravity.CENTER);

        int r = 0, g = 0, b = 0;
        if (font) {
            tv_Color.setTextColor(0xff000000 | m_fontRealColor);
            r = (0xff0000 & m_fontRealColor) >> 16;
            g = (0xff00 & m_fontRealColor) >> 8;
            b = (m_fontRealColor & 0xff);
            m_fontColorStringValue = getConvert10to16(r, g, b);
        } else {
            tv_Color.setTextColor(0x00000000);
            tv_Color.setBackgroundColor(0xff000000 | m_fillRealColor);
            r = (0xff0000 & m_fillRealColor) >> 16;
            g = (0xff00 & m_fillRealColor) >> 8;
            b = (m_fillRealColor & 0xff);
            m_fillColorStringValue = getConvert10to16(r, g, b);
        }

        layout.addView(tv_Color, params);

        TextView emptyView = new TextView(getContext());
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(
                5, padding_1 * 20));
        layout.addView(emptyView);

        /** RGB 값으로 colorpicker 구현 **/
        layout.addView(getSeekbarLayout(r, "R", 0, font));
        layout.addView(getSeekbarLayout(g, "G", 1, font));
        layout.addView(getSeekbarLayout(b, "B", 2, font));

        builder.addView(layout, 12100);

        mDialogColorPicker = builder.create();
        mDialogColorPicker.setOnDismissListener(new FontFillDismissListener(this, font));
        mDialogColorPicker.show();
    }

    /**
     * Builds a dialog or toolbar button from an asset image that changeDrawable has already
     * tinted. Toolbar buttons are scaled to two thirds of their image and retinted blue; dialog
     * buttons get the common sizing. The etc asset gives an invisible button, and every button
     * reports its id to MemoDialogClickListener.
     */
    private OZButton getMenuButton(String path, int id, boolean isToolbar) {
        OZButton btn = null;
        btn = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, path, null, true);

        if (BG_DEF_MEMO_ETC.equalsIgnoreCase(path)) {
            btn.setVisibility(View.INVISIBLE); // empty
        }
        if (isToolbar == false) {
            setOZButtonCommonInit(btn);
        } else {
            // The background's intrinsic size is read after changeDrawable set it; two thirds uses
            // integer division, e.g. 100 by 100 gives 66 by 66.
            int height = (btn.getBackground().getIntrinsicHeight());
            btn.setLayoutParams(new LinearLayout.LayoutParams(btn.getBackground().getIntrinsicWidth() * 2 / 3,
                    height * 2 / 3));
            btn.getBackground().setColorFilter(new PorterDuffColorFilter(0xff3a669b, PorterDuff.Mode.SRC_ATOP));
        }
        btn.setOnClickListener(new MemoDialogClickListener(this, id));

        return btn;
    }

    /**
     * Sizes a button to its background: outside resource mode it drops padding and uses
     * setOZButtonLayout, otherwise it takes the background's intrinsic size as is; null is
     * ignored.
     */
    private void setOZButtonCommonInit(OZButton btn) {
        if (btn != null) {
            if (btn.isResource() == false) {
                btn.setPadding(0, 0, 0, 0);
                setOZButtonLayout(btn);
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams(btn.getBackground()
                        .getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight()));
            }
        }
    }

    /**
     * Uses the background's intrinsic size, multiplied by the getDensityDPI value only when that
     * value is at most 1.5, e.g. a 60 px image at 1.5 becomes 90 px while at 2.0 it stays 60 px.
     */
    private void setOZButtonLayout(OZButton btn) {
        btn.setAllCaps(false);
        float height = btn.getBackground().getIntrinsicHeight();
        float width = btn.getBackground().getIntrinsicWidth();
        if (OZStorage.getDensityDPI() <= 1.5f) {
            height *= OZStorage.getDensityDPI();
            width *= OZStorage.getDensityDPI();
        }
        btn.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
    }

    /**
     * Builds a sub-menu button in one of three cases: an icon path gives the icon at the bold
     * icon's full size; an empty path with a nonzero id gives a size button with its number as
     * text on white, registered in _btnSizeArray; an empty path with id 0 gives a transparent
     * spacer. A nonzero id is then drawn selected or not from the alignment, style and size fields
     * and gets that id and a click listener, flagged as a font option for bold and italic.
     */
    private OZButton getSubMenuButton(String path, int id) {
        OZButton btn = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, "", null, true);
        Drawable d = null;
        Drawable boldIcon = null;

        try {
            if (path.equals("") == false) {
                d = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(path)));

                boldIcon = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_BOLD)));
                int btnWidth = boldIcon.getIntrinsicWidth();
                int btnHeight = boldIcon.getIntrinsicHeight();
                btn.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnHeight, 1));

            } else if (path.equals("") && id != 0) {
                d = new ColorDrawable(Color.WHITE);
                btn.setGravity(Gravity.CENTER);
                switch (id) {
                case ICON_ID_MEMO_SIZE8:
                    btn.setText("8");
                    break;

                case ICON_ID_MEMO_SIZE9:
                    btn.setText("9");
                    break;

                case ICON_ID_MEMO_SIZE10:
                    btn.setText("10");
                    break;

                case ICON_ID_MEMO_SIZE11:
                    btn.setText("11");
                    break;

                case ICON_ID_MEMO_SIZE12:
                    btn.setText("12");
                    break;

                case ICON_ID_MEMO_SIZE14:
                    btn.setText("14");
                    break;

                case ICON_ID_MEMO_SIZE16:
                    btn.setText("16");
                    break;

                case ICON_ID_MEMO_SIZE20:
                    btn.setText("20");
                    break;

                case ICON_ID_MEMO_SIZE24:
                    btn.setText("24");
                    break;

                case ICON_ID_MEMO_SIZE32:
                    btn.setText("32");
                    break;

                case ICON_ID_MEMO_SIZE44:
                    btn.setText("44");
                    break;

                case ICON_ID_MEMO_SIZE60:
                    btn.setText("60");
                    break;
                }
                btn.setTextColor(0xff000000);
                _btnSizeArray.add(btn);
            } else {
                d = new ColorDrawable(Color.TRANSPARENT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (id != 0) {
            Drawable[] drawarray = new Drawable[3];
            drawarray[0] = new ColorDrawable(0xff888888); // gray
            // A size button is selected when its text equals m_fontSize, e.g. 14 selects the
            // button labelled 14. setMemoParagraph then turns m_hAlign or m_vAlign into a code
            // when the match was an alignment id and does nothing for other ids.
            if (id == m_hAlign || id == m_vAlign || checkFontStyle(id, m_fontStyle)
                    || btn.getText().equals(Integer.toString(m_fontSize))) {
                setMemoParagraph(id);
                if (id >= ICON_ID_MEMO_SIZE8 && id <= ICON_ID_MEMO_SIZE60) {
                    btn.setTextColor(0xffffffff); // white
                    d = new ColorDrawable(0xff0562ed); // blue
                }
                d.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP)); // white
                drawarray[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1); // blue
                drawarray[2] = new InsetDrawable(d, 1);
                 btn.setBackgroundDrawable(new LayerDrawable(drawarray), true);
                btn.setAction(BTN_CHECKED);
            } else {
                drawarray[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1); // white
                drawarray[2] = new InsetDrawable(d, 1);
                 btn.setBackgroundDrawable(new LayerDrawable(drawarray));
            }
            btn.setId(id);
            // Size buttons are then shrunk to two thirds of the bold icon through getBtnLayout(1),
            // replacing the params set by getOZButtonFromResouce.
            if (path.equals("")) {
                btn.setLayoutParams(getBtnLayout(1));
            }
            btn.setOnClickListener(getSubMenuBtnListener(id == ICON_ID_MEMO_BOLD
                    || id == ICON_ID_MEMO_ITALIC));
        } else {
            if (path.equals("")) {
                // A spacer keeps the bold icon's full size, so it takes the place of one icon
                // button in its row.
                btn.setLayoutParams(getBtnLayout(3));// 3 == empty space button case
                btn.setBackgroundDrawable(d);
            }
        }
        return btn;
    }

    /**
     * Builds a palette button for colorId 0–16 from m_colors, or, with colorId 17, the picker
     * button from the image at path. editOptionId, the font or fill picker id, chooses which field
     * is compared: a palette button is selected when its id equals m_fontColor or m_fillColor, the
     * picker when that field holds the picker id. Selected buttons get a two-pixel gray frame and
     * refresh a hex string high byte first; every button is sized at two thirds of the bold icon.
     */
    private OZButton getSubMenuColorButton(String path, int id, int colorId, int editOptionId) {
        OZButton btn = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, "", null, true);
        btn.setGravity(Gravity.CENTER);

        Drawable d = null;

        LayerDrawable l = null;
        try {
            // 17 is one past the last palette index and is the only colorId that loads an image.
            if (colorId != 17) {
                d = new ColorDrawable(m_colors[colorId]);
            } else { // color picker
                d = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(path)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (colorId != 17) {
            // 현재 returnid가 현재 m_color[colorId]에서 setting해놓은 id와 일치하는지를 확인
            boolean flagIsReturn = false;
            // 현재 정해놓은 color 클릭
            // setOptionId와 이 객체가 가지고있는 colorId를 매치시켜준다.
            if (editOptionId == ICON_ID_MEMO_COLORPICKER_FONTCOLOR ? id == m_fontColor
                    : id == m_fillColor) {
                flagIsReturn = true;
            }
            if (flagIsReturn) { // 이미 클릭했던 색상일경우
                if (id == m_fontColor) {
                    int b = (m_fontRealColor & 0xff0000) >> 16;
                    int g = (m_fontRealColor & 0xff00) >> 8;
                    int r = (m_fontRealColor & 0xff);
                    m_fontColorStringValue = getConvert10to16(b, g, r);
                } else {
                    int b = (m_fillRealColor & 0xff0000) >> 16;
                    int g = (m_fillRealColor & 0xff00) >> 8;
                    int r = (m_fillRealColor & 0xff);
                    m_fillColorStringValue = getConvert10to16(b, g, r);
                }
                l = new LayerDrawable(new Drawable[] {
                // gray(<item><shape>)
                        new ColorDrawable(0xff888888),
                        // white
                        new InsetDrawable(new ColorDrawable(0xffffffff), 2),
                        // darkgray
                        new InsetDrawable(new ColorDrawable(0xff888888), 2),
                        // color
                        new InsetDrawable(d, 2) });
            } else { // 선택안된색상일경우 그리기
                l = new LayerDrawable(new Drawable[] {
                // gray(<item><shape>)
                        new ColorDrawable(0xff888888),
                        // drawable 원래 이미지
                        new InsetDrawable(d, 1) });
            }
        } else { // colorId == absolute number(17) -> colorPicker
            // The picker is drawn selected when the chosen field holds the picker id, which
            // setFont, setFill and setPickerColor store when a color is not in the palette.
            if (editOptionId == ICON_ID_MEMO_COLORPICKER_FONTCOLOR ? m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR
                    : m_fillColor == ICON_ID_MEMO_COLORPICKER_FILLCOLOR) { // 이미 클릭했던 색상일경우
                if (m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR) {
                    int b = (m_fontRealColor & 0xff0000) >> 16;
                    int g = (m_fontRealColor & 0xff00) >> 8;
                    int r = (m_fontRealColor & 0xff);
                    m_fontColorStringValue = getConvert10to16(b, g, r);
                } else {
                    int b = (m_fillRealColor & 0xff0000) >> 16;
                    int g = (m_fillRealColor & 0xff00) >> 8;
                    int r = (m_fillRealColor & 0xff);
                    m_fillColorStringValue = getConvert10to16(b, g, r);
                }
                l = new LayerDrawable(new Drawable[] {
                // gray(<item><shape>)
                        new ColorDrawable(0xff888888),
                        // white
                        new InsetDrawable(new ColorDrawable(0xffffffff), 2),
                        // darkgray
                        new InsetDrawable(new ColorDrawable(0xff888888), 2),
                        // white
                        new InsetDrawable(new ColorDrawable(0xffffffff), 2),
                        // color
                        new InsetDrawable(d, 2) });
            } else { // 선택안된색상일경우 그리기
                l = new LayerDrawable(new Drawable[] {
                // gray(<item><shape>)
                        new ColorDrawable(0xff888888),
                        // white
                        new InsetDrawable(new ColorDrawable(0xffffffff), 1),
                        // drawable 원래 이미지
                        new InsetDrawable(d, 1) });
            }
        }
        btn.setBackgroundDrawable(l);
        btn.setId(id);
        btn.setLayoutParams(getBtnLayout(2));
        btn.setOnClickListener(getSubMenuColorBtnListener());

        return btn;
    }

    private OnClickListener getSubMenuBtnListener(boolean isFontoption) {
        return new MemoOptionClickListener(this, isFontoption);
    }

    private OnClickListener getSubMenuColorBtnListener() {
        return new MemoColorClickListener(this);
    }
}
