/*
 * Shows a folder browser with a save action. A top bar holds an up button and the current path,
 * the middle lists the folder's subdirectories and matching files, and the bottom row has a
 * filename field with cancel and save buttons. The starting folder comes from the static
 * OZSaveView.fileBrowserPath. fileBrowserPath is the shared state that prev, list taps and refresh
 * read and change. Navigation does not edit the list in place: refresh discards the center block
 * and builds it again from the current path.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.InputFieldTouchListener;
import app.dialog.listener.PrevTouchListener;
import app.dialog.listener.FileBrowserSaveClickListener;
import app.dialog.listener.SaveFilenameClickListener;

/**
 * file browser ui class.
 */
public class OZFileBrowserView extends RelativeLayout {

	public int WIDTHSIZE = 400;
	
	public LinearLayout browserLayout;
	public LinearLayout ll = null;
	
	public Context m_context = null;
	public Dialog m_console = null;
	public Dialog browser = null;
	
	public EditText m_pEditText = null;
	public EditText et1 = null;
	public EditText et2 = null;
	
	public ImageButton backBtn = null;
	
	public String m_filter;
	public String m_filename = "";
	public boolean m_isFolder;
	public boolean m_folderBtnClick;
	public boolean m_isZip;
	
	public String name = "";
	public String fileBrowserPath = "";
	
	public boolean isOK = false;
	public OZSaveView ozView;
	
