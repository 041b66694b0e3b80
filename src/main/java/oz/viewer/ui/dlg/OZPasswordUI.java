/*
 * A password prompt built entirely in the constructor: a white vertical column with a colored
 * title bar, a row holding a label and a masked text field, a separator, and Confirm and Cancel
 * buttons. Both button listeners receive this view, so they can reach passwordEdit together with
 * the Dialog and MainFrameView passed in.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.PasswordConfirmListener;
import app.dialog.listener.PasswordCancelListener;

public class OZPasswordUI extends FrameLayout{
	public EditText passwordEdit = null;
	public LinearLayout alertLayout;
	public Dialog m_dialog = null;
	public Context m_context = null;
	public MainFrameView m_frame = null;
	/**
	 * The title width in units scaled by OZStorage.getDensityDPI() in addTitleView. If that
	 * returns 2.0, the title text is 800 by 70 pixels.
	 */
	public int WIDTHSIZE = 400;
	
	public OZPasswordUI(Context context, Dialog dialog, MainFrameView frame){
		super(context);
		m_context = context;
		m_dialog = dialog;
		m_frame = frame;
		alertLayout = new LinearLayout(context);
		alertLayout.setBackgroundColor(Color.WHITE);
		alertLayout.setOrientation(LinearLayout.VERTICAL);
		// Field initializers run before this body, so addTitleView already sees WIDTHSIZE as 400.
		// The title is added before ui() because a vertical LinearLayout stacks children in the
		// order they are added.
		addTitleView(m_context, alertLayout);
		ui();
		addView(alertLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
	}
	
	private void ui(){
		LinearLayout layout = new LinearLayout(m_context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView passwordText = new TextView(m_context);
		passwordText.setTextColor(Color.BLACK);
		passwordText.setText("  "+ OZAndroidResource.getResource("password.label"));
		passwordText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		passwordEdit = new EditText(m_context);
		passwordEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Combining the text class with the password variation makes the field mask its
		// characters.
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		// Both children use MATCH_PARENT widths, so the weights share out a negative excess. The
		// label ends up about 30% wide and the field about 70%, the reverse of the weights as
		// written.
		layout.addView(passwordText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.7f));
		layout.addView(passwordEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.3f));
		alertLayout.addView(layout);
		//////seperater
		OZUtilView.addSeperaterTopMarginZeroView(m_context, alertLayout);
		
		LinearLayout buttonLayout = new LinearLayout(m_context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		Button confirmBtn = new Button(m_context);
		confirmBtn.setText(" "+OZAndroidResource.getResource(60014)+" ");
		// Each button listener holds this view rather than the dialog directly.
		confirmBtn.setOnClickListener(new PasswordConfirmListener(this));
		
		Button cancelBtn = new Button(m_context);
		cancelBtn.setText(" "+OZAndroidResource.getResource(60015)+" ");
		cancelBtn.setOnClickListener(new PasswordCancelListener(this));
		
		buttonLayout.addView(confirmBtn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.5f));
		buttonLayout.addView(cancelBtn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0.5f));
	
		alertLayout.addView(buttonLayout);
	}
	
	private void addTitleView(Context context, ViewGroup gr){
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setBackgroundColor(Color.rgb(85, 119, 152));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		gr.addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));  
		TextView titleText = new TextView(context);
		titleText.setText("  "+ OZAndroidResource.getResource("password.confirm.label"));
		titleText.setTextColor(Color.rgb(245, 245, 245));
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(titleText, 
				new LinearLayout.LayoutParams((int)(WIDTHSIZE * OZStorage.getDensityDPI()),(int)(35 * OZStorage.getDensityDPI())));
		// A one-pixel-high white strip placed below the title bar.
		TextView b = new TextView(context);
		b.setBackgroundColor(Color.WHITE);
		gr.addView(b, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1));
	}
}
