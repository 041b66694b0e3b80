/*
 * Scrolls a picker item's text in marquee fashion using delayed handler messages. Message 1 starts
 * a pass after a pause, message 2 advances the offset every 33 ms, and message 3 ends the pass and
 * either starts the next one or stops.
 */
package app.viewer.ui;

import android.os.Handler;
import android.os.Message;
import android.text.BoringLayout;
import android.text.Layout;

import java.lang.ref.WeakReference;

import oz.viewer.ui.main.HorizontalPicker;

/**
 * 滚动处理器
 *
 */
public final class PickerScrollHandler extends Handler
{
	public float restartOffset, offset, maxOffset, startOffset;
	public final float step;
	public int pendingSteps;
	/**
	 * 0 means idle, 1 waiting to start, 2 scrolling.
	 */
	public byte state = 0;
	public final WeakReference pickerRef, layoutRef;
	public boolean reverse;

	/**
	 * 创建滚动处理器
	 * @param picker 循环选择控件
	 * @param layout 排板布局
	 * @param reverse 是否逆向
	 */
	public PickerScrollHandler (HorizontalPicker picker, BoringLayout layout, boolean reverse)
	{
		// The step per tick is in pixels; for example, density 2 gives 30×2/33 ≈ 1.82 px per 33 ms
		// tick, and reverse negates it.
		float delta = 30.0f * picker.getContext ().getResources ().getDisplayMetrics ().density / 33.0f;
		if (reverse)
		{
			delta = -delta;
		}
		step = delta;

		pickerRef = new WeakReference (picker);
		layoutRef = new WeakReference (layout);

		this.reverse = reverse;
	}

	public void tick ()
	{
		if (state != 2)
		{
			return;
		}

		removeMessages (2);

		HorizontalPicker picker = (HorizontalPicker) pickerRef.get ();
		Layout layout = (Layout) layoutRef.get ();
		if (picker == null || layout == null)
		{
			return;
		}

		// Without focus or selection no next tick is queued, so scrolling halts while state stays
		// 2.
		if (!picker.isFocused () && !picker.isSelected ())
		{
			return;
		}

		offset += step;
		int t = 33;

		int event = 2;
		// Past maxOffset, the offset is clamped to ±maxOffset and the end-of-pass message follows
		// 1200 ms later.
		if (Math.abs (offset) > maxOffset)
		{
			offset = maxOffset;
			if (reverse)
			{
				offset *= -1.0f;
			}

			t = 1200;
			event = 3;
		}

		sendEmptyMessageDelayed (event, t);
		picker.invalidate ();
	}

	/**
	 * 设置剩余循环次数，0 表示停止
	 * @param steps 剩余循环次数
	 */
	public void setSteps (int steps)
	{
		if (steps == 0)
		{
			state = 0;
			removeMessages (1);
			removeMessages (3);
			removeMessages (2);
			offset = 0.0f;
			HorizontalPicker picker = (HorizontalPicker) pickerRef.get ();
			if (picker != null)
			{
				picker.invalidate ();
			}
			return;
		}

		pendingSteps = steps;

		HorizontalPicker picker = (HorizontalPicker) pickerRef.get ();
		Layout layout = (Layout) layoutRef.get ();
		if (picker == null || layout == null)
		{
			return;
		}

		state = 1;
		offset = 0.0f;
		int type = picker.mItemWidth;
		float textWidth = layout.getLineWidth (0);

		// For example, with item width 90 and text 200 px: margin 30, startOffset 140, maxOffset
		// 230, restartOffset 230.
		float margin = type / 3.0f;
		startOffset = textWidth - type + margin;
		maxOffset = startOffset + type;
		if (reverse)
		{
			restartOffset = textWidth + margin;
			restartOffset *= -1.0f;
		}
		else
		{
			restartOffset = textWidth + margin;
		}

		picker.invalidate ();

		sendEmptyMessageDelayed (1, 1200);
	}

	@Override
	public void handleMessage (Message msg)
	{
		switch (msg.what)
		{
			case 1:
				state = 2;
				//$FALL-THROUGH$
			case 2:
				tick ();
				break;

			case 3:
				if (state != 2)
				{
					return;
				}
				// A negative count is never decremented, so passes repeat until setSteps(0); a
				// count of 1 becomes 0 and stops. Each restart waits another 1200 ms after the end
				// pause.
				int steps = pendingSteps;
				if (steps >= 0)
				{
					pendingSteps = (steps - 1);
				}
				setSteps (pendingSteps);
				break;
		}
	}
}
