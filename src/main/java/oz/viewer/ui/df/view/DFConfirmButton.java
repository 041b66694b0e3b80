/*
 * A confirm button made as a horizontal layout with a single centered bold label. The layout draws
 * its own rounded background instead of using a View background. Colour, font size and corner
 * radius come from the shared style manager. The background shape is rebuilt in onSizeChanged and
 * painted in onDraw under the children.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.PassTouchListener;

public class DFConfirmButton extends LinearLayout {
// ========================================================================
//region 비공개 상수 :
// ========================================================================
    private static final int COLOR_BACKGROUND = Color.rgb(0x37, 0x84, 0xec);

    private static final int    COLOR_TEXT = -1;
    private static final String STRING_OK = "OK";
    private static final int DP_LR_MARGIN = 5;

    private static final int DP_IMAGE_WIDTH = 15;
    private static final int DP_IMAGE_HEIGHT = 10;

    private static final int SP_TEXT = 24;
// ========================================================================
//endregion 비공개 상수 :
// ========================================================================
//region 비공개 변수 :
// ========================================================================
    private Drawable mBackground;
    private String mButtonText;

// ========================================================================
//endregion 비공개 변수 :
// ========================================================================
//region 공개 메서드 :
// ========================================================================
    public DFConfirmButton(Context context, String buttonText) {
        super(context);
        mButtonText = buttonText;

        init();
    }

// ========================================================================
//endregion 공개 메서드 :
// ========================================================================
    private Drawable createBackground(int w, int h)
    {

        // Unboxes the style value, so the style must hold an Integer, or this throws.
        float rad = (int)DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_CORNER_RADIUS) ;
        // For example, with a height of 51 and a negative radius, the radius becomes 25.5 and the
        // button is a pill.
        if(rad < 0) // 음수이면 높이의 절반을 사용한다.
            rad = h / 2.0f;

        // All eight corner radii are the same, and there is no inner cutout, so the shape is
        // filled.
        RoundRectShape shape = new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null);
        ShapeDrawable normal = new ShapeDrawable(shape);

        normal.getPaint().setAntiAlias(true);
        normal.getPaint().setColor(DFUtils.getARGB(((int)DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_BACKGROUND_COLOR))));
        normal.getPaint().setStyle(Paint.Style.FILL); //RECT 안을 어떻게 채울건가
        // Bounds are set here because a ShapeDrawable draws only within its bounds.
        normal.setBounds(0, 0, w, h);

        return normal;
    }

    public void init()
    {
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default. Without this the custom background would never
        // be painted.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER);

        // Clears any default background, so the drawable from onSizeChanged is the only fill.
        setBackground(null);

        DFStyleManager styleManager = DFStyleManager.getInstance();


        TextView tv = new TextView(getContext());

        tv.setTextColor(DFUtils.getRGB(((int)styleManager.getStyle(DFStyleManager.PROGRESSBUTTON_FONT_COLOR))));
        tv.setTextSize((int)styleManager.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.PROGRESSBUTTON_FONT_SIZE_NORMAL, DFStyleManager.PROGRESSBUTTON_FONT_SIZE_SMALL)));
        // An empty text shows "OK". A null text throws here.
        tv.setText(mButtonText.isEmpty() ? STRING_OK : mButtonText);
        tv.setTypeface(null , Typeface.BOLD);
        tv.setClickable(false);
        tv.setSingleLine();
        tv.setOnTouchListener(new PassTouchListener());

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DFUtils.toDP(getContext(), DP_LR_MARGIN);
        params.leftMargin = DFUtils.toDP(getContext(), DP_LR_MARGIN);

        addView(tv, params);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A local variable that shadows the field. The field is assigned once, at the end.
        Drawable mBackground = null;
        // height 가 변한경우면 다시 그릴 다.
        if(w != 0 && h != 0) {
            // The shape is rebuilt only when the height changes, because the radius can depend on
            // it. A width-only change keeps the existing drawable and only updates its bounds.
            if(this.mBackground != null && h == oldh) {
                this.mBackground.setBounds(0, 0, w, h);
                return;
            }
            mBackground = createBackground(w, h);
        }
        else
            mBackground = null;
        this.mBackground = mBackground;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Drawn before super.onDraw so it lies under the label.
        if(mBackground != null)
            mBackground.draw(canvas);
        super.onDraw(canvas);
    }

}
