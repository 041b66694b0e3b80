/*
 * Builds a signature panel: a dark title bar holding the title, a writing/eraser toggle and a
 * rewrite button, above a frame that hosts an ICSignPadWndSimple pad. setProperty stores the title
 * and pad settings and reads the display's scaled density. getOZCombinedSignWnd reads those fields
 * to build the views, so calling it before setProperty uses the field defaults and skips the font
 * adjustment. Each build creates a new toggle and pad and publishes them through mToggle and
 * mSimpleSignPad.
 */
package oz.viewer.ui.combinedinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;

import oz.client.shape.ui.ICSignPadWndSimple;
import oz.viewer.ui.df.DFUtils;

import ui.combinedinput.listeners.SignToggleListener;
import ui.combinedinput.listeners.SignClearListener;

public class OZCombinedSignWnd extends LinearLayout {
    /**
     * Asset paths opened through the AssetManager; a missing file leaves the button with its
     * default background.
     */
    private static final String TOGGLE_WRITING = "resource/combine_signature_toggle_writing.png";
    private static final String TOGGLE_ERAGER = "resource/combine_signature_toggle_eraser.png";
    private static final String BTN_REWRITE = "resource/combine_signature_rewrite.png";
    /**
     * Pixel margin above and below both buttons, and between the toggle and the rewrite button.
     */
    private static final int SIGN_FRAME_PADDING = 30; /* px */
    
    private final int signBGColor = Color.rgb(44, 51, 76);
    private String mTitle = "";
    private int mTitleTextColor = Color.WHITE;
    private int mTitleTextSize = 13;
    
    private int mGroupIndex;
    
    // 서명부분 프로퍼티
    private String mText = "";
    private int mTextColor = Color.BLACK;
    private int mTextGravity = Gravity.CENTER;
    private int mBackgroundColor = Color.WHITE;
    private int mPenColor = Color.BLACK;
    /**
     * Pad settings, forwarded unchanged to the pad's setProperty when the panel is built.
     */
    private float mPenThick = 1;
    private float mTextSizeScale = 1;

    private int mBorderThick = 0;
    private int mBorderColor = Color.RED;


    // 타이틀 폰트 크기 보정에 사용.
    private float mScaledDensity;
    
    // 해당되는 signwnd에 대한 컴포넌트의 크기
    private float mCompHeight;
    private float mCompWidth;
    
    /**
     * Assigned by getOZCombinedSignWnd; null before the first build and replaced on each later
     * one.
     */
    public ToggleButton mToggle;
    public ICSignPadWndSimple mSimpleSignPad;
    
    /**
     * 생성자.
     * @param context
     * @param groupIndex : 현재 signWnd의 그룹 인덱스
     */
    public OZCombinedSignWnd(Context context, int groupIndex) {
        super(context);
        this.mGroupIndex = groupIndex;
    }
    
    /**
     * groupIndex를 리턴.
     */
    public int getGroupIndex() {
        return mGroupIndex;
    }