	public OZFileBrowserView(Context context, Dialog dlg, EditText editText, String filter, boolean isFolder, boolean folderBtnClick, OZSaveView ozView, boolean isZip) {
		super(context);
		
		m_context = context;
		m_console = dlg;
		m_pEditText = editText;
		m_filter = filter;
		m_isFolder = isFolder;
		m_folderBtnClick = folderBtnClick;
		m_isZip = isZip;
		this.ozView = ozView;
		// Must be set before addTopView and centerView run, since both read it to fill the path
		// field, set the up button state and list the folder.
		this.fileBrowserPath = OZSaveView.fileBrowserPath;
		
		browserLayout = new LinearLayout(m_context);
		browserLayout.setBackgroundColor(Color.WHITE);
		browserLayout.setOrientation(LinearLayout.VERTICAL);
		
		addTopView(m_context, browserLayout);
		browserLayout.addView(centerView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f));
		this.addView(browserLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
	
	private void addTopView(Context context, ViewGroup parent) {
		LinearLayout folderLayout = new LinearLayout(context);
		folderLayout.setBackgroundColor(Color.GRAY);
		folderLayout.setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(folderLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		backBtn = new ImageButton(m_context);
		OZUtilView.setBackGround(backBtn, "resource/bt_up@2x.png");
		// The up button is disabled only when the path is exactly "/"; refresh repeats this check
		// after each navigation.
		if (fileBrowserPath.equalsIgnoreCase("/"))
		{
			backBtn.setEnabled(false);
		}
		else
		{
			backBtn.setEnabled(true);
		}
		backBtn.setOnTouchListener(new PrevTouchListener(this));
		
		et1 = new EditText(m_context);
		// The path field is not focusable by touch; the shown code changes it only through setText
		// during navigation.
		et1.setFocusableInTouchMode(false);
		et1.setText(fileBrowserPath);
		et1.setTextSize(12);
		et1.setTextColor(Color.DKGRAY);
		et1.setBackgroundResource(android.R.drawable.editbox_background_normal);
		
		folderLayout.addView(backBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		folderLayout.addView(et1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		TextView lineView = new TextView(context);
		lineView.setBackgroundColor(Color.WHITE);
		parent.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
	
	private ViewGroup centerView() 
	{
		ll = new LinearLayout(m_context);
		ll.setId(111);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		
		// list view
		OZFileBrowserListView fileListView = new OZFileBrowserListView(m_context, this);
		// Each build reads fileBrowserPath from disk afresh, so refresh shows the new folder's
		// contents.
		ArrayList testData = getFileList();
		fileListView.setData(testData);
		
		ll.addView(fileListView, new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f));
		
		// input view
		TextView lineView = new TextView(m_context);
		lineView.setBackgroundColor(Color.rgb(66, 69, 74));
		ll.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		LinearLayout filenameLayout = new LinearLayout(m_context);
		filenameLayout.setOrientation(LinearLayout.HORIZONTAL);
		filenameLayout.setBackgroundColor(Color.rgb(132, 138, 148));
		filenameLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		et2 = new EditText(m_context);
		et2.setFocusableInTouchMode(false);
		et2.setBackgroundResource(android.R.drawable.editbox_background_normal);
		
		// Prefills the filename field with the last segment of the caller's field after
		// normalizing separators; for example, "C:\docs\report.pdf" gives "report.pdf". Text with
		// no separator, such as "report.pdf", finds no '/' and leaves the field empty. Because
		// refresh runs this again, a name picked from the list is replaced by the prefilled value
		// after each navigation.
		String areaText = m_pEditText.getText().toString();
		if(areaText == null || "".equals(areaText) )
		{
			et2.setText("");
		}
		else
		{
			String alteredArea = replaceFileSeparator(areaText);
			int lastIndex = alteredArea.lastIndexOf("/");
			if(lastIndex >= 0)
			{
				String fileName = alteredArea.substring(lastIndex+1, alteredArea.length());
				et2.setText(fileName);
			}
		}
		et2.setBackgroundResource(android.R.drawable.editbox_background_normal);
		et2.setTextColor(Color.BLACK);
		et2.setSingleLine(true);
		et2.setPrivateImeOptions("defaultInputmode=english");
		// TYPE_NULL keeps the soft keyboard from opening for this field; touches on it go to
		// InputFieldTouchListener.
		et2.setInputType(InputType.TYPE_NULL);
		et2.setOnTouchListener(new InputFieldTouchListener(this));
		
		filenameLayout.addView(et2, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.2f));
		
		Button cancelBtn = new Button(m_context);
		cancelBtn.setText(" " + OZAndroidResource.getResource(60014) + " ");
		
		// For ja_jp with a scaled density above 1, cancel and save each get weight 0.3 and the
		// save label drops to size 8. en_us at a scaled density of exactly 2 keeps weight 0.4 with
		// size 9. Other cases use weight 0.4 and a space-padded label.
		if(OZStorage.m_strLan.equalsIgnoreCase("ja_jp") && !(OZStorage.m_scaledDensity <= 1))
		{
			filenameLayout.addView(cancelBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
		}
		else
		{
			filenameLayout.addView(cancelBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
		}
		
		cancelBtn.setOnClickListener(new SaveFilenameClickListener(this));
		
		Button saveBtn = new Button(m_context);
		if(OZStorage.m_strLan.equalsIgnoreCase("ja_jp") && !(OZStorage.m_scaledDensity <= 1))
		{
			saveBtn.setTextSize(8);
			saveBtn.setText(OZAndroidResource.getResource(60015));
			filenameLayout.addView(saveBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
		}
		else if(OZStorage.m_strLan.equalsIgnoreCase("en_us") && OZStorage.m_scaledDensity == 2) 
		{
			saveBtn.setTextSize(9);
			saveBtn.setText(OZAndroidResource.getResource(60015));
			filenameLayout.addView(saveBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
		}
		else
		{
			saveBtn.setText(" " + OZAndroidResource.getResource(60015) + " ");
			filenameLayout.addView(saveBtn, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
		}
		
		saveBtn.setOnClickListener(new FileBrowserSaveClickListener(this));

		ll.addView(filenameLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return ll;
	}
	
	public final void dialogSizeSetting(Dialog dlg)
	{		
		// A null dialog is ignored.
		if(dlg == null) return;
		
		// set dialog position and size
		Point size = OZStorage.getScreenSize(dlg.getContext());
		int screenWidth = size.x;
		int screenHeight = size.y;
		
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
	    // Width is the shorter screen side minus 30 and height is the screen height minus 100
	    // pixels; for example, 1080×1920 gives 1050×1820.
	    params.width = Math.min(screenWidth, screenHeight)-30;
	    params.height = screenHeight - 100;

	    dlg.getWindow().setAttributes(params);
	}
	
	/**
	 * Turns backslashes into '/', merges repeated separators, keeps one leading '/' and drops a
	 * trailing one. For example, "\a\\b\" becomes "/a/b" and "C:\docs\x.pdf" becomes
	 * "C:/docs/x.pdf". The path must be non-empty, since charAt(0) is read first. A path of just
	 * "/" comes out empty.
	 */
	private static String replaceFileSeparator(String path) 
	{
        StringBuffer sb = new StringBuffer();
        StringTokenizer stk;

        if (path.charAt(0) == '\\' || path.charAt(0) == '/') 
        {
            sb.append('/');
            stk = new StringTokenizer(path.substring(1, path.length()), "/\\");
        } 
        else 
        {
            stk = new StringTokenizer(path, "/\\");
        }

        while (stk.hasMoreTokens())
            sb.append(stk.nextToken() + "/");

        if (sb.charAt(sb.length() - 1) == '/') 
        {
            int len = sb.length();
            sb.replace(len - 1, len, "");
        }
        return sb.toString();
    }
	
	/**
	 * Returns OZFileInfo entries for fileBrowserPath: subdirectories first, then, unless
	 * m_isFolder is set, files whose names end with m_filter ignoring case (".pdf" accepts
	 * "A.PDF"). A path that is not a listable directory, or an empty one, gives an empty list.
	 */
	public ArrayList getFileList()
	{
		// get Dir
		ArrayList fileList = new ArrayList();
		File file = new File(fileBrowserPath);
		String[] strings = file.list();
		
		// if there is no file , stop handling
		if(strings == null || strings.length == 0) {
			return fileList;
		}
		
		File[] files = file.listFiles();
		Arrays.sort(strings);
		
		// Names from list() are sorted, then matched back to File objects through this name map,
		// so both passes follow sorted name order.
		HashMap map = new HashMap();
		for(int i=0, len=files.length; i < len; i++) {
			map.put(files[i].getName(), files[i]);
		}
		
		for(int i=0, len=strings.length; i < len; i++) 
		{
			File f = (File)map.get(strings[i]);
			if(f != null && f.isDirectory())
			{
				fileList.add(new OZFileInfo(f.getName(), f.getAbsolutePath(), f.isDirectory()));
			}
		}
		
		if(!m_isFolder)
		{
			for(int i=0, len=strings.length; i < len; i++) 
			{
				File f = (File)map.get(strings[i]);
				if(f != null && !f.isDirectory()) 
				{
					if (f.getName().toLowerCase().endsWith(m_filter.toLowerCase()))
					{
						fileList.add(new OZFileInfo(f.getName(), f.getAbsolutePath(), f.isDirectory()));
					}
				}
			}
		}
		return fileList;
	}
	
	// prev button click
	public void prev()
	{
		// The root has no parent, so nothing changes.
		if (fileBrowserPath.equalsIgnoreCase("/"))
		{
			return;
		}
		
		String path = fileBrowserPath;
		int offset = path.lastIndexOf("/");
		
		// Cuts the last segment: /sdcard/Download becomes /sdcard, while /sdcard has its only '/'
		// at index 0 and becomes /.
		if(offset > 0)
		{
			path = path.substring(0, offset);
		}
		else
		{
			path = "/";
		}

		fileBrowserPath = path;
		et1.setText(path);
		refresh();
	}
	
	public void refresh()
	{	
		// rebuild the file list view
		browserLayout.removeView(ll);
		ll.removeAllViews();
		
		browserLayout.addView(centerView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f));
		
		if (fileBrowserPath.equalsIgnoreCase("/"))
		{
			backBtn.setEnabled(false);
		}
		else
		{
			backBtn.setEnabled(true);
		}
	}
}
