/*
 * Builds a scrolling mail-compose form. init() must run first: it creates the recipient, subject,
 * attachment and body fields and, through initOption, the server, port, sender, login and password
 * fields plus the authentication check box. showDialog() then lays out a title bar with close and
 * send buttons, the compose rows, and a link row whose clicks go to
 * EmailOptionDialogClickListener. Values move in and out through the text and checked accessors,
 * keyed by the constants at the top of the class. dialogSizeSetting sizes the hosting dialog to
 * the screen.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

import app.overlay.layout.LinearLayoutAdder;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.LayoutUtil;
import app.dialog.listener.AuthCheckedListener;
import app.dialog.listener.EmailOptionDialogClickListener;
import app.dialog.listener.EmailDialogCloseListener;
import app.dialog.listener.EmailDialogOkListener;
import app.dialog.listener.EmailDialogOptionCloseListener;
import app.dialog.listener.EmailDialogOptionOkListener;

public class OZEmailDlg extends android.widget.ScrollView {
	/**
	 * Keys for the component accessors. Most are also used as view ids through setId, while 10
	 * selects the check box and is read only by the checked accessors.
	 */
	private final int    i_strServerIP = 1;
	private final int    i_nServerPort = 2;
	private final int    i_strFrom = 3;
	private final int    i_strTo = 4;
	private final int    i_strCc = 5;
	private final int    i_strBcc = 6;
	private final int    i_strSubject = 7;
	private final int    i_strBody = 8;
	private final int    i_strAttachedfile = 9;
	private final int    i_bAuth = 10;
	private final int    i_strID = 11;
	private final int    i_strPass = 12;

	public Context m_context;
	public Dialog m_dialog;
	public Dialog optionDialog;
	public LinearLayout emailLayout;
	
	/**
	 * Declared native, so their bodies are bound at run time from a loaded native library; calling
	 * one before that library is loaded throws UnsatisfiedLinkError.
	 */
	public native boolean nativeOnOK();
	public native boolean nativeOnOptionOK();
	public native boolean nativeOnDismiss();
	
	/**
	 * Option fields are created by initOption, and showDialog doesn't place them in emailLayout.
	 */
	public OZEditText m_strServerIP;
	public OZEditText m_nServerPort; 
	public OZEditText m_strFrom; 
	/**
	 * Compose fields are created by init(). showDialog adds each one to its own row, so init()
	 * must have run first.
	 */
	public EditText m_strTo; 
	public EditText m_strCc; 
	public EditText m_strBcc; 
	public EditText m_strSubject; 
	public EditText m_strBody; 
	public EditText m_strAttachedfile; 
	public OZCheckBox m_bAuth; 
	public OZEditText m_strID; 
	public OZEditText m_strPass;
	/**
	 * Option link icon, loaded from assets in initOption and handed to getDialogLogLinkView by
	 * showDialog.
	 */
	public android.widget.TextView m_ctlMailOption = null;
	
	/**
	 * A ScrollView holds a single child, so every row is added to emailLayout rather than to this
	 * view.
	 */
	public OZEmailDlg(Context context)
	{
		super(context);
		m_context = context;
		
		setBackgroundColor(Color.rgb(222, 223, 222));
		emailLayout = new LinearLayout(context);
		emailLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
		addView(emailLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	private void event(EditText box, int type)
	{
		box.setInputType(type);
	}
	
	/**
	 * Single-line fields take the shared default setting. The multi-line body instead gets a
	 * 250-pixel minimum and top gravity, with both setMinHeight and setMinimumHeight set because
	 * the TextView and View minimums are checked separately.
	 */
	private void defaultEditText(EditText edit, boolean singleLine)
	{
		edit.setSingleLine(singleLine);
		edit.setBackgroundResource(android.R.drawable.editbox_background_normal);
		
		if (!singleLine)
		{
			edit.setMinHeight(250);
			edit.setMinimumHeight(250);
			edit.setGravity(android.view.Gravity.TOP);
		} else
		{
			OZUtilView.setEditTextDefaultSetting(edit);
		}

		edit.setPrivateImeOptions("defaultInputmode=english");
	}
	
	/**
	 * Uses the default button labels and the option listeners, unlike addTitleView, which relabels
	 * OK as the send button.
	 */
	public final void addOptionTitleView(ViewGroup vp, String title)
	{
		OZUtilView.addTitleView(vp, title,
				new EmailDialogOptionCloseListener(this), new EmailDialogOptionOkListener(this));
	}
	
	/**
	 * The OK label is replaced by the send text, and close and OK go to the main email listeners.
	 */
	private void addTitleView(ViewGroup vp, String title)
	{
		OZUtilView.TitleViewOption tco = new OZUtilView.TitleViewOption(
				vp, title,
				new EmailDialogCloseListener(this), new EmailDialogOkListener(this)
			);
		tco.okBtnStr = OZAndroidResource.getResource("mail.send.ok.text");
		OZUtilView.addTitleView(tco);
	}
	
	/**
	 * Width is the shorter screen side less 30 and height is the full height less 100, in pixels.
	 * Example: a 1080x1920 portrait screen gives 1050x1820, and the same screen in landscape
	 * (1920x1080) gives 1050x980. A null dialog is ignored.
	 */
	public final void dialogSizeSetting(Dialog dialog)
	{
		if (dialog == null)
		{
			return;
		}
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Math.min(width, height) - 30;
		params.height = height - 100;
		dialog.getWindow().setAttributes(params);
	}
	
	/**
	 * Decides whether showDialog adds the body row; changing it afterwards doesn't touch rows
	 * already added.
	 */
	private boolean bShow = true;
	
	public void setComponentShow(boolean bShow)
	{
		this.bShow = bShow;
	}
	/**
	 * Each row is a label, then a line layout holding one field, then a separator. Calling this
	 * twice would add every field to a second parent, which throws because a view can have only
	 * one parent.
	 */
	public void showDialog(){
		addTitleView(emailLayout, OZAndroidResource.getResource("mail.send.text"));

		TextView tvTo = new OZTextView(m_context);
		tvTo.setText(OZAndroidResource.getResource("mail.recieve.person.text"));
		emailLayout.addView(tvTo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout toLine = new OZLinearLayout(m_context, false);
		toLine.addView(m_strTo, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, toLine);
		OZUtilView.addSeperaterView(m_context, toLine);		
		
		TextView tvCc = new OZTextView(m_context);
		tvCc.setText(OZAndroidResource.getResource("mail.recieve.cc.text"));
		emailLayout.addView(tvCc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout ccLine = new OZLinearLayout(m_context, false);
		ccLine.addView(m_strCc, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, ccLine);
		OZUtilView.addSeperaterView(m_context, ccLine);
		
		TextView tvBcc = new OZTextView(m_context);
		tvBcc.setText(OZAndroidResource.getResource("mail.recieve.bcc.text"));
		emailLayout.addView(tvBcc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout bccLine = new OZLinearLayout(m_context, false);
		bccLine.addView(m_strBcc, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, bccLine);
		OZUtilView.addSeperaterView(m_context, bccLine);		
		
		TextView tvTitle = new OZTextView(m_context);
		tvTitle.setText(OZAndroidResource.getResource("mail.title.text"));
		emailLayout.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout titleLine = new OZLinearLayout(m_context, false);
		titleLine.addView(m_strSubject, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, titleLine);
		OZUtilView.addSeperaterView(m_context, titleLine);
		
		TextView tvAttach = new OZTextView(m_context);
		tvAttach.setText(OZAndroidResource.getResource("mail.attatch.text"));
		emailLayout.addView(tvAttach, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout attachLine = new OZLinearLayout(m_context, false);
		attachLine.addView(m_strAttachedfile, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, attachLine);
		OZUtilView.addSeperaterView(m_context, attachLine);
		
		if (bShow)
		{		
			TextView body = new OZTextView(m_context);
			body.setText(OZAndroidResource.getResource("mail.contents.text"));
			emailLayout.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			OZLinearLayout bodyLine = new OZLinearLayout(m_context, false);
			bodyLine.addView(m_strBody, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, bodyLine);
			OZUtilView.addSeperaterView(m_context, bodyLine);
		}
		
		// The link wraps m_ctlMailOption, so initOption must already have created it.
		ViewGroup v = OZUtilView.getDialogLogLinkView(m_context, OZAndroidResource.getResource("IDC_EMAIL_OPTION"), m_ctlMailOption);
		v.setOnClickListener(new EmailOptionDialogClickListener(this));
		OZLinearLayout buttonLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, emailLayout, buttonLayout);
		// At a scaled density of 1.0 or less the link row is a fixed 55 pixels. Above that, 55 is
		// multiplied by getDensityDPI(), so a value of 2.0 gives 110.
		if(OZStorage.m_scaledDensity <= 1.0)
		{
			LayoutUtil.addViewWithSize(-1, 55,buttonLayout, v);
		}
		else
		{
			buttonLayout.addView(v, new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.FILL_PARENT, 
					(int)(OZStorage.getDensityDPI()*(float)55)
					));
		}

		// An empty 30-pixel view and a blank label pad the bottom of the scrolling column.
		emailLayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 30));
		//blank
		{
			TextView tvBlank = new OZTextView(m_context);
			tvBlank.setText("");
			emailLayout.addView(tvBlank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void initOption(){
		
		// Created with the input flag, so setEnabled(true) only sets black text and these fields
		// stay typeable.
		m_strServerIP = new OZEditText(m_context, true);
		m_strServerIP.setId(i_strServerIP); 
		m_strServerIP.setTitleText(OZAndroidResource.getResource("mail.server.address.text"));
		m_strServerIP.setEnabled(true);
		
		m_nServerPort = new OZEditText(m_context, true);
		m_nServerPort.setId(i_nServerPort); 
		m_nServerPort.setTitleText(OZAndroidResource.getResource("mail.server.port.text"));
		m_nServerPort.setEnabled(true);
		
		m_strFrom = new OZEditText(m_context, true);
		m_strFrom.setId(i_strFrom); 
		m_strFrom.setTitleText(OZAndroidResource.getResource("mail.send.person.text"));
		m_strFrom.setEnabled(true);

		m_strID = new OZEditText(m_context, true);
		m_strID.setId(i_strID); 
		m_strID.setTitleText(OZAndroidResource.getResource("mail.auth.person.text"));
		m_strID.setEnabled(true);

	
		m_strPass = new OZEditText(m_context, true);
		m_strPass.setId(i_strPass); 
		m_strPass.setTitleText(OZAndroidResource.getResource("mail.auth.password.text"));
		// A password text field masks its text. Because this field was built as an input field,
		// the following setEnabled leaves that type in place.
		m_strPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_strPass.setEnabled(true);

		m_ctlMailOption = new TextView(m_context);				
		
		// If the icon can't be opened or decoded, the exception is swallowed and the link gets no
		// background; the inner finally still closes an opened stream.
		try {
		    Resources resource = getResources();
		    AssetManager as = resource.getAssets(); 
		    InputStream is = as.open(OZStorage.getImagePath("resource/option@1.5.png"));
		    try {
			Drawable dr = OZStorage.getDrawable(is);	
			
			m_ctlMailOption.setBackgroundDrawable(dr);
		    } finally {
		    	is.close();
		    }

		} catch (Exception e) {
		}
		
		m_bAuth = new OZCheckBox(m_context);	
		m_bAuth.setLeftCheck(true);
		
		m_bAuth.setText(OZAndroidResource.getResource("IDC_AUTH_CHECK"));
		// Check changes are reported to AuthCheckedListener, which is handed this dialog.
		m_bAuth.setOnCheckedChangeListener(new AuthCheckedListener(this));	
	
	}

	
	public void init()
	{

				
		m_strTo = new EditText(m_context);
		m_strTo.setId(i_strTo); 
		defaultEditText(m_strTo, true);
		
		m_strCc = new EditText(m_context);
		m_strCc.setId(i_strCc); 
		defaultEditText(m_strCc, true);
	
		m_strBcc = new EditText(m_context);
		m_strBcc.setId(i_strBcc); 
		defaultEditText(m_strBcc, true);
		
		m_strSubject = new EditText(m_context);
		m_strSubject.setId(i_strSubject); 
		defaultEditText(m_strSubject, true);

		
		// The attachment field is disabled, so the path is shown but not edited; its text comes
		// from setComponentText.
		m_strAttachedfile = new EditText(m_context);
		m_strAttachedfile.setId(i_strAttachedfile); 
		m_strAttachedfile.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		m_strAttachedfile.setEnabled(false);
		defaultEditText(m_strAttachedfile, true);
		
		m_strBody = new EditText(m_context);
		m_strBody.setId(i_strBody); 
		defaultEditText(m_strBody, false);
		
		// Option fields are built last, after all compose fields exist.
		initOption();
	}

	
	/**
	 * Unknown keys, including 10 for the check box, fall through to an empty string. Each case
	 * reads its field, so init() must have run.
	 */
	public String getComponentText(int nID)
	{
	    switch(nID)
	    {
	    case i_strServerIP: return m_strServerIP.getText().toString();
	    
	    case i_nServerPort: return m_nServerPort.getText().toString(); 
	    case i_strFrom: return m_strFrom.getText().toString();
	    case i_strTo: return m_strTo.getText().toString();
	    case i_strCc: return m_strCc.getText().toString();
	    case i_strBcc: return m_strBcc.getText().toString();
	    case i_strSubject: return m_strSubject.getText().toString();
	    case i_strBody: return m_strBody.getText().toString();
	    case i_strAttachedfile: return m_strAttachedfile.getText().toString();
	    
	    case i_strID: return m_strID.getText().toString();
	    case i_strPass: return m_strPass.getText().toString();
	    }
        return "";
	}
	
	/**
	 * Unknown keys, including 10, are ignored.
	 */
	public void setComponentText(int nID, String strText)
	{
	    switch(nID)
	    {
	    case i_strServerIP: m_strServerIP.setText(strText);break;
	    
	    case i_nServerPort: m_nServerPort.setText(strText);break; 
	    case i_strFrom: m_strFrom.setText(strText);break;
	    case i_strTo: m_strTo.setText(strText);break;
	    case i_strCc: m_strCc.setText(strText);break;
	    case i_strBcc: m_strBcc.setText(strText);break;
	    case i_strSubject: m_strSubject.setText(strText);break;
	    case i_strBody: m_strBody.setText(strText);break;
	    // Backslashes become slashes and the cursor moves to the end so the file name stays in
	    // view; for example "C:\docs\a.pdf" becomes "C:/docs/a.pdf". Null clears the field.
	    case i_strAttachedfile:
	    	if (strText != null){
	    		String str = strText.replace("\\", "/");
		    	m_strAttachedfile.setText(str);                            
		        m_strAttachedfile.setSelection(str.length());
	    	}
	    	else{
	    		m_strAttachedfile.setText("");
	    	}
	    	break;
	    	
	    case i_strID: m_strID.setText(strText);break;
	    case i_strPass: m_strPass.setText(strText);break;
	    }
	}
	

	/**
	 * Only key 10 is answered, with the check box state; every other key returns false.
	 */
	public boolean getComponentChecked(int nID)
	{
	    switch(nID)
	    {
	    case i_bAuth: 
	    	if(m_bAuth.isChecked()) 
	    		return true; 
	    	else
	    	    return false;
	    }
		
		return false;
	}
	
	public void setComponentChecked(int nID, boolean bChecked)
	{
        switch( nID )
        {
        	case i_bAuth: 
				m_bAuth.setChecked(bChecked);
				break;
        }
	}

	public boolean getComponentEnable(int nID)
	{
		return false;
	}
	
	public void setComponentEnable(int nID, boolean bEnable)
	{
	}

	public void setDialog(Dialog d){
		m_dialog = d;
	}

	public Dialog getDialog(){
		return m_dialog;
	}
}
