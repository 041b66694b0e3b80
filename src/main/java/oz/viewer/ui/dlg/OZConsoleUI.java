/*
 * Builds the viewer's output console panel: a gray title bar with a close button above a tabbed
 * area whose four tabs are filled by external tab factories that are each handed this panel. The
 * constructor adds only the title bar, and init() must be called afterwards to build and attach
 * the tab host. Text arrives through setComponentText, which stores the info, debug, error and
 * combined strings in public fields. setDebugType decides beforehand which of those sections are
 * also copied into the combined string.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.InputStream;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.ConsoleCloseListener;
import app.dialog.listener.ConsoleInfoTabFactory;
import app.dialog.listener.DebugTabFactory;
import app.dialog.listener.ErrorTabFactory;
import app.dialog.listener.AllTabFactory;

public class OZConsoleUI extends android.widget.RelativeLayout {
	/**
	 * Keys accepted by setComponentText; any other key is ignored.
	 */
	private final int i_info = 1;
	private final int i_debug = 2;
	private final int i_error = 3;
	private final int i_all = 4;

	/**
	 * Debug level set by setDebugType: 1 copies info and error into allString, 2 copies only
	 * error, 3 copies all three, and 0 or any other value copies none.
	 */
	public int m_type = 0;

	public String infoString = "";
	public String debugString = "";
	public String errorString = "";
	public String allString = "";
	public EditText errorText;
	public EditText infoText;
	public EditText debugText;
	public EditText allText;
	
	public Context m_context;
	
	public Dialog m_console = null;
	public LinearLayout consoleLayout;
	
	/**
	 * Keeps the hosting dialog in m_console, then creates the white full-size column that holds
	 * the title bar now and the tabs once init() runs.
	 */
	public OZConsoleUI(Context context, Dialog dialog) {
		super(context);
		m_context = context;
		m_console = dialog;
		
		consoleLayout = new LinearLayout(context);
		consoleLayout.setBackgroundColor(Color.WHITE);
		consoleLayout.setOrientation(LinearLayout.VERTICAL);
		addView(consoleLayout, 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		addTitleView(context, consoleLayout);
	}

	private void addTitleView(Context con, ViewGroup group)
	{
		LinearLayout ly = new LinearLayout(con);
		ly.setOrientation(LinearLayout.HORIZONTAL);
		ly.setBackgroundColor(Color.rgb(90, 90, 90));
		ly.setGravity(Gravity.CENTER_VERTICAL);
		// The bar is 80 pixels high. The 80-pixel left spacer and the title's 0.5 weight let the
		// label take the free width before the close button.
		int h = 80;
		group.addView(ly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));

		TextView blank = new TextView(con);
		ly.addView(blank, new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(con);
		title.setText(OZAndroidResource.getResource("output.dlg.console.label"));
		title.setTextSize(24);
		title.setTextColor(Color.rgb(245,245,245));
		title.setGravity(Gravity.CENTER);
		ly.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0.5f));

		Button b = new Button(con);
		b.setText(" " + OZAndroidResource.getResource("close.label") + " ");
		int left = b.getLeft();
		int top = b.getTop();
		int right = b.getRight();
		int bottom = b.getBottom();
		b.setPadding(left, top, right, bottom);
		ly.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		blank = new TextView(con);
		ly.addView(blank, new LinearLayout.LayoutParams(20, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The button art is read from the app's assets. If opening or decoding fails, the
		// exception is swallowed and the button keeps its default background, and the stream is
		// still closed.
		InputStream is = null;
		try {
		    Resources resource = getResources();
		    AssetManager as = resource.getAssets();
		    
		    is = as.open(OZStorage.getImagePath("resource/confirm@1.5.png"));
		    Drawable d = OZStorage.getDrawable(is);
		
		    b.setBackgroundDrawable(d);
		} catch (Exception e)
		{
		} finally {
			if (is != null) {
				try { is.close(); } catch (Exception e) { }
			}
		}
		
		b.setOnClickListener(new ConsoleCloseListener(this));
		
		//theme line
		TextView tv = new TextView(con);
		tv.setBackgroundColor(Color.WHITE);
		// A one-pixel white strip separates the title bar from the tabs that init() adds later.
		group.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
	}
	
	private ViewGroup tab()
	{
		LinearLayout layout = new LinearLayout(m_context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		
		// TabHost.setup() finds its children by the fixed ids android.R.id.tabs and
		// android.R.id.tabcontent, so both views get those ids and are attached before setup() is
		// called; without them setup() throws.
		TabHost tabHost = new TabHost(m_context, null);	
		tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		TabWidget tw = new TabWidget(m_context);
		tw.setId(android.R.id.tabs);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tw.setLayoutParams(lp);
		
		FrameLayout fl = new FrameLayout(m_context);
		fl.setId(android.R.id.tabcontent);
		fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		LinearLayout layout2 = new LinearLayout(m_context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		// The content frame takes weight 1 and the tab strip is added after it, so the tabs sit
		// along the bottom under the content.
		layout2.addView(fl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
		layout2.addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		tabHost.addView(layout2,  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		tabHost.setup();

		// Tabs are added in the order info, debug, error, all, and each label also serves as the
		// tab's tag.
		String info = OZAndroidResource.getResource(61063);
		TabSpec ts = tabHost.newTabSpec(info);
		ts.setIndicator(info);
		ts.setContent(new ConsoleInfoTabFactory(this));
		tabHost.addTab(ts);

		String debug = OZAndroidResource.getResource(61064);
		ts = tabHost.newTabSpec(debug);
		ts.setIndicator(debug);
		ts.setContent(new DebugTabFactory(this));
		tabHost.addTab(ts);

		String error = OZAndroidResource.getResource(61065);
		ts = tabHost.newTabSpec(error);
		ts.setIndicator(error);
		ts.setContent(new ErrorTabFactory(this));
		tabHost.addTab(ts);

		String all = OZAndroidResource.getResource(61066);
		ts = tabHost.newTabSpec(all);
		ts.setIndicator(all);
		ts.setContent(new AllTabFactory(this));
		tabHost.addTab(ts);
		
        // This runs after all four addTab calls, because each call creates the indicator child
        // whose height is forced to 60 pixels here.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); ++i)
        {
        	tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 60;
        }	

        layout.addView(tabHost, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
        
		return layout;
	}
	
	/**
	 * Call once after the constructor; a second call adds another tab host below the first.
	 */
	public void init()
	{		
		consoleLayout.addView( tab(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}
    /**
     * Stores the text for one tab and, depending on m_type, extends allString. Info resets
     * allString to its header plus the text, while debug and error append theirs. Example with
     * m_type 1: info "A" then error "B" yields the info header, A, the error header, B, and a
     * later debug text is stored but not appended. With m_type 2, error appends to whatever
     * allString already held, and key 4 replaces allString outright.
     */
    public void setComponentText(int nID, String strText)
    {
        switch( nID )
        {
        	case i_info: 
        		infoString = strText;
    		
        		if (m_type == 1 || m_type == 3)
        		{
        			allString = "\n-------------------INFORMATION-------------------\n";
        			allString = allString + strText;
        		}
        		break;
        	case i_debug: 
        		debugString = strText;
        		
        		if (m_type == 3)
        		{
        			allString = allString + "\n-------------------DEBUG-------------------------\n";
        			allString = allString + strText;
        		}
        		break;
        	case i_error: 
        		errorString = strText;
        		
        		if (m_type == 1 || m_type == 2 || m_type == 3)
        		{
        			allString = allString + "\n-------------------ERROR-------------------------\n";
        			allString = allString + strText;
        		}
        		break;
        	case i_all: 
        		allString = strText;
        		break;
        }
    }
    
    /**
     * A non-numeric or null string leaves m_type unchanged because the exception is swallowed.
     * Call this before texts arrive, since setComponentText reads m_type as each text comes in.
     */
    public void setDebugType(String str_type)
    {
    	try
    	{
    		m_type = Integer.parseInt(str_type);
    	} catch (Exception e)
    	{
    	}
    }
}
