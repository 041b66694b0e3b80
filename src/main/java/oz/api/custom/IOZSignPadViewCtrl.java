package oz.api.custom;

import android.content.Context;
import android.view.View;

/**
 * A sign pad that the host puts in its own layout.
 */
public interface IOZSignPadViewCtrl {
	void clear();
	String getValue();
	View getView(Context context);
	boolean isDrawMode();
	boolean isEraseMode();
	float measureTextSizeAsTracingOutline(int width, int height);
	void setDrawMode();
	void setEraseMode();
	void setSignPadViewListener(IOZSignPadViewListener listener);
	void setTextSize(float textSize);
	void setValue(String value);
}
