/*
 * Builds and rearranges an on-screen input panel inside an Activity by finding its views through
 * resource names resolved against the given package, then sizing, showing or hiding them according
 * to public configuration fields. The caller sets those fields after construction and calls
 * initViews, which finds the layouts, title, hint, input field or fields and two image buttons and
 * styles them. After that the caller invokes one of the layout methods to rearrange the same views
 * for the current screen shape. The layout methods rely on the view references initViews stores.
 * Size strings such as firstSize, secondSize and fieldSize are split into numeric parts that the
 * private margin helpers convert from dp to pixels, and some layout methods fill in defaults when
 * those strings are empty.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.InputType;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

/**
 * View work here must happen on the UI thread, as Android requires. The public fields are plain
 * configuration read by initViews and the layout methods, with no synchronization.
 */
public class NameTable {
    /**
     * Tag text of the content layout, read in initViews; layoutWithoutTitle and applyOrientation
     * only adjust certain margins when it equals a codec-supplied name, and it stays empty until
     * initViews runs.
     */
    private String layoutMode;
    public String backgroundName;
    /**
     * Screen density from the display metrics; several layout methods treat 160, the platform's
     * medium-density value, as a special case for offsets, title scaling and default button sizes.
     */
    public int densityDpi;
    public String descriptionText;
    /**
     * When true, the layout methods skip their margin and size work and only change orientation,
     * visibility and, in layout_sized, backgrounds.
     */
    public boolean disabled;
    public boolean dualInput;
    public boolean editable;
    /**
     * Size spec for the first button: numeric parts separated by a codec-supplied delimiter, the
     * first a width and the optional second a height, both treated as dp; empty means some layout
     * methods fill in a default.
     */
    public String firstSize;
    public EditText secondInputField;
    public String secondSize;
    /**
     * Mirrors the left and right margins of the two buttons, so the 40/5 and 5/40 pair in
     * layoutWithoutTitle becomes 5/40 and 40/5.
     */
    public boolean swapped;
    public String titleColor;
    /**
     * True only for extra-large screen layouts; initViews applies panelWidth only in that case.
     */
    private boolean largeScreen;
    public TextView titleView;
    public int titleSize;
    public int titleSizeUnit;
    public int gravity;
    public EditText[] inputFields;
    public int panelWidth;
    public int panelLeftMargin;
    public int panelRightMargin;
    public int panelGravity;
    public boolean hasBitmap;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    public int textSize;
    public Bitmap backgroundBitmap;
    public int fieldCount;
    public int fieldCountAlt;
    public String backgroundColor;
    /**
     * 1-based positions used with fieldPrefix; initViews subtracts one from each to build resource
     * names and reads the first fieldCountAlt entries.
     */
    public int[] fieldIndexes;
    /**
     * Like firstSize but for input fields, with an optional third part giving a bottom margin in
     * dp; when set it overrides both fixedHeight and the height argument of setFieldMargins.
     */
    public String fieldSize;
    /**
     * Header icon spec split on a codec delimiter: image name, a raw pixel value for the header's
     * top and bottom margin, a colour for an extra layout, then image names for the first and
     * second buttons.
     */
    public String iconSpec;
    public ImageButton firstButton;
    public EditText inputField;
    public TextView hintView;
    public int hintSize;
    public String hintText;
    public String hintColor;
    private LinearLayout topLayout;
    private LinearLayout mainLayout;
    private LinearLayout fieldRow;
    private LinearLayout bottomLayout;
    private LinearLayout captionLayout;
    public TextView descriptionView;
    /**
     * Field height in pixels that setFieldMargins uses when fieldSize is unset, taking priority
     * over the height argument.
     */
    public int fixedHeight;
    public String keyPrefix;
    public String fieldPrefix;
    private ImageView indicatorView;
    private LinearLayout headerLayout;
    /**
     * Header height used by layoutWithHints and layoutCompact when above 100; any value of 100 or
     * less yields 100.
     */
    public int minHeight;
    public String accessibilityLabel;
    public boolean wideLayout;
    public boolean narrowLayout;
    public ImageButton secondButton;
    private Activity activity = null;
    private String packageName = "";
    public boolean compact = false;
    /**
     * Top margin of the caption layout as inflated, captured in initViews so layoutWithHints
     * doubles the original value, not one already changed, and repeated calls give the same
     * result.
     */
    private int captionTopMargin = 0;
    /**
     * Title text size in pixels as inflated; layoutWithHints scales it by 1.5 and applies it in
     * unit 0 (pixels), so repeated calls do not compound.
     */
    private float originalTextSize;
    /**
     * Bound to the constructing thread's Looper; initViews posts keyboard-hiding tasks to the
     * front of its queue.
     */
    private Handler handler;
    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise. The
     * no-argument Handler needs a Looper on the calling thread. Every configuration field starts
     * at a neutral value here, and initViews reads them, so callers must set them before it runs.
     */
    public NameTable(Context context, String packageName) {
        handler = new Handler();
        layoutMode = "";
        rootLayout = null;
        disabled = false;
        dualInput = false;
        editable = false;
        compact = false;
        swapped = false;
        fieldCountAlt = 0;
        hasBitmap = false;
        densityDpi = 0;
        titleView = null;
        titleColor = null;
        gravity = Gravity.LEFT;
        inputField = null;
        secondInputField = null;
        firstButton = null;
        secondButton = null;
        firstSize = null;
        secondSize = null;
        fieldSize = null;
        topLayout = null;
        mainLayout = null;
        fieldRow = null;
        bottomLayout = null;
        descriptionText = null;
        descriptionView = null;
        contentLayout = null;
        headerLayout = null;
        indicatorView = null;
        captionLayout = null;
        backgroundName = null;
        backgroundColor = null;
        iconSpec = null;
        textSize = 0;
        hintText = null;
        hintColor = null;
        hintSize = 0;
        hintView = null;
        fixedHeight = 0;
        keyPrefix = "";
        fieldIndexes = null;
        fieldCount = 0;
        inputFields = null;
        fieldPrefix = "";
        titleSize = 0;
        titleSizeUnit = 0;
        panelWidth = 0;
        panelLeftMargin = 0;
        panelRightMargin = 0;
        panelGravity = Gravity.CENTER_HORIZONTAL;
        minHeight = 0;
        captionTopMargin = 0;
        originalTextSize = 0.0F;
        accessibilityLabel = null;
        wideLayout = false;
        narrowLayout = false;
        largeScreen = false;
        this.activity = (Activity)context;
        this.packageName = packageName;
        DisplayMetrics metrics = new DisplayMetrics();
        // Only densityDpi is kept from the metrics.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        // Masking with 0xF keeps the screen-size bits of screenLayout (the platform's
        // SCREENLAYOUT_SIZE_MASK), so only the extra-large size bucket sets largeScreen.
        largeScreen = (context.getResources().getConfiguration().screenLayout & 0xF) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Returns null until initViews has run, as do getTopLayout and getRootLayout; getHandler's
     * value exists from construction.
     */
    public static LinearLayout getContentLayout(NameTable table) {
        return table.contentLayout;
    }

    public static Activity getActivity(NameTable table) {
        return table.activity;
    }

    public static Handler getHandler(NameTable table) {
        return table.handler;
    }

    public static LinearLayout getTopLayout(NameTable table) {
        return table.topLayout;
    }

    public static RelativeLayout getRootLayout(NameTable table) {
        return table.rootLayout;
    }

    // Decodes from the end, XOR-ing characters alternately with 0xe and 0x62.
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decodeXor(String encoded) {
        // Hands back its argument unchanged, so callers receive exactly the string they pass.
        return encoded;
    }

    /**
     * Walks the string from its last character back to the first in pairs: a character at an even
     * distance from the end is XORed with 0x0e and the one before it with 0x62. For a
     * three-character string, index 2 gets 0x0e, index 1 gets 0x62 and index 0 gets 0x0e. Because
     * the pattern depends only on length and XOR undoes itself, decoding the result again restores
     * the input; an empty string returns an empty string.
     */
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 0xe);
            // With an odd length the loop ends here after index 0, which takes the 0x0e mask with
            // no partner; with an even length index reaches -1 after the pair step and the while
            // condition ends it.
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 0x62);
        }
        return new String(chars);
    }
    
    /**
     * Sets the first button's horizontal margins, then, if firstSize is given, converts its width
     * and optional height parts from dp to pixels. Empty parts keep the current value, and a
     * non-numeric part makes parseInt throw NumberFormatException. Example: parts 48 and 40 set
     * width and height to 48 dp and 40 dp in pixels.
     */
    private void setFirstButtonMargins(int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.firstButton.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        if (this.firstSize != null) {
            NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.firstSize);
            // split keeps a leading empty part and drops trailing ones, so a spec that is empty or
            // starts with the delimiter gives an empty first part that is skipped rather than
            // parsed.
            final String[] s = this.firstSize.split(StringCodec.decode(""));
            if (s[0] != null && !s[0].equals("")) {
                lp.width = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[0]), this.activity.getApplicationContext());
            }
            if (s.length > 1 && s[1] != null && !s[1].equals("")) {
                lp.height = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[1]), this.activity.getApplicationContext());
            }
        }
        this.firstButton.setLayoutParams(lp);
    }
    /**
     * Applies margins to an input field, where -1 for top, left or right keeps the current margin.
     * The height comes from the first available of fieldSize, fixedHeight and the width argument,
     * which is written to lp.height (also -1 to keep). Once fieldSize is set, fixedHeight and the
     * argument are ignored even if its height part is empty. Example: layoutExpanded with size 150
     * and neither fieldSize nor fixedHeight gives a height of 100 pixels.
     */
    private void setFieldMargins(EditText t, int width, int top, int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)t.getLayoutParams();
        lp.topMargin = ((top == -1) ? lp.topMargin : top);
        lp.leftMargin = ((left == -1) ? lp.leftMargin : left);
        lp.rightMargin = ((right == -1) ? lp.rightMargin : right);
        if (this.fieldSize != null) {
            NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.fieldSize);
            final String[] s = this.fieldSize.split(StringCodec.decode(""));
            if (s[0] != null && !s[0].equals("")) {
                lp.width = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[0]), this.activity.getApplicationContext());
            }
            if (s.length > 1 && s[1] != null && !s[1].equals("")) {
                lp.height = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[1]), this.activity.getApplicationContext());
            }
            if (s.length > 2 && s[2] != null && !s[2].equals("")) {
                lp.bottomMargin = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[2]), this.activity.getApplicationContext());
            }
        }
        else if (this.fixedHeight != 0) {
            lp.height = this.fixedHeight;
        }
        else {
            lp.height = ((width == -1) ? lp.height : width);
        }
        t.setLayoutParams(lp);
    }
    /**
     * Same -1 keep-current rule for the row's margins; its size is untouched.
     */
    private void setRowMargins(int top, int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.fieldRow.getLayoutParams();
        lp.topMargin = ((top == -1) ? lp.topMargin : top);
        lp.leftMargin = ((left == -1) ? lp.leftMargin : left);
        lp.rightMargin = ((right == -1) ? lp.rightMargin : right);
        this.fieldRow.setLayoutParams(lp);
    }
    /**
     * Same as setFirstButtonMargins but for the second button and secondSize.
     */
    private void setButtonMargins(int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.secondButton.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        if (this.secondSize != null) {
            NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.secondSize);
            final String[] s = this.secondSize.split(StringCodec.decode(""));
            if (s[0] != null && !s[0].equals("")) {
                lp.width = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[0]), this.activity.getApplicationContext());
            }
            if (s.length > 1 && s[1] != null && !s[1].equals("")) {
                lp.height = (int)NFilterUtils.convertDpToPixel((float)Integer.parseInt(s[1]), this.activity.getApplicationContext());
            }
        }
        this.secondButton.setLayoutParams(lp);
    }
    /**
     * Only the top margin changes, with -1 keeping the current value.
     */
    private void setImageTopMargin(ImageView iv, int top) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
        lp.topMargin = ((top == -1) ? lp.topMargin : top);
        iv.setLayoutParams(lp);
    }
    /**
     * Unlike most helpers here, both margins are always overwritten; -1 has no keep meaning.
     */
    private void setTitleMargins(int top, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.titleView.getLayoutParams();
        lp.topMargin = top;
        lp.bottomMargin = bottom;
        this.titleView.setLayoutParams(lp);
    }
    private void setCaptionTopMargin(int top) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.captionLayout.getLayoutParams();
        lp.topMargin = ((top == -1) ? lp.topMargin : top);
        this.captionLayout.setLayoutParams(lp);
    }
    /**
     * Skipped in compact mode, where initViews may have hidden the header.
     */
    private void setCaptionHeight(int height) {
        if (!this.compact) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.headerLayout.getLayoutParams();
            lp.height = height;
            this.headerLayout.setLayoutParams(lp);
        }
    }
    /**
     * Finds a LinearLayout by the given resource name in the package, writes margins (-1 keeps)
     * into its existing LayoutParams object without a setLayoutParams call, and makes it visible.
     * A name that resolves to no view only logs the name; a view of another type makes the cast
     * throw.
     */
    private void setLayoutVisible(String id, int left, int right) {
        final LinearLayout layout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(id, StringCodec.decode(""), this.packageName));
        if (layout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layout.getLayoutParams();
            lp.leftMargin = ((left == -1) ? lp.leftMargin : left);
            lp.rightMargin = ((right == -1) ? lp.rightMargin : right);
            layout.setVisibility(View.VISIBLE);
        }
        else {
            NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + id);
        }
    }
    /**
     * Fills firstSize and secondSize, only when empty, with a codec prefix followed by size/1.5
     * pixels converted to dp; size 150 gives 100 px, and size 151 also gives 100 because the cast
     * truncates 100.67. Existing values are kept.
     */
    private void setDefaultSizes(int size) {
        if (this.firstSize == null || this.firstSize.equals("")) {
            this.firstSize = StringCodec.decode("");
            this.firstSize = this.firstSize + (int)NFilterUtils.convertPixelsToDp((int)(size / 1.5), this.activity.getApplicationContext());
        }
        if (this.secondSize == null || this.secondSize.equals("")) {
            this.secondSize = TextCodec.decode("");
            this.secondSize = this.secondSize + (int)NFilterUtils.convertPixelsToDp((int)(size / 1.5), this.activity.getApplicationContext());
        }
    }
    /**
     * Resolves a dimension resource whose name, type and package all come from codec calls and
     * returns its pixel size; getIdentifier returns 0 when nothing matches, which yields 0 here.
     */
    private int getDefaultPadding() {
        final int id = this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), StringCodec.decode(""));
        if (id > 0) {
            return this.activity.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }
    /**
     * Looks up and styles the views the layout methods use, guarded by mainLayout being null, so a
     * later call does nothing once the main layout was found. It sets the root background and
     * width, then the layout references, title, hint, input-field mode, header icon, description,
     * the two buttons and the optional second field, in that order. Most lookups resolve a
     * codec-supplied name in packageName, and a name that finds no view leaves null, so the next
     * call on it throws NullPointerException.
     */
    public void initViews() {
        NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
        if (this.mainLayout == null) {
            this.rootLayout = (RelativeLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            if (this.backgroundColor != null && !this.backgroundColor.equals("")) {
                // A non-empty background colour also zeroes the top margin of another layout.
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, here
                // and for titleColor, hintColor and the icon colour below.
                final LinearLayout bgs = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
                final LinearLayout.LayoutParams bslp = (LinearLayout.LayoutParams)bgs.getLayoutParams();
                bslp.topMargin = 0;
                bgs.setLayoutParams(bslp);
                this.rootLayout.setBackgroundColor(Color.parseColor(this.backgroundColor));
            }
            if (this.panelWidth > 0 && this.largeScreen) {
                // On extra-large screens with panelWidth set, the root gets FrameLayout params of
                // that pixel width and height -1 (MATCH_PARENT), placed by panelGravity and the
                // panel margins.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.panelWidth, -1);
                lp.gravity = this.panelGravity;
                lp.leftMargin = this.panelLeftMargin;
                lp.rightMargin = this.panelRightMargin;
                this.rootLayout.setLayoutParams(lp);
            }
            this.contentLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            // The tag must be a String or null; any other type makes the cast throw
            // ClassCastException.
            this.layoutMode = StringUtil2.orEmpty((String)this.contentLayout.getTag());
            NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + this.layoutMode);
            this.topLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            this.mainLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            this.fieldRow = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            this.bottomLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            this.captionLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            // Captured before any layout method changes it; layoutWithHints doubles this value.
            this.captionTopMargin = ((LinearLayout.LayoutParams)this.captionLayout.getLayoutParams()).topMargin;
            this.titleView = (TextView)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            // getTextSize returns pixels, matching the unit-0 setTextSize call in layoutWithHints.
            this.originalTextSize = this.titleView.getTextSize();
            if (this.titleColor != null && !this.titleColor.equals("")) {
                this.titleView.setTextColor(Color.parseColor(this.titleColor));
            }
            if (this.titleSize != 0) {
                NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + this.titleSize);
                // titleSizeUnit is passed as the TypedValue unit, so 0 means pixels and 2 means
                // sp.
                this.titleView.setTextSize(this.titleSizeUnit, (float)this.titleSize);
            }
            if (this.hintText != null && !this.hintText.equals("")) {
                // The hint view is looked up only for non-empty hintText; otherwise hintView stays
                // null and the layout methods skip it.
                this.hintView = (TextView)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
                this.hintView.setText(this.hintText);
                this.hintView.setGravity(Gravity.CENTER);
                this.hintView.setVisibility(View.VISIBLE);
                if (this.hintColor != null && !this.hintColor.equals("")) {
                    this.hintView.setTextColor(Color.parseColor(this.hintColor));
                }
                if (this.hintSize != 0) {
                    // Unit 0 means hintSize is taken as pixels.
                    this.hintView.setTextSize(0, (float)this.hintSize);
                }
            }
            this.inputField = (EditText)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + this.keyPrefix);
            NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + this.fieldCount);
            LinearLayout l = null;
            // Any exception from this lookup, such as a failed cast, is swallowed and leaves l
            // null, which sends control to the single-field branch below.
            try {
                l = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
            }
            catch (Exception ex) {}
            // keyPrefix wins over fieldPrefix when both are set. The single field is hidden and
            // fieldCount fields are gathered, named keyPrefix, a codec separator and an index from
            // 0 to fieldCount-1; a name missing from the layout leaves a null slot. The container
            // named by keyPrefix must exist, since its lookup is dereferenced directly.
            if (l != null && this.keyPrefix != null && !this.keyPrefix.equals("")) {
                NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
                this.inputField.setVisibility(View.GONE);
                l.setVisibility(View.VISIBLE);
                ((LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(this.keyPrefix, TextCodec.decode(""), this.packageName))).setVisibility(View.VISIBLE);
                this.inputFields = new EditText[this.fieldCount];
                for (int i = 0; i < this.fieldCount; ++i) {
                    this.inputFields[i] = (EditText)this.activity.findViewById(this.activity.getResources().getIdentifier(this.keyPrefix + StringCodec.decode("") + i, TextCodec.decode(""), this.packageName));
                }
            }
            else if (l != null && this.fieldPrefix != null && !this.fieldPrefix.equals("")) {
                NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.fieldPrefix);
                this.inputField.setVisibility(View.GONE);
                l.setVisibility(View.VISIBLE);
                ((LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(this.fieldPrefix, StringCodec.decode(""), this.packageName))).setVisibility(View.VISIBLE);
                // fieldIndexes must hold at least fieldCountAlt entries, or the loop throws
                // ArrayIndexOutOfBoundsException. Example: fieldIndexes {1, 3} with fieldCountAlt
                // 2 gives names ending in 0 and 2, and each found field also gets a background
                // resource.
                this.inputFields = new EditText[this.fieldCountAlt];
                for (int i = 0; i < this.fieldCountAlt; ++i) {
                    NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + this.fieldPrefix + TextCodec.decode("") + (this.fieldIndexes[i] - 1));
                    this.inputFields[i] = (EditText)this.activity.findViewById(this.activity.getResources().getIdentifier(this.fieldPrefix + StringCodec.decode("") + (this.fieldIndexes[i] - 1), TextCodec.decode(""), this.packageName));
                    this.inputFields[i].setBackgroundResource(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                }
            }
            else {
                // Reached when neither prefix is set or no container was found: the container, if
                // any, is hidden and the single field is shown and configured.
                NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
                if (l != null) {
                    l.setVisibility(View.GONE);
                }
                this.inputField.setVisibility(View.VISIBLE);
                if (this.accessibilityLabel != null && this.accessibilityLabel.length() > 0) {
                    final AccessibilityTextDelegate delegate = new AccessibilityTextDelegate(this);
                    this.inputField.setAccessibilityDelegate(delegate);
                }
                // A non-editable field cannot take focus, and TYPE_NULL makes it accept no typed
                // input.
                if (!this.editable) {
                    NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.editable);
                    this.inputField.setFocusable(false);
                    this.inputField.setInputType(InputType.TYPE_NULL);
                }
                else {
                    NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.editable);
                    // An editable field stays focusable but not clickable. postAtFrontOfQueue runs
                    // the posted task ahead of messages already waiting on the handler's queue.
                    this.inputField.setFocusable(true);
                    this.inputField.setClickable(false);
                    this.handler.postAtFrontOfQueue(new NameTableHideKeyboardTask(this));
                    this.inputField.setOnTouchListener(new TouchPostListener(this));
                    try {
                        // Scans the public methods of a class named by a codec string for a method
                        // whose name matches another codec string; only whether a match exists
                        // matters. A match installs a custom selection action-mode callback, no
                        // match logs a warning, and a class that cannot be loaded leaves the field
                        // with neither.
                        final Method[] editTextMethods = Class.forName(StringCodec.decode("")).getMethods();
                        Method registerForContextMenuMethod = null;
                        for (Method m : editTextMethods) {
                            final String name = m.getName();
                            if (name.equals(TextCodec.decode(""))) {
                                NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
                                registerForContextMenuMethod = m;
                            }
                        }
                        if (registerForContextMenuMethod != null) {
                            NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
                            this.inputField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                        }
                        else {
                            Log.w(StringCodec.decode(""), TextCodec.decode(""));
                        }
                    }
                    catch (ClassNotFoundException ignored) {}
                }
                // Gravity.LEFT is the constructor default, so only a changed gravity is applied;
                // the one-argument setTextSize takes textSize as sp.
                if (this.gravity != Gravity.LEFT) {
                    this.inputField.setGravity(this.gravity);
                }
                if (this.textSize != 0) {
                    this.inputField.setTextSize((float)this.textSize);
                }
            }
            String[] array = null;
            // backgroundName is a drawable resource name; a non-empty iconSpec clears that header
            // background again just below.
            this.headerLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
            if (this.backgroundName != null && this.backgroundName.compareTo("") != 0) {
                this.headerLayout.setBackground(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier(this.backgroundName, StringCodec.decode(""), this.packageName)));
            }
            if (this.iconSpec != null && !this.iconSpec.equals("")) {
                NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + this.iconSpec);
                // The split array is kept for the button section further down and stays null
                // without an iconSpec. Example: a five-part spec sets the header image from part
                // 0, both header margins from part 1, the extra layout colour from part 2, and the
                // button images from parts 3 and 4.
                array = this.iconSpec.split(StringCodec.decode(""));
                NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + array[0]);
                final ImageView iv = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier(TextCodec.decode(""), StringCodec.decode(""), this.packageName));
                iv.setVisibility(View.VISIBLE);
                this.headerLayout.setBackgroundDrawable(null);
                iv.setImageResource(this.activity.getResources().getIdentifier(array[0], TextCodec.decode(""), this.packageName));
                if (array.length > 1) {
                    NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + array[1]);
                    NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + (array.length > 2 ? array[2] : ""));
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.headerLayout.getLayoutParams();
                    try {
                        // Part 1 feeds both margins as raw pixels, with no dp conversion; a
                        // non-numeric value is logged and the params are reapplied unchanged.
                        lp.topMargin = Integer.parseInt(array[1]);
                        lp.bottomMargin = Integer.parseInt(array[1]);
                    }
                    catch (NumberFormatException nfe) {
                        Log.e(StringCodec.decode(""), TextCodec.decode(""));
                    }
                    this.headerLayout.setLayoutParams(lp);
                    if (array.length > 2 && !array[2].equals("")) {
                        final LinearLayout emptyIcon = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                        emptyIcon.setVisibility(View.VISIBLE);
                        emptyIcon.setBackgroundColor(Color.parseColor(array[2]));
                    }
                }
            }
            else if (this.compact) {
                // Compact mode without an icon spec shows an alternative layout in place of the
                // header and, when hasBitmap is set and a bitmap is present, shows it in an image
                // view.
                final LinearLayout emptyIcon = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                if (this.hasBitmap && this.backgroundBitmap != null) {
                    final ImageView iv = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                    iv.setImageBitmap(this.backgroundBitmap);
                }
                emptyIcon.setVisibility(View.VISIBLE);
                this.headerLayout.setVisibility(View.GONE);
            }
            if (this.descriptionText != null && !this.descriptionText.equals("")) {
                final TextView dt = (TextView)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                dt.setVisibility(View.VISIBLE);
                dt.setText(this.descriptionText);
                // A description makes the header centre its children.
                this.headerLayout.setGravity(Gravity.CENTER);
            }
            (this.firstButton = (ImageButton)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName))).setContentDescription(StringCodec.decode(""));
            // Parts 3 and 4 each name an image resource; the background uses the same name plus a
            // codec suffix. Exceptions here are swallowed, leaving whatever was already set.
            if (array != null && array.length > 3 && !array[3].equals("")) {
                try {
                    this.firstButton.setImageResource(this.activity.getResources().getIdentifier(array[3], TextCodec.decode(""), this.packageName));
                    this.firstButton.setBackgroundResource(this.activity.getResources().getIdentifier(array[3] + StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                }
                catch (Exception ex2) {}
            }
            (this.secondButton = (ImageButton)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName))).setContentDescription(StringCodec.decode(""));
            if (array != null && array.length > 4 && !array[4].equals("")) {
                try {
                    this.secondButton.setImageResource(this.activity.getResources().getIdentifier(array[4], TextCodec.decode(""), this.packageName));
                    this.secondButton.setBackgroundResource(this.activity.getResources().getIdentifier(array[4] + StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                }
                catch (Exception ex3) {}
            }
            // The second field repeats the single-field setup: gravity, text size, editability,
            // keyboard task, touch listener and selection callback; an extra image view is shown
            // with it.
            if (this.dualInput) {
                this.secondInputField = (EditText)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
                if (this.gravity != Gravity.LEFT) {
                    this.secondInputField.setGravity(this.gravity);
                }
                if (this.textSize != 0) {
                    this.secondInputField.setTextSize((float)this.textSize);
                }
                this.secondInputField.setVisibility(View.VISIBLE);
                if (!this.editable) {
                    this.secondInputField.setFocusable(false);
                    this.secondInputField.setInputType(InputType.TYPE_NULL);
                }
                else {
                    this.secondInputField.setFocusable(true);
                    this.secondInputField.setClickable(false);
                    this.handler.postAtFrontOfQueue(new KeyboardHider(this));
                    this.secondInputField.setOnTouchListener(new PostTouchListener(this));
                    try {
                        final Method[] editTextMethods = Class.forName(StringCodec.decode("")).getMethods();
                        Method registerForContextMenuMethod = null;
                        for (Method m : editTextMethods) {
                            final String name = m.getName();
                            if (name.equals(TextCodec.decode(""))) {
                                NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
                                registerForContextMenuMethod = m;
                            }
                        }
                        if (registerForContextMenuMethod != null) {
                            NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
                            this.secondInputField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                        }
                        else {
                            Log.w(StringCodec.decode(""), TextCodec.decode(""));
                        }
                    }
                    catch (ClassNotFoundException ex4) {}
                }
                (this.indicatorView = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName))).setVisibility(View.VISIBLE);
            }
            else {
                // These references are assigned only in the dual-input branch, hence the null
                // checks.
                if (this.secondInputField != null) {
                    this.secondInputField.setVisibility(View.GONE);
                }
                if (this.indicatorView != null) {
                    this.indicatorView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Hides the header and stacks the row vertically; the bottom layout is horizontal only for
     * dual input. When disabled it stops after these changes. Otherwise it sets button margins of
     * 40 and 5 (mirrored when swapped) and fills default sizes. In the matching layoutMode it also
     * sets caption and field margins from size: size 150 gives a 30-pixel caption top margin and
     * fields 100 pixels high.
     */
    public void layoutWithoutTitle(int size) {
        NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + size);
        this.headerLayout.setVisibility(View.GONE);
        if (this.hintView != null) {
            this.hintView.setGravity(Gravity.NO_GRAVITY);
        }
        this.fieldRow.setOrientation(LinearLayout.VERTICAL);
        if (!this.dualInput) {
            this.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (this.disabled) {
            return;
        }
        if (this.swapped) {
            this.setFirstButtonMargins(5, 40);
            this.setButtonMargins(40, 5);
        }
        else {
            this.setFirstButtonMargins(40, 5);
            this.setButtonMargins(5, 40);
        }
        // Runs after the button margin calls above, so sizes it fills in are first read by a later
        // layout call.
        this.setDefaultSizes(size);
        if (this.layoutMode.equals(TextCodec.decode(""))) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.inputField.getLayoutParams();
            lp.topMargin = 5;
            this.inputField.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams)this.captionLayout.getLayoutParams();
            // This 5-pixel caption margin is replaced by size/5 in the next step.
            lp.topMargin = 5;
            this.captionLayout.setLayoutParams(lp);
            this.setCaptionTopMargin(size / 5);
            if (!this.dualInput) {
                this.setFieldMargins(this.inputField, (int)(size / 1.5), 15, 40, 40);
            }
            else {
                this.setFieldMargins(this.inputField, (int)(size / 1.5), 15, 30, 5);
                this.setFieldMargins(this.secondInputField, (int)(size / 1.5), 15, 5, 30);
                this.setImageTopMargin(this.indicatorView, 10);
            }
        }
    }
    /**
     * Shows the hint, then, unless disabled, sets the header height to minHeight when above 100
     * and to 100 otherwise (minHeight 80 gives 100, 140 gives 140). fieldWidth is 70 percent of
     * size, so size 200 gives 140 pixels, which becomes each dual field's height.
     */
    public void layoutWithHints(int size) {
        NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + size);
        if (this.hintView != null) {
            this.hintView.setVisibility(View.VISIBLE);
        }
        if (this.disabled) {
            return;
        }
        if (this.minHeight > 100) {
            this.setCaptionHeight(this.minHeight);
        }
        else {
            this.setCaptionHeight(100);
        }
        final int fieldWidth = (int)(size * 0.7f);
        this.fieldRow.setOrientation(LinearLayout.VERTICAL);
        if (!this.dualInput) {
            this.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (this.wideLayout || this.narrowLayout) {
            // Wide or narrow mode shows a codec-named layout with a left margin of 150 at density
            // 160 and 300 otherwise, and gives the single field 30/290 horizontal margins with its
            // height kept (-1).
            this.setLayoutVisible(TextCodec.decode(""), (this.densityDpi == 160) ? 150 : 300, 20);
            this.setFieldMargins(this.inputField, -1, 0, 30, 290);
        }
        else if (this.dualInput) {
            this.setFieldMargins(this.inputField, fieldWidth, 0, 100, 10);
            this.setFieldMargins(this.secondInputField, fieldWidth, 0, 10, 100);
            this.setImageTopMargin(this.indicatorView, 0);
        }
        else {
            // A single field is half of size high, so size 200 gives 100 pixels.
            this.setFieldMargins(this.inputField, (int)(size * 0.5), -1, 100, 100);
        }
        this.setTitleMargins(50, 50);
        // Away from density 160 the title becomes 1.5 times its inflated pixel size and the
        // caption margin twice its inflated value. Both start from values captured in initViews,
        // so repeated calls give the same result.
        if (this.densityDpi != 160) {
            this.titleView.setTextSize(0, (float)(int)(this.originalTextSize * 1.5));
            this.setCaptionTopMargin(this.captionTopMargin * 2);
            // measure(0, 0) passes UNSPECIFIED specs so the buttons report their natural size
            // before layout. An empty firstSize or secondSize becomes the measured width, a
            // separator, then half the measured height, and the margin helpers below read those
            // numbers as dp.
            this.firstButton.measure(0, 0);
            this.secondButton.measure(0, 0);
            if (this.firstSize == null || this.firstSize.equals("")) {
                this.firstSize = "";
                this.firstSize = this.firstSize + this.firstButton.getMeasuredWidth() + StringCodec.decode("") + this.firstButton.getMeasuredHeight() / 2;
            }
            if (this.secondSize == null || this.secondSize.equals("")) {
                this.secondSize = "";
                this.secondSize = this.secondSize + this.secondButton.getMeasuredWidth() + TextCodec.decode("") + this.secondButton.getMeasuredHeight() / 2;
            }
        }
        // These calls read the sizes just filled in, unlike the order in layoutWithoutTitle and
        // layoutExpanded.
        if (this.swapped) {
            this.setFirstButtonMargins(10, 100);
            this.setButtonMargins(100, 10);
        }
        else {
            this.setFirstButtonMargins(100, 10);
            this.setButtonMargins(10, 100);
        }
    }
    /**
     * Uses the same header height rule as layoutWithHints and makes fields 70 percent of size
     * high, so size 200 gives 140. wideLayout is checked before narrowLayout, so when both are set
     * the field gets a 40 left and 500 right margin. Buttons get 300/10 margins, mirrored when
     * swapped, and no default sizes are filled here.
     */
    public void layoutCompact(int size) {
        NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + size);
        if (this.hintView != null) {
            this.hintView.setGravity(8);
        }
        if (this.disabled) {
            return;
        }
        if (this.minHeight > 100) {
            this.setCaptionHeight(this.minHeight);
        }
        else {
            this.setCaptionHeight(100);
        }
        this.fieldRow.setOrientation(LinearLayout.VERTICAL);
        if (!this.dualInput) {
            this.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (this.wideLayout) {
            this.setFieldMargins(this.inputField, (int)(size * 0.7), 0, 40, 500);
        }
        else if (this.narrowLayout) {
            this.setFieldMargins(this.inputField, (int)(size * 0.7), 0, 500, 40);
        }
        else if (this.dualInput) {
            this.setFieldMargins(this.inputField, (int)(size * 0.7), 0, 200, 10);
            this.setFieldMargins(this.secondInputField, (int)(size * 0.7), 0, 10, 200);
            this.setImageTopMargin(this.indicatorView, 0);
        }
        else {
            this.setFieldMargins(this.inputField, (int)(size * 0.7), 0, 200, 200);
        }
        this.setTitleMargins(25, 25);
        if (this.swapped) {
            this.setFirstButtonMargins(10, 300);
            this.setButtonMargins(300, 10);
        }
        else {
            this.setFirstButtonMargins(300, 10);
            this.setButtonMargins(10, 300);
        }
    }
    /**
     * Shows mainLayout and the hint and sets orientations even when disabled. The rest follows the
     * layoutMode-specific part of layoutWithoutTitle but runs whatever layoutMode is, with wider
     * 80/5 button margins. Example: size 150 gives a 30-pixel caption top margin and fields 100
     * pixels high.
     */
    public void layoutExpanded(int size) {
        NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + size);
        this.mainLayout.setVisibility(View.VISIBLE);
        if (this.hintView != null) {
            this.hintView.setVisibility(View.VISIBLE);
        }
        this.fieldRow.setOrientation(LinearLayout.VERTICAL);
        if (!this.dualInput) {
            this.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (this.disabled) {
            return;
        }
        this.setCaptionTopMargin(size / 5);
        if (!this.dualInput) {
            this.setFieldMargins(this.inputField, (int)(size / 1.5), 15, 40, 40);
        }
        else {
            this.setFieldMargins(this.inputField, (int)(size / 1.5), 15, 30, 5);
            this.setFieldMargins(this.secondInputField, (int)(size / 1.5), 15, 5, 30);
            this.setImageTopMargin(this.indicatorView, 10);
        }
        if (this.swapped) {
            this.setFirstButtonMargins(5, 80);
            this.setButtonMargins(80, 5);
        }
        else {
            this.setFirstButtonMargins(80, 5);
            this.setButtonMargins(5, 80);
        }
        // Same order as layoutWithoutTitle: defaults filled here are read by later margin calls.
        this.setDefaultSizes(size);
    }
    /**
     * width is only logged. Unless disabled, the field and caption get weights 1 and 2, so the
     * caption takes twice the field's share of spare space in their LinearLayout. The backgrounds,
     * header hiding and white horizontal rows at the end apply even when disabled.
     */
    public void layout_sized(final String bmp, int width, final int alignment) {
        NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + width);
        if (this.hintView != null) {
            this.hintView.setGravity(8);
        }
        if (!this.disabled) {
            LinearLayout.LayoutParams lp_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.inputField.getLayoutParams();
            lp.topMargin = 10;
            // bmp must not be null, since equals is called on it; a match gives a 20-pixel bottom
            // margin, anything else 10.
            lp.bottomMargin = (bmp.equals(StringCodec.decode("")) ? 20 : 10);
            lp.weight = 1.0f;
            this.inputField.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams)this.captionLayout.getLayoutParams();
            lp.topMargin = 10;
            lp.bottomMargin = (bmp.equals(TextCodec.decode("")) ? 20 : 10);
            lp.weight = 2.0f;
            this.captionLayout.setLayoutParams(lp);
            this.inputField.measure(0, 0);
            // Defaults come from the field's unconstrained measured height: the full height at
            // density 160, half elsewhere, so a measured 96 at density 320 gives 48.
            if (this.firstSize == null || this.firstSize.equals("")) {
                this.firstSize = StringCodec.decode("");
                this.firstSize = this.firstSize + ((this.densityDpi == 160) ? this.inputField.getMeasuredHeight() : (this.inputField.getMeasuredHeight() / 2));
            }
            if (this.secondSize == null || this.secondSize.equals("")) {
                this.secondSize = TextCodec.decode("");
                this.secondSize = this.secondSize + ((this.densityDpi == 160) ? this.inputField.getMeasuredHeight() : (this.inputField.getMeasuredHeight() / 2));
            }
            this.setFirstButtonMargins(10, 10);
            this.setButtonMargins(10, 10);
            // View.post queues the task carrying alignment on the UI thread, so it runs after the
            // current work finishes.
            this.topLayout.post((Runnable)new LayoutUpdateTask(this, alignment));
        }
        this.mainLayout.setBackgroundResource(this.activity.getResources().getIdentifier(StringCodec.decode(""), TextCodec.decode(""), this.packageName));
        if (this.backgroundColor != null) {
            // A colour set in initViews is cleared to transparent here.
            this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        this.headerLayout.setVisibility(View.GONE);
        this.fieldRow.setOrientation(LinearLayout.HORIZONTAL);
        this.fieldRow.setBackgroundColor(Color.WHITE);
        this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.bottomLayout.setBackgroundColor(Color.WHITE);
    }
    /**
     * Returns to a horizontal arrangement: mainLayout and hint hidden, row and bottom layout
     * horizontal and vertically centred, even when disabled. Otherwise margins drop to small fixed
     * values and the caption's top margin to 0. Field heights are not restored, and the button
     * helpers reapply any firstSize and secondSize, including defaults other layout methods filled
     * in.
     */
    public void resetLayout() {
        NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
        this.mainLayout.setVisibility(View.GONE);
        if (this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }
        this.fieldRow.setOrientation(LinearLayout.HORIZONTAL);
        this.fieldRow.setGravity(Gravity.CENTER_VERTICAL);
        this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (this.disabled) {
            return;
        }
        this.setRowMargins(15, -1, -1);
        this.setCaptionTopMargin(0);
        if (!this.dualInput) {
            LinearLayout.LayoutParams row_lp5;
            (row_lp5 = (LinearLayout.LayoutParams)this.fieldRow.getLayoutParams()).topMargin = 15;
            this.fieldRow.setLayoutParams(row_lp5);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.inputField.getLayoutParams();
            lp.leftMargin = 10;
            lp.rightMargin = 0;
            lp.topMargin = 0;
            this.inputField.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams)this.captionLayout.getLayoutParams();
            lp.topMargin = 0;
            this.captionLayout.setLayoutParams(lp);
        }
        else {
            // In dual mode the -1 keeps each field's height unless fieldSize or fixedHeight
            // supplies one.
            this.setFieldMargins(this.inputField, -1, 0, 0, 5);
            this.setFieldMargins(this.secondInputField, -1, 0, 5, 0);
            this.setImageTopMargin(this.indicatorView, 0);
        }
        this.setFirstButtonMargins(5, 5);
        this.setButtonMargins(5, 5);
    }
    /**
     * Stacks the row vertically, with the bottom layout horizontal only for dual input, even when
     * disabled; otherwise only the matching layoutMode changes anything else, setting the row's
     * top margin to 2 pixels.
     */
    public void applyOrientation() {
        NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
        if (this.hintView != null) {
            this.hintView.setGravity(8);
        }
        this.fieldRow.setOrientation(LinearLayout.VERTICAL);
        if (!this.dualInput) {
            this.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (!this.disabled && this.layoutMode.equals(TextCodec.decode(""))) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.fieldRow.getLayoutParams();
            lp.topMargin = 2;
            this.fieldRow.setLayoutParams(lp);
        }
    }
}
