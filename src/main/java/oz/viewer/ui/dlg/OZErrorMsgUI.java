/*
 * Builds an error console panel for a dialog. It is a white vertical column holding a title bar, a
 * label with the error code, a scrollable message box, and a row with detail and close buttons.
 * Callers create the panel, set the texts through setComponentText, and then call init. The
 * content views copy the field values only when init builds them, so later text changes do not
 * reach the screen. The button listeners receive this panel, which keeps the dialog in m_console.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.ConfigTextBuilder;
import app.log.HtmlTags;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.ErrorConsoleCloseListener;
import app.dialog.listener.ErrorDetailToggleListener;

/**
 * error console window ui class.
 */
public class OZErrorMsgUI extends FrameLayout{

	/**
	 * Base minimum width of the message box, scaled by the OZStorage.getDensityDPI() factor at
	 * build time; for example, 400 × 2.0 = 800 pixels.
	 */
	public int WIDTHSIZE = 400;

	public String errorCode = "";
	/**
	 * The default is two newlines, so an unset general message still shows as two empty lines in
	 * the box.
	 */
	public String generalMsg = "\n\n";
	/**
	 * Empty by default, which leaves the detail button disabled unless a non-blank detail message
	 * is set before init.
	 */
	public String detailMsg = "";
	
	/**
	 * Kind codes accepted by setComponentText: 1 sets errorCode, 2 sets generalMsg and 3 sets
	 * detailMsg.
	 */
	private final int errorCodeId =1;
	private final int generalMsgId = 2;
	private final int detailMsgId = 3;
	
	public LinearLayout errorLayout;
	public LinearLayout ll = null;
	
	public EditText et1 = null;
	public EditText et2 = null;
	public TextView dtv = null;
	
	public ScrollView sc1 = null;
	public ScrollView sc2 = null;
	
	public Context m_context = null;
	public Dialog m_console = null;

	/**
	 * Only creates the empty white column and adds it to fill this frame; nothing is visible until
	 * init adds the title and the content.
	 */
	public OZErrorMsgUI(Context context, Dialog dialog) {
		super(context);
		m_context = context;
		m_console = dialog;
		errorLayout = new LinearLayout(m_context);
		errorLayout.setBackgroundColor(Color.WHITE);
		errorLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(errorLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
	
	private void addTitleView(Context context, ViewGroup parent) {
		// Base title height, multiplied by the density factor and truncated to int; for example,
		// 35 × 1.5 = 52.5 becomes 52 pixels.
		int title_h = 35;
		
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setBackgroundColor(Color.rgb(85, 119, 152));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		TextView mainTitle = new TextView(context);
		
		mainTitle.setText("  " + OZAndroidResource.getResource(61036));
		mainTitle.setTextColor(Color.rgb(0, 0, 0));
		mainTitle.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(mainTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(title_h * OZStorage.getDensityDPI())));
		
		TextView lineView = new TextView(context);
		lineView.setBackgroundColor(Color.WHITE);
		parent.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
	
	private ViewGroup createContentView() {
		ll = new LinearLayout(m_context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		
		TextView staticTitle = new TextView(m_context);
		staticTitle.setTextColor(Color.BLACK);
		// The label is built from the error-code resource, the current errorCode and the
		// general-message resource, so errorCode must already be set when this runs.
		staticTitle.setText(HtmlTags.joinWith( HtmlTags.joinWith( ConfigTextBuilder.joinWith( " " + OZAndroidResource.getResource("IDC_STATIC_ERRORCODE"), " "
                ).append(errorCode).toString(), "\n" ), " " ) + OZAndroidResource.getResource("IDC_STATIC_GENERAL"));
		
		ll.addView(staticTitle, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		
		sc1 = new ScrollView(m_context);
		et1 = new EditText(m_context);
		et1.setFocusableInTouchMode(false);
		et1.setBackgroundResource(android.R.drawable.editbox_background_normal);
		et1.setText(generalMsg);
		et1.setTextColor(Color.rgb(0, 0, 0));
		sc1.addView(et1);
		
		sc1.setMinimumWidth((int)(WIDTHSIZE*OZStorage.getDensityDPI()));
		
		ll.addView(sc1, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
		
		LinearLayout buttonLayout = new LinearLayout(m_context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Button detailBtn = new Button(m_context);
		detailBtn.setText(" " + OZAndroidResource.getResource("IDC_MESSAGE_DETAIL") + " ");
		detailBtn.setTextColor(Color.rgb(0, 0, 0));
		buttonLayout.addView(detailBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		// The detail toggle is wired only when the detail message is non-null and has
		// non-whitespace text. Otherwise the button is disabled and greyed.
		if(detailMsg != null && !"".equals(detailMsg.trim()))
		{
			detailBtn.setOnClickListener(new ErrorDetailToggleListener(this));
		}else
		{
			detailBtn.setClickable(false);
			detailBtn.setEnabled(false);
			detailBtn.setTextColor(Color.GRAY);
		}
		Button closeBtn = new Button(m_context);
		closeBtn.setText(" " + OZAndroidResource.getResource("close.label") + " ");
		closeBtn.setTextColor(Color.rgb(0, 0, 0));
		buttonLayout.addView(closeBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		
		closeBtn.setOnClickListener(new ErrorConsoleCloseListener(this));
		
		ll.addView(buttonLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
		return ll;
	}

	/**
	 * Must follow any setComponentText calls. Each call appends another title bar and content
	 * block to errorLayout.
	 */
	public void init() {
		addTitleView(m_context, errorLayout);
		errorLayout.addView(createContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Unknown kinds are ignored. Kinds 2 and 3 pass the text through HtmlTags.joinWith with a
	 * newline or a double newline, while kind 1 stores the code as given.
	 */
	public void setComponentText(int kind, String text) {
		switch(kind){
		case errorCodeId : this.errorCode = text; break;
		case generalMsgId : this.generalMsg = HtmlTags.joinWith(text, "\n"); break;
		case detailMsgId : this.detailMsg = HtmlTags.joinWith(text, "\n\n"); break;
		default : break;
		}
	}
}
