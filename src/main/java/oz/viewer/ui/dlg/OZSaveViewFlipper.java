/*
 * A view flipper that builds one OZSaveView, passing itself as owner, and raises itself in its
 * parent each time getSaveView is called.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.widget.ViewFlipper;

public class OZSaveViewFlipper extends ViewFlipper {
	public OZSaveView save = null;
	public Context m_context;
	
	public OZSaveViewFlipper(Context context) {
		super(context);
		m_context = context;
		save = new OZSaveView(m_context, this);
	}

	public OZSaveView getSaveView()
	{
		this.bringToFront();
		return save;
	}
	
	

}
