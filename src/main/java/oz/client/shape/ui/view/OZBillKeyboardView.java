/*
 * Implements an amount and number keypad as a FrameLayout that keeps the typed text in mRealText,
 * with a caret in mCaret, and builds a display TextView above a 4x4 grid of buttons. Setters only
 * store values and raise mNeedUpdate, and updateKeyboard later rebuilds the whole view tree from
 * those values. Each key click reaches onClick, which edits the text through appendRealNumber,
 * performBackspace or setEmptyNumber. It then lets the OnBillKeyListener choose the text to show
 * and hands that to requestUpdateText. A caret of CARET_LAST (-1) means "at the end" and keeps
 * following the end as digits are appended.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.keyboard.view.DisplayTextResizer;
import app.keyboard.view.KeyCell;
import app.keyboard.view.KeyGrid;

/**
 * 금액, 숫자 전용 키보드 뷰<br/><br/><br/>
 * 
 * <b>주요 기능</b><br/>
 * {@link #setLayoutType(int)}
 *            를 통해 키보드 종류 결정<br/>
 * {@link #setCaret(int)}
 *            를 통해 입력 위치 설정<br/>
 * {@link #setEmptyNumber()}
 *            를 통해 모든 문자 삭제<br/>
 * {@link #appendRealNumber(int)}
 *            를 통해 숫자 내용 추가 가능<br/>
 * {@link #performBackspace()}
 *            를 통해 문자 삭제 처리<br/><br/>
 *            
 * <b>API</b><br/>
 * {@link #setBillKeyListener(OnBillKeyListener)}
 *            를 통해 키 이벤트 수신  가능<br/>
 * {@link #isEmpty()}            숫자 내용이 비었는지 확인<br/>
 * {@link #isNeedUpdate()}            키보드 UI 를 업데이트 필요한지 확인<br/>
 * {@link #getCaret()} 현재 입력 위치 가져오기<br/>
 * {@link #getLayoutType()} 키보드 UI 형식 가져오기<br/>
 * {@link #getRealText()} 현재 숫자 문자열 가져오기<br/>
 * {@link #getDisplayTextView()} 숫자 내용 표시 텍스트뷰 뷰 참조 가져오기<br/>
 * {@link #getKeyboardWidth()} 키보드 생성 크기 가로 길이 가져오기<br/>
 * {@link #getKeyboardHeight()} 키보드 생성 크기 세로 길이 가져오기<br/>
 * 
 */
public class OZBillKeyboardView extends FrameLayout implements View.OnClickListener  {
    
    public static final int TYPE_BILL_KOR = 0; // 금액키보드 타입
    
    public static final int TEXT_TYPE_NORMAL = 0; // 문자 입력 형태: 금액
    public static final int TEXT_TYPE_ONLY_NUMBER = 1; // 문자열 입력 형태: 숫자  (11자리까지만 입력 가능)
    
    /**
     * Raw text that the caret indexes into and that the limits check; the listener may show a
     * different, formatted text without changing it.
     */
    private String mRealText = "";
    /**
     * Holds an index into mRealText, or CARET_LAST; getCaret clamps it before use, so a stale
     * index past the end acts like the end.
     */
    private int mCaret = CARET_LAST;
    private int mType;
    private int mTextType;
    
    private TextView mDisplayTextView;
    /**
     * Total pixel size handed to the key grid; the setters only store it, so a new size is used
     * the next time the layout is built.
     */
    private int mWidth = 500;
    private int mHeight = 500;
    /**
     * Multiplier applied by getScaledSize to paddings and margins; setKeyboardScale never lets it
     * drop below 0.1.
     */
    private float mScale = 1.0f;
    /**
     * Raised by the constructor and by text, scale and layout setters; updateKeyboard clears it
     * after a rebuild, so repeated calls do no work until something changes again.
     */
    private boolean mNeedUpdate;
    
    /**
     * When false, the display is single-line and setRealText strips every newline from the text.
     */
    private boolean mAllowMultiline; 
    
    public boolean mDisplayViewAutoSize;
    
    private OnBillKeyListener mListener;
    
    /**
     * Only TEXT_TYPE_ONLY_NUMBER restricts zeros: once the whole text is "0", no further zero may
     * follow, so "00" cannot be typed.
     */
    public boolean canAppendZeroRealNumber() {
        switch (mTextType) {
        case TEXT_TYPE_ONLY_NUMBER:
            return !"0".equals(mRealText);
        }
        return true;
    }
    
