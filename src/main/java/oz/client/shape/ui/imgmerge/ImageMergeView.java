/*
 * Builds an Android image edit or merge screen entirely in code, with no layout file. The screen
 * is a FrameLayout holding one vertical LinearLayout that stacks a top bar, a division bar, a
 * weighted content area and a bottom bar of icons. Each constructor stores its arguments, works
 * out the orientation flag and then calls create(), which adds the four sections in that order.
 * Every created view gets a numeric id from the chained constants, so other code can look it up by
 * id. Icons are read from the "resource" asset folder and wrapped in StateListDrawables so that
 * their pressed, focused or selected look changes.
 */
package oz.client.shape.ui.imgmerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.df.DFUtils;

public class ImageMergeView extends FrameLayout
{
    /**
     * Context used for every child view and every asset load while the view tree is being built.
     */
    private Context mContext;
    /**
     * Stored from the constructor; the orientation flag is computed from the same arguments, not
     * from these fields.
     */
    private int mWidth;
    private int mHeight;
    public LinearLayout mRootLinearLayout;
    /**
     * True only when the view is strictly taller than wide, e.g. 1080x1920 gives true; a square
     * size gives false and picks the vertical-split icon.
     */
    private boolean mIsVertical;
    /**
     * Selects the top bar title: 0 shows the edit title and 1 shows the merge title.
     */
    private int mViewType;

    /**
     * Set only by the array constructor, so it stays null when the view is built with the other
     * constructor.
     */
    private int mTempleteList[];

    /**
     * Sizes are kept in dp or sp units and converted through DFUtils when each view is built.
     */
    public static final int DP_TOPBAR_HEIGHT = 40;
    public static final int DP_DIVISION_HEIGHT = 60;
    public static final int DP_BOTTOMBAR_HEIGHT = 80;

    public static final int DP_VIEWSIZE_DIVISIONBAR_IV = 45;
    public static final int DP_VIEWSIZE_BOTTOMBAR_IV = 60;


    public static final int DP_MARGIN_TOPBAR_LR = 20;
    public static final int DP_MARGIN_DIVISION_IV_LR = 10;
    public static final int DP_MARGIN_DIVISION_IV_TB = 10;
    public static final int DP_MARGIN_BOTTOMBAR_IV_TB = 10;
    public static final int DP_MARGIN_BOTTOMBAR_IV_LR = 7;

    public static final int SP_TEXTSIZE_TOPBAR_TITLE = 18;
    public static final int SP_TEXTSIZE_TOPBAR_CANCELNCOMPLETE = 18;

    /**
     * Ids chain by +1 from 0. That gives root 0, root linear 1, top bar 2 to 5, division bar 6 to
     * 8, content 9 to 12, and, with the bottom bar constants further down, 13 to 18. Inserting a
     * constant in the middle moves every id after it.
     */
    public static final int IMV_ID_ROOT_LAYOUT = 0;
    public static final int IMV_ID_LINEAR_LAYOUT = IMV_ID_ROOT_LAYOUT + 1;

    // ----------------------------------------
    // Top bar

    public static final int IMV_ID_TOPBAR_LAYOUT = IMV_ID_LINEAR_LAYOUT + 1;
    public static final int IMV_ID_TOPBAR_CANCEL = IMV_ID_TOPBAR_LAYOUT + 1;
    public static final int IMV_ID_TOPBAR_COMPLETE = IMV_ID_TOPBAR_CANCEL + 1;
    public static final int IMV_ID_TOPBAR_TITLE = IMV_ID_TOPBAR_COMPLETE + 1;

    // ----------------------------------------
    // Middle division bar

    public static final int IMV_ID_DIVISION_LAYOUT = IMV_ID_TOPBAR_TITLE + 1;
    public static final int IMV_ID_DIVISION_2 = IMV_ID_DIVISION_LAYOUT + 1;
    public static final int IMV_ID_DIVISION_4 = IMV_ID_DIVISION_2 + 1;
    public static final int DP_VIEWSIZE_DIALOG_ITEM_WIDTH = 130;
    public static final int DP_VIEWSIZE_DIALOG_ITEM_HEIGHT = 60;
    public static final int SP_TEXTSIZE_DIALOG_ITEM = 20;

    // ----------------------------------------
    // Content view

