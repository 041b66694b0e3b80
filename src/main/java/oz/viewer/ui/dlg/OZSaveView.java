/*
 * Builds and runs a save/export dialog. The host first fills the format and output-target lists
 * through addComponentText (and optionally setUserDirection), then calls init to create the
 * controls. It then calls showDialog, or showDataDialog for the HDM-only data form, to lay them
 * out inside a Dialog. Changes to the format spinner and the output radio group go to native
 * callbacks, and native code reads and drives the controls through the integer command codes of
 * the get/set Component methods. OK goes through ok(), which asks native code whether to close;
 * saved files can then be passed to a mail client or a share chooser as URIs.
 */
package oz.viewer.ui.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.log.HtmlTags;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.android.FileProviderSupport;

import app.dialog.listener.DismissDialogListener;
import app.dialog.listener.EmailDialogDismissListener;
import app.dialog.listener.LayoutUtil;
import app.dialog.listener.MultiDocCheckRunnable;
import app.dialog.listener.OptionDialogCloseListener;
import app.dialog.listener.SaveConfirmClickListener;
import app.dialog.listener.SaveDirectionCancelListener;
import app.dialog.listener.SaveOptionTabFactory;
import app.dialog.listener.SaveOptionsClickListener;
import app.dialog.listener.SavePathBrowseTouchListener;
import app.dialog.listener.SavePathEditorActionListener;
import app.dialog.listener.SavePathTouchListener;
import app.dialog.listener.SaveTabContentFactory;
import app.dialog.listener.SaveViewCancelDismissListener;
import app.dialog.listener.SaveViewCancelListener;
import app.dialog.listener.SaveViewDismissListener;
import app.dialog.listener.SaveViewHandler;
import app.dialog.listener.SaveViewOkListener;
import app.dialog.listener.SpinnerInfoPoster;

