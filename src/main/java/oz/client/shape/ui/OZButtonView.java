package oz.client.shape.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.IOException;

/**
 * The pressed look of a button or toggle button drawn by the page: a shade laid over the
 * component's rect for a moment, then taken away.
 */
public class OZButtonView extends View {
	private static final int PRESSED_COLOR = 0x40000000;
	private static final long PRESSED_TIME = 150;

	/**
	 * Callers catch IOException; nothing here reads a file.
	 */
	public OZButtonView(Context context) throws IOException {
		super(context);
		setBackgroundColor(PRESSED_COLOR);
	}

	public void setRect(float left, float top, float right, float bottom) {
		setLayoutParams(new AbsoluteLayout.LayoutParams((int) (right - left), (int) (bottom - top), (int) left, (int) top));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getParent() instanceof ViewGroup) {
					((ViewGroup) getParent()).removeView(OZButtonView.this);
				}
			}
		}, PRESSED_TIME);
	}
}