    public static final int IMV_ID_CONTENT_LAYOUT = IMV_ID_DIVISION_4 + 1;
    public static final int IMV_ID_CONTENT_BACKGROUND_FRAMELAYOUT = IMV_ID_CONTENT_LAYOUT + 1;
    public static final int IMV_ID_CONTENT_ITEM_LAYOUT_CONTENT_FRAMELAYOUT = IMV_ID_CONTENT_BACKGROUND_FRAMELAYOUT + 1;
    public static final int IMV_ID_CONTENT_ITEM_LAYOUT_PAPER_LINEARLAYOUT = IMV_ID_CONTENT_ITEM_LAYOUT_CONTENT_FRAMELAYOUT + 1;

    /**
     * Content image ids start at 1001, so the range 1001 to 1004 never overlaps the chained ids 0
     * to 18.
     */
    public static final int IMV_ID_CONTENT_IMAGE_VIEW_1 = 1001;
    public static final int IMV_ID_CONTENT_IMAGE_VIEW_2 = IMV_ID_CONTENT_IMAGE_VIEW_1 + 1;
    public static final int IMV_ID_CONTENT_IMAGE_VIEW_3 = IMV_ID_CONTENT_IMAGE_VIEW_2 + 1;
    public static final int IMV_ID_CONTENT_IMAGE_VIEW_4 = IMV_ID_CONTENT_IMAGE_VIEW_3 + 1;

    public static final int DP_MARGIN_CONTENT_BASE_FRAMELAYOUT_LTRB = 10;
    public static final int DP_MARGIN_CONTENT_IMF_LEFTNRIGHT = 10;
    public static final int DP_MARGIN_CONTENT_IMF_TOPNBOTTOM = 10;

    /**
     * The templeteNum and bitmapForAspectFit arguments are not read here, so only size, view type
     * and orientation are set before create() runs.
     */
    public ImageMergeView(Context context, int width, int height, int viewType, int templeteNum, Bitmap bitmapForAspectFit)
    {
        super(context);
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        this.mViewType = viewType;
        // The flag must be set before create(), because createDivisionBar picks its two-way icon
        // from it.
        this.mIsVertical = (width < height);
        // Called last, because the builders read mContext, mIsVertical and mViewType.
        create();
    }

    public ImageMergeView(Context context, int width, int height, int viewType, int templeteList[])
    {
        super(context);
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        this.mViewType = viewType;
        // Stores the caller's array reference as it is.
        this.mTempleteList = templeteList;
        this.mIsVertical = (width < height);
        create();
    }


    // ----------------------------------------
    // Divide by two
    // Divide by four
    // Rotate clockwise
    // Rotate counter-clockwise
    // Aspect fit
    // Aspect fill
    // Clear
    public static final int[] DIVISION_LIST = { IMV_ID_DIVISION_2, IMV_ID_DIVISION_4 };

    /**
     * Continues the id chain after the paper layout id, which is 12, so the bottom bar layout gets
     * 13.
     */
    public static final int IMV_ID_BOTTOMBAR_LAYOUT = IMV_ID_CONTENT_ITEM_LAYOUT_PAPER_LINEARLAYOUT + 1;
    public static final int IMV_ID_BOTTOMBAR_ROTATE_COUNTERCLOCKWISE = IMV_ID_BOTTOMBAR_LAYOUT + 1;
    public static final int IMV_ID_BOTTOMBAR_ROTATE_CLOCKWISE = IMV_ID_BOTTOMBAR_ROTATE_COUNTERCLOCKWISE + 1;
    public static final int IMV_ID_BOTTOMBAR_ASPECT_FIT = IMV_ID_BOTTOMBAR_ROTATE_CLOCKWISE + 1;
    public static final int IMV_ID_BOTTOMBAR_ASPECT_FILL = IMV_ID_BOTTOMBAR_ASPECT_FIT + 1;
    public static final int IMV_ID_BOTTOMBAR_CLEAR = IMV_ID_BOTTOMBAR_ASPECT_FILL + 1;

    /**
     * Lists the icon ids in the same left-to-right order that CreateBottonBar adds the icons.
     */
    public static final int[] BOTTOM_BUTTON_LIST = {
            IMV_ID_BOTTOMBAR_ROTATE_COUNTERCLOCKWISE,
            IMV_ID_BOTTOMBAR_ROTATE_CLOCKWISE,
            IMV_ID_BOTTOMBAR_ASPECT_FIT,
            IMV_ID_BOTTOMBAR_ASPECT_FILL,
            IMV_ID_BOTTOMBAR_CLEAR,
    };