    /**
     * sign이 표시되는 뷰를 만든다.
     * @return : 타이틀바와 서명 패드를 담은 뷰
     */
    public LinearLayout getOZCombinedSignWnd(float w, float h) {
        // 기기별 해상도에 따라 폰트사이즈가 결정되므로 약간의 사이즈조절.
        int fontAdj = 0;
        // On denser screens the title is drawn 2 sp smaller: a density of 3.0 turns the default 13
        // sp into 11 sp. mScaledDensity is 0 before setProperty, so no adjustment is applied then.
        if(mScaledDensity >= 2.5) {
            fontAdj = 2;
        }
        // 전체 레이아웃
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        
        final int txtMarjin = 13;
        
        // titleBar
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setBackgroundColor(signBGColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        
        TextView title = new TextView(getContext());
        title.setText(mTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize - fontAdj);
        title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        title.setTextColor(mTitleTextColor);
        title.setSingleLine(true);
        // Single-line title with an end ellipsis; its weight 1 gives it whatever width the two
        // fixed-size buttons leave.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(txtMarjin, 0, 0, 0);
        titleBar.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        
        mToggle = new ToggleButton(getContext());
        // try-with-resources closes the stream. An IOException is only printed, and the toggle is
        // still added without the image.
        try (InputStream is = getContext().getAssets().open(TOGGLE_WRITING)) {
            mToggle.setBackgroundDrawable(
                    new BitmapDrawable(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // All three texts are blanked so that only the background image shows in either toggle
        // state.
        mToggle.setText("");
        mToggle.setTextOn("");
        mToggle.setTextOff("");
        mToggle.setOnClickListener(new SignToggleListener(this));
        // 토글버튼 사이즈
        int tgw = DFUtils.toDP(getContext(), 88);
        // Both the toggle and the rewrite button use 88 by 36 passed through DFUtils.toDP.
        int tgh = DFUtils.toDP(getContext(), 36);
        
        LinearLayout.LayoutParams toggleParam = new LinearLayout.LayoutParams(tgw, tgh, 0);
        // Top and bottom margins of 30 px make the wrap-content title bar at least the button
        // height plus 60 px tall.
        toggleParam.setMargins(0, SIGN_FRAME_PADDING, SIGN_FRAME_PADDING, SIGN_FRAME_PADDING);
        titleBar.addView(mToggle, toggleParam);
        
        Button rewrite = new Button(getContext());
        try (InputStream is = getContext().getAssets().open(BTN_REWRITE)) {
            rewrite.setBackgroundDrawable(new BitmapDrawable(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        rewrite.setOnClickListener(new SignClearListener(this));
        int btnw = DFUtils.toDP(getContext(), 88);
        int btnh = DFUtils.toDP(getContext(), 36);
        LinearLayout.LayoutParams rewriteParam = new LinearLayout.LayoutParams(btnw, btnh, 0);
        rewriteParam.setMargins(0, SIGN_FRAME_PADDING, 0, SIGN_FRAME_PADDING);
        titleBar.addView(rewrite, rewriteParam);
        
        // w and h are truncated to int, so a width of 320.9 becomes 320 px for both the title bar
        // and the pad frame.
        layout.addView(titleBar, new LinearLayout.LayoutParams((int)w, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 서명요소
        LinearLayout signFrame = new LinearLayout(getContext());
        mSimpleSignPad = new ICSignPadWndSimple(getContext());
        // The pad receives the stored component size mCompWidth/mCompHeight, while its view is
        // sized from the w and h arguments, so the two pairs can differ.
        mSimpleSignPad.setProperty(mText, mTextColor, mTextGravity, mBackgroundColor, mPenColor, mPenThick, mCompWidth, mCompHeight, mTextSizeScale);
        mSimpleSignPad.setEmptyComponentTextSize(true);
        mSimpleSignPad.updateOptions(1);
        signFrame.addView(mSimpleSignPad.getSimpleSignPadView((int)w, (int)h));
        
        LinearLayout.LayoutParams signParam = new LinearLayout.LayoutParams((int)w, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The border is applied to the pad's view only after getSimpleSignPadView has created it.
        mSimpleSignPad.getSimplerSignView().setBorderCustomUI(mBorderThick, mBorderColor);
        layout.addView(signFrame, signParam);
        
        return layout;
    }
    
    /**
     * 현재 디스플레이의 크기를 구한다.
     * @return Point(x,y)
     */
    public Point getScreenSize() {
        // Casts the context to Activity, so this works only for a panel created with an Activity
        // context; any other context throws ClassCastException.
        Point size = new Point();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getSize(size);
        
        return size;
    }
    
    /**
     * SignPad을 리턴한다.
     */
    public ICSignPadWndSimple getSignPad() {
        // Returns null until getOZCombinedSignWnd has built a pad.
        return mSimpleSignPad;
    }
    
    /**
     * 프로퍼티 셋팅.
     * 
     * @param title : 타이틀 텍스트
     * @param titleTextColor : 타이틀 텍스트 컬러
     * @param titleTextSize : 타이틀 텍스트 크기
     *  
     */
    public void setProperty(String title, 
            int titleTextColor, int titleTextSize,
            String text, int textColor,int textGravity,
            int backgroundColor, int penColor, float penThick,
            float compwidth, float compHeight, float signScale,
            int borderThick, int borderColor
            ) {
        mTitle = title;
        mTitleTextColor = titleTextColor;
        mTitleTextSize = titleTextSize;
        
        mText = text;
        mTextColor = textColor;
        mTextGravity = textGravity;
        mBackgroundColor = backgroundColor;
        mPenColor = penColor;
        mPenThick = penThick;
        
        mCompWidth = compwidth;
        mCompHeight = compHeight;
        mTextSizeScale = signScale;

        mBorderThick = borderThick;
        mBorderColor = borderColor;
        
        // The scaled density is read when the properties are set and is used by the next build for
        // the title-size adjustment.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        mScaledDensity = dm.scaledDensity;
    }
}
