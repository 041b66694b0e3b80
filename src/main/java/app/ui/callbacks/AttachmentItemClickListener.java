/*
 * Maps a tap on the attachment choice list to an action by position, after notifying the window
 * and recording the position as its current mode.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
	public final ICAttachmentButtonWnd wnd;
	public AttachmentItemClickListener(ICAttachmentButtonWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onItemClick(AdapterView<?> parens, View view, int pos, long id) {
		wnd.nativeOnSetAttachment();

		wnd.setCurrentMode(pos);

		// Positions 0 to 3 start file choice, image capture, gallery and image merge; any other
		// position only records the mode.
		switch (pos) {
		case 0:
			wnd.chooseFile();
			break;

		case 1:
			wnd.imageCapture();
			break;

		case 2:
			wnd.showGallery();
			break;

		case 3:
			wnd.imageMerge();
			break;

		default:
			break;
        }

	}

}