    /**
     * Subtracted from the division icons' maximum size so that their row is a little shorter than
     * the division bar.
     */
    public static final int DP_PADDING_TOPTOOLBAR_TB = 3;

    /**
     * Builds five icons, each with a fixed size of 60dp, weight 1, 7dp left and right margins and
     * 10dp top and bottom margins. Each icon takes 60+14 = 74dp of width, so the row is about
     * 370dp wide and 60+20 = 80dp tall, which matches the bar height. It must run after
     * mRootLinearLayout exists and last in create(), so that the bar sits below the content area.
     */
    private void CreateBottonBar()
    {
        int iconRightLeftMargin = DFUtils.toDP(mContext,DP_MARGIN_BOTTOMBAR_IV_LR);
        int iconTopBottomMargin = DFUtils.toDP(mContext,DP_MARGIN_BOTTOMBAR_IV_TB);

        int iconWidthHeight = DFUtils.toDP(mContext,DP_VIEWSIZE_BOTTOMBAR_IV);
        LinearLayout bottomLinearLayout = new LinearLayout(mContext);
        bottomLinearLayout.setId(IMV_ID_BOTTOMBAR_LAYOUT);
        bottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLinearLayout.setBackgroundColor(Color.WHITE);
        // Centers the wrap-content icon row inside the full-width white bar.
        bottomLinearLayout.setGravity(Gravity.CENTER);

        ImageView rotateLeftView = new ImageView(mContext);
        rotateLeftView.setId(IMV_ID_BOTTOMBAR_ROTATE_COUNTERCLOCKWISE);
        rotateLeftView.setMinimumWidth(iconWidthHeight);
        rotateLeftView.setMinimumHeight(iconWidthHeight);
        // The single-name selector shows the plain icon normally and a gray-tinted copy when the
        // icon is pressed, focused or disabled.
        rotateLeftView.setImageDrawable(getImageSelectorDrawable(mContext,"icon_rotate_left@2x.png"));

        ImageView rotateRightView = new ImageView(mContext);
        rotateRightView.setId(IMV_ID_BOTTOMBAR_ROTATE_CLOCKWISE);
        rotateRightView.setMinimumWidth(iconWidthHeight);
        rotateRightView.setMinimumHeight(iconWidthHeight);
        rotateRightView.setImageDrawable(getImageSelectorDrawable(mContext,"icon_rotate_right@2x.png"));

        ImageView aspectFitView = new ImageView(mContext);
        aspectFitView.setId(IMV_ID_BOTTOMBAR_ASPECT_FIT);
        aspectFitView.setMinimumWidth(iconWidthHeight);
        aspectFitView.setMinimumHeight(iconWidthHeight);
        aspectFitView.setImageDrawable(getImageSelectorDrawable(mContext,"icon_aspectfit_enable@2x.png"));

        ImageView aspectFillView = new ImageView(mContext);
        aspectFillView.setId(IMV_ID_BOTTOMBAR_ASPECT_FILL);
        aspectFillView.setMinimumWidth(iconWidthHeight);
        aspectFillView.setMinimumHeight(iconWidthHeight);
        aspectFillView.setImageDrawable(getImageSelectorDrawable(mContext,"icon_aspectfill_enable@2x.png"));

        ImageView clearView = new ImageView(mContext);
        clearView.setId(IMV_ID_BOTTOMBAR_CLEAR);
        clearView.setMinimumWidth(iconWidthHeight);
        clearView.setMinimumHeight(iconWidthHeight);
        clearView.setImageDrawable(getImageSelectorDrawable(mContext,"icon_remove@2x.png"));


        LinearLayout bottomButtonLayout = new LinearLayout(mContext);
        bottomButtonLayout.addView(rotateLeftView,
                getIconLayoutParam(iconWidthHeight,iconWidthHeight, iconRightLeftMargin,iconTopBottomMargin,iconRightLeftMargin,iconTopBottomMargin,1));
        bottomButtonLayout.addView(rotateRightView,
                getIconLayoutParam(iconWidthHeight,iconWidthHeight, iconRightLeftMargin,iconTopBottomMargin,iconRightLeftMargin,iconTopBottomMargin,1));
        bottomButtonLayout.addView(aspectFitView,
                getIconLayoutParam(iconWidthHeight, iconWidthHeight, iconRightLeftMargin,iconTopBottomMargin,iconRightLeftMargin,iconTopBottomMargin,1));
        bottomButtonLayout.addView(aspectFillView,
                getIconLayoutParam(iconWidthHeight,iconWidthHeight, iconRightLeftMargin,iconTopBottomMargin,iconRightLeftMargin,iconTopBottomMargin,1));
        bottomButtonLayout.addView(clearView,
                getIconLayoutParam(iconWidthHeight,iconWidthHeight, iconRightLeftMargin,iconTopBottomMargin,iconRightLeftMargin,iconTopBottomMargin,1));

        // The row wraps its content in width and is given the full 80dp bar height.
        LinearLayout.LayoutParams bottomButtonLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DFUtils.toDP(mContext,DP_BOTTOMBAR_HEIGHT));