    /**
     * Caps TEXT_TYPE_ONLY_NUMBER text at 11 characters; TEXT_TYPE_NORMAL has no length limit here.
     */
    public boolean canAppendRealNumber() {
        switch (mTextType) {
        case TEXT_TYPE_ONLY_NUMBER:
            return mRealText.length() < 11;
        }
        return true;
    }
    
    /**
     * Inserts one digit at the caret. The caller must check canAppendRealNumber first, because
     * this method does not enforce the length limit.
     */
    public void appendRealNumber(int digit) {
        
        // A lone "0" in number mode is replaced rather than extended, so typing 5 after "0" gives
        // "5" instead of "05".
        if (!canAppendZeroRealNumber() && digit > 0)
            mRealText = "";
        
        if (mRealText.isEmpty()) {
            mRealText = String.valueOf(digit);
            setCaret(CARET_LAST);
        } else {
            // Splices the digit in at the clamped caret; for example, "123" with caret 1 and digit
            // 9 becomes "1923".
            mRealText = String.format("%s%s%s", mRealText.substring(0, getCaret()), String.valueOf(digit), mRealText.substring(getCaret()));
            // An end caret stays CARET_LAST and so keeps tracking the new end; otherwise the caret
            // moves past the inserted digit, from 1 to 2 in the example above.
            if (isCaretLast())
                return;
            setCaret(getCaret() + 1);
        }
    }
    
    /**
     * Keeps only ASCII digits, then drops leading zeros but keeps a single one; for example,
     * "0a012" becomes "0012" and then "12", and "000" becomes "0". Empty input stays empty.
     */
    private void setNumberText(String text) {
        mRealText = text.replaceAll("[^0-9]", "");
        // The length check stops the loop at one character, so an all-zero string keeps its final
        // "0".
        while (mRealText.startsWith("0") && mRealText.length() != 1) {
            mRealText = mRealText.substring(1);
        }
    }
    
    private static final String DEFAULT_TEXT = "";
    /**
     * Any negative caret passed to setCaret is stored as this value, meaning the end of the text.
     */
    private static final int CARET_LAST = -1;
    
    /**
     * Every key button shares ID_KEY; onClick tells keys apart only by the KeyCell stored as the
     * button tag.
     */
    private static final int ID_KEY = 268404777;
    private static final int ID_TEXT = 268404776;
    
    /**
     * Stored in KeyCell.size.width as the key's action kind, while size.height holds the digit,
     * the count of zeros, or a KEY_FUNCTION code.
     */
    private static final int KEY_ACTION_FUNCTION = -1;
    private static final int KEY_ACTION_NUMBER = 0;
    private static final int KEY_ACTION_MULTIPLY = 1;
    
    /**
     * Function codes kept in KeyCell.size.height for KEY_ACTION_FUNCTION keys; onClick and the
     * background chooser both switch on them.
     */
    private static final int KEY_FUNCTION_OK = 1;
    private static final int KEY_FUNCTION_CANCEL = 2;
    private static final int KEY_FUNCTION_RESET = 3;
    private static final int KEY_FUNCTION_WON = 4;
    private static final int KEY_FUNCTION_BACKSPACE = 5;
    
    /**
     * Clears the display reference along with the children, so requestUpdateText does nothing
     * until the new display is attached.
     */
    private void resetKeyboardViews() {
        this.removeAllViews();
        setDisplayTextView(null);
    }