public class OZSaveView extends ScrollView implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Table of display description to file extension, consulted only by setComponentText to turn a
	 * description string into a spinner position; it is independent of the format lists the host
	 * fills at run time.
	 */
	private static final String[][] FORMAT_EXTENTION = {
		/**
		 * XLS
		 */
		{"Microsoft Excel 97-2003 File(*.xls)", ".xls"},

		/**
		 * XLSX
		 */
		{"Microsoft Excel File(*.xlsx)", ".xlsx"},

		/**
		 * PPT
		 */
		{"Microsoft Presentation(*.ppt)", ".ppt"},

		/**
		 * DOC
		 */
		{"Microsoft Word Document(*.doc)", ".doc"},

		/**
		 * PDF
		 */
		{"Adobe PDF File(*.pdf)", ".pdf"},


		{"Tab Separated(*.txt)", ".txt"},

		/**
		 * CSV
		 */
		{"Comma Separated Values File(*.csv)", ".csv"},

		/**
		 * SVG
		 */
		{"Scalable Vector Graphics(*.svg)", ".svg"},

		/**
		 * HTML
		 */
		{"Web Page(*.html)", ".html"},

		/**
		 * JPG
		 */
		{"JPEG Image(*.jpg)", ".jpg"},

		/**
		 * PNG
		 */
		{"PNG Image(*.png)", ".png"},

		/**
		 * TIFF
		 */ 
		{"TIFF Image(*.tif)", ".tif"},

		/**
		 * HDM
		 */
		{"HDM", "hdm"},

		/**
		 * HWP
		 */
		{"Hangul File(*.hwp)", ".hwp"},

		/**
		 * HML
		 */
		{"Hangul97 File(*.hml)", ".hml"},

		/**
		 * NXL
		 */
		{"Haansoft Nexcel File(*.nxl)", ".nxl"},

		/**
		 * MHT
		 */
		{"Web Page Save File(*.mht)", ".mht"},

		/**
		 * OZD
		 */
		{"OZ Report Data File(*.ozd)", ".ozd"},
	};

	/**
	 * Command codes accepted by the get/set Component methods to pick which control is read or
	 * changed; i_ctrlAll is also used as a m_hideControls value that hides everything below the
	 * format spinner.
	 */
	private static final int i_ctlFormat 				= 1;
	private static final int i_ctrlDirection 			= 2;
	private static final int i_ctrlDirection1 			= 3;
	private static final int i_ctrlDirection2 			= 4;
	private static final int i_ctrlPath 				= 5;
	private static final int i_ctrlExportOption 			= 6;
	private static final int i_ctrlBrowse 				= 7;
	private static final int i_ctrlDirection3 			= 8;
	private static final int i_ctrlDirection4 			= 9;
	private static final int i_ctrlAll 					= 20;

	//DIRECTION===============================
	public static final int DIRECTION_FILE 				= 0;
	public static final int DIRECTION_EMAIL 			= 1;
	public static final int DIRECTION_OZMAIL 			= 2;
	public static final int DIRECTION_SHARE 			= 3;
	/**
	 * Not final: showDialog uses it as a running id counter for user-defined targets and resets it
	 * to 4 afterwards, so custom targets get ids 4, 5, 6 and so on in list order.
	 */
	public static int DIRECTION_USER 					= 4;
	//=========================================

	public static String fileBrowserPath = "";

	public boolean m_ShowOverwrite = false;

	public Context		m_context = null;
	public OZSaveViewFlipper m_flipper = null;

	public TabHost tabHost = null;
	public boolean	m_isDataSave = false;	
	public Dialog 	m_dialog;
	public Dialog optionDialog;
	public boolean	m_isFolder = false;

	public boolean	m_isCanceled;
	public String 	m_title = "";
	/**
	 * Parallel lists indexed by spinner position: m_Format_Extention holds lower-cased extensions
	 * and m_Format the matching descriptions, and addFormat always appends to both so their sizes
	 * stay equal.
	 */
	public List		m_Format_Extention = null;
	public List		m_Format = null;
	public List		m_Direction = null;
	/**
	 * Id of the checked output radio button; with the fixed buttons this equals a DIRECTION_
	 * constant, and -1 means no choice has been recorded yet.
	 */
	public int 		m_DirectionSel = -1; 
	/**
	 * Set to the same value as m_DirectionSel whenever the selection is set programmatically, but
	 * not by onCheckedChanged, so it keeps the initial target after the user changes it.
	 */
	public int 		m_OriginalDirectionSel = -1; 
	public int		m_FormatSel = 0; 
	public String 	m_filter = "";
	/**
	 * Once set to i_ctrlAll it cannot be changed by setHideControls, and init does not reset it.
	 */
	public int 	m_hideControls = -1;
	public String	m_strDisk;
	public String	m_strMail;
	public String	m_strOZMail;
	public String	m_strShare;
	public boolean  m_isZip = false;
	public String	m_zipPassword;
	public String	m_zipPath;
	public String	m_zipFilename;
	public MainFrameView m_mfView = null;
	//=============================================

	// controls
	public Spinner			m_ctrlFormat 		= null;// spinner
	/**
	 * The radio group's checked id is used directly as the direction value, which is why init
	 * gives the four fixed buttons ids 0 to 3.
	 */
	public RadioGroup 		m_ctrlDirection		= null;// radiogroup
	public EditText 		m_ctrlPath 			= null;// edittext
	public TextView 		m_ctrlExportOption 	= null;// text				

	/**
	 * Read by overwriteSave, which deletes it when m_isFolder is set before saving.
	 */
	public File 			existFileClone = null;	

	public LinearLayout saveOptionLayout;  

	public OZRadioButton m_ctrlDirection1 	= null;
	public OZRadioButton m_ctrlDirection2 	= null;
	public OZRadioButton m_ctrlDirection3 	= null;
	public OZRadioButton m_ctrlDirection4 	= null;
	public Button m_ctrlBrowse = null;

	public String m_exportUserTargetName;
	public boolean m_isExportUserTarget;
	public String [] m_directionList;

	// Option view

	public OZOZDView ozdView 				= null;
	public OZBasicOptionView basicView 		= null;
	public OZPDFOptionView pdfOptionView 	= null;
	public OZHTMLOptionView htmlOptionView 	= null;
	public OZJPGOptionView jpgOptionView 	= null;
	public OZPNGOptionView pngOptionView 	= null;
	public OZPPTOptionView pptOptionView 	= null;
	public OZWordOptionView wordOptionView  = null;
	public OZMHTOptionView mhtOptionView	= null;
	public OZHMLOptionView hmlOptionView	= null;
	public OZHWPOptionView hwpOptionView	= null;

	public OZTIFFOptionView tiffOptionView	= null;
	public OZExcelOptionView excelOptionView = null;
	public OZTextCSVOptionView textCSVOptionView = null;
	public OZSVGOptionView svgOptionView	= null;
	public OZHDMOptionView hdmOptionView	= null;

	public OZEmailDlg emailDlg				= null;
	/**
	 * Static registry of every email dialog handed out by getEmailDlg, so onConfigurationChanged
	 * can resize those still showing.
	 */
	public static ArrayList emailDlgArray		= new ArrayList();

	public Dialog browser; 

	/**
	 * The flipper argument must be an OZSaveViewFlipper or the cast throws. The handler is created
	 * here because showDialog posts to it from a worker thread, and the static browse path is
	 * reset to the storage root on every construction.
	 */
	public OZSaveView(Context context, ViewFlipper viewFlipper) {
		super(context);
		m_context = context;
		m_flipper = (OZSaveViewFlipper)viewFlipper;
		spinnerInfoHandler = new SaveViewHandler(this, 0);
		fileBrowserPath = OZStorage.getExternalStorageDirectoryPath(m_context);
	}

	/**
	 * Title bar for the main dialog, whose cancel and OK buttons report back to this view through
	 * their listeners.
	 */
	private void addTitleView(final ViewGroup viewGroup, final String title) {
		OZUtilView.addTitleView(viewGroup, title, new SaveViewCancelListener(this), new SaveViewOkListener(this));
	}

	/**
	 * Handler that SpinnerInfoPoster, started from showDialog on its own thread, posts to.
	 */
	public SaveViewHandler spinnerInfoHandler = null;

	// key : extension, value : description
	private void addFormat(String key, String value) {
		// A null key becomes "" and a null or empty description becomes "", so one entry is still
		// added to each list and the lists stay aligned; the key is lower-cased before storing.
		if (key == null)
			key = "";

		m_Format_Extention.add(key.toLowerCase());

		if (value == null || value.isEmpty())
			value = "";

		m_Format.add(value);
	}

	/**
	 * Does nothing for a null dialog; otherwise sizes the window from the screen size so it fits
	 * in both orientations.
	 */
	public final void dialogSizeSetting(Dialog d){
		if(d == null)
			return;

		Point size = OZStorage.getScreenSize(getContext());

		int ww =  size.x;
		int hh =  size.y;

		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		// Width is the shorter screen side minus 30 and height the full height minus 100; for a
		// 1080 x 1920 screen this gives 1050 x 1820.
		params.width = Math.min(ww, hh) - 30; 
		params.height = hh - 100;
		d.getWindow().setAttributes(params);

	}

	public static native String nativeGetCResource(int key);

	/**
	 * Maps an extension to the option tab title through the icon number that OZUtilView assigns to
	 * it. Any icon number without a case returns "", which tab() takes as the sign to add no
	 * option tab.
	 */
	private String getTabNameReosurce(String ex) {
		String value = "";
		int ico = OZUtilView.getIconNumberFromExtention(ex);
		// Two different icon numbers share the Excel title key, and two cases read numeric
		// resource ids rather than string keys.
		switch(ico) {

		case 26:
			value = OZAndroidResource.getResource(61119);
			break;
		case 36:
			value = OZAndroidResource.getResource("hangul.option.dlg.tab.title");
			break;
		case 45:
			value = OZAndroidResource.getResource("mht.save.option.tab.title");
			break;
		case 38:
			value = OZAndroidResource.getResource("hangul97.option.dlg.tab.title");
			break;
		case 30:
			value = OZAndroidResource.getResource("html.option.dlg.tab.title");
			break;
		case 27:
			value = OZAndroidResource.getResource("excel.option.dlg.tab.title");
			break;
		case 54:
			value = OZAndroidResource.getResource("excel.option.dlg.tab.title");
			break;
		case 29:
			value = OZAndroidResource.getResource("IDS_PPT_SAVE_OPTION");
			break;
		case 28:
			value = OZAndroidResource.getResource("word.save.option.tab.title");
			break;
		case 51:
			value = OZAndroidResource.getResource("nxl.save.option.tab.title");
			break;
		case 52:
			value = OZAndroidResource.getResource("png.option.dlg.tab.title");
			break;
		case 31:
			value = OZAndroidResource.getResource(61118);
			break;
		case 33:
			value = OZAndroidResource.getResource("jpg.option.dlg.tab.title");
			break;
		case 34:
			value = OZAndroidResource.getResource("tiff.save.option.tab.title");
			break;
		case 32: {
			value = OZAndroidResource.getResource("text.save.option.tab.title");
			break;
		}
		case 35:{
			value = OZAndroidResource.getResource("svg.save.option.tab.title");
			break;
		}
		default: 
			break;
		}

		return value;
	}

	/**
	 * Builds the filter from the spinner position, e.g. a stored extension "pdf" gives ".pdf";
	 * with no selection (-1) the previous filter is kept.
	 */
	public void  FilterSelect()
	{
		int nsel = m_ctrlFormat.getSelectedItemPosition();
		if (nsel != -1)
			m_filter = "." + (String)m_Format_Extention.get(nsel); 
	}

	/**
	 * Keeps the spinner and m_FormatSel in step and forces the position into range.
	 */
	public final void setSelectCtrlFormat(int pos)
	{
		// An empty list gets one blank entry first, so position 0 always exists to fall back to.
		if(m_Format != null && m_Format.size() == 0 ) 
			addFormat(null,null);

		// An out-of-range position is replaced by 0; with 3 formats, pos 5 selects position 0.
		if (pos >= m_Format.size())
		{

			pos = 0;            
		}
		this.m_FormatSel = pos;

		this.m_ctrlFormat.setSelection(pos);		
	}

	/**
	 * Only the format and direction command codes are handled; any other code does nothing.
	 */
	public void setComponentIndex(int cmd, int pos)
	{
		switch (cmd)
		{
		case i_ctlFormat:           
			setSelectCtrlFormat(pos);
			break;

		case i_ctrlDirection:

			// In user-target mode the fixed buttons are never created, so direction indexes from
			// the host are ignored.
			if (m_isExportUserTarget == true)
				return;

			m_DirectionSel = pos;

			this.m_OriginalDirectionSel = pos;

			// Positions 0 to 3 check exactly one of the four buttons; any other position is
			// recorded in the selection fields without changing a button.
			if (pos == 0)
			{
				m_ctrlDirection1.setChecked(true);
				m_ctrlDirection2.setChecked(false);
				m_ctrlDirection3.setChecked(false);
				m_ctrlDirection4.setChecked(false);
			}
			else if (pos == 1)
			{
				m_ctrlDirection1.setChecked(false);
				m_ctrlDirection2.setChecked(true);
				m_ctrlDirection3.setChecked(false);
				m_ctrlDirection4.setChecked(false);
			}
			else if (pos == 2)
			{
				m_ctrlDirection1.setChecked(false);
				m_ctrlDirection2.setChecked(false);
				m_ctrlDirection3.setChecked(true);
				m_ctrlDirection4.setChecked(false);
			}
			else if (pos == 3) //share
			{
				m_ctrlDirection1.setChecked(false);
				m_ctrlDirection2.setChecked(false);
				m_ctrlDirection3.setChecked(false);
				m_ctrlDirection4.setChecked(true);
			}

			break;
		}
	}

	/**
	 * Returns the stored selection for a command code, or -1 for codes it does not know.
	 */
	public int getComponentIndex(int cmd)
	{
		// with user-defined targets every index query returns the checked target
		if(m_isExportUserTarget) {
			// Every user-defined target id above 4 is reported as 4, so a target with id 6 reads
			// back as 4; -1 from the radio group (nothing checked) is returned as is.
			if(m_ctrlDirection.getCheckedRadioButtonId() > 4)
				return 4;
			else
				return m_ctrlDirection.getCheckedRadioButtonId();
		}

		switch (cmd)
		{
		case i_ctlFormat:
			return m_FormatSel;
			
		case i_ctrlDirection:
		case i_ctrlDirection1:
		case i_ctrlDirection2:
		case i_ctrlDirection3:
		case i_ctrlDirection4:
			return m_DirectionSel;
		}
		return -1;
	}


	/**
	 * For the format code, finds the spinner position whose extension matches the description; for
	 * the path code, normalises the path and makes its extension match the chosen format before
	 * showing it.
	 */
	public void setComponentText(int cmd, String str) 
	{
		if(cmd == i_ctlFormat)
		{
			// idx stays 0 when no description matches, so an unknown string selects the first
			// format.
			int i = 0, idx = 0;			
			for (i = 0; i < FORMAT_EXTENTION.length; i++)

			{
				if (FORMAT_EXTENTION[i][0].equalsIgnoreCase(str))
				{
					// The outer loop keeps running after a match, so if a description appears more
					// than once the last matching entry decides idx.
					for (int j = 0; j < m_Format_Extention.size(); j++)
					{
						// Matching is by suffix: the table's ".pdf" matches a stored "pdf" because
						// the stored extensions carry no dot.
						if (FORMAT_EXTENTION[i][1].endsWith(((String) m_Format_Extention.get(j)).toLowerCase()))
						{
							idx = j;
							break;
						}
					}
				}
			}

			setSelectCtrlFormat(idx);
		}
        else if(cmd == i_ctrlPath) //path
		{
			String strTxt = str;

			// a zip save uses its own full path
			if(this.m_isZip && !m_zipFullPath.equals(""))
			{
				strTxt = this.m_zipFullPath;
			}			

			// Backslashes become slashes so the later extension checks and the text field always
			// see '/' separators.
			strTxt = strTxt.replace("\\", "/");

			// An empty path or one ending in "/" names a folder and is shown unchanged, with no
			// extension added.
			if("".equals(strTxt) ||	strTxt.endsWith("/"))
			{
			}
			else
			{
				// Works out the expected extension from the current format: a zip save uses ".zip"
				// unless the format's icon number is 25, otherwise the icon number is turned back
				// into an extension.
				int dotIndex = strTxt.lastIndexOf(".");
				String extension = null;

				int iconNumber = OZUtilView.getIconNumberFromExtention(
						(String)m_Format_Extention.get(m_FormatSel));

				//if UseZip and ozd type can't use current format
				if(this.m_isZip == true && iconNumber != 25)
					extension = ".zip";
				else
				{
					extension = OZUtilView.getExtensionFromIconNumber(iconNumber);
				}

				// The extension is only appended when missing or different, compared
				// case-insensitively from the last dot: "/out/a.PDF" with ".pdf" is kept, while
				// "/out/a.txt" is passed to HtmlTags.appendExtension with ".pdf".
				if(dotIndex == -1 
						|| !strTxt.substring(dotIndex, strTxt.length()).equalsIgnoreCase(extension)) {
					strTxt = HtmlTags.appendExtension(strTxt, extension);
				}
			}

			m_ctrlPath.setText(strTxt);
		}
	}	


	/**
	 * Unknown command codes return "".
	 */
	public String getComponentText(int cmd) 
	{
		String str = "";
		if (cmd == i_ctlFormat) 
		{
			str = (String)m_Format.get(m_ctrlFormat.getSelectedItemPosition());

			// An empty or null description is reported as the literal "empty" rather than "".
			if(str == null || str.isEmpty())
				str = "empty";
		} 
		else if (cmd == i_ctrlPath) 
		{
			// Returns the path without its last extension, e.g. "C:\out\a.pdf" becomes "C:/out/a";
			// a path with no dot is returned whole.
			str = m_ctrlPath.getText().toString().replace("\\", "/");

			// strip the extension
			int dotIndex = str.lastIndexOf(".");

	        if (dotIndex != -1) {
	            str = str.substring(0, str.lastIndexOf("."));
	        }
		}

		return str;
	}

	/**
	 * Renames the exported files if asked, turns the address and attachment strings into arrays,
	 * and opens a chooser for an ACTION_SEND_MULTIPLE intent. Null text arguments become "" so the
	 * later replace and split calls always have a string.
	 */
	public void emailToSend(String toAddress, String subject, String message, String bcc, String cc, String fileNames, 
			String strAfterExtension,String strBeforeExtension,String directory) 
	{		
		if(toAddress == null)
			toAddress = "";		
		if(subject == null)
			subject = "";		
		if(message == null)
			message = "";		
		if(bcc == null)
			bcc = "";
		if(cc == null)
			cc = "";		
		if(fileNames == null)
			fileNames = "";	

		// rename the files in the directory to the new extension
		if(strAfterExtension != null && strAfterExtension.equals("")==false)
		{          	
				// The directory must exist and list its files, since its children are iterated
				// without a null check on the array.
				File f = new File(directory.replace('\\','/'));
				File[] child = f.listFiles();
				for(int i = 0;i < child.length;i++) {
					if(child[i] == null) continue;
					if(child[i].isDirectory()) continue;
					// Only files whose names begin with strBeforeExtension are renamed; folders
					// and other files are left alone.
					if(child[i].getName().startsWith(strBeforeExtension) == false) continue;
					File srcFile = null, newFile = null;
					try {
						srcFile = new File(child[i].getCanonicalPath());
						// Only the leading strBeforeExtension of the file name is replaced, taken
						// literally; the folder part of the path is kept.
						newFile = new File(srcFile.getParentFile(), strAfterExtension + child[i].getName().substring(strBeforeExtension.length()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				    // A missing source, or an existing target that cannot be deleted, stops the
				    // whole method, so no mail is sent.
				    if (srcFile.exists()==false) return;
					if (newFile.exists()==true) {
						if (newFile.delete()==false) return;
					}

					srcFile.renameTo(newFile);				
					// The attachment list is updated by plain text replacement so it names the
					// renamed file.
					fileNames = fileNames.replace(child[i].getName(), newFile.getName());
				}
		}
        
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);	
		emailIntent.setType("text/plain");

		// Commas and semicolons are both accepted as address separators; commas are changed to
		// semicolons before splitting.
		bcc = bcc.replace(',', ';');
		String[] bccConverted = OZUtilView.split(bcc, ";");

		cc = cc.replace(',', ';');
		String[] ccConverted = OZUtilView.split(cc, ";");

		toAddress = toAddress.replace(',', ';');
		String[] sendToConverted = OZUtilView.split(toAddress, ";");

		String filePathReplaced = fileNames.replace('\\', '/');
		// Attachment paths are joined with the literal token "$OZ$" and are split on it here.
		String[] fileNamesConverted = OZUtilView.split(filePathReplaced, "$OZ$");
		
		ArrayList<Uri> uris = new ArrayList<Uri>();
		//convert from paths to android friendly Parcelable Uri's
		try {
			for (int i = 0; i < fileNamesConverted.length; i++)
			{
				Uri u = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					u = FileProviderSupport.getUriForFileSimplePath(getContext(), fileNamesConverted[i]);
				} else {
					u = Uri.parse("file://" + fileNamesConverted[i]);
				}
				uris.add(u);
			}
		} catch (Exception e) {
			// Any failure while building URIs shows the attach-failure toast and sends nothing.
			Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
			e.printStackTrace();
			Toast.makeText(m_context, OZAndroidResource.getResource("mail.attach.fail.msg"), Toast.LENGTH_LONG).show();
			return;
		}

		emailIntent.putExtra(Intent.EXTRA_EMAIL, sendToConverted);
		emailIntent.putExtra(Intent.EXTRA_BCC, bccConverted);
		emailIntent.putExtra(Intent.EXTRA_CC, ccConverted);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);


		// The read grant lets the chosen mail app open the content URIs.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		m_context.startActivity(Intent.createChooser(emailIntent, "Email Send:"));
	}

	/**
	 * A null or empty array does nothing; otherwise each path becomes a URI in the same way as in
	 * emailToSend, and a chooser is opened.
	 */
	public void filesToShare(String[] filePaths) 
	{
		if (filePaths != null && filePaths.length > 0)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);	
			shareIntent.setType("*/*");
			
			ArrayList<Uri> uris = new ArrayList<Uri>();
			//convert from paths to android friendly Parcelable Uri's
			try {
				for (int i = 0; i < filePaths.length; i++)
				{
				  Uri u = null;
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				  	u = FileProviderSupport.getUriForFileSimplePath(getContext(), filePaths[i]);
				  } else {
				  	u = Uri.parse("file://" + filePaths[i]);
				  }
				  uris.add(u);
				}
			} catch (Exception e) {
				Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
				e.printStackTrace();
				Toast.makeText(m_context, OZAndroidResource.getResource("share.fail.msg"), Toast.LENGTH_LONG).show();
				return;
			}
			
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			m_context.startActivity(Intent.createChooser(shareIntent, "Share:"));
		}
	}

	/**
	 * Title bar for an option sub-dialog, whose buttons close that dialog or confirm the save.
	 */
	public final void addSubTitleView(ViewGroup parent, String stringID) {
		OZUtilView.addTitleView(parent, stringID, new OptionDialogCloseListener(this), new SaveConfirmClickListener(this));
	}

	/**
	 * When zip saving is on and this is not "", setComponentText shows this path in place of the
	 * one it is given.
	 */
	public String m_zipFullPath; //full zip file path

	/**
	 * Stores the zip settings; they must be set before setComponentText for the zip path and
	 * ".zip" extension to apply.
	 */
	public void setZipParam(boolean isZip, String strZipPassword, String strZipPath, String strZipFileName, String strZipFullFileName)	
	{
		this.m_isZip = isZip;
		this.m_zipPassword = strZipPassword;
		this.m_zipPath = strZipPath;
		this.m_zipFilename = strZipFileName;
		this.m_zipFullPath = strZipFullFileName;
	}

	/**
	 * Creates fresh controls and empty lists on every call. It must run after setUserDirection and
	 * before the lists are filled and showDialog is called, since both rely on what it creates.
	 */
	public void init(){
		m_title = OZAndroidResource.getResource("save.tooltip");

		m_Format_Extention = new ArrayList();
		m_Format = new ArrayList();
		m_Direction = new ArrayList();

		m_DirectionSel = -1;
		m_OriginalDirectionSel = -1;
		m_FormatSel = 0;

		m_ctrlFormat = new Spinner(m_context);
		m_ctrlDirection = new RadioGroup(m_context);

		m_ctrlPath = new EditText(m_context);
		OZUtilView.setEditTextDefaultSetting(m_ctrlPath);

		m_ctrlExportOption = new TextView(m_context);
		
		String optionImageString = "resource/option@1.5.png";
		OZUtilView.setBackGround(m_ctrlExportOption, optionImageString);

		// The four fixed buttons exist only when no user targets were set; in user-target mode
		// m_ctrlDirection1 to 4 stay null and showDialog creates the buttons instead.
		if(!m_isExportUserTarget){
			m_ctrlDirection1 = new OZRadioButton(m_context);
			m_ctrlDirection1.setTextColor(Color.BLACK);
			// Ids 0 to 3 equal DIRECTION_FILE to DIRECTION_SHARE, so the radio group's checked id
			// can be used directly as the direction value.
			m_ctrlDirection1.setId(0);
			
			m_ctrlDirection2 = new OZRadioButton(m_context);
			m_ctrlDirection2.setTextColor(Color.BLACK);
			m_ctrlDirection2.setId(1);
			
			m_ctrlDirection3 = new OZRadioButton(m_context);
			m_ctrlDirection3.setTextColor(Color.BLACK);
			m_ctrlDirection3.setId(2);
			
			m_ctrlDirection4 = new OZRadioButton(m_context);
			m_ctrlDirection4.setTextColor(Color.BLACK);
			m_ctrlDirection4.setId(3);
		}

		m_ctrlBrowse = new Button(m_context);
		m_ctrlBrowse.setText("...");
		m_ctrlBrowse.setTextColor(Color.BLACK);

		// Drops any option views left from an earlier use so the getters build new ones.
		nullInit();

		m_isDataSave = false;

		// The multi-document check runs 500 ms later on the UI thread, after the caller has had
		// time to fill the lists.
		postDelayed(new MultiDocCheckRunnable(this), 500);
	}	

	/**
	 * Each option-view getter creates its view on first call and returns that same view until
	 * nullInit clears it.
	 */
	public OZExcelOptionView getExcelOptionView() {
		if (excelOptionView == null)
			excelOptionView = new OZExcelOptionView(m_context);

		return excelOptionView;
	}

	/**
	 * The basic view is given a reference back to this save view when it is created.
	 */
	public OZBasicOptionView getBasicOptionView() {
		if (basicView == null)
		{
			basicView = new OZBasicOptionView(m_context);
			basicView.setSaveView(this);
		}

		return basicView;
	}

	public OZOZDView getOZDView() {
		if (ozdView == null)
			ozdView = new OZOZDView(m_context);

		return ozdView;
	}

	public OZJPGOptionView getJPGOptionView() {
		if (jpgOptionView == null)
			jpgOptionView = new OZJPGOptionView(m_context);

		return jpgOptionView;
	}

	public OZPNGOptionView getPNGOptionView() {
		if (pngOptionView == null)
			pngOptionView = new OZPNGOptionView(m_context);
		return pngOptionView;
	}

	public OZPPTOptionView getPPTOptionView() {
		if (pptOptionView == null)
			pptOptionView = new OZPPTOptionView(m_context);

		return pptOptionView;		
	}

	public OZWordOptionView getWordOptionView()	{
		if (wordOptionView == null)
			wordOptionView = new OZWordOptionView(m_context);

		return wordOptionView;
	}
	public OZMHTOptionView getMHTOptionView()	{
		if (mhtOptionView == null)
			mhtOptionView = new OZMHTOptionView(m_context);

		return mhtOptionView;
	}

	public OZHMLOptionView getHMLOptionView() {
		if (hmlOptionView == null)
			hmlOptionView = new OZHMLOptionView(m_context);
		return hmlOptionView;
	}	

	public OZHWPOptionView getHWPOptionView()	{
		if (hwpOptionView == null)
			hwpOptionView = new OZHWPOptionView(m_context);

		return hwpOptionView;
	}

	public OZTextCSVOptionView getTextCSVOptionView()	{
		if (textCSVOptionView == null)
			textCSVOptionView = new OZTextCSVOptionView(m_context);

		return textCSVOptionView;
	}

	public OZHTMLOptionView getHTMLOptionView() {
		if (htmlOptionView == null)
			htmlOptionView = new OZHTMLOptionView(m_context);

		return htmlOptionView;
	}

	public OZHDMOptionView getHDMOptionView() {
		// The HDM view is built with this save view; showDataDialog uses it, ok() calls its
		// nativeOnOK in data mode, and onConfigurationChanged resizes its browser dialog.
		if (hdmOptionView == null)
			hdmOptionView = new OZHDMOptionView(m_context, this);

		return hdmOptionView;
	}

	public OZSVGOptionView getSVGOptionView() {
		if (svgOptionView == null)
			svgOptionView = new OZSVGOptionView(m_context);

		return svgOptionView;
	}

	public OZTIFFOptionView getTIFFOptionView() {
		if (tiffOptionView == null) 
			tiffOptionView = new OZTIFFOptionView(m_context);

		return tiffOptionView;
	}

	public OZPDFOptionView getPDFOptionView() {
		if (pdfOptionView == null)
			pdfOptionView = new OZPDFOptionView(m_context);

		return pdfOptionView;
	}
	
	/**
	 * Only one email dialog is tracked at a time: an earlier one is dismissed if showing and
	 * removed from the static registry before a new one is created and registered.
	 */
	public OZEmailDlg getEmailDlg(){
		if(emailDlg != null && emailDlg.getDialog() != null){
			if(emailDlg.getDialog().isShowing() == true)
				emailDlg.getDialog().dismiss();
			
			emailDlgArray.remove(emailDlg);
			emailDlg = null;
		}
		emailDlg = new OZEmailDlg(m_context);
		// Registration is what lets onConfigurationChanged resize this dialog later.
		emailDlgArray.add(emailDlg);
		return emailDlg;
	}

	/**
	 * Wraps the pending email view in a new untitled Dialog sized like the main one; it does
	 * nothing unless getEmailDlg has been called since the last show.
	 */
	public void EmailDialog() {
		if(emailDlg != null){
			Dialog emailDialog = new Dialog(this.m_context);
			emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			emailDlg.setDialog(emailDialog);
			emailDialog.setContentView(emailDlg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)); 
			dialogSizeSetting(emailDialog);
			emailDialog.setOnDismissListener(new EmailDialogDismissListener());
			emailDialog.show();
			// Clearing the field means a later getEmailDlg will not dismiss this dialog, while it
			// stays in emailDlgArray.
			emailDlg = null;
		}
	}

	/**
	 * Returns the checked radio id, i.e. a DIRECTION_ value or a user target id, and -1 when
	 * nothing is checked.
	 */
	public int getOutputChecked() {
		return m_ctrlDirection.getCheckedRadioButtonId();
	}
	
    /**
     * Unknown command codes report false; the direction button codes rely on init having created
     * those buttons.
     */
    public boolean getComponentEnable(int cmd)
    {
        switch (cmd)
        {
         case i_ctrlBrowse: return m_ctrlBrowse.isEnabled();
         case i_ctlFormat: return m_ctrlFormat.isEnabled();
         case i_ctrlExportOption: return m_ctrlExportOption.isEnabled();
         case i_ctrlDirection: return m_ctrlDirection.isEnabled();
         case i_ctrlDirection1: return m_ctrlDirection1.isEnabled();
         case i_ctrlDirection2: return m_ctrlDirection2.isEnabled();
         case i_ctrlDirection3: return m_ctrlDirection3.isEnabled();
         case i_ctrlDirection4: return m_ctrlDirection4.isEnabled();
         case i_ctrlPath:   return m_ctrlPath.isEnabled();
        }
        return false;
    }

    /**
     * Greys the text of the browse button and path field as well, since disabling alone does not
     * change their colour here.
     */
    public void setComponentEnable(int cmd, boolean bEnable)
    {
        switch (cmd)
        {
         case i_ctrlBrowse: m_ctrlBrowse.setEnabled(bEnable);
         						m_ctrlBrowse.setTextColor(bEnable == true ? Color.BLACK : Color.GRAY);
        break;

         case i_ctrlExportOption: m_ctrlExportOption.setEnabled(bEnable);
        break;

         case i_ctlFormat: m_ctrlFormat.setEnabled(bEnable);
        break;

         case i_ctrlDirection:
        	 // In user-target mode every child of the group is cast to OZRadioButton and switched.
        	 if(!m_isExportUserTarget){
        		 m_ctrlDirection.setEnabled(bEnable);
        		 m_ctrlDirection1.setEnabled(bEnable);
        		 m_ctrlDirection2.setEnabled(bEnable);
        		 m_ctrlDirection3.setEnabled(bEnable);
        		 m_ctrlDirection4.setEnabled(bEnable);
        	 }
        	 else{
        		 m_ctrlDirection.setEnabled(bEnable);   
        		 for(int i=0; i<m_ctrlDirection.getChildCount(); i++){
        			 ((OZRadioButton)m_ctrlDirection.getChildAt(i)).setEnabled(bEnable);
        		 }
        	 }
        break;

         case i_ctrlDirection1: m_ctrlDirection1.setEnabled(bEnable);
        break;

         case i_ctrlDirection2: m_ctrlDirection2.setEnabled(bEnable);
        break;

         case i_ctrlDirection3: m_ctrlDirection3.setEnabled(bEnable);
         break;
         case i_ctrlDirection4: m_ctrlDirection4.setEnabled(bEnable);
         break;

         case i_ctrlPath: m_ctrlPath.setEnabled(bEnable);
         								m_ctrlPath.setTextColor(bEnable == true ? Color.BLACK : Color.LTGRAY);
        break;
        }
    }
    /**
     * Does nothing in user-target mode, because the fixed buttons do not exist there.
     */
    public void setComponentChecked(int cmd, boolean bCheck) {
    	if(!m_isExportUserTarget){
    		switch(cmd) {
    		case i_ctrlDirection1: m_ctrlDirection1.setChecked(bCheck);
    				break;
    		case i_ctrlDirection2: m_ctrlDirection2.setChecked(bCheck);
    				break;
    		case i_ctrlDirection3: m_ctrlDirection3.setChecked(bCheck);
    				break;
    		case i_ctrlDirection4: m_ctrlDirection4.setChecked(bCheck);
    		}
    	}
    }
    /**
     * Returns false in user-target mode and for codes other than the four direction buttons.
     */
    public boolean getComponentChecked(int cmd) {
    	if(!m_isExportUserTarget){
    		switch(cmd){
    		case i_ctrlDirection1: return m_ctrlDirection1.isChecked();
    		case i_ctrlDirection2: return m_ctrlDirection2.isChecked();
    		case i_ctrlDirection3: return m_ctrlDirection3.isChecked();
    		case i_ctrlDirection4: return m_ctrlDirection4.isChecked();
    		}
    	}
    	return false;
    }
	
	/**
	 * Acts on the second tab only, the format option tab, and only when that tab exists.
	 */
	public void setTabEnable(boolean bEnable)
	{
		if(this.tabHost.getTabWidget().getChildAt(1) != null)
		{
			this.tabHost.getTabWidget().getChildAt(1).setEnabled(bEnable);

			if(bEnable == true)
			{
				if(tabBackground != null)
					this.tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(tabBackground);
			}
			else
			{
				// The tab's own background is saved before it is greyed, so enabling restores it.
				// If the tab is enabled before it was ever disabled, tabBackground is null and the
				// background is left as it is.
				tabBackground = this.tabHost.getTabWidget().getChildAt(1).getBackground();
				this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.LTGRAY);
			}
		}		
	}
	
	/**
	 * Background of the option tab saved by setTabEnable while that tab is disabled.
	 */
	public Drawable tabBackground = null;
	
	/**
	 * Builds a TabHost with a base tab and, when the chosen format has a titled option page, a
	 * second option tab; the tab strip sits below the content.
	 */
	public final ViewGroup tab()
	{
		LinearLayout lmain = new LinearLayout(this.m_context);
		lmain.setOrientation(LinearLayout.VERTICAL);

		
		//-----------------------------------
		// create tab host
		//-----------------------------------
		this.tabHost = new TabHost(this.m_context, null);
		LinearLayout.LayoutParams hostLp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.MATCH_PARENT); 
		this.tabHost.setLayoutParams(hostLp);		

		TabWidget tabWidget = new TabWidget(this.m_context);
		// TabHost.setup() looks up children by these framework ids, so they must be set before
		// setup is called.
		tabWidget.setId(android.R.id.tabs);
		RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,  
			LinearLayout.LayoutParams.MATCH_PARENT); 
	  // This rule only applies inside a RelativeLayout; the bottom position comes from adding the
	  // widget after the content in the vertical layout.
	  relativeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 	
		tabWidget.setLayoutParams(relativeLp);

		FrameLayout tabContent = new FrameLayout(this.m_context);
		tabContent.setId(android.R.id.tabcontent);
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.MATCH_PARENT);
		tabContent.setLayoutParams(contentLp);
		
		LinearLayout tabLayout = new LinearLayout(this.m_context);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
				
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Weight 1 makes the content take the remaining height, leaving the tab strip its wrapped
		// height.
		tabLayout.addView(tabContent, lp0);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT);
		tabLayout.addView(tabWidget, lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.MATCH_PARENT);
		this.tabHost.addView(tabLayout, lp2);		
		// setup must run before addTab; without it adding a tab fails.
		this.tabHost.setup();


		//-----------------------------------
		// create base tab content
		//-----------------------------------
		TabHost.TabSpec spec1; 
		// The base tab's title string doubles as its tag.
		String baseTabTitle = OZAndroidResource.getResource("base.option.dlg.tab.title");
		spec1 = this.tabHost.newTabSpec(baseTabTitle);
		spec1.setIndicator(baseTabTitle);
		SaveTabContentFactory content = 
			new SaveTabContentFactory(this);
		spec1.setContent(content);
		this.tabHost.addTab(spec1);

		
		//-----------------------------------
		// create option tab content
		//-----------------------------------
		TabHost.TabSpec spec; // resusable TabSpec for each tab
		String optionTabTitle = "";
		// With no spinner selection (-1) the title stays "" and no option tab is added.
		int nsel = m_ctrlFormat.getSelectedItemPosition();	 			
		
		if(nsel != -1) {
			String targetExtension = (String) m_Format_Extention.get(nsel);
			optionTabTitle = getTabNameReosurce(targetExtension);
		}
 		
		if(!(optionTabTitle==null || "".equals(optionTabTitle)))
		{
			spec = this.tabHost.newTabSpec(optionTabTitle);
			spec.setIndicator(optionTabTitle);
			
			SaveOptionTabFactory contentFactory = 
				new SaveOptionTabFactory(this);
			spec.setContent(contentFactory);
			this.tabHost.addTab(spec);
		}

		int cnt = this.tabHost.getTabWidget().getChildCount();

		for(int i = 0; i < cnt; i++)
		{
			// Each tab gets a height of 60 scaled by the density value from OZStorage.
			this.tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)(60 * OZStorage.getDensityDPI());
		}
		
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);		
		lmain.addView(this.tabHost, lparam);
		
		return lmain;
	}

	/**
	 * Builds and shows the main save dialog; if it is already showing nothing happens. Lists,
	 * labels and controls must already be prepared by init and addComponentText.
	 */
	public void showDialog()
	{
		if(this.m_dialog != null)
		{
			if(this.m_dialog.isShowing() == true)
				return;
		}

		this.m_isDataSave = false;

		// Looks up the main frame view by a fixed id and keeps it only when the found view really
		// is a MainFrameView.
		View mfView = ((Activity) m_context).findViewById(52520725);

		if(mfView != null && mfView instanceof MainFrameView)
			this.m_mfView = (MainFrameView)mfView;

		m_dialog = new Dialog(m_context);
		
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialog.setOnDismissListener(new SaveViewCancelDismissListener(this));

		// Spinner data is posted from a separate thread to spinnerInfoHandler, so the spinner may
		// be filled after the dialog appears.
		new Thread(new SpinnerInfoPoster(spinnerInfoHandler)).start();

		// m_Direction needs at least four labels, in disk, email, ozmail, share order, or these
		// get calls throw.
		if(!m_isExportUserTarget){
			m_ctrlDirection1.setText((CharSequence) m_Direction.get(0));
			m_ctrlDirection2.setText((CharSequence) m_Direction.get(1));
			m_ctrlDirection3.setText((CharSequence) m_Direction.get(2));
			m_ctrlDirection4.setText((CharSequence) m_Direction.get(3));
		}

		//LL1. Control view main area
		LinearLayout til = new LinearLayout(this.m_context);

		til.setOrientation(LinearLayout.VERTICAL);
		til.setBackgroundColor(Color.rgb(222, 222, 222));

		//LL2. Title text area.
		addTitleView(til, m_title);

		//LL3. SourceFile Label
		TextView txt = new OZTextView(this.m_context);

		txt.setText(OZAndroidResource.getResource("file.List.label"));

		til.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 

		//LL4. SourceFile ComboBox area.
		OZLinearLayout tml = new OZLinearLayout(this.m_context, false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, til, tml);
		tml.addView(m_ctrlFormat,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		m_ctrlFormat.setOnItemSelectedListener (this);
		OZUtilView.addSeperaterView(m_context, tml);

		//LL5. Export Label
		if(this.m_hideControls != i_ctrlAll){
			// With i_ctrlAll only the title and format spinner are built: no output group, path or
			// option link.
			txt = new OZTextView(this.m_context);
			txt.setText(OZAndroidResource.getResource("export.List.label"));
			til.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 
		}
		
		//LL6. Export ComboBox area.
		if(this.m_hideControls != i_ctrlAll){
			tml = new OZLinearLayout(this.m_context, true);
			LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, til, tml);
		}
		// The listener is attached before the buttons are added and checked, so the initial check
		// in user-target mode already calls onCheckedChanged.
		if(this.m_hideControls != i_ctrlAll)
          m_ctrlDirection.setOnCheckedChangeListener(this);

		if(this.m_hideControls != i_ctrlAll){
			if(!m_isExportUserTarget){
				RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, m_ctrlDirection, m_ctrlDirection1);
				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);
				RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, m_ctrlDirection, m_ctrlDirection2);
				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);
				RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, m_ctrlDirection, m_ctrlDirection3);
				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);
				RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, m_ctrlDirection, m_ctrlDirection4);
			}
			else{
				// Builds one button per entry of m_directionList: the four known names (any case)
				// get the fixed labels and ids, and any other name gets its own text and the next
				// user id.
				boolean flag = false;
				OZRadioButton checkRBut = null;
				for(int i=0; i<m_directionList.length; i++){
					OZRadioButton czb = new OZRadioButton(this.m_context);
					if(m_directionList[i].equalsIgnoreCase("disk")){
						czb.setText((CharSequence)m_Direction.get(0));
						czb.setUserId(m_directionList[i]);
						czb.setId(DIRECTION_FILE);
					}
					else if(m_directionList[i].equalsIgnoreCase("email")){
						czb.setText((CharSequence)m_Direction.get(1));
						czb.setUserId(m_directionList[i]);
						czb.setId(DIRECTION_EMAIL);
					}
					else if(m_directionList[i].equalsIgnoreCase("ozmail")){
						czb.setText((CharSequence)m_Direction.get(2));
						czb.setUserId(m_directionList[i]);
						czb.setId(DIRECTION_OZMAIL);
					}
					else if(m_directionList[i].equalsIgnoreCase("share")){
						czb.setText((CharSequence)m_Direction.get(3));
						czb.setUserId(m_directionList[i]);
						czb.setId(DIRECTION_SHARE);
					}
					else{
						czb.setText(m_directionList[i]);
						czb.setUserId(m_directionList[i]);
						// The shared counter is reset to 4 after the loop, so every showDialog
						// hands out ids from 4 again.
						czb.setId(DIRECTION_USER++);
					}
					
					// The entry matching the saved target name becomes the initial selection;
					// m_exportUserTargetName must not be null here.
					if(m_exportUserTargetName.equalsIgnoreCase(m_directionList[i])){
						m_DirectionSel = czb.getId();
						m_OriginalDirectionSel = czb.getId();
						checkRBut = czb;
						flag = true;
					}
					RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, m_ctrlDirection, czb);

					if(i!=m_directionList.length-1) {
						OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);
					}
				}
				
				DIRECTION_USER = 4;
				// With no match the first button is checked; child 0 is always a button because
				// separators are only added between buttons.
				if(!flag){
					((OZRadioButton)m_ctrlDirection.getChildAt(0)).setChecked(true);
					m_DirectionSel = ((OZRadioButton)m_ctrlDirection.getChildAt(0)).getId();
					m_OriginalDirectionSel = m_DirectionSel;
				}
				else
					checkRBut.setChecked(true);
			}

			tml.addView(m_ctrlDirection,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			// The new layout is only used to hold a separator, and the next block adds it to the
			// dialog.
			tml = new OZLinearLayout(this.m_context, false);
			OZUtilView.addSeperaterView(m_context, tml);
		}

		//LL7. Path Label area.
		if(this.m_hideControls != i_ctrlAll){
			til.addView(tml,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 

			txt = new OZTextView(this.m_context);
			txt.setText(OZAndroidResource.getResource("save.path.label"));
			til.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 
		}

		//LL8. Path / text.
		if(this.m_hideControls != i_ctrlAll){
			tml = new OZLinearLayout(this.m_context, false);

			m_ctrlPath.setSingleLine(true);		
			m_ctrlPath.setPrivateImeOptions("defaultInputmode=english");
			// keep the soft keyboard hidden; the path is not edited directly
			m_ctrlPath.setInputType(InputType.TYPE_NULL);
			m_ctrlPath.setFocusableInTouchMode(false);

			// The path is only changed through these touch listeners, which matches the hidden
			// keyboard set above.
			m_ctrlPath.setOnTouchListener(new SavePathTouchListener(this));
			m_ctrlBrowse.setOnTouchListener(new SavePathBrowseTouchListener(this));

		//LL9. path/text region container.
				til.addView(tml,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 

				LinearLayout layout = null;

				layout = new LinearLayout(m_context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.TOP);
				// Row height is 55 at low density and 55 times the density value otherwise.
				layout.setLayoutParams(OZStorage.m_scaledDensity <= 1.0
						? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 55)
						: new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (55 * OZStorage.getDensityDPI())));			
				layout.addView(m_ctrlPath,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 0.15f));
				layout.addView(m_ctrlBrowse,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 0.85f));
				tml.addView(layout);

				m_ctrlPath.setOnEditorActionListener(new SavePathEditorActionListener(this));

				OZUtilView.addSeperaterView(m_context, tml);
		}		

		//LL10. option link area.
		if(this.m_hideControls != i_ctrlAll && this.m_hideControls != i_ctrlExportOption){
			ViewGroup linkView = OZUtilView.getDialogLogLinkView(m_context, OZAndroidResource.getResource("option.text"), m_ctrlExportOption);

			// The click listener is only attached if the option control is enabled when the dialog
			// is built; enabling it later does not make the link clickable.
			if (m_ctrlExportOption.isEnabled())
				linkView.setOnClickListener(new SaveOptionsClickListener(this)); 

			tml = new OZLinearLayout(this.m_context, true);
			LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, til, tml);
			if(OZStorage.m_scaledDensity <= 1.0)
				LayoutUtil.addViewWithSize(LinearLayout.LayoutParams.MATCH_PARENT, 55, tml, linkView);
			else
				tml.addView(linkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (55 * OZStorage.getDensityDPI())));

			til.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
		}

		ScrollView sview = new ScrollView(m_context);
		sview.setBackgroundColor(Color.rgb(222, 222, 222));
		sview.addView(til, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		m_dialog.setContentView(sview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Sizing must follow setContentView and precede show so the window starts at the computed
		// size.
		dialogSizeSetting(m_dialog);
		// Cancelling (for example with Back) is reported through its own listener as well as the
		// dismiss listener set earlier.
		m_dialog.setOnCancelListener(new SaveDirectionCancelListener(this));
		m_dialog.show();
	}

	/**
	 * Shows the data-only dialog containing just the HDM option view; it sets m_isDataSave so that
	 * ok() asks that view instead of the native save code.
	 */
	public void showDataDialog(){
		if(this.m_dialog != null)
		{
			if(this.m_dialog.isShowing() == true)
				return;
		}

		// ok() reads this flag to choose the HDM view's nativeOnOK over this class's own.
		this.m_isDataSave = true;

		View mfView = ((Activity) m_context).findViewById(52520725);

		if(mfView != null && mfView instanceof MainFrameView)
			this.m_mfView = (MainFrameView)mfView;

		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses a different dismiss listener from showDialog and sets no cancel listener.
		m_dialog.setOnDismissListener(new SaveViewDismissListener(this));

		LinearLayout til = new LinearLayout(this.m_context);
		til.setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(222, 222, 222));

		addTitleView(til, OZAndroidResource.getResource("data.tooltip"));

		til.addView(getHDMOptionView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		til.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));

		ScrollView sview = new ScrollView(m_context);
		sview.setBackgroundColor(Color.rgb(222, 222, 222));
		sview.addView(til, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		m_dialog.setContentView(sview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		dialogSizeSetting(m_dialog);
		m_dialog.show();
	}
	
	public void UpdateData(boolean isData)
	{
  }
  
	public native void nativeOnOption();

	public void overwriteSave() {
		// a failed delete means a document or folder with that name already exists
		if(this.m_isFolder == true && this.existFileClone.delete() == false) {
			AlertDialog.Builder alertWildCard = new AlertDialog.Builder(this.m_context);
			alertWildCard.setIcon(android.R.drawable.ic_dialog_alert);
			alertWildCard.setTitle(OZAndroidResource.getResource("export.msg.delete.confirm"));
			alertWildCard.setMessage(this.existFileClone.getName() + OZAndroidResource.getResource("export.msg.delete.confirm"));
			alertWildCard.setPositiveButton(OZAndroidResource.getResource(60014), new DismissDialogListener());
			alertWildCard.show();
			return; 
		}

		// Reached when this is not a folder save or the existing item was deleted.
		ok();
	}

	public native boolean nativeOnOK();
	public native boolean nativeIsSaveMultiDoc();

	public void setShowOverwriteMessageParam(boolean isShow)
	{
		this.m_ShowOverwrite = isShow;
	}
	/**
	 * Treats a false result from the native OK as "keep the dialog open" and true as "done": the
	 * dialog is dismissed, data mode is cleared and the option views are discarded.
	 */
	public void ok()
	{  
		boolean isCanceled = true;
		
		// In data mode hdmOptionView must already exist, which showDataDialog ensures by calling
		// getHDMOptionView.
		if (m_isDataSave)
			isCanceled = hdmOptionView.nativeOnOK();
		else
		{
			try
			{
				isCanceled = nativeOnOK();
			}
			catch(Throwable throwable)
			{
				Log.e("OZViewer", "error :" + throwable.getLocalizedMessage(), throwable);
				// Any error or exception in native code is logged and handled like a false result,
				// so the dialog stays open.
				isCanceled = false;
			}
		}

		if(isCanceled == false)
			return;
		else
		{
			m_isDataSave = false;
			if(m_dialog != null)
			{
				m_dialog.dismiss();
				// Discarding the option views means a following save starts with fresh option
				// pages.
				this.nullInit();

			}
		}
	}
	/**
	 * Once the value is i_ctrlAll, later calls are ignored, so a full hide cannot be narrowed.
	 */
	public void setHideControls(int nControls)
	{
		if (m_hideControls != i_ctrlAll)
			m_hideControls = nControls;
	}

	public native void nativeOnCancel();

	public native void nativeViewRelease(View view);

	/**
	 * Stores the label text for one of the four fixed directions; other ids are ignored.
	 */
	public void setDirectionDefaultText(int ctrlId, String str)
	{
		switch(ctrlId)
		{
		case DIRECTION_FILE:
			this.m_strDisk = str;
			break;
		case DIRECTION_EMAIL:
			this.m_strMail = str;
			break;
		case DIRECTION_OZMAIL:
			this.m_strOZMail = str;
			break;
		case DIRECTION_SHARE:
			this.m_strShare = str;
		}
	}

	/**
	 * Adds an output label or a format entry, in call order; the order of direction labels must be
	 * disk, email, ozmail, share because showDialog reads them by index 0 to 3.
	 */
	public void addComponentText(int cmd, String name,  String text) 
	{
		 switch (cmd) {
		  case i_ctrlDirection:
			  this.m_Direction.add(text);
			  break;

		  case i_ctlFormat:
		      // The name "han97", in any case, is stored as the extension "hml".
		      addFormat("han97".equalsIgnoreCase(name) ? "hml" : name, text);
		   break;
		  }
	}
	
	public void setTitleText(String strTitle)
	{
		m_title = strTitle;
	}

	/**
	 * Switches the view into user-target mode; it must be called before init so init skips the
	 * fixed buttons. The array is cloned, so later changes to the caller's array do not affect the
	 * buttons.
	 */
	public void setUserDirection(String[] array, String savedFormat){
		this.m_isExportUserTarget = true;
		this.m_directionList = array.clone();
		this.m_exportUserTargetName = savedFormat;
	}
         
	public static native String nativeGetUIResource(String key);  

	/**
	 * Clears every cached option view so each getter creates a new one on its next call; the email
	 * dialog and browser are not touched.
	 */
	public void nullInit(){
		ozdView = null;
		basicView = null;
		htmlOptionView = null;
		jpgOptionView = null;
		pdfOptionView = null;
		pngOptionView = null;
		pptOptionView = null;
		wordOptionView = null; 
		mhtOptionView = null;
		hmlOptionView = null;
		hwpOptionView = null;
		tiffOptionView = null;
		excelOptionView = null;
		textCSVOptionView = null; 
		hdmOptionView = null;
		svgOptionView = null;
	}
	
	/**
	 * Re-applies dialogSizeSetting to each dialog that is currently showing, since its size
	 * depends on the screen's orientation.
	 */
	public void onConfigurationChanged(){

		if(m_dialog != null){		
			if(m_dialog .isShowing())
				dialogSizeSetting(m_dialog );
		}
		
		if(optionDialog != null){		
			if(optionDialog .isShowing())
				dialogSizeSetting(optionDialog );
		}
		
		// Option dialogs of registered email dialogs are only resized while their parent email
		// dialog is showing.
		if(emailDlgArray.size() > 0){
			for(int i=0; i<emailDlgArray.size(); i++){
				OZEmailDlg dlg = (OZEmailDlg)emailDlgArray.get(i);
				if(dlg.getDialog() != null){
					if(dlg.getDialog().isShowing() == true){
						dialogSizeSetting(dlg.getDialog());
						
						if(dlg.optionDialog != null && dlg.optionDialog.isShowing())
							dialogSizeSetting(dlg.optionDialog);
					}					
				}
			}
		}
		
		if(browser != null){
			if(browser.isShowing()==true){
				dialogSizeSetting(browser);
			}
		}

		if(hdmOptionView != null){
			if(hdmOptionView.browser != null){
				if(hdmOptionView.browser.isShowing()==true){
					dialogSizeSetting(hdmOptionView.browser);
				}
			}
		}
  }
  
	public native void nativeOnSelchangeFormat(boolean selection);

	/**
	 * AdapterView.OnItemSelectedListener 구현
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) 
	{
		// Skips selections that do not change the position, including the callback the Spinner
		// makes when it first shows the current item, so native code only hears of real changes.
		if (this.m_FormatSel == position)
			return;

		this.m_FormatSel = position;

		nativeOnSelchangeFormat(false);
	}

	/**
	 * AdapterView.OnItemSelectedListener 구현
	 */
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
		return;
	}
	
	public native void nativeOnSelchangeDirection(int select, String strDirection);
	
	/**
	 * RadioGroup.onCheckedChangeListener 구현
	 */
	@Override
	public void onCheckedChanged(RadioGroup view, int checkedId) 
	{
		// Skips calls whose checked id equals the stored selection, such as the callback from
		// re-checking the current button.
		if(m_DirectionSel == view.getCheckedRadioButtonId())
			return;

		m_DirectionSel = view.getCheckedRadioButtonId();

		OZRadioButton po = null;

		// Finds the checked button among the group's children; separators are skipped by the
		// instanceof check.
		for(int i=0; i<view.getChildCount(); i++){
			if(view.getChildAt(i) instanceof OZRadioButton ){
				if(m_DirectionSel == ((OZRadioButton)view.getChildAt(i)).getId()){
					po = (OZRadioButton)view.getChildAt(i);
					break;
				}
			}
		}
		
		String directionStr = ""; 
		int select = this.m_DirectionSel;
		// Fixed buttons map ids 1, 2 and 3 to their names and anything else, 0 included, to
		// "disk"; user-target buttons report the name stored on the button instead.
		if(!m_isExportUserTarget){
			switch (m_DirectionSel) {
			case 1:
				directionStr = "email";
				break;
			case 2:
				directionStr = "ozmail";
				break;
			case 3:
				directionStr = "share";
				break;
			default:
				directionStr = "disk";				
				break;
			}
		}
		else{
			directionStr = po.getUserId();
		}		
		
		// Native code receives both the numeric id and the target name, e.g. (1, "email") for the
		// second fixed button.
		nativeOnSelchangeDirection(select, directionStr);
	}
}