        bottomLinearLayout.addView(bottomButtonLayout,bottomButtonLP);

        mRootLinearLayout.addView(bottomLinearLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DFUtils.toDP(mContext,DP_BOTTOMBAR_HEIGHT)));
    }


    /**
     * The call order below sets the top-to-bottom order of the sections. Only the content section
     * is weighted, so it takes whatever height the three fixed bars leave.
     */
    private void create()
    {
        setBackgroundColor(Color.CYAN);
        setId(IMV_ID_ROOT_LAYOUT);

        mRootLinearLayout = new LinearLayout(mContext);
        mRootLinearLayout.setId(IMV_ID_LINEAR_LAYOUT);

        mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLinearLayout.setBackgroundColor(Color.GRAY);

        // Added without layout params, so FrameLayout's defaults give it MATCH_PARENT in both
        // directions.
        this.addView(mRootLinearLayout);

        createTopBar();
        createDivisionBar();
        createContentView();

        CreateBottonBar();
    }

    /**
     * Nests a centered vertical LinearLayout, a base ImageMergeFrameLayout and an inner one, each
     * filling its parent. The inner frame is the one given the content item id.
     */
    private void createContentView()
    {
        LinearLayout contentLineaLayout = new LinearLayout(mContext);
        contentLineaLayout.setId(IMV_ID_CONTENT_LAYOUT);

        contentLineaLayout.setOrientation(LinearLayout.VERTICAL);
        contentLineaLayout.setBackgroundColor(Color.LTGRAY);
        contentLineaLayout.setGravity(Gravity.CENTER);

        ImageMergeFrameLayout baseFrameLayout = new ImageMergeFrameLayout(mContext);
        baseFrameLayout.setId(IMV_ID_CONTENT_BACKGROUND_FRAMELAYOUT);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageMergeFrameLayout paperFrameLayout = new ImageMergeFrameLayout(getContext());
            paperFrameLayout.setId(IMV_ID_CONTENT_ITEM_LAYOUT_CONTENT_FRAMELAYOUT);

            baseFrameLayout.addView(paperFrameLayout, lp2);

            contentLineaLayout.addView(baseFrameLayout, lp);
        }


        // Height 0 with weight 1 gives this section the height left after the top, division and
        // bottom bars use 40+60+80 = 180dp. For example, a 640dp-tall view leaves 460dp here.
        mRootLinearLayout.addView(contentLineaLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }


    /**
     * Builds a 60dp light gray bar with a bottom-aligned, centered row holding the two-way and
     * four-way division icons.
     */
    private void createDivisionBar()
    {
        int iconRightLeftMargin = DFUtils.toDP(mContext,DP_MARGIN_DIVISION_IV_LR);

        int iconWidthHeight = DFUtils.toDP(mContext,DP_VIEWSIZE_DIVISIONBAR_IV);
        int padding = DFUtils.toDP(mContext,DP_PADDING_TOPTOOLBAR_TB);
        // The maximum icon size is the converted (45+15)dp minus the converted 3dp padding. The
        // same value is used as the row height, so the row is one padding shorter than the bar.
        int maxItemWidthHeight = DFUtils.toDP(mContext,DP_VIEWSIZE_DIVISIONBAR_IV + 15) - padding;

        LinearLayout divisionBarLayout = new LinearLayout(mContext);
        divisionBarLayout.setId(IMV_ID_DIVISION_LAYOUT);
        divisionBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        divisionBarLayout.setBackgroundColor(Color.LTGRAY);
        // Bottom gravity puts the shorter icon row against the lower edge, which leaves the
        // padding gap at the top.
        divisionBarLayout.setGravity(Gravity.BOTTOM);

        {
            LinearLayout divisionRaioButtonLayout = new LinearLayout(mContext);

            divisionRaioButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
            divisionRaioButtonLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            ImageView divisionByTwoView = new ImageView(mContext);
            divisionByTwoView.setId(IMV_ID_DIVISION_2);
            divisionByTwoView.setMinimumWidth(iconWidthHeight);
            divisionByTwoView.setMinimumHeight(iconWidthHeight);
            divisionByTwoView.setMaxWidth(maxItemWidthHeight);
            divisionByTwoView.setMaxHeight(maxItemWidthHeight);

            // Set as background, not as image content. A tall view gets the horizontal-split pair
            // and any other view gets the vertical-split pair. The two-name selector shows the
            // first image when the icon is pressed, focused or selected, and the second image
            // otherwise.
            divisionByTwoView.setBackground(
                    mIsVertical ? getImageSelectorDrawable(mContext, "icon_2_hori_enable.png", "icon_2_hori_disable.png")
                                : getImageSelectorDrawable(mContext, "icon_2_vert_enable.png", "icon_2_vert_disable.png"));


            ImageView divisionByFourView = new ImageView(mContext);
            divisionByFourView.setId(IMV_ID_DIVISION_4);
            divisionByFourView.setMinimumWidth(iconWidthHeight);
            divisionByFourView.setMinimumHeight(iconWidthHeight);
            divisionByFourView.setMaxWidth(maxItemWidthHeight);
            divisionByFourView.setMaxHeight(maxItemWidthHeight);

            divisionByFourView.setBackground(
                    getImageSelectorDrawable(mContext, "icon_4_enable.png","icon_4_disable.png"));

            // The four-argument overload gives wrap-content size with no weight, with 10dp left
            // and right margins and none at top or bottom.
            divisionRaioButtonLayout.addView(divisionByTwoView,
                    getIconLayoutParam(iconRightLeftMargin, 0, iconRightLeftMargin,0));
            divisionRaioButtonLayout.addView(divisionByFourView,
                    getIconLayoutParam(iconRightLeftMargin,0,iconRightLeftMargin,0));

            divisionBarLayout.addView(divisionRaioButtonLayout,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxItemWidthHeight));

        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DFUtils.toDP(mContext,DP_DIVISION_HEIGHT));

        mRootLinearLayout.addView(divisionBarLayout,lp);

    }


    /**
     * Builds a 40dp light blue bar: cancel text on the left with a 20dp left margin, the title in
     * the middle taking the remaining width, and done text on the right with a 20dp right margin.
     */
    private void createTopBar(){
        DFUtils.toSP(getContext(),SP_TEXTSIZE_TOPBAR_TITLE);
        DFUtils.toSP(getContext(),SP_TEXTSIZE_TOPBAR_CANCELNCOMPLETE);
        int topBarLeftNRightMargin = DFUtils.toDP(getContext(),DP_MARGIN_TOPBAR_LR);

        LinearLayout topBar = new LinearLayout(mContext);
        topBar.setId(IMV_ID_TOPBAR_LAYOUT);

        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(Color.rgb(139, 189, 255));
        topBar.setGravity(Gravity.CENTER);

        TextView cancelTextView = new TextView(mContext);
        cancelTextView.setId(IMV_ID_TOPBAR_CANCEL);
        cancelTextView.setText(OZAndroidResource.getResource("image.edit.cancel"));
        cancelTextView.setTextColor(Color.BLUE);
        cancelTextView.setBackgroundColor(Color.TRANSPARENT);
        cancelTextView.setGravity(Gravity.CENTER);
        // Passing COMPLEX_UNIT_SP lets the platform scale the raw sp constant, so no manual
        // conversion is needed.
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SP_TEXTSIZE_TOPBAR_CANCELNCOMPLETE);

        TextView titleTextView = new TextView(mContext);
        titleTextView.setId(IMV_ID_TOPBAR_TITLE);
        // view type 0: image edit, 1: image merge
        if(mViewType == 0) {
            titleTextView.setText(OZAndroidResource.getResource("open.dlg.btn.edit"));
        } else if(mViewType == 1) {
            titleTextView.setText(OZAndroidResource.getResource("image.merge.title"));
        }

        titleTextView.setBackgroundColor(Color.TRANSPARENT);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SP_TEXTSIZE_TOPBAR_TITLE);

        TextView completeTextView = new TextView(mContext);
        completeTextView.setId(IMV_ID_TOPBAR_COMPLETE);
        completeTextView.setText(OZAndroidResource.getResource("image.edit.done"));
        completeTextView.setTextColor(Color.BLUE);
        completeTextView.setBackgroundColor(Color.TRANSPARENT);
        completeTextView.setGravity(Gravity.CENTER);
        completeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SP_TEXTSIZE_TOPBAR_CANCELNCOMPLETE);

        LinearLayout.LayoutParams leftTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        leftTextLp.setMargins(topBarLeftNRightMargin, 0, 0, 0);
        LinearLayout.LayoutParams rightIconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rightIconLp.setMargins(0, 0, topBarLeftNRightMargin, 0);


        topBar.addView(cancelTextView, leftTextLp);
        // Width 0 with weight 1 gives the title all the width left between cancel and done, and
        // its center gravity centers the text there.
        topBar.addView(titleTextView, new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(completeTextView, rightIconLp);

        mRootLinearLayout.addView(topBar,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DFUtils.toDP(mContext,DP_TOPBAR_HEIGHT)));
    }

    /**
     * Shortcut for wrap-content icons with weight 0 and only the given margins.
     */
    private LinearLayout.LayoutParams getIconLayoutParam(int l, int t, int r, int b){
        return getIconLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, l, t, r, b, 0);
    }

    /**
     * Builds LinearLayout params with the given size and weight, then applies the left, top, right
     * and bottom margins.
     */
    private LinearLayout.LayoutParams getIconLayoutParam(int width, int height, int l, int t, int r, int b, int weight){
        LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(width, height, weight);
        result.setMargins(l,t,r,b);

        return result;
    }


    /**
     * Assumes the named asset loads and is a BitmapDrawable, because the cast and getBitmap() use
     * the result directly. The bitmap density is then fixed at 180, so the icon's drawn size is
     * scaled from that value rather than from the decoded default.
     */
    public static BitmapDrawable getImageBitmapDrawable(Context mContext, String iconName)
    {
        BitmapDrawable result = (BitmapDrawable) getImageDrawable(mContext,iconName);

        result.getBitmap().setDensity(180);

        return result;
    }

    /**
     * Opens "resource/" plus the icon name from the app's assets and hands the stream to
     * OZStorage.getDrawable. An IOException is printed and the method returns null.
     */
    public static Drawable getImageDrawable(Context mContext, String iconName)
    {
        String resourceFolderName = "resource";
        Drawable result = null;

        try
        {
            result = OZStorage.getDrawable(mContext.getResources().getAssets().open(resourceFolderName+"/"+iconName));
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return result;
    }


    private Drawable getImageSelectorDrawable(Context context, String iconName) {

        // The asset is loaded twice, so the tint on the second instance does not change the first.
        BitmapDrawable disabledDrawable = getImageBitmapDrawable(mContext, iconName);
        BitmapDrawable enabledDrawable = getImageBitmapDrawable(mContext, iconName);
        // Gray tint with alpha 255 and RGB 119, applied to the copy used for the pressed, focused
        // and disabled states.
        enabledDrawable.setTint(Color.argb(255, 119, 119, 119));

        // A StateListDrawable uses the first entry whose states match, so the specific states come
        // first.
        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[]{ android.R.attr.state_pressed}, enabledDrawable);
        drawable.addState(new int[]{ android.R.attr.state_focused}, enabledDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, enabledDrawable);
        // The empty state set matches every state, so it must stay last; placed earlier, it would
        // hide the entries after it.
        drawable.addState(new int[]{}, disabledDrawable);

        return drawable;
    }

    /**
     * Loads two different assets: the first name is shown when the icon is pressed, focused or
     * selected, and the second name otherwise.
     */
    private Drawable getImageSelectorDrawable(Context context, String enabledDrawableName, String disabledDrawableName) {

        BitmapDrawable enabledDrawable = getImageBitmapDrawable(mContext, enabledDrawableName);
        BitmapDrawable disabledDrawable = getImageBitmapDrawable(mContext, disabledDrawableName);

        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[]{ android.R.attr.state_pressed},  enabledDrawable);
        drawable.addState(new int[]{ android.R.attr.state_focused},  enabledDrawable);
        drawable.addState(new int[]{ android.R.attr.state_selected}, enabledDrawable);
        // This catch-all entry comes last for the same reason: any entry after it would never be
        // reached.
        drawable.addState(new int[]{}, disabledDrawable);

        return drawable;
    }

}
