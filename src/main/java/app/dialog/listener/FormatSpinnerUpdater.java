/*
 * Rebuilds the save view's format spinner from its m_Format list. It sets the dropdown layout,
 * attaches the new adapter and re-applies m_FormatSel. It is reached through SpinnerInfoPoster,
 * which posts it to the view's spinnerInfoHandler.
 */
package app.dialog.listener;

import android.util.Log;
import android.widget.ArrayAdapter;

import oz.viewer.ui.dlg.OZUtilView;
import text.StringBuilderFactory;

public final class FormatSpinnerUpdater implements Runnable {
    public final SpinnerInfoPoster parent;

    public FormatSpinnerUpdater(final SpinnerInfoPoster parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
		try {
			ArrayAdapter aa = OZUtilView.getArrayAdapterDefaultSetting(this.parent.handler.view.m_context, this.parent.handler.view.m_Format);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.parent.handler.view.m_ctrlFormat.setAdapter(aa);
			this.parent.handler.view.setSelectCtrlFormat(this.parent.handler.view.m_FormatSel);

			// Full opacity while enabled, 0.3 while disabled.
			this.parent.handler.view.m_ctrlFormat.setAlpha(this.parent.handler.view.m_ctrlFormat.isEnabled()? 1f: 0.3f);

		} catch(Exception e){
			// Any failure is logged with its message and stack trace and is not rethrown out of
			// the posted run.
			Log.e("OZViewer", StringBuilderFactory.create("SpinnerInfoHandler Error:").append(e.getLocalizedMessage()).toString(), e);
		}
    }
}
