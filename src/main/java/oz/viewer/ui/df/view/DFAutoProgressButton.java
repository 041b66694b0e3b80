/*
 * Builds the "auto progress" control: a vertical stack with a text label above a small rounded
 * ON/OFF pill. The label is "Auto" when the locale is en-US, in any letter case, and the Korean
 * text otherwise. The pill is a plain View whose background is a StateListDrawable, so the pill's
 * selected state alone decides which face shows. Nothing in this class changes that state.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.util.drawable.TextDrawable;
import oz.util.drawable.TextDrawable$Builder;
import oz.viewer.ui.df.DFUtils;

public class DFAutoProgressButton extends LinearLayout {
// ========================================================================
//region 비공개 상수 :
// ========================================================================
    private static final float  COLOR_ALPHA_TEXT    = 0.8f;
    /**
     * Opaque white label text. The alpha of 0.8 set on the TextView softens it.
     */
    private static final int    COLOR_TEXT          = 0xFFFFFFFF;
    /**
     * The OFF face has a faint white border (alpha 76) and mostly opaque white text (alpha 204)
     * over an unfilled shape.
     */
    private static final int    COLOR_TEXT_OFF_BORDER = Color.argb(76 , 255 , 255 , 255);
    private static final int    COLOR_TEXT_OFF        = Color.argb(204 , 255 , 255 , 255);
    /**
     * The ON face has a solid white fill with a transparent text colour.
     */
    private static final int    COLOR_TEXT_ON       = Color.TRANSPARENT;
    private static final int    COLOR_TEXT_ON_BG    = 0xFFFFFFFF;

    /**
     * Given to the builder as the text colour mode for the ON face, together with the transparent
     * text colour.
     */
    private static final PorterDuff.Mode MODE_COLOR_TEXT_ON = PorterDuff.Mode.CLEAR;

    private static final String TEXT_ON             = "ON";


    private static final String TEXT_OFF             = "OFF";
    private static final int    DP_TEXT_PADDING     = 5;
    private static final float  COLOR_ALPHA_ONOFF   = 0.8f;
    private static final int    DP_ONOFF_ON_WIDTH   = 30;
    private static final int    DP_ONOFF_WIDTH      = 40;
    private static final int    DP_ONOFF_RAD        = 9;
    private static final int    DP_ONOFF_BORDER     = 1;

    private static final int    SP_TEXT             = 13;
    private static final int    SP_ONOFF            = 13;

// ========================================================================
//endregion 비공개 상수 :
// ========================================================================
//region 비공개 변수 :
// ========================================================================
    //UI
    private TextView mTextView;
    private View mOnOffView;
    

    //Model
    private String  mLocale;
    
    /**
     * Default label. init() replaces it by locale before the TextView reads it.
     */
    private String TEXT_AUTOPROGRESS = "자동 진행";
    
    
// ========================================================================
//endregion 비공개 변수 :
// ========================================================================
//region 공개 메서드 :
// ========================================================================
    
    public DFAutoProgressButton(Context context , String locale) {
        super(context);
        // Must be set before init(), which reads it. A null locale throws in init().
        mLocale = locale;
        init();
        
    }

// ========================================================================
//endregion 공개 메서드 :
// ========================================================================
//region 비공개 메서드 :
// ========================================================================

    private Drawable createOnOffDrawable()
    {
        Context context = getContext();

        // One builder makes both faces, so every setting changed for the ON face below stays in
        // place for any later build.
        TextDrawable$Builder builder = TextDrawable.builder().roundRect(DFUtils.toDP(getContext() , DP_ONOFF_RAD));
        builder.bold();
        builder.useFont(Typeface.SANS_SERIF);
        builder.fontSize(DFUtils.toSP(context , SP_ONOFF));
        builder.withBorder(DFUtils.toDP(context , DP_ONOFF_BORDER));
        builder.borderColor = COLOR_TEXT_OFF_BORDER;

        builder.textColor = COLOR_TEXT_OFF;

        // OFF face: bordered, unfilled, white text. It is built first, before the ON-only settings
        // are applied.
        TextDrawable onOff1 = builder.build(TEXT_OFF, 0);

        // Clears the OFF border so the ON face is a plain filled pill.
        builder.withBorder(0);
        builder.fiilRect = true;
        builder.fillColor = COLOR_TEXT_ON_BG;
        builder.textColorMode = MODE_COLOR_TEXT_ON;
        builder.textColor = COLOR_TEXT_ON;
        TextDrawable onOff2 =  builder.build(TEXT_ON, 0);
        // The ON face reports a 30dp intrinsic width, while the view that holds it is 40dp wide.
        onOff2.setIntrinsicWidth(DFUtils.toDP(context, DP_ONOFF_ON_WIDTH));


        StateListDrawable onOffD = new StateListDrawable();

        // StateListDrawable uses the first entry that matches. The negated attribute in the second
        // entry matches whenever the view is not selected, so exactly one face applies.
        onOffD.addState(new int[]{android.R.attr.state_selected} ,onOff2);
        onOffD.addState(new int[]{-android.R.attr.state_selected} ,onOff1);

        return onOffD;
    }

    private void init()
    {
        // For example, "EN-us" matches and gives "Auto". "ko-KR" gives the Korean text.
        TEXT_AUTOPROGRESS = mLocale.equalsIgnoreCase("en-US") ? "Auto" : "자동 진행";
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        
        // The text view is added first, so the label sits above the pill in this vertical layout.
        initTextView();
        initOnOffBtn();
    }
    
    private void initOnOffBtn()
    {
        Context context = getContext();

        mOnOffView = new View(context);
        mOnOffView.setAlpha(COLOR_ALPHA_ONOFF);
        
        mOnOffView.setBackground(createOnOffDrawable());
        
        
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(DFUtils.toDP(context , DP_ONOFF_WIDTH)   , DFUtils.toDP(context , DP_ONOFF_RAD * 2));
        mOnOffView.setLayoutParams(params);
        
        addView(mOnOffView);

    }
    
    private void initTextView()
    {
        Context context = getContext();

        mTextView = new TextView(context);
        mTextView.setAlpha(COLOR_ALPHA_TEXT);
        mTextView.setTextColor(COLOR_TEXT);
        mTextView.setText(TEXT_AUTOPROGRESS);
        // A single-argument setTextSize is in sp, so this is 13sp.
        mTextView.setTextSize(SP_TEXT);
        mTextView.setGravity(Gravity.CENTER);
        
        int i = DFUtils.toDP(context ,DP_TEXT_PADDING);
        // 5dp on the left, right and bottom and none on top, which leaves a gap between the label
        // and the pill below it.
        mTextView.setPadding(i,0,i,i);


        addView(mTextView);
    }

// ========================================================================
//endregion 비공개 메서드 :
// ========================================================================

}
