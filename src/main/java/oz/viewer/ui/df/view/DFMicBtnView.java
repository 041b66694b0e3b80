package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import oz.viewer.ui.df.DFUtils;

/**
 * The assistant's microphone button. Its state follows speech: stopped, speaking (TTS), and the
 * listening steps from start to complete or error; each state draws the button in its own colour.
 */
public class DFMicBtnView extends View {
	public enum MIC_STATE {
		STOP,
		TTS,
		LISTEN_START,
		LISTEN_ACTIVE,
		LISTEN_PROCESSING,
		LISTEN_COMPLETE,
		LISTEN_ERROR
	}

	private static final int DP_SIZE = 56;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MIC_STATE mState = MIC_STATE.STOP;

	public DFMicBtnView(Context context) {
		super(context);
		setClickable(true);
	}

	public MIC_STATE getState() {
		return mState;
	}

	public void setState(MIC_STATE state) {
		mState = state;
		invalidate();
	}

	private int getStateColor() {
		switch (mState) {
			case TTS:
				return 0xFF3F51B5;
			case LISTEN_START:
			case LISTEN_ACTIVE:
				return 0xFFE53935;
			case LISTEN_PROCESSING:
				return 0xFFFB8C00;
			case LISTEN_ERROR:
				return 0xFF757575;
			default:
				return 0xFF43A047;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = DFUtils.toDP(getContext(), DP_SIZE);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getStateColor());
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
		// the microphone: a white capsule on a stand
		mPaint.setColor(Color.WHITE);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawRoundRect(cx - r * 0.18f, cy - r * 0.5f, cx + r * 0.18f, cy + r * 0.1f, r * 0.18f, r * 0.18f, mPaint);
		canvas.drawRect(cx - r * 0.04f, cy + r * 0.1f, cx + r * 0.04f, cy + r * 0.45f, mPaint);
	}
}
