package oz.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import oz.viewer.ui.dlg.OZFileInfo;
import oz.viewer.ui.dlg.OZUtilView;

import app.viewer.callbacks.FileBrowserTouchListener;

/**
 * The open-file dialog's browser: the folder's path with a button up, and its list. Choosing a
 * report document opens it in the viewer and closes the dialog.
 */
public class OZFileBrowser extends LinearLayout {
	/** The report documents the viewer opens: report data and page files. */
	public static final String FILTER = ".ozd";
	private static final String PAGE_FILE = ".opz";

	public Context m_context;
	public MainFrameView m_mainFrameView;
	public String fileBrowserPath;
	public EditText m_pathText;
	public ImageButton backBtn;
	public OZFileBrowserListView m_listView;

	public OZFileBrowser(Context context, MainFrameView mainFrameView, String path) {
		super(context);
		m_context = context;
		m_mainFrameView = mainFrameView;
		fileBrowserPath = path;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout folderLayout = new LinearLayout(context);
		folderLayout.setBackgroundColor(Color.GRAY);
		folderLayout.setGravity(Gravity.CENTER_VERTICAL);
		backBtn = new ImageButton(context);
		OZUtilView.setBackGround(backBtn, "resource/bt_up@2x.png");
		backBtn.setOnTouchListener(new FileBrowserTouchListener(this));
		m_pathText = new EditText(context);
		m_pathText.setFocusableInTouchMode(false);
		m_pathText.setTextSize(12);
		m_pathText.setTextColor(Color.DKGRAY);
		folderLayout.addView(backBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		folderLayout.addView(m_pathText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(folderLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_listView = new OZFileBrowserListView(context, this);
		addView(m_listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		refresh();
	}

	/** Lists the current folder: its folders, then its report documents, each sorted by name. */
	public void refresh() {
		m_pathText.setText(fileBrowserPath);
		backBtn.setEnabled(new File(fileBrowserPath).getParent() != null);
		ArrayList<OZFileInfo> folders = new ArrayList<OZFileInfo>();
		ArrayList<OZFileInfo> files = new ArrayList<OZFileInfo>();
		File[] children = new File(fileBrowserPath).listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory()) {
					folders.add(new OZFileInfo(child.getName(), child.getAbsolutePath(), true));
				} else if (child.getName().toLowerCase().endsWith(FILTER) || child.getName().toLowerCase().endsWith(PAGE_FILE)) {
					files.add(new OZFileInfo(child.getName(), child.getAbsolutePath(), false));
				}
			}
		}
		folders.addAll(files);
		m_listView.setData(folders);
	}

	public void moveTo(String path) {
		fileBrowserPath = path;
		refresh();
	}

	/** Up to the parent folder. */
	public void prev() {
		String parent = new File(fileBrowserPath).getParent();
		if (parent != null) {
			moveTo(parent);
		}
	}

	/** Opens the document in the viewer and closes the open-file dialog. */
	public void open(String path) {
		if (m_mainFrameView.openDialog != null) {
			m_mainFrameView.openDialog.dismiss();
		}
		m_mainFrameView.nativeOnOpenFile(path);
	}
}
