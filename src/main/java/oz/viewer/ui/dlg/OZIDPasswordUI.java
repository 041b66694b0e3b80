/*
 * Builds the content of a login prompt inside a FrameLayout: a white vertical panel with a
 * coloured title bar, an ID field, a masked password field and OK/Cancel buttons. The constructor
 * creates alertLayout first, fills it through addTitleView and then ui, and attaches it last, so
 * both helpers need alertLayout to exist already. The button listeners receive this view. The edit
 * fields and the dialog and frame references are public, so code outside this class can reach
 * them.
 */
package oz.viewer.ui.dlg;

import app.dialog.listener.IdPasswordCancelListener;
import app.dialog.listener.IdPasswordOkListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZIDPasswordUI extends FrameLayout{
	/**
	 * Title width in units that are scaled by density; field initialisers run before the
	 * constructor body, so addTitleView already sees 400.
	 */
	public int WIDTHSIZE = 400;

	public LinearLayout alertLayout;
	
	public Context m_context;
	/**
	 * Stored for outside use; nothing in this class reads m_dialog or m_frame after the
	 * constructor.
	 */
	public Dialog m_dialog;
	public MainFrameView m_frame;
	
	public EditText idEdit = null;
	public EditText passwordEdit = null;
	
	public OZIDPasswordUI(Context context, Dialog dialog, MainFrameView frame) {
		super(context);
		m_context = context;
		m_dialog = dialog;
		m_frame = frame;
		alertLayout = new LinearLayout(context);
		alertLayout.setBackgroundColor(Color.WHITE);
		alertLayout.setOrientation(LinearLayout.VERTICAL);
		
		addTitleView(context, alertLayout);
		
		ui();
		
		addView(alertLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}
	
	private void addTitleView(Context context, ViewGroup body){
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setBackgroundColor(Color.rgb(85, 119, 152));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		body.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView titleText = new TextView(context);
		// The two leading spaces act as a left inset for the label text.
		String id_password = "  " + OZAndroidResource.getResource("security.dlg.security.label");
		titleText.setText(id_password);
		titleText.setTextColor(Color.rgb(245, 245, 245));
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// The size is scaled by OZStorage.getDensityDPI(). With a factor of 1.5 the label is 400 *
		// 1.5 = 600 by (int)(35 * 1.5) = 52 pixels, because the cast drops the fraction.
		titleBar.addView(titleText, new LinearLayout.LayoutParams((int) (WIDTHSIZE * OZStorage.getDensityDPI()), (int) (35 * OZStorage.getDensityDPI())));
		
		TextView titleLine = new TextView(context);
		titleLine.setBackgroundColor(Color.WHITE);
		// A one-pixel-high white TextView serves as a divider under the title bar.
		body.addView(titleLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	private void ui(){
		LinearLayout idLayout = new LinearLayout(m_context);
		idLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView idTitle = new TextView(m_context);
		idTitle.setTextColor(Color.BLACK);
		String id = "  " + OZAndroidResource.getResource("security.dlg.user.id.label");
		idTitle.setText(id);
		idTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		idEdit = new EditText(m_context);
		idEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		idEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		// A private IME option string, honoured only by input methods that recognise it.
		idEdit.setPrivateImeOptions("defaultInputmode=english");
		
		// Both children ask for MATCH_PARENT, so LinearLayout shares out a negative leftover and
		// the larger weight shrinks more. In a row of width W the label ends up 0.3W wide and the
		// edit 0.7W.
		idLayout.addView(idTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
		idLayout.addView(idEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
		alertLayout.addView(idLayout);
		
		LinearLayout passwordLayout = new LinearLayout(m_context);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView passwordTitle = new TextView(m_context);
		passwordTitle.setTextColor(Color.BLACK);
		String pwd = "  " + OZAndroidResource.getResource("security.dlg.user.pwd.label");
		passwordTitle.setText(pwd);
		passwordTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		passwordEdit = new EditText(m_context);
		passwordEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The password variation makes the field mask typed characters.
		passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		
		passwordLayout.addView(passwordTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
		passwordLayout.addView(passwordEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
		alertLayout.addView(passwordLayout);
		
		OZUtilView.addSeperaterTopMarginZeroView(m_context, alertLayout);
		
		LinearLayout btnLayout = new LinearLayout(m_context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		Button ok = new Button(m_context);
		String ok_ = " " + OZAndroidResource.getResource(60014) + " ";
		ok.setText(ok_);
		ok.setOnClickListener(new IdPasswordOkListener(this));
		
		Button cancel = new Button(m_context);
		String cancel_ = " " + OZAndroidResource.getResource(60015) + " ";
		cancel.setText(cancel_);
		cancel.setOnClickListener(new IdPasswordCancelListener(this));
		
		// Equal weights split the row evenly between the two buttons.
		btnLayout.addView(ok, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		btnLayout.addView(cancel, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		
		alertLayout.addView(btnLayout);
	}
}