    /**
     * Builds the display text view and the 4x4 key area inside a vertical LinearLayout. The
     * keyboard width and height fill the grid; each key is then laid over placeholder cells found
     * by id.
     */
    private void updateKeyboard_Bill_KOR() {
        
        final int KEY_COL = 4;
        final int KEY_ROW = 4;
        
        KeyGrid keyGrid = new KeyGrid(this, this.getContext());
        
        int keyboardWidth = this.getKeyboardWidth();
        int keyboardHeight = this.getKeyboardHeight();
        // A zero width or height leaves the KeyGrid's own cell size in place; the setters clamp
        // negatives to zero.
        if (keyboardWidth > 0 && keyboardHeight > 0) {
            keyGrid.cellWidth = keyboardWidth;
            keyGrid.cellHeight = keyboardHeight;
        }
        
        keyGrid.columnCount = KEY_COL;
        keyGrid.rowCount = KEY_ROW;
        keyGrid.cells = new KeyCell[KEY_COL][KEY_ROW];
        // Digit keys are placed by row i and column j: 1 to 3 fill row 0, 4 to 6 row 1, 7 to 9 row
        // 2, and 0 sits at row 3, column 1. Null labels make each button show its digit.
        addKeyBuilderInfos(
                keyGrid, 
                new int[]{KEY_ACTION_NUMBER}, 
                new int[]{3, 0, 0, 0, 1, 1, 1, 2, 2, 2}, // i
                new int[]{1, 0, 1, 2, 0, 1, 2, 0, 1, 2}, // j
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, // num
                new String[]{null, null, null, null, null, null, null, null, null, null});
        // Two zero-append keys in row 3: column 0 appends four zeros and column 2 appends three,
        // each labelled from the text resource.
        addKeyBuilderInfos(
                keyGrid, 
                new int[]{KEY_ACTION_MULTIPLY}, 
                new int[]{3, 3}, 
                new int[]{0, 2}, // j
                new int[]{4, 3}, // num
                new String[]{OZAndroidResource.getResource("textbox.bill.zero4"), OZAndroidResource.getResource("textbox.bill.zero3")});
        
        // The right column holds backspace, reset, OK and won from top to bottom; backspace has an
        // empty label because it shows an icon instead.
        addKeyBuilderInfos(
                keyGrid, 
                new int[]{KEY_ACTION_FUNCTION}, 
                new int[]{0, 1, 2, 3}, // i
                new int[]{3, 3, 3, 3}, // j
                new int[]{KEY_FUNCTION_BACKSPACE, KEY_FUNCTION_RESET, KEY_FUNCTION_OK, KEY_FUNCTION_WON}, // num
                new String[]{"", OZAndroidResource.getResource("textbox.bill.clear"), OZAndroidResource.getResource(60014), OZAndroidResource.getResource("textbox.bill.won")});
        
        TextView textView = createDisplayTextView();
        
        LinearLayout mainView =
                new LinearLayout(this.getContext());
        mainView.setOrientation(LinearLayout.VERTICAL);
        // The same scaled padding is used both as the display's margin and as the container's
        // padding around display and keys.
        int padding = this.getScaledSize(OZStorage.padding_5);
        ViewGroup.MarginLayoutParams lp = 
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        this.getDisplayTextViewHeight());
        lp.setMargins(padding, padding, padding, padding);
        mainView.setPadding(padding, padding, padding, padding);
        mainView.addView(
                textView, 
                lp);
        
