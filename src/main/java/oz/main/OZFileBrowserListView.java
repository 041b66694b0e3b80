/*
 * Shows the entries an OZFileBrowser hands over and sends each tap back to that browser. A folder
 * entry calls moveTo, which lists the folder again and comes back through setData. Any other entry
 * calls open. setData replaces _dataAdapter before it starts the thread, so onItemClick always
 * reads the adapter made last.
 */
package oz.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import oz.viewer.ui.dlg.OZFileInfo;
import oz.viewer.ui.dlg.OZUtilView;

import app.viewer.callbacks.FileBrowserAdapter;
import app.viewer.callbacks.FileBrowserHandler;
import app.viewer.callbacks.FileBrowserPostRunnable;

/**
 * The list of the open-file dialog: folders, then files. A folder opens in the list; a file is
 * opened in the viewer.
 */
public class OZFileBrowserListView extends ListView implements AdapterView.OnItemClickListener {
	public Context m_context;
	public OZFileBrowser m_browser;
	public FileBrowserHandler dataHandler;
	public FileBrowserAdapter _dataAdapter;
	public Drawable m_d_drawable;
	public Drawable m_f_drawable;

	public OZFileBrowserListView(Context context, OZFileBrowser browser) {
		super(context);
		m_context = context;
		m_browser = browser;
		dataHandler = new FileBrowserHandler(this);
		setOnItemClickListener(this);
		setScrollingCacheEnabled(false);
		setDivider(new ColorDrawable(Color.rgb(222, 223, 231)));
		setDividerHeight(1);
		m_d_drawable = OZUtilView.getIconDrawable(context, 1);
		m_f_drawable = OZUtilView.getIconFromExtension(context, OZFileBrowser.FILTER);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OZFileInfo info = (OZFileInfo) _dataAdapter.getItem(position);
		// A position with no entry is ignored, so nothing is listed or opened.
		if (info == null) {
			return;
		}
		if (info.isDirectory()) {
			m_browser.moveTo(info.getPath());
		} else {
			m_browser.open(info.getPath());
		}
	}

	/** A new adapter for the list, set on the list's thread. */
	public void setData(ArrayList data) {
		// The adapter is built on the caller's thread. The started thread gets only dataHandler,
		// which was made with this list.
		_dataAdapter = new FileBrowserAdapter(this, m_context, data);
		new Thread(new FileBrowserPostRunnable(dataHandler)).start();
	}
}
