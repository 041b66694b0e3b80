/*
 * Handles messages on a looper thread for the image picker. A seal message hands its byte array to
 * the window's preview routine and then posts ImagePickerHandlerRunnable; a quit message stops
 * processing and quits the looper.
 */
package oz.client.shape.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.callbacks.ImagePickerHandlerRunnable;

public class OZImagePickerHandler extends Handler {
	// the message codes the picker sends (ICImagePickerWnd.setHandler, closeHandler)
	public static final int seal = 2131230720;
	public static final int quit = 2131230724;
	/**
	 * Once false, after quit, every later message is dropped.
	 */
	private boolean running = true;
	public ICImagePickerWnd wnd;
	
	public OZImagePickerHandler(ICImagePickerWnd wnd){
		this.wnd = wnd;
	}
	
	private void decode(byte[] bytes)
	{
		wnd.onPreviewFrameInternal(bytes);
		// Posted to this same handler, so it runs on the looper thread after decoding.
		post(new ImagePickerHandlerRunnable(OZImagePickerHandler.this));
	}

	@Override
	public void handleMessage(Message message)
	{
		if (!running)
		{
			return;
		}
		switch (message.what)
		{
		case seal:
			decode((byte[]) message.obj);
			break;
		case quit:
			running = false;
			// myLooper returns the looper of the thread dispatching this message, i.e. this
			// handler's.
			Looper.myLooper().quit();
			break;
		}
	}
}
