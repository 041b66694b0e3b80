/*
 * Runs the input window for a voice recording field. Open or onClick builds a modal dialog around
 * a fresh OZVoiceDialog, adds prev/next toolbar buttons when they apply, and sends Del, ESC, Enter
 * and Tab presses to that dialog's buttons. The audio is kept as raw bytes in m_data, read from
 * and written back as a base64 data URI whose mime type is kept in m_mimeType. m_dialog and
 * voice_dialog are shared state: onClick creates them, the key and click handlers expect
 * voice_dialog to exist, and closeInputComponentDialog dismisses and clears m_dialog.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.main.OZStorage;

import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.VoiceRecorderClickListener;
import app.ui.callbacks.VoiceRecorderClickRunnable;
import app.ui.callbacks.VoiceRecorderDismissListener;
import app.ui.callbacks.VoiceRecorderNavListener;
import app.ui.callbacks.VoiceScrollRunnable;

public class ICVoiceRecorderWnd extends OZInputComponent
{
	public Dialog m_dialog;
	public FrameLayout m_dialog_content;
	public OZVoiceDialog voice_dialog;
	public boolean m_isClicked;
	public String m_text1;
	public String m_text2;
	private String[] m_text1_tokens;
	private String[] m_text2_tokens;

	/**
	 * Default mime type used by Base64Encode until Base64Decode reads a data URI and replaces it.
	 */
	public String m_mimeType = "audio/mp4a-latm";
	public byte[] m_data = null;
	/**
	 * Refreshed from native code at the start of every onClick.
	 */
	public boolean isReadOnly = true;
	private Paint realDraw_paint1;

	public ICVoiceRecorderWnd(Context context)
	{
		super(context, 58);

		realDraw_paint = OZInputComponent.createPaintGraphicType();
		realDraw_paint1 = OZInputComponent.createPaintGraphicType();
	}

	/**
	 * Accepts plain base64 or a data URI such as "data:audio/mp4;base64,AAAA", where ";base64,"
	 * starts at 14, so the mime type is substring(5,14) = "audio/mp4" and decoding starts at 22;
	 * returns null for null or empty input.
	 */
	public byte[] Base64Decode(String sValue)
	{
		if ((sValue != null) && !"".equals(sValue))
		{
			if (!sValue.startsWith("data:"))
			{
				return Base64.decode(sValue, Base64.NO_WRAP);
			}
			else
			{
				int index = sValue.indexOf(";base64,");
				// A data URI without the ";base64," marker falls through and yields null, leaving
				// m_mimeType unchanged.
				if (index > 0)
				{
					m_mimeType = sValue.substring(5, index);
					sValue = sValue.substring(index + 8);
					return Base64.decode(sValue, Base64.NO_WRAP);
				}
			}
		}
		return null;
	}

	/**
	 * Returns "" rather than null for no data, and reuses m_mimeType so a decoded URI re-encodes
	 * with the same type.
	 */
	public String Base64Encode(byte[] nValue)
	{
		if (nValue == null)
			return "";
		return ("data:" + m_mimeType + ";base64," + Base64.encodeToString(nValue, Base64.NO_WRAP));
	}

	@Override
	public boolean OnConfirmClick(Object data)
	{
		// voice_dialog.m_dialog is the same Dialog as m_dialog, assigned in onClick.
		voice_dialog.m_dialog.dismiss();
		return true;
	}

	@Override
	public boolean OnDelKeyPress(KeyEvent event)
	{
		// Del only triggers the no-input button while nothing is being recorded.
		if (!voice_dialog.isRecording())
		{
			voice_dialog.performDontInputBtnClick();
		}
		return true;
	}

	@Override
	public boolean OnESCKeyPress(KeyEvent event)
	{
		// ESC stops an active recording first; only when idle does it cancel.
		if (voice_dialog.isRecording())
		{
			voice_dialog.performRecordStopBtnClick();
		}
		else
		{
			voice_dialog.performCancelBtnClick();
		}
		return true;
	}

	@Override
	public boolean OnEnterKeyPress(KeyEvent event)
	{
		// Enter is checked in priority order: existing data plays, an idle recorder starts
		// recording, and an active recording is saved.
		if (voice_dialog.existRecordData())
		{
			voice_dialog.performPlayBtnClick();
		}
		else if (!voice_dialog.isRecording())
		{
			voice_dialog.performRecordBtnClick();
		}
		else
		{
			voice_dialog.saveVoice();
		}
		return true;
	}

	@Override
	public boolean OnNextClick(Object data)
	{
		voice_dialog.m_dialog.dismiss();
		showPrevNextComp(getNextCompId(), false);
		return true;
	}

	@Override
	public boolean OnTabKeyPress(KeyEvent event)
	{
		boolean isShiftPressed = event.isShiftPressed();
		// A started recording is saved before focus moves; Shift+Tab goes to the previous
		// component, plain Tab to the next.
		if (voice_dialog.isStart)
			voice_dialog.saveVoice();

		if (isShiftPressed)
			showPrevNextComp(getPrevCompId(), true);
		else
			showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();

		return true;
	}

	public final void callPrevNextComp(View v, boolean isPrev)
	{
		// Previous uses isShowPrevBtn while next uses isShowPrevNextBtn; disabling the view blocks
		// a second tap from moving twice.
		if ((isPrev ? isShowPrevBtn() : isShowPrevNextBtn()) && v != null && v.isClickable())
		{
			v.setClickable(false);
			if (voice_dialog.isStart)
				voice_dialog.saveVoice();

			// With this flag set, setComponentData skips decoding incoming data.
			setIgnoreUpdateValue(true);
			showPrevNextComp(isPrev ? getPrevCompId() : getNextCompId(), isPrev);
			closeInputComponentDialog();
		}
	}

	@Override
	public void Open()
	{
		super.Open();
		// With the soft keyboard up, it is removed and scroll events are ignored while
		// VoiceScrollRunnable runs 200 ms later; otherwise the dialog opens at once.
		if (isOpenKeyboard())
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new VoiceScrollRunnable(ICVoiceRecorderWnd.this), 200);
		}
		else
			onClick();
	}

	@Override
	public void closeInputComponentDialog()
	{
		if (m_dialog != null)
		{
			// Clearing the field after dismiss lets onClick's final check see that no dialog is
			// open.
			m_dialog.dismiss();
			m_dialog = null;
		}

		super.closeInputComponentDialog();
	}

    public int getRecordTimeLimit()
    {
        return nativeGetRecordTimeLimit();
    }

    private native int nativeGetRecordTimeLimit();

	@Override
	public ArrayList leftToolbarButtonsDefaultOrder()
	{
		ArrayList result = new ArrayList();
		result.add(0);
		return result;
	}

	public native void nativeOnVoiceRecorderData(String newData);

	private native boolean nativeIsReadOnly();

	/**
	 * Opens the recorder dialog for an eform field that is enabled or read-only, and that has not
	 * already been clicked; otherwise it may close another open input component.
	 */
	public void onClick()
	{
		isReadOnly = nativeIsReadOnly();
		if (isEform() && !m_isClicked && (getComponentEnabled() || isReadOnly))
		{
			if (ableOpenInputComponentDialog() || isReadOnly)
			{
				getPageView().closeVideoPlayingComponent();
				openInputComponentDialog(ICVoiceRecorderWnd.this);
				nativeOnClick(!isStatus(1));
				nativeOnFocus(true);
				// When either status flag is set and the field is editable, focus is dropped and
				// the dialog closed before any UI is built.
				if (isStatus(new int[] { 64, 32 }) && !isReadOnly)
				{
					nativeOnFocus(false);
					closeInputComponentDialog();
					return;
				}
				else
				{
					updateHighlightRect();

					m_isClicked = true;
					voice_dialog = new OZVoiceDialog(getContext(), null, ICVoiceRecorderWnd.this, isReadOnly);
					LinearLayout.LayoutParams voice_dialog_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
					voice_dialog.setLayoutParams(voice_dialog_params);
					voice_dialog.setMinimumHeight(OZStorage.DpToPx(getContext(), 350, false));
					OZInputComponentDialogBuilder ddialog = null;
					initProp();

					ArrayList buttons = new ArrayList<ButtonHolder>();
					ddialog = new OZInputComponentDialogBuilder(ICVoiceRecorderWnd.this, getContext());
					ddialog.setTitle(getTooltip_2());
					ddialog.setUseCustomView(true);
					// Starts at 550 dp wide; narrowed below for small screens.
					ddialog.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
					ddialog.addView(voice_dialog, 12000);
					// Prev/next buttons only appear for editable fields with navigation enabled;
					// otherwise the title layout depends on whether a tooltip exists.
					if (isEnablePrevNext() && !isReadOnly)
					{
						nativeFindPrevNextComponent();
						if (isShowPrevNextBtn())
						{
							OnClickListener prevBtn_onClickListener = new VoiceRecorderNavListener(ICVoiceRecorderWnd.this);
							OnClickListener nextBtn_onClickListener = new VoiceRecorderClickListener(ICVoiceRecorderWnd.this);
							buttons.add(new ButtonHolder(ICVoiceRecorderWnd.this, getPrevButton(), 0, prevBtn_onClickListener));
							buttons.add(new ButtonHolder(ICVoiceRecorderWnd.this, getNextButton(), 1, nextBtn_onClickListener));
						}
					}
					else
					{
						if (hasTooltip())
						{
							ddialog.setUseCustomTitle(240);
						}
						else
						{
							ddialog.setUseCustomTitle(0);
						}
					}
					Point size = OZStorage.getScreenSize(getContext());
					// On a 360x640 dp screen the smaller side, 360, is at most 550, so the minimum
					// width becomes the smaller pixel side minus 20 dp.
					if (Math.min(OZStorage.PxToDp(getContext(), size.x, true), OZStorage.PxToDp(getContext(), size.y, false)) <= 550)
					{
						ddialog.setMinWidth(Math.min(size.x, size.y) - OZStorage.DpToPx(getContext(), 20, true));
					}
					addToolbarButtons(ddialog, buttons);

					m_dialog = ddialog.create();
					// Lets the voice dialog dismiss the same window the component tracks.
					voice_dialog.m_dialog = m_dialog;
					m_dialog.setOnDismissListener(new VoiceRecorderDismissListener(ICVoiceRecorderWnd.this));
					voice_dialog.setFocusable(true);
					voice_dialog.setFocusableInTouchMode(true);
					m_dialog.show();
					voice_dialog.requestFocus();

					onDialogChangeOrientation(m_dialog);
				}
			}
			else if (isInputRender() && (getOpenDialogComponent() != ICVoiceRecorderWnd.this))
				onCloseInputComponent(false);
		}
		// Covers both the early close and the case where nothing opened: status and highlight are
		// reset.
		if (m_dialog == null)
		{
			setStatus(0);
			clearHighlightRect();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The dialog is re-laid out only while it is actually showing.
		if (m_dialog != null && m_dialog.isShowing())
		{
			onDialogChangeOrientation(m_dialog);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void realDraw(Canvas canvas, float scaledDensity, float _drawingXArg, float drawingXArg, float drawingXOffArg, float drawingYArg, int nBorderColor, Typeface typeFont)
	{
		// Only the highlight frame is drawn here; no recording content is painted.
		if (isHighlightMode() && !_isDispose)
			drawHighlightRect(canvas, scaledDensity, _drawingXArg, drawingXArg, drawingXOffArg, drawingYArg, nBorderColor, typeFont);
	}

	@Override
	public ArrayList rightToolbarButtonsDefaultOrder()
	{
		ArrayList result = new ArrayList();
		result.add(1);
		return result;
	}

	public void setComponentData(String newData)
	{
		// Ignored while the ignore flag is set, e.g. after callPrevNextComp.
		if (!getIgnoreUpdateValue())
			m_data = Base64Decode(newData);
	}

	@Override
	public void setComponentFocus(boolean focus)
	{
		super.setComponentFocus(focus);
		// VoiceRecorderClickRunnable is posted 300 ms after the focus change.
		postDelayed(new VoiceRecorderClickRunnable(ICVoiceRecorderWnd.this), 300);
	}

	public void setComponentGravity(int newGravity, boolean isEform)
	{
		// Tokens are rebuilt only when the gravity change flips the reverse-token setting.
		boolean oldReverseToken = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(newGravity);
		int nGravity = getComponentGravity();
		boolean reverseToken = isReverseTextToken(nGravity);
		if (oldReverseToken != reverseToken)
		{
			m_text1_tokens = getTextToken(m_text1, reverseToken);
			m_text2_tokens = getTextToken(m_text2, reverseToken);
		}

		setIsEform(isEform);
	}

	/**
	 * Always retokenizes both texts using the current gravity.
	 */
	public void setComponentText(String part1, String part2)
	{
		m_text1 = part1;
		m_text2 = part2;
		int nGravity = getComponentGravity();
		boolean reverseToken = isReverseTextToken(nGravity);
		m_text1_tokens = getTextToken(m_text1, reverseToken);
		m_text2_tokens = getTextToken(m_text2, reverseToken);
	}

	/**
	 * Stores bytes as given, without encoding, and redraws the page if one is attached.
	 */
	public void setVoiceData(byte[] newData)
	{
		m_data = newData;
		if (getPageView() != null)
			getPageView().invalidate();
	}
}
