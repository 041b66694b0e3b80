/*
 * Numeric secure keypad built on KeypadEngine. It locates twelve key buttons and the function
 * buttons inside a parent view taken from the RequestConfig, and places the digits 1–9, 0 plus two
 * filler cells, with the filler positions drawn from a SecureKeyStore. canHandle, which onPrepare
 * also calls, must run first: it sets the container and sizes, wires the top bar and function
 * buttons, then shuffles and binds the grid. onResume allocates the input buffers, which the
 * static accessors expose to the separate listener classes. deleteLast and applyLayout both end in
 * notifyListeners, which sends each registered listener an NFilterTO holding the plain, encoded
 * and dummy forms of the input.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.graphics.Color;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class PasswordKeypad extends KeypadEngine {

	/**
	 * Sets how many bytes generateDigits fetches per block. It is also the value shuffleKeypad
	 * writes into the two filler cells.
	 */
	private final int			maxDigits		= 10;					// 키패드에서 사용하는
																		// 최대 숫자 개수

	private final int			buttonCount		= 12;					// 키패드에서 사용하는
																		// 버튼 개수

	private String[]			pressedValues	= null;					// 현재 입력된 값
	/**
	 * Parallel to pressedValues. Only the first pressedCount bytes are meaningful. Slots cleared
	 * by deleteLast or applyLayout are set to 0xFF, and freshly allocated slots are zero.
	 */
	private byte[]				pressedBytes	= null;					// 현재 입력된 값의
																		// byte 배열
	private int					pressedCount	= 0;					// 현재 키패드를 사용해
																		// 입력된 총 글자 수

	private int					maxInputLength	= 64;					// 최대 입력 길이

	/**
	 * Holds the side length of a digit key. It comes from the config key size, or from the helper
	 * cell size when the config gives 0.
	 */
	private int					buttonSize;								// 각 키패드 버튼 한개가
																		// 차지하는 한변의 길이
	private LinearLayout.LayoutParams
								buttonLayoutParams	= null;				// 각 키패드 버튼을
																		// 위치시키기 위한 x,y
																		// Parameter
	private int					keypadWidth;								// 키패드의 크기
	/**
	 * The parent view from the config. Every findViewById in this class goes through it, so
	 * canHandle must assign it before layoutKeypad, setupButtons or bindNumberButtons run.
	 */
	private ViewGroup           container3;							// 키패드가 영역

	/**
	 * Holds ten entries. buildDummyData joins randomly chosen entries from it, one per pressed
	 * key.
	 */
	private String[]			dummyChars;								// 현재 버튼 값에 Dummy가
																		// 들어갈 때 필요한 데이터

	private boolean				keepPlainText		= false;			// 평문 데이터도 함께 전달할지 여부

	/**
	 * A Base64 string that notifyListeners places between the key string and the encoded input,
	 * unless the config omits the prefix.
	 */
	private String				encodedPrefix;							// encData에쓰일값으로키값과결합했을때의필요한값

	private ImageButton			backButton			= null;
	private ImageButton			clearButton			= null;
	private ImageButton			doneButton			= null;

	/**
	 * Set by deleteLast when the config delete mode is nonzero, and by setDeleting.
	 * notifyListeners copies it into each transfer object. Nothing in this class resets it except
	 * setDeleting.
	 */
	private boolean				deleting			= false;

	public PasswordKeypad(Context context, RequestConfig _config) {
		super(context, _config);

		dummyChars = new String[] { NFilterController.decode(""), CryptoEngine.xorDecode(""),
				NFilterController.decode(""), CryptoEngine.xorDecode(""),
				NFilterController.decode(""), CryptoEngine.xorDecode(""),
				NFilterController.decode(""), CryptoEngine.xorDecode(""),
				NFilterController.decode(""), CryptoEngine.xorDecode("") };
		encodedPrefix = NFilterUtils.base64Encode((NFilterController.decode("")).getBytes());

		// Holds twelve slots, filled by position in bindNumberButtons.
		buttons = new NFilterButton[buttonCount];
	}

	public PasswordKeypad(Context context, String path, RequestConfig _config) {
		super(context, path, _config);

		dummyChars = new String[] { CryptoEngine.xorDecode(""), NFilterController.decode(""),
				CryptoEngine.xorDecode(""), NFilterController.decode(""),
				CryptoEngine.xorDecode(""), NFilterController.decode(""),
				CryptoEngine.xorDecode(""), NFilterController.decode(""),
				CryptoEngine.xorDecode(""), NFilterController.decode("") };
		encodedPrefix = NFilterUtils.base64Encode((CryptoEngine.xorDecode("")).getBytes());

		buttons = new NFilterButton[buttonCount];
	}

	/**
	 * Uses post-increment, so the caller receives the slot index for the new press. For example, a
	 * count of 3 returns 3 and leaves 4. There is no check against maxInputLength here.
	 */
	public static int incrementPressedCount(PasswordKeypad keypad) {
		return keypad.pressedCount++;
	}

	public static int getMaxInputLength(PasswordKeypad keypad) {
		return keypad.maxInputLength;
	}

	public static int getPressedCount(PasswordKeypad keypad) {
		return keypad.pressedCount;
	}

	public static ViewGroup getContainer(PasswordKeypad keypad) {
		return keypad.container3;
	}

	public static void emitKeys(PasswordKeypad keypad, long focus) {
		keypad.notifyListeners(focus);
	}

	public static void applyLayoutOf(PasswordKeypad keypad, int[] layout) {
		keypad.applyLayout(layout);
	}

	/**
	 * Returns the value it was given, so callers can set the flag and test it in one expression.
	 */
	public static boolean setDeleting(PasswordKeypad keypad, boolean deleting) {
		keypad.deleting = deleting;
		return deleting;
	}

	/**
	 * Returns the live buffer rather than a copy, so writes made through it change this keypad's
	 * input directly.
	 */
	public static byte[] getPressedBytes(PasswordKeypad keypad) {
		return keypad.pressedBytes;
	}

	public static int[] shuffleKeypadOf(PasswordKeypad keypad) {
		return keypad.shuffleKeypad();
	}

	public static String[] getPressedValues(PasswordKeypad keypad) {
		return keypad.pressedValues;
	}

	/**
	 * For each of the twelve positions, it finds the image named from the prefix plus layout[i],
	 * then binds button number i+1 to it. As a result, buttons are matched by position while
	 * images are matched by value.
	 */
	private void bindNumberButtons(int[] layout, int[] digits) {
		NFilterLOG.i(CryptoEngine.xorDecode(""),
				NFilterController.decode(""));

		String prefix = CryptoEngine.xorDecode("");

		for (int i = 0; i < buttonCount; i++) {
			int id = resources.getIdentifier(prefix + layout[i], NFilterController.decode(""), packageName); // 현재
																							// 엑티비티에서
																							// 숫자버튼에
																							// search
			NFilterLOG.i(CryptoEngine.xorDecode(""),
					NFilterController.decode("") + prefix
							+ layout[i]); // 검색된범주가맞는지검사

			// When no image exists for this layout value, the position is hidden and disabled, and
			// it shows a replacement drawable instead.
			if (id <= 0) { // 숫자 이미지가 없는 경우 버튼 비활성화
				int buttonId = resources.getIdentifier(CryptoEngine.xorDecode("") + (i + 1), NFilterController.decode(""),
						packageName);
				// The button id is built from the position i+1, not from the value. Buttons one to
				// twelve therefore always follow the layout order.
				buttons[i] = (NFilterButton) container3.findViewById(buttonId);

				// 버튼비활성화(INVISIBLE)
				buttons[i].setVisibility(View.INVISIBLE); // 키패드 숫자버튼 안보이도록
				buttons[i].setEnabled(false);

				int backgroundId = resources.getIdentifier(prefix + CryptoEngine.xorDecode(""),
						NFilterController.decode(""), packageName);

				// 숫자 이미지 대신 대체이미지 설정
				Drawable d = (resources.getDrawable(backgroundId));
				buttons[i].setImageDrawable(d);
				NFilterLOG.i(CryptoEngine.xorDecode(""),
						NFilterController.decode(""));

			} else {
				int buttonId = resources.getIdentifier(CryptoEngine.xorDecode("") + (i + 1), NFilterController.decode(""),
						packageName);
				buttons[i] = (NFilterButton) container3.findViewById(buttonId);

				// 숫자 이미지가 있는 경우
				buttons[i].setVisibility(View.VISIBLE);
				buttons[i].setEnabled(true);
				// The digit value becomes the accessibility text. Filler cells never get one.
				buttons[i].setContentDescription(String.valueOf(layout[i]));

				NFilterLOG.i(CryptoEngine.xorDecode(""),
						NFilterController.decode(""));

				// The tag is the position index, which the click listener can use to look up
				// layout[i] and the matching entry in digits.
				buttons[i].setTag(i);
				NFilterLOG.i(CryptoEngine.xorDecode(""),
						NFilterController.decode("") + i);

				if (buttons[i] == null)
					NFilterLOG.i(CryptoEngine.xorDecode(""),
							NFilterController.decode(""));

				// Each enabled button gets its own listener, but all of them share the same layout
				// and digits arrays from this call.
				buttons[i].setOnClickListener(new KeypadClickListener(this, layout, digits));
			}

			// Sizing runs for hidden buttons too. INVISIBLE views still take up space, so the
			// filler cells keep the grid shape.
			buttonLayoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
			buttonLayoutParams.height = buttonSize;
			buttonLayoutParams.width = buttonSize;

			buttons[i].setLayoutParams(buttonLayoutParams);

			// 이미지 설정이 실패하면 로그만 남긴다
			try {
				// Only real digits get their image here. Filler cells keep the replacement
				// drawable set above.
				if (id > 0)
					buttons[i].setImageDrawable(resources.getDrawable(id));

				if (config.getButtonBackground() != null) {
					NFilterLOG.i(CryptoEngine.xorDecode(""),
							NFilterController.decode("") + config.getButtonBackground());
					int res = resources.getIdentifier(config.getButtonBackground(), CryptoEngine.xorDecode(""), packageName);
					// getIdentifier returns 0 when the name is not found, and in that case the
					// default background stays.
					if (res != 0)
						buttons[i].setBackgroundResource(res);
				}
			} catch (Exception e) {
				// A failure only logs the position index, and binding moves on to the next button.
				NFilterLOG.i(NFilterController.decode(""),
						CryptoEngine.xorDecode("") + i);
			}
		}
	}

	/**
	 * Returns false only when initialize fails. The order of the steps matters, because
	 * container3, buttonSize and keypadWidth are read by the layout and binding calls that follow.
	 */
	@Override
	public boolean canHandle(final ScreenLayoutHelper helper) {
		if (initialize() == false) {
			return false;
		}

		// 전달받은 View가 없는 경우
		if ((container3 = (ViewGroup) config.getParentView()) == null) {
			NFilterLOG.i(NFilterController.decode(""), CryptoEngine.xorDecode(""));
		} else {
			// With tokens disabled, the container neither takes clicks nor draws a background.
			if (!tokenEnabled) {
				container3.setClickable(tokenEnabled);
				container3.setBackgroundColor(Color.TRANSPARENT);
			}

			if (tokenEnabled && debugMode) {
				container3.setOnClickListener(new KeypadHideClickListener(this));
			}
		}

		// For example, with a config key size of 0 and a helper cell size of 120, every digit key
		// becomes 120 by 120.
		buttonSize = config.getKeySize() == 0 ? helper.getCellSize() : config.getKeySize();
		keypadWidth = helper.getCellSpan();

		// 외부 View의 keypad 처리
		layoutKeypad(helper);

		// 내부 View의 keypad 처리
		setupButtons();

		// 버튼에 숫자 배치
		applyLayout(shuffleKeypad());

		return true;
	}

	@Override
	public void onPrepare(final ScreenLayoutHelper helper) {
		// Re-runs the whole setup, including a fresh shuffle.
		canHandle(helper);
	}

	@Override
	public void onResume() {
		// Input cannot start before this runs, because the buffers are null until allocated. Both
		// buffers hold up to maxInputLength entries, which is 64.
		pressedValues = new String[maxInputLength];
		pressedBytes = new byte[maxInputLength];
		pressedCount = 0;
	}

	@Override
	public void deleteLast() {
		// For example, with a count of 3, slot 2 is cleared to null and 0xFF and the count drops
		// to 2. With a count of 0 the method returns without notifying.
		int lastPos = pressedCount - 1;
		if (lastPos == -1) {
			return;
		}
		pressedValues[lastPos] = null;
		pressedBytes[lastPos] = (byte) 0xFF;

		if (pressedCount > 0) {
			pressedCount = lastPos;
		}

		// 삭제 중 상태 표시
		if (config.getDeleteMode() != 0)
			deleting = true;

		// 보안키패드에서 입력된 결과값 처리
		String result = "";

		// Rebuilds the remaining input by joining the values still in use, then stores that text
		// in the config.
		for (int i = 0; i < pressedCount; i++) {
			if (!pressedValues[i].equals(null))
				result = result + pressedValues[i];
			else
				NFilterLOG.i(NFilterController.decode(""),
						CryptoEngine.xorDecode(""));
		}

		// 동작중이던 키 리셋시키기
		keyStore.clearState();

		// 보안키패드의 입력 데이터를 Config에저장
		config.setInputData(result.getBytes());

		// Focus 0 makes notifyListeners send the full plain, encoded and dummy data for the
		// shortened input.
		notifyListeners(0);
	}

	@Override
	public void destroy() {
		// Assumes canHandle has already filled backButton, clearButton and buttons. Until then
		// those references are null.
		backButton.setImageDrawable(null);
		backButton.setBackgroundDrawable(null);

		clearButton.setImageDrawable(null);
		clearButton.setBackgroundDrawable(null);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setImageDrawable(null);
			buttons[i].setBackgroundDrawable(null);
		}
	}

	/**
	 * 보안키패드 형태를 배치한다
	 * 
	 * @param layout 현재 보안키패드 형태
	 */
	private void applyLayout(int[] layout) {
		// With a null layout, the grid and the input are left unchanged.
		if (layout == null) {
			return;
		}

		// 보안키패드에 글씨를 배치하는 함수
		bindNumberButtons(layout, generateDigits());

		// 배치한후 기존에 동작중이던 keypad 동작 초기화 시키기
		for (int i = 0; i < pressedCount; i++) {
			// Wipes only the slots in use. After that the count is 0, so a new layout always
			// starts from empty input.
			pressedValues[i] = null;
			pressedBytes[i] = (byte) 0xFF;
		}
		pressedCount = 0;

		// The count is 0 at this point, so listeners receive the empty-input transfer object.
		notifyListeners(0);
	}

	private int[] generateDigits() {
		// Fetches ten bytes and turns each into an unsigned int from 0 to 255. For example, the
		// byte -1 becomes 255.
		byte[] digitArray = keyStore.fetchBlock(maxDigits);

		int digits[] = new int[maxDigits];

		if (digitArray == null) {
			// 키 저장소를 새로 만들어 최대 5번 다시 시도
			int i = 5;
			while (i-- > 0) {
				keyStore = new SecureKeyStore(activity);

				digitArray = keyStore.fetchBlock(maxDigits);

				if (digitArray != null) {
					for (int j = 0; j < digitArray.length; j++) {
						digits[j] = (int) (digitArray[j] & 0xff);
					}

					return digits;
				}
			}
			return digits;
		} else {
			for (int i = 0; i < digitArray.length; i++) {
				digits[i] = (int) (digitArray[i] & 0xff);
			}

			return digits;
		}
	}

	/**
	 * 키패드 상단 영역을 배치하고 그 안의 버튼 세 개에 리스너와 크기를 지정한다.
	 * 
	 * @param helper
	 */
	private void layoutKeypad(ScreenLayoutHelper helper) {
		// Sizes the top bar and its three buttons. The local buttonSize shadows the field and is
		// half the span, so a span of 600 gives buttons 300 wide.
		int width = helper.getCellSpan();
		int height;

		if (config.getKeySize() == 0)
			height = helper.getCellSize();
		else
			height = config.getKeySize();

		int buttonSize = width / 2;

		int resourceId = 0;

		RelativeLayout v = (RelativeLayout) container3.findViewById(resources.getIdentifier(NFilterController.decode(""),
				CryptoEngine.xorDecode(""), packageName));

		// When useLayoutHeight is false, the top bar is hidden and its buttons get no listeners.
		if (useLayoutHeight == false) {
			v.setVisibility(View.GONE);
			return;
		}

		if (config.isDefaultWidthHeight() == false) {
			LinearLayout.LayoutParams lp2;

			lp2 = (LinearLayout.LayoutParams) v.getLayoutParams();

			// 사용자가 직접 Height를 지정.
			lp2.height = config.getTopLayoutHeight() == 0 ? height - (height / 5) + 10 : config.getTopLayoutHeight();

			v.setLayoutParams(lp2);
		}

		resourceId = resources.getIdentifier(NFilterController.decode(""), CryptoEngine.xorDecode(""),
				packageName);
		// This local variable shadows the backButton field, which setupButtons assigns later.
		ImageButton backButton = (ImageButton) container3.findViewById(resourceId);
		backButton.setOnClickListener(new KeypadResetClickListener(this));

		if (config.getBackButtonSize() == null) {
			// With a height of 100, the default button height is 100 - 100/5 = 80.
			setButtonSize(backButton, buttonSize, height - (height / 5));
		} else {
			// The configured size is split into a width part and a height part, each parsed as an
			// int. This throws if either part is missing or is not a number.
			String[] WH = (config.getBackButtonSize()).split(NFilterController.decode(""));
			setButtonSize(backButton, Integer.parseInt(WH[0]), Integer.parseInt(WH[1]));
		}

		resourceId = resources.getIdentifier(CryptoEngine.xorDecode(""), NFilterController.decode(""),
				packageName);
		ImageButton clearButton = (ImageButton) container3.findViewById(resourceId);
		clearButton.setOnClickListener(new ClickFinishListener(this));

		if (config.getClearButtonSize() == null) {
			setButtonSize(clearButton, buttonSize, height - (height / 5));
		} else {
			String[] WH = (config.getClearButtonSize()).split(CryptoEngine.xorDecode(""));
			setButtonSize(clearButton, Integer.parseInt(WH[0]), Integer.parseInt(WH[1]));
		}

		resourceId = resources.getIdentifier(NFilterController.decode(""), CryptoEngine.xorDecode(""),
				packageName);
		ImageButton cancelBtn = (ImageButton) container3.findViewById(resourceId);
		cancelBtn.setOnClickListener(new KeypadCancelClickListener(this));

		if (config.getCancelButtonSize() == null) {
			setButtonSize(cancelBtn, buttonSize, height - (height / 5));
		} else {
			String[] WH = (config.getCancelButtonSize()).split(NFilterController.decode(""));
			setButtonSize(cancelBtn, Integer.parseInt(WH[0]), Integer.parseInt(WH[1]));
		}
	}

	/**
	 * 기본 크기 옵션이 꺼져 있으면 버튼 크기를 지정한다
	 * 
	 * @param button
	 * @param width2
	 * @param height2
	 */
	private void setButtonSize(ImageButton button, int width2, int height2) {
		// With default sizes enabled, the XML sizes are kept and no button is changed.
		if (config.isDefaultWidthHeight()) {
			return;
		}

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) button.getLayoutParams();
		lp2.width = width2;
		lp2.height = height2;
		button.setLayoutParams(lp2);
	}

	/**
	 * keypad 기능별 버튼들 (삭제,취소,입력)의 크기와 리스너를 설정하고
	 * 설정값에 따라 입력 버튼을 숨긴다
	 */
	private void setupButtons() {
		// The function buttons span the full keypad width and are one tenth shorter than a key.
		// For example, a key size of 120 gives buttons 108 high.
		int width = keypadWidth;
		int height = buttonSize;

		// set delete button
		clearButton = (ImageButton) container3.findViewById(resources.getIdentifier(CryptoEngine.xorDecode(""),
				NFilterController.decode(""), packageName));
		clearButton.setContentDescription(CryptoEngine.xorDecode(""));
		buttonLayoutParams = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
		buttonLayoutParams.width = width;
		buttonLayoutParams.height = height - height / 10;
		clearButton.setLayoutParams(buttonLayoutParams);
		// The clear button takes three listeners: a backspace click, a long click, and a touch
		// listener.
		clearButton.setOnClickListener(new PasswordKeypadBackspaceClickListener(this));
		clearButton.setOnLongClickListener(new LongClickListener(this));
		clearButton.setOnTouchListener(new TouchHideListener(this));

		// set cancel button
		backButton = (ImageButton) container3.findViewById(resources.getIdentifier(NFilterController.decode(""),
				CryptoEngine.xorDecode(""), packageName));
		backButton.setContentDescription(NFilterController.decode(""));
		buttonLayoutParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
		buttonLayoutParams.width = width;
		buttonLayoutParams.height = height - height / 10;
		backButton.setLayoutParams(buttonLayoutParams);

		// In this class, the backButton field triggers a reshuffle.
		backButton.setOnClickListener(new PasswordKeypadShuffleClickListener(this));

		// set done button
		doneButton = (ImageButton) container3.findViewById(resources.getIdentifier(CryptoEngine.xorDecode(""),
				NFilterController.decode(""), packageName));
		doneButton.setContentDescription(CryptoEngine.xorDecode(""));
		buttonLayoutParams = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
		buttonLayoutParams.width = width;
		buttonLayoutParams.height = height - height / 10;
		doneButton.setLayoutParams(buttonLayoutParams);
		doneButton.setOnClickListener(new FieldControllerClickListener(this));
		// getDoneButtonOption must not be null, or this line throws. When it matches the decoded
		// value, the done button is hidden and takes no space.
		if (config.getDoneButtonOption().equals(NFilterController.decode(""))) {
			doneButton.setVisibility(View.GONE);
		}
	}

	/**
	 * @return 화면에 보여줄 보안 키패드 layout
	 */
	private int[] shuffleKeypad() {
		// Only the two filler positions vary. The digits keep the order 1–9, 0 around them. For
		// example, filler indices {3, 7} give [1,2,3,10,4,5,6,10,7,8,9,0].
		int shuffledLayout[] = new int[buttonCount];
		int nums[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };

		// [ Step 1 ] - ready filter positions
		int positionCount = 2;
		int filterIdx[] = pickSortedIndices(positionCount, buttonCount);

		int idx = 0;
		int j = 0;

		// [ Step 2 ] - append number and filter
		for (int i = 0; i < buttonCount; i++) {
			// This one-pass match depends on the indices being sorted in ascending order.
			if (i == filterIdx[idx]) {
				idx++;
				shuffledLayout[i] = maxDigits;

				if (idx == filterIdx.length) {
					// Wraps idx back to 0 after the last filler so that filterIdx[idx] stays
					// within bounds. Later values of i are already past filterIdx[0].
					idx = 0;
				}
			} else {
				shuffledLayout[i] = nums[j];
				j++;
			}
		}

		return shuffledLayout;
	}

	private int[] pickSortedIndices(int count, int limit) {
		// Converts the bytes of the key-store slice to unsigned ints and sorts them in ascending
		// order, which is the order shuffleKeypad walks them in.
		byte[] arrays = keyStore.getSlice(count - 1, limit - 1);

		int[] sorted = new int[arrays.length];

		for (int i = 0; i < arrays.length; ++i) {
			sorted[i] = arrays[i] & 0xff;
		}

		Arrays.sort(sorted);
		return sorted;
	}

	private void releaseButtonImage(ImageButton currentButton) {
		Drawable drawable = currentButton.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			bitmap.recycle();
		}

		drawable.setCallback(null);
	}

	/**
	 * Builds a separate transfer object for each registered listener. Input with a nonzero focus
	 * sends only the field name, keypad type and focus.
	 */
	private void notifyListeners(long focus) {

		int listenerCount = clickListeners.size();

		for (int i = 0; i < listenerCount; i++) {
			NFilterOnClickListener l = clickListeners.elementAt(i);

			NFilterTO nfto = new NFilterTO();

			/* TO에 각각의 정보를 set */
			nfto.setFieldName(config.getFieldName());
			nfto.setKeyPadType(-2515736638855147762L);
			nfto.setFocus(focus);

			byte[] tempBytes = null;
			String curPlain = null;

			if (pressedCount > 0) {

				if (focus == 0) {
					// Copies only the first pressedCount bytes, so the unused tail is never
					// decrypted or sent.
					tempBytes = new byte[pressedCount];
					for (int j = 0; j < pressedCount; j++) {
						tempBytes[j] = pressedBytes[j];
					}

					// Decrypts the pressed bytes with NFilterUtils and encodes the result as
					// Base64. This plain form also goes to the plain-normal field when
					// keepPlainText is set.
					curPlain = NFilterUtils.getInstance().encryptBase64(NFilterUtils.getInstance().decrypt(tempBytes));

					nfto.setPlainData(curPlain);
					nfto.setPlainLength(pressedCount);
					if (keepPlainText) {
						nfto.setPlainNormalData(curPlain);
					}

					nfto.setDeleting(deleting);
					// The encoded data is the key string followed, unless the config omits it, by
					// encodedPrefix, and then the encoded config input.
					String localEncData = keyStore.encodeString(config.getInputData());
					if (config.isEncPrefixOmitted() == true) {
						nfto.setEncData(keyStore.getKeyString() + localEncData);
					} else {
						nfto.setEncData(keyStore.getKeyString() + encodedPrefix + localEncData);
						NFilterLOG.i(CryptoEngine.xorDecode(""),
								NFilterController.decode("") + keyStore.getKeyString());
						NFilterLOG.i(CryptoEngine.xorDecode(""),
								NFilterController.decode("") + localEncData);
					}

					// The dummy string has one entry per pressed key, so its length tracks the
					// input without revealing it.
					nfto.setDummyData(buildDummyData(pressedCount));
				}
			} else {
				// With no input, listeners get null plain data, empty encoded and dummy strings,
				// and a length of 0, whatever the focus value.
				nfto.setPlainData(null);
				nfto.setEncData("");
				nfto.setDummyData("");
				nfto.setPlainLength(0);
			}

			l.onNFilterClick(nfto);
		}

	}

	/**
	 * Dummy 데이터 생성함수
	 * 
	 * @param pressedSize 만들 Dummy 글자 수
	 * @return Dummy 데이터
	 */
	private String buildDummyData(int pressedSize) {

		String data = "";
		for (int i = 0; i < pressedSize; i++) {
			int r = 0;
			// Math.random() times 9 truncates to a value from 0 to 8. Each character is drawn
			// independently, so repeated calls with the same count return different strings.
			r = (int) (Math.random() * (double) (dummyChars.length - 1));
			if (data.equals("")) {
				data = dummyChars[r];

			} else {
				data = data + dummyChars[r];
			}
		}
		return data;
	}

}
