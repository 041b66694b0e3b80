/*
 * Builds the body of an alert: an optional title bar, the message in a read-only text box inside a
 * scroll view, and one button below it. The button's click goes to an AlertDismissClickListener
 * that holds this view and the caller's listener. Construction sets the static alertMsgOpen flag,
 * which every instance shares; this class never clears it. The column is given a minimum width of
 * 400 scaled by the stored density value.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.listener.AlertDismissClickListener;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZAlertMsgUI extends FrameLayout {
	public Context m_context;
	/**
	 * Width in dp, scaled by OZStorage.getDensityDPI() for both the column's minimum width and the
	 * title text's width.
	 */
	public int WIDTHSIZE = 400; // dp
	public static boolean alertMsgOpen = false;
	
	public String m_title = "";
	public Dialog m_console;
	public String m_msg = "";
	
	public LinearLayout ll = null;
	public EditText et1 = null;
	public ScrollView sc1 = null;
	public LinearLayout alertLayout;
	public OZAlertMsgUI(Context context, Dialog console, String title, String message, View.OnClickListener listener) {
		super(context);
		m_context = context;
		m_console = console;
		alertLayout = new LinearLayout(context);
		alertLayout.setBackgroundColor(Color.WHITE);
		alertLayout.setOrientation(LinearLayout.VERTICAL);

		m_title = title;
		m_msg = message;
		alertMsgOpen = true;
		
		// A null or empty title skips the title bar entirely, so the message box starts at the
		// top.
		if (!(m_title == null || m_title.isEmpty())){
			addTitleView(context, alertLayout);
		}
		
		ui(listener);

		alertLayout.setMinimumWidth((int)(WIDTHSIZE * OZStorage.getDensityDPI()));
		this.addView(alertLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}
	
	private void addTitleView(Context context, ViewGroup container){
		LinearLayout titleV = new LinearLayout(context);
		titleV.setBackgroundColor(Color.rgb(85, 119, 152));
		titleV.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(titleV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView titleTV = new TextView(context);
		titleTV.setText("  "+m_title);
		titleTV.setTextColor(Color.rgb(0, 0, 0));
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
		// The title text gets a fixed width of the scaled WIDTHSIZE and a height of 35 scaled the
		// same way.
		titleV.addView(titleTV, new LinearLayout.LayoutParams((int)(WIDTHSIZE*OZStorage.getDensityDPI()), (int)(35*OZStorage.getDensityDPI())));
		
		TextView line = new TextView(context);
		line.setBackgroundColor(Color.WHITE);
		container.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	private ViewGroup ui(View.OnClickListener listener) {
		sc1 = new ScrollView(m_context);
		et1 = new EditText(m_context);
		// Not focusable, so the box shows the message without taking keyboard input, while the
		// scroll view lets long text be read.
		et1.setFocusable(false);
		et1.setFocusableInTouchMode(false);
		et1.setBackgroundResource(android.R.drawable.editbox_background_normal); // Set edit box style
		et1.setTextColor(Color.rgb(0, 0, 0));
		et1.setText(m_msg);
		sc1.addView(et1);
		
		alertLayout.addView(sc1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float)0.8));
		Button btn = new Button(m_context);
		btn.setTextColor(Color.rgb(0, 0, 0));
		btn.setText(" "+OZAndroidResource.getResource(60014)+" ");
		btn.setOnClickListener(new AlertDismissClickListener(this, listener));
		alertLayout.addView(btn);
		
		return ll;
	}
}