        // Keys are placed with absolute left and top margins inside a FrameLayout, and not by a
        // grid layout.
        FrameLayout keyboardView = new FrameLayout(keyGrid.context);
        if (keyGrid.cells != null && keyGrid.rowCount > 0 && keyGrid.columnCount > 0) {
            int totalWidth = keyGrid.cellWidth;
            // Here rowCount is used as the number of columns and columnCount as the number of
            // rows; both are 4 in this layout.
            int baseWidth = totalWidth / keyGrid.rowCount;
            int totalHeight = keyGrid.cellHeight;
            int baseHeight = totalHeight / keyGrid.columnCount;
            
            // empty placeholder views mark the position of every grid cell
            int top = 0;
            for (int row = 0; row < keyGrid.columnCount || row < 2; row++) {
                // Spreads the leftover pixels over the first rows; a height of 502 gives rows of
                // 126, 126, 125 and 125.
                int height = baseHeight + (row < totalHeight % keyGrid.columnCount ? 1 : 0);
                int left = 0;
                for (int col = 0; col < keyGrid.rowCount; col++) {
                    // Columns split the width the same way, so placeholder margins add up to
                    // exactly the total width.
                    int width = baseWidth + (col < totalWidth % keyGrid.rowCount ? 1 : 0);
                    View cellView = new LinearLayout(keyGrid.context);
                    // Encodes the cell position as row + 1 + (col + 1) * 100; for example, row 0,
                    // column 2 gets id 301. This is the id the key placement below looks up.
                    cellView.setId(row + 1 + (col + 1) * 100);
                    FrameLayout.LayoutParams cellLp = 
                            new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
                    cellLp.leftMargin = left;
                    cellLp.topMargin = top;
                    keyboardView.addView(cellView, cellLp);
                    left += width;
                }
                top += height;
            }
            
            for (int i = 0; i < keyGrid.cells.length; i++) {
                KeyCell[] cellRow = keyGrid.cells[i];
                if (cellRow == null)
                    continue;
                
                for (int j = 0; j < cellRow.length; j++) {
                    if (cellRow[j] == null)
                        continue;
                    
                    ViewGroup buttonLayout = new LinearLayout(keyGrid.context);
                    cellRow[j].container = new FrameLayout(keyGrid.context);
                    cellRow[j].container.addView(buttonLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    cellRow[j].button = new Button(keyGrid.context);
                    buttonLayout.addView(cellRow[j].button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    cellRow[j].button.setPadding(0, 0, 0, 0);
                    if (cellRow[j].style.hint != null) {
                        ViewGroup iconLayout = new LinearLayout(keyGrid.context);
                        cellRow[j].container.addView(iconLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        cellRow[j].icon = new ImageView(keyGrid.context);
                        iconLayout.addView(cellRow[j].icon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    
                    KeyCell cell = cellRow[j];
                    OZBillKeyboardView keyboard = keyGrid.keyboard;
                    if (cell.button != null) {
                        cell.button.setOnClickListener(keyboard);
                        // The click listener, the shared id and the tag together are what onClick
                        // relies on to identify a key.
                        cell.button.setId(ID_KEY);
                        cell.button.setBackgroundDrawable(cell.style.background);
                        // The KeyCell itself is the tag, so onClick reads the action kind and code
                        // straight from the cell that built the button.
                        cell.button.setTag(cell);
                        if (cell.size != null && cell.button instanceof TextView) {
                            String label = cell.style.label;
                            // Keys without a label show size.height, which is the digit for number
                            // keys.
                            if (label == null)
                                label = String.valueOf(cell.size.height);
                            TextView button = cell.button;
                            button.setText(label);
                            button.setSingleLine();
                            button.setGravity(Gravity.CENTER);
                            button.setTextColor(cell.style.textColor);
                            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                        }
                    }
                    if (cell.icon != null) {
                        try {
                            // The icon path is an asset path from style.hint; if opening or
                            // decoding fails, the stack trace is printed and the key is left
                            // without an image.
                            InputStream iconStream = keyboard.getContext().getAssets().open(cell.style.hint);
                            try {
                                cell.icon.setImageDrawable(new BitmapDrawable(iconStream));
                            } finally {
                                iconStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // place the key between its own cell and the next diagonal cell
                    if (cell.container != null) {
                        // Converts the array indexes to the one-based placeholder id (j + 1) * 100
                        // + i + 1, which matches the id set on the placeholder at row i, column j.
                        int col = j + 1;
                        int row = i + 1;
                        View startView = keyboardView.findViewById(col * 100 + row);
                        int endRow = Math.min(row, keyGrid.columnCount - 1);
                        // Looks for the cell one row down and one column right, clamped to the
                        // last row and column. For a key in the last column or row, the end cell
                        // therefore shares its left or top edge with the start cell.
                        View endView = keyboardView.findViewById(endRow + 1 + (Math.min(col, keyGrid.rowCount - 1) + 1) * 100);
                        if (startView != null && endView != null) {
                            FrameLayout.LayoutParams startLp = (FrameLayout.LayoutParams) startView.getLayoutParams();
                            FrameLayout.LayoutParams endLp = (FrameLayout.LayoutParams) endView.getLayoutParams();
                            FrameLayout.LayoutParams keyLp = new FrameLayout.LayoutParams(0, 0, Gravity.LEFT | Gravity.TOP);
                            int margin = keyGrid.keyboard.getScaledSize(OZStorage.padding_5);
                            int margins = margin * 2;
                            // The width is the distance between the two cells' left edges, minus a
                            // margin on each side; with 125-pixel columns and a margin of 5, this
                            // gives 115.
                            keyLp.width = endLp.leftMargin - startLp.leftMargin - margins;
                            keyLp.height = endLp.topMargin - startLp.topMargin - margins;
                            keyLp.leftMargin = startLp.leftMargin + margin;
                            keyLp.topMargin = startLp.topMargin + margin;
                            // A clamped end cell gives zero or a negative size; the key then falls
                            // back to its own cell size less the margins, or the full cell size if
                            // that is not positive either.
                            if (keyLp.width <= 0) {
                                keyLp.width = startLp.width - margins;
                                if (keyLp.width <= 0)
                                    keyLp.width = startLp.width;
                            }
                            if (keyLp.height <= 0) {
                                keyLp.height = startLp.height - margins;
                                if (keyLp.height <= 0)
                                    keyLp.height = startLp.height;
                            }
                            if (cell.icon != null) {
                                ViewGroup.MarginLayoutParams iconLp = (LinearLayout.LayoutParams) cell.icon.getLayoutParams();
                                // Insets the icon by 20% of the key's width and height on each
                                // side, so the image fills the middle 60%.
                                int iconMarginX = (int) (keyLp.width * 0.2f);
                                int iconMarginY = (int) (keyLp.height * 0.2f);
                                iconLp.setMargins(iconMarginX, iconMarginY, iconMarginX, iconMarginY);
                            }
                            keyboardView.addView(cell.container, keyLp);
                        }
                    }
                    
                    // shrink the label until it fits into one key width
                    TextView button = cellRow[j].button;
                    for (float textSize = 20.0f; textSize > 1.0f; textSize -= 0.5f) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        // The label must fit one quarter of the keyboard width, including
                        // padding_20 of slack. The loop steps down 0.5sp at a time and stops
                        // before 1sp, even if the text still does not fit.
                        int availableWidth = keyGrid.keyboard.getKeyboardWidth() / keyGrid.rowCount;
                        if (availableWidth - (int) (button.getPaint().measureText(button.getText().toString()) + OZStorage.padding_20) > 0)
                            break;
                    }
                }
            }
        }
        
        mainView.addView(keyboardView);
        
        this.addView(
                mainView,
                new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, 
                        LayoutParams.WRAP_CONTENT)
                );
        
        setDisplayTextView(textView);
        
    }
    
    
    /**
     * Fills grid cells from parallel arrays: is gives the row, js the column, num the code, and
     * imgs the label. A type array shorter than the others reuses its last entry for the rest.
     */
    private void addKeyBuilderInfos(KeyGrid keyGrid, int[] type, int[] is, int[] js, int[] num, String[] imgs) {
        for (int i = 0; i < is.length; i++) {
            KeyCell info = new KeyCell();
            info.style.label = imgs[i];
            info.size.height = num[i];
            // Min against the last index lets a one-element type array apply to every key in the
            // call.
            info.size.width = type[Math.min(i, type.length - 1)];
            addKeyBuilderInfos_SetBackground(info);
            
            // Positions outside the grid, or negative ones, are skipped silently and never become
            // cells.
            if (keyGrid.cells != null)
                if (keyGrid.columnCount > is[i]) {
                    if (keyGrid.rowCount > js[i]) {
                        if (is[i] >= 0) {
                            if (js[i] >= 0) {
                                keyGrid.cells[is[i]][js[i]] = info;
                            }
                        }
                    }
                }
        }
    }
    
    /**
     * Picks the background from the action kind and function code. OK and cancel also get white
     * text; backspace also gets its icon path. Unknown codes keep the KeyCell defaults.
     */
    private void addKeyBuilderInfos_SetBackground(KeyCell builder) {
        
        if (builder.size.width == KEY_ACTION_FUNCTION) {
            switch (builder.size.height) {
            case KEY_FUNCTION_OK:
                builder.style.background = getRoundRectShape(10, 0, Color.rgb(22, 160, 232), 1, Color.rgb(39, 130, 178));
                builder.style.textColor = Color.WHITE;
                return;
            case KEY_FUNCTION_CANCEL:
                builder.style.background = getRoundRectShape(10, 0, Color.rgb(237, 95, 85), 1, Color.rgb(218, 77, 67));
                builder.style.textColor = Color.WHITE;
                return;
            case KEY_FUNCTION_RESET:
                builder.style.background = getRoundRectShape(10, 0, Color.rgb(173, 178, 188), 1, Color.rgb(136, 138, 142));
                return;
            case KEY_FUNCTION_WON:
                builder.style.background = getRoundRectShape(10, 0, Color.WHITE, 1, Color.rgb(136, 138, 142));
                return;
            case KEY_FUNCTION_BACKSPACE:
                builder.style.background = getRoundRectShape(10, 0, Color.WHITE, 1, Color.rgb(136, 138, 142));
                builder.style.hint = "resource/bill_btn_del.png";
                return;
            }
        } else if (builder.size.width == KEY_ACTION_NUMBER) {
            builder.style.background = getRoundRectShape(10, 0, Color.WHITE, 1, Color.rgb(136, 138, 142));
        } else if (builder.size.width == KEY_ACTION_MULTIPLY) {
            builder.style.background = getRoundRectShape(10, 0, Color.WHITE, 1, Color.rgb(136, 138, 142));
        }
    }

    /**
     * Creates the right-aligned display, with a rounded white background and a grey border at full
     * opacity.
     */
    private TextView createDisplayTextView() {
        
        TextView textView = new TextView(this.getContext());
        textView.setTextSize(24);
        textView.setId(ID_TEXT);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        
        // The single-line setting is applied only when the display is created, so mAllowMultiline
        // takes effect on the next rebuild.
        if (!mAllowMultiline)
            textView.setSingleLine();
        textView.setPadding((int)OZStorage.padding_1, 0, OZStorage.padding_10, 0);
        textView.setBackgroundDrawable(getRoundRectShape(10, 0, Color.WHITE, 1, Color.rgb(136, 138, 142), 255));
        return textView;
    }
    
    /**
     * Stacks a filled rounded rectangle under a stroked rounded rectangle of the same radius, so
     * the second layer draws the border. Alpha applies to both layers.
     */
    private static LayerDrawable getRoundRectShape(float radius, int inset, int color, float strokeWidth, int strokeColor, int alpha) {
        
        PaintDrawable innerR = new PaintDrawable(color);
        innerR.setCornerRadius(radius);
        innerR.getPaint().setAntiAlias(true);
        innerR.getPaint().setStyle(Paint.Style.FILL);
        
        PaintDrawable outerR = new PaintDrawable(strokeColor);
        outerR.setCornerRadius(radius);
        outerR.getPaint().setAntiAlias(true);
        outerR.getPaint().setStyle(Paint.Style.STROKE);
        outerR.getPaint().setStrokeWidth(strokeWidth);
        
        Drawable[] background = 
                new Drawable[]{
                        innerR, 
                        outerR};
        LayerDrawable roundRectShape = 
                new LayerDrawable(background);
        roundRectShape.setAlpha(alpha);
        
        return roundRectShape;
    }
    
    /**
     * Returns a pressed-state drawable at alpha 128, about half opacity, and a normal state at
     * full opacity.
     */
    private static StateListDrawable getRoundRectShape(float radius, int inset, int color, float strokeWidth, int strokeColor) {
        StateListDrawable sd = new StateListDrawable();
        
        // The pressed entry is added first, because a StateListDrawable uses the first state that
        // matches.
        LayerDrawable ld_push = getRoundRectShape(radius, inset, color, strokeWidth, strokeColor, 128);
        sd.addState(new int[]{android.R.attr.state_pressed}, ld_push);
        
        LayerDrawable ld_a = getRoundRectShape(radius, inset, color, strokeWidth, strokeColor, 255);
        sd.addState(new int[]{-android.R.attr.state_pressed}, ld_a);
        
        return sd;
    }

    public OZBillKeyboardView(Context context) {
        super(context);
        setNeedUpdate();
    }
    
    /**
     * The result is truncated toward zero; for example, a size of 5 at scale 1.5 gives 7.
     */
    public final int getScaledSize(float src) {
        return (int) (src * getKeyboardScale());
    }
    
    private boolean isCaretLast() {
        return mCaret == CARET_LAST;
    }

    public String getRealText() {
        return mRealText;
    }
    
    public boolean isEmpty() {
        return mRealText.isEmpty();
    }
    
    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }
    
    /**
     * Returns a usable index from 0 to the text length; CARET_LAST and any stored index past the
     * end both become the length.
     */
    public int getCaret() {
        
        if (isCaretLast())
            return mRealText.length();
        
        return Math.min(
                mRealText.length(), 
                Math.max(0, mCaret));
    }
    
    public int getLayoutType() {
        return mType;
    }
    
    public TextView getDisplayTextView() {
        return mDisplayTextView;
    }
    
    /**
     * The display is ten scaled paddings tall, but never less than four unscaled padding_10 units.
     */
    public int getDisplayTextViewHeight() {
        return Math.max(getScaledSize(OZStorage.padding_5) * 10, OZStorage.padding_10 * 4); 
    }
    
    public int getKeyboardHeight() {
        return mHeight;
    }
    
    public float getKeyboardScale() {
        return mScale;
    }
    
    public int getKeyboardWidth() {
        return mWidth;
    }
    
    public int getTextType() {
        return mTextType;
    }
    
    public OnBillKeyListener getBillKeyListener() {
        return mListener;
    }
    
    /**
     * Null becomes the empty text. Number mode then keeps only digits without leading zeros, while
     * normal mode takes the text as given. Either way the keyboard is flagged for a rebuild.
     */
    public void setRealText(String text) {
        
        if (text == null)
            text = DEFAULT_TEXT;
        
        switch (mTextType) {
        case TEXT_TYPE_ONLY_NUMBER:
            if (true) {
                setNumberText(text);
                break;
            }
            
        case TEXT_TYPE_NORMAL: default:
            mRealText = text;
            break;
        }
        // Runs after the type filter, so in number mode there are no newlines left to remove.
        if (!mAllowMultiline)
            mRealText = mRealText.replaceAll("\n", "");
        setNeedUpdate();
    }
    
    /**
     * Deletes the character before the caret and returns false when there is nothing to delete,
     * either because the text is empty or the caret is at 0.
     */
    public boolean performBackspace() {
        
        int caret = getCaret();
        boolean valid = !getRealText().isEmpty() && caret > 0;
        
        if (valid)
            if (!isCaretLast()) {
                setRealText(getRealText().substring(0, caret - 1) + 
                        getRealText().substring(caret));
                setCaret(
                        Math.max(
                                caret - 1, 
                                0));
            } else {
                setRealText(getRealText().substring(0, getRealText().length() - 1));
            }
        
        return valid;
    }
    
    private void setNeedUpdate() {
        this.mNeedUpdate = true;
    }
    
    public void setBillKeyListener(OnBillKeyListener listener) {
        this.mListener = listener;
    }
    
    public void setCaret(int caret) {
        this.mCaret = caret < 0 ? CARET_LAST : caret;
    }
    
    /**
     * Clearing sends the listener's OnReset text, or "" with no listener, straight to the display.
     * It does not flag a rebuild, and it returns whether anything was cleared.
     */
    public boolean setEmptyNumber() {
        boolean changed = false;
        
        if (!isEmpty()) {
            mRealText = "";
            changed = true;

            requestUpdateText(
                    getBillKeyListener() != null ? 
                            getBillKeyListener().OnReset(this) : 
                                "");
        }
        
        return changed;
    }
    
    /**
     * Stores the height, clamped to zero, without flagging a rebuild.
     */
    public void setKeyboardHeight(int height) {
        this.mHeight = Math.max(0, height);
    }
    
    /**
     * Only an actual change flags a rebuild; scales below 0.1 are raised to 0.1.
     */
    public void setKeyboardScale(float scale) {
        if (scale != getKeyboardScale()) {
            mScale = Math.max(0.1f, scale);
            setNeedUpdate();
        }
    }

    /**
     * Stores the width, clamped to zero, without flagging a rebuild.
     */
    public void setKeyboardWidth(int width) {
        this.mWidth = Math.max(0, width);
    }
    
    public void setLayoutType(int type) {
        if (type != getLayoutType()) {
            mType = TYPE_BILL_KOR;
            setNeedUpdate();
        }
    }
    
    /**
     * Attaching a display pushes the current text to it at once, using the listener's
     * OnValueUpdate answer when a listener is set, or null otherwise.
     */
    private void setDisplayTextView(TextView textView) {
        mDisplayTextView = textView;
        if (textView != null)
            requestUpdateText(
                    getBillKeyListener() != null ? 
                            getBillKeyListener().OnValueUpdate(this, getRealText()) : 
                                null);
    }
    
    /**
     * Rebuilds the whole view tree, but only when a rebuild is pending.
     */
    public void updateKeyboard() {
        // Skips the rebuild unless OZStorage.isUIThread reports true; the flag stays raised, so a
        // later call on that thread can still rebuild.
        if (!isNeedUpdate() || !OZStorage.isUIThread())
            return;
        
        resetKeyboardViews();
        
        switch (getLayerType()) {
        default:
            updateKeyboard_Bill_KOR();
            break;
        }
        
        // Cleared only after a successful rebuild, so setters called during the build still leave
        // later rebuilds possible.
        mNeedUpdate = false;
    }
    
    @Override
    public void onClick(final View v) {
              
        // Views without the shared key id, and keys without a KeyCell tag, are ignored.
        if (v.getId() == ID_KEY) { 
            
            if (v.getTag() == null)
                return;
            if (!(v.getTag() instanceof KeyCell))
                return;
            
            KeyCell keyCell = (KeyCell) v.getTag();
            String lastValue, value;
           
            switch (keyCell.size.width) {
            case KEY_ACTION_NUMBER:
                if (!canAppendRealNumber())
                    return;
                lastValue = getRealText();
                
                // In number mode a 0 after a lone "0" is dropped; the length limit is checked
                // before this.
                if (keyCell.size.height == 0 && !canAppendZeroRealNumber())
                    return;
                
                appendRealNumber(keyCell.size.height);
                value = getRealText();
                if (getBillKeyListener() != null)
                    value = getBillKeyListener().OnValueChanged(this, value, lastValue);
                requestUpdateText(value);
                break;
            case KEY_ACTION_MULTIPLY:
                // In number mode, zeros cannot start an empty number. In normal mode, the
                // four-zero key on empty text gives "0000".
                if (getTextType() == TEXT_TYPE_ONLY_NUMBER && isEmpty())
                    return;
                lastValue = getRealText();
                // Appends zeros one at a time until the count or a limit is reached; for example,
                // "123456789" in number mode gains only two zeros before reaching 11 characters.
                for (int i = 0; i < keyCell.size.height; i++) {
                    if (!canAppendRealNumber() || !canAppendZeroRealNumber())
                        break;
                    
                    appendRealNumber(0);
                }
                value = getRealText();
                // When no zero could be added, the listener is not told and the display is not
                // refreshed.
                if (lastValue.equals(value))
                    return;
                if (getBillKeyListener() != null)
                    value = getBillKeyListener().OnValueChanged(this, value, lastValue);
                requestUpdateText(value);
                break;
            case KEY_ACTION_FUNCTION:
                OnBillKeyListener listener = getBillKeyListener();
                
                switch (keyCell.size.height) {
                case KEY_FUNCTION_OK:
                    if (listener != null)
                        listener.OnOK(this);
                    break;
                    
                case KEY_FUNCTION_CANCEL:
                    if (listener != null)
                        listener.OnCancel(this);
                    break;
                case KEY_FUNCTION_RESET:
                    setEmptyNumber();
                    break;
                case KEY_FUNCTION_WON:
                    if (listener != null)
                        listener.OnWon(this);
                    break;
                    
                case KEY_FUNCTION_BACKSPACE:
                    String lv = getRealText();
                    // The listener's answer is ignored here, and the display shows the raw text
                    // after the deletion.
                    boolean able_backspace = performBackspace();
                    if (able_backspace && listener != null)
                        listener.OnValueChanged(this, getRealText(), lv);
                    requestUpdateText();
                    break;
                }
                break;
            }
            
        }
    }
    
    public void requestUpdateText() {
        requestUpdateText(getRealText());
    }
    
    /**
     * Does nothing until a display view exists. Otherwise it posts a DisplayTextResizer for this
     * keyboard and text through OZStorage.workUIThread.
     */
    public void requestUpdateText(String text) {
        if (getDisplayTextView() != null)
            OZStorage.workUIThread(new DisplayTextResizer(this, text));
    }
    /**
     * Told of the keyboard's keys: a value change (the listener may answer the text to show), a
     * reset, an update of the shown text, and the OK, cancel and won keys.
     */
    public interface OnBillKeyListener {
        String OnValueUpdate(OZBillKeyboardView v, String text);

        String OnValueChanged(OZBillKeyboardView v, String oldVal, String newVal);

        String OnReset(OZBillKeyboardView v);

        void OnOK(OZBillKeyboardView v);

        void OnCancel(OZBillKeyboardView v);

        void OnWon(OZBillKeyboardView v);
    }
}
