/*
 * Push-button input component that draws itself through drawButton, using cached text tokens and a
 * pressed flag. Opening it, directly or after a 200 ms delay when the keyboard was up, triggers
 * onClick. onClick reports the click to native code and closes the input component. Gravity and
 * text setters keep the token cache in step with the reverse-order flag.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

import java.io.IOException;

import app.ui.callbacks.ButtonClickRunnable;

public class ICButtonWnd extends OZInputComponent
{
	private String[] m_text_tokens;
	public String m_text;
	public boolean isDown = false;
	private int m_buttonType;
	public native void nativeOnClick();


	public ICButtonWnd(Context context) {
		super(context, 51);
		bringToFront();

		// Starts as an empty string, so token arrays can be built before any text is set.
		this.m_text = "";
		
		realDraw_paint = createPaintGraphicType();
	}

	/**
	 * Tokens are rebuilt only when the gravity change flips the reverse-order flag.
	 */
	public void setComponentGravity(int gravity, boolean eform) {
		boolean orgReverse = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(gravity);
		boolean nowReverse = isReverseTextToken(getComponentGravity());
		
		if (orgReverse != nowReverse) {
			m_text_tokens = getTextToken(m_text, nowReverse);
		}
		setIsEform(eform);
	}
	
	public void setComponentText(String text) {
		m_text = text;
		boolean nowReverse = isReverseTextToken(getComponentGravity());
		m_text_tokens = getTextToken(m_text, nowReverse);
		
	}

	public void setComponentButtonType(int buttonType) {
		m_buttonType = buttonType;
	}
	
	public void onClick() {	
		// A disabled button ignores clicks entirely. In input-render mode an OZButtonView is first
		// overlaid on the component's rectangle, and if it cannot be created the error is logged
		// and the click still proceeds.
		if( getComponentEnabled() ) {
		    if(isInputRender())
            {
                try {
                    OZButtonView view = new OZButtonView(getContext());
                    view.setRect(m_left,m_top,m_right,m_bottom);
                    addView(view);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
			nativeOnClick();
			onCloseInputComponent(false);
		}

	}
	
	@Override
	public void Open()
	{
		super.Open();
		// Hides an open keyboard and ignores scroll events, then runs ButtonClickRunnable after
		// 200 ms.
		if(isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new ButtonClickRunnable(this), 200);
		} else {
			onClick();
		}
	}
	
	@Override
	public void realDraw(Canvas canvas, float txoff, float tyoff,
						 float gsize, float tscale, float dp_scale, int vw, Typeface fontTF) { 
		
		drawButton(this, canvas, txoff, tyoff, gsize, tscale, dp_scale, vw, fontTF, realDraw_paint, isComponentTransparent(),
				   isDown, m_text_tokens, getComponentTextColor(), isTextBold(),
				   getComponentGravity());
		
	}
}
