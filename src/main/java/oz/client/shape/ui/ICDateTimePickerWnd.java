/*
 * A date/time input component that opens a dialog with a DatePicker, an optional TimePicker, and
 * an optional "empty value" text, then returns the chosen moment as epoch milliseconds through a
 * native call. Before opening, setComponentText, setMinDate and setMaxDate fill the
 * year/month/day/hour/minute fields and the min/max bounds. onClick builds the dialog with
 * initDateTimePickerDialog, shows it, then sizes its 12000 container from the measured pickers.
 * confirm reads the pickers and passes the result and an empty flag to nativeOnClick. mPopupDlg
 * and isClosedPopup are shared by the open, resize and close paths, and several DatePicker calls
 * go through reflection with their exceptions caught.
 */
package oz.client.shape.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.ui.callbacks.DateTimePickerCancelListener;
import app.ui.callbacks.DateTimePickerScrollRunnable;
import app.ui.callbacks.DateTimePickerDismissListener;
import app.ui.callbacks.DatePickerChangedListener;
import app.ui.callbacks.DateTimeToggleClickListener;
import app.ui.callbacks.DateTimeResetClickListener;
import app.ui.callbacks.DateTimeCancelClickListener;
import app.ui.callbacks.DateTimePickerConfirmListener;
import app.ui.callbacks.DateTimePickerPrevClickListener;
import app.ui.callbacks.DateTimePickerNextClickListener;
import app.ui.callbacks.DateTimeConfirmListener;
import app.ui.callbacks.ButtonHolder;

/**
 * DatePicker를 다이얼로그로 표현하는 클래스
 * DateTimePicker는 다이얼로그가 열려있는 동안만 강조(Highlight)처리된다.
 */

@SuppressLint("NewApi")
public class ICDateTimePickerWnd extends OZInputComponent {
	/**
	 * Resource key for the text shown in tv when the dialog opens in the empty state.
	 */
	private final String TEXT_RES_EMPTY_MSG = "datetimepicker.empty.msg";
	public DatePicker dp;
	/**
	 * m_nMonth is 1-based (setComponentText adds 1), so it is passed to the DatePicker as month -
	 * 1.
	 */
	public int m_nYear;
	public int m_nMonth;
	public int m_nDay;
	public int m_nHour;
	public int m_nMinute;
	/**
	 * Set by setComponentText. Together with m_isAllowedEmpty and isClickedDateTimePicker, it
	 * decides whether the dialog opens showing tv instead of the pickers.
	 */
	public boolean m_isEmpty;
	public boolean m_isAllowedEmpty;
	public String m_pattern;
	public String m_maxDate;
	public String m_minDate;
	public Dialog mPopupDlg;//보여지는 달력 컨트롤
	public int m_popupDlgWidth;
	public int m_popupDlgHeight;
	/**
	 * True when isExistTimePattern finds a time letter in the pattern. Controls whether tp is
	 * added to the dialog.
	 */
	public boolean m_timePicker;
	public TimePicker tp;
	public TextView tv;
	/**
	 * When true, the next dialog build shows the pickers even for an empty value. It is reset to
	 * false after every build.
	 */
	public boolean isClickedDateTimePicker;
	
	public ICDateTimePickerWnd(Context context) {
		super(context, 59);
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
		realDraw_paint = createPaintGraphicType();
	}
	
	/**
	 * Returns false when the picker range is shorter than 14 days, or when a time picker is shown
	 * on a small device. Any reflection or cast failure also returns false. Example: a 10-day
	 * range gives 864,000,000 ms, which is below 1,209,600,000 ms, so the result is false. With a
	 * time picker on a larger device, it also resizes the calendar view to 200dp. That side effect
	 * repeats on every call.
	 */
	private boolean ableUseCalendar() {
		ViewGroup viewContainer;
		try {
			//달력보기는 2주일 이상되야함
			long maxTime = Long.parseLong(dp.getClass().getMethod("getMaxDate").invoke(dp).toString());
			long minTime = Long.parseLong(dp.getClass().getMethod("getMinDate").invoke(dp).toString());
			// 24 h * 60 min * 60 s * 1000 ms.
			long dayTime = 86400000;

			if ((maxTime - minTime) < dayTime * 14) return false;

			//소형 기기에서 시간 선택을 함께 쓰면 달력보기 미지원
			if (!m_timePicker) return true;
			if (OZStorage.isSmallDevice(getContext())) return false;

			viewContainer = (ViewGroup) dp.getClass().getMethod("getCalendarView").invoke(dp);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
			layoutParams.height = OZStorage.DpToPx(getContext(), 200f, false);
			viewContainer.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Failures here are ignored, so the calendar stays usable even if the week-count setter
		// cannot be called.
		try {
			Method m = viewContainer.getClass().getMethod("setShownWeekCount", new Class[] { int.class });

			if (m != null) {
				m.invoke(viewContainer, 4);
			}
		} catch (Exception e) {
		}
		
		return true;
	}

	/**
	 * Focus is cleared first so a value still being edited in a picker field is committed before
	 * it is read.
	 */
	public final void confirm() {
		if (mPopupDlg != null && mPopupDlg.getCurrentFocus() != null) {
			mPopupDlg.getCurrentFocus().clearFocus();
		}

		// DatePicker months are 0-based, so month index 2 becomes "03". The day is zero-padded the
		// same way.
		String date = String.format("%s-%s-%s", dp.getYear(), String.format("%02d", (dp.getMonth() + 1)), String.format("%02d", dp.getDayOfMonth()));
		// Seconds are always 00. tp is read even when it is not shown; it then holds the m_nHour
		// and m_nMinute set at dialog build.
		String time = String.format("%s:%s:00", String.format("%02d", tp.getCurrentHour()), String.format("%02d", tp.getCurrentMinute()));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date targetDate;
		try {
			targetDate = format.parse(String.format("%s %s", date, time));
		} catch (ParseException e) {
			Log.e("OZViewer", "Not supported pattern(confirm) : " + e.getLocalizedMessage());
			// On a parse failure, the current time is sent instead.
			targetDate = new Date();
		}
		// A hidden tv means a picker value was chosen, so isEmpty is false. A visible tv reports
		// the value as empty.
		if(tv.getVisibility() == View.GONE){
			nativeOnClick(targetDate.getTime(), false);
		}else{
			nativeOnClick(targetDate.getTime(), true);
		}
		
		UpdateValue();
	}
	
	/**
	 * "12/31/1999"-style values use the fixed "MM/dd/yyyy" pattern. Anything else uses m_pattern,
	 * so setComponentText should run first. A null pattern throws inside splitDate, which then
	 * falls back to "yyyy-MM-dd".
	 */
	private String getMinMaxPattern(String date) {
		if (date.matches("^[0-9]{2}/[0-9]{2}/[0-9]{4}$")){
			return "MM/dd/yyyy";
		}
		else return m_pattern;
	}
	
	@SuppressLint("NewApi")
	private Dialog initDateTimePickerDialog(){
		final Context myContext = getContext();
		this.dp = new DatePicker(myContext);
		this.tp = new TimePicker(myContext);
		this.tv = new TextView(myContext);
		
		//패딩 세팅
		dp.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
		dp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setDatePickerMinMax();
		
		tp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		tp.setCurrentHour(m_nHour);
		tp.setCurrentMinute(m_nMinute);

		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		// The initial value is clamped only against the maximum, never the minimum. Example:
		// m_nYear == maxYear with month 12 against maxMonth 6 and maxDay 15 becomes month 6, day
		// 15.
		int year = m_nYear, month = m_nMonth, day = m_nDay;
		//설정한 값보다 datePicker value 값이 최대값 보다 커지게 되었을 때 최대값으로 바꿔준다.
		if (m_nYear > maxYear) {
			day = maxDay;
			month = maxMonth;
			year = maxYear;
		}else if(m_nYear == maxYear && m_nMonth > maxMonth){
			day = maxDay;
			month = maxMonth;
		}else if(m_nYear == maxYear && m_nMonth == maxMonth && m_nDay > maxDay){
			day = maxDay;
		}
		// A change listener is attached only when maxDay is below 10. In that case, a value
		// sitting exactly on the maximum is set a second time with updateDate.
		if(maxDay < 10)
		{
			dp.init(year, month - 1, day, new DatePickerChangedListener(this));
			
			if(year==maxYear && month == maxMonth && day == maxDay){
				dp.updateDate(maxYear, maxMonth - 1, maxDay);
			}
		}else{
			dp.init(year, month - 1, day, null);
		}
		
		setUseCalendar();

		initProp();

		ArrayList<ButtonHolder> holder = new ArrayList();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setTitle(getTooltip_2());
		builder.setMinWidth(OZStorage.DpToPx(getContext(), 550f, true, true, true));
		// 12000 is the id that onClick, onConfigurationChanged and setTimePickerOrientation later
		// pass to findViewById for the picker container.
		builder.addView(dp, 12000);
		if (m_timePicker) {
			tp.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, OZStorage.padding_10);
			builder.addView(tp, 12000);
		}
		
		// 빈 값 상태로 띄우기 (Edit 타입)
		if(isClickedDateTimePicker || !m_isAllowedEmpty || !m_isEmpty){
			tv.setVisibility(View.GONE);
		} else{
			dp.setVisibility(View.GONE);
			if (m_timePicker){
				tp.setVisibility(View.GONE);
			}
		}
		// The reset button is enabled exactly when the date picker is visible.
		setEnableInitBtn(dp.getVisibility() == View.VISIBLE);
		isClickedDateTimePicker = false;

		// 아이콘 타입의 input wnd거나 prev & next버튼 정책 사용 유무에 따라서 builder에 view설정
		if(m_isIconType || isEnablePrevNext()) {
			builder.setUseCustomView(true);

			initBtn = getInitButton(!isEnableInitBtn());

			// 빈 값 상태로 띄우기 (Edit 타입)
			if(m_isAllowedEmpty) {
				// + 빈 값 텍스트 그리기 (tv 레이아웃)
				tv.setGravity(Gravity.CENTER);
				tv.setText(OZAndroidResource.getResource(TEXT_RES_EMPTY_MSG));
				tv.setTextSize(20f);
				tv.setOnClickListener(new DateTimeToggleClickListener(this));
				builder.addView(tv, 12000);

				holder.add(new ButtonHolder(this, initBtn, 2, new DateTimeResetClickListener(this)));
			}

			holder.add(new ButtonHolder(this, getCancelButton(), 4, new DateTimeCancelClickListener(this)));

			holder.add(new ButtonHolder(this, getConfirmButton(), 3, new DateTimePickerConfirmListener(this)));

			if(isEnablePrevNext() && isShowPrevNextBtn()) {

				holder.add(new ButtonHolder(this, getPrevButton(), 0, new DateTimePickerPrevClickListener(this)));

				holder.add(new ButtonHolder(this, getNextButton(), 1, new DateTimePickerNextClickListener(this)));
			}
		}
		else {//Tooltip에 따라서 설정
			// The plain-builder branch uses positive and negative dialog buttons instead of
			// toolbar entries. holder stays empty here.
			if(hasTooltip() == false) {
				builder.getBuilder().setTitle("DateTimePicker");
				builder.getBuilder().setIcon(android.R.drawable.ic_dialog_info);
				builder.setUseCustomTitle(0);
			}
			else {
				builder.setUseCustomTitle(240);
			}

			builder.getBuilder().setPositiveButton(OZAndroidResource.getResource(60014), new DateTimeConfirmListener(this));

			builder.getBuilder().setView(builder.createCustomView());

			builder.getBuilder().setNegativeButton(OZAndroidResource.getResource(60015), new DateTimePickerCancelListener(this));
		}

		// Receives the holder list, which may be empty.
		addToolbarButtons(builder, holder);

		return builder.create();
	}


	/**
	 *
	 * @param timePattern
	 * @return true 시간 타입, false 문자열 패턴
	 */
	private boolean isExistTimePattern(String timePattern) {
		StringBuilder mc = new StringBuilder(timePattern);
		while (true) {
			int start = mc.indexOf("'");
			if (start > -1) {
				int end = mc.indexOf("'", start + 1);
				if (end > -1) {
					end += 1;
				} else {
					end = mc.length();
				}
				mc.delete(start, end);
				continue;
			}
			break;
		}
		String pattern = mc.toString();
		if (pattern.equalsIgnoreCase("STRING"))
			return false;
		if (pattern.indexOf("H") < 0 && pattern.indexOf("h") < 0
				&& pattern.indexOf("m") < 0 && pattern.indexOf("S") < 0
				&& pattern.indexOf("s") < 0) {
			return false;
		} else {
			return true;
		}
	}

	//달력의 위치를 조정해준다.
	private void setCalendarDirection() {
		// Does nothing while no dialog is open.
		if (isClosedPopup) return;

		boolean isLandscape = OZStorage.IsDisplayLandscape(getContext());
		Point winSize = OZStorage.getScreenSize(getContext());
		float displayRatio = OZStorage.DpPerPx(getContext(), true);
		float minDialogSize = 550;
		// Uses the screen height in landscape and the width in portrait, converted to dp.
		float dialogSpace = (isLandscape ? winSize.y : winSize.x) / displayRatio;

		//최소 다이얼로그 크기보다 작을때만 다이얼로그의 폭과 높이 조절
		if (dialogSpace < (!isLandscape ? minDialogSize + OZStorage.PxToDp(getContext(), OZStorage.getStatusBarHeight(getContext()), false) : minDialogSize)) {
			ViewGroup headerContainer;
			try {
				// Depends on the DatePicker's internal children: child 0 must be a LinearLayout
				// and its child 1 a ViewGroup. Any mismatch prints the error and stops.
				LinearLayout viewContainer = (LinearLayout) dp.getChildAt(0);
				viewContainer.setGravity(Gravity.CENTER_VERTICAL);
				viewContainer.setPadding(OZStorage.DpToPx(getContext(), 10f, true), 0, 0, 0);
				headerContainer = (ViewGroup) viewContainer.getChildAt(1);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
				layoutParams.leftMargin = 0;
				// The calendar height is set to 90% of the available dialog space.
				layoutParams.height = OZStorage.DpToPx(getContext(), (dialogSpace * 0.90f), false, true, true);

				//세로
				if (!isLandscape) {
					viewContainer.setOrientation(LinearLayout.VERTICAL);
					layoutParams.bottomMargin = OZStorage.DpToPx(getContext(), 20f, false);
				}
				//가로
				else {
					viewContainer.setOrientation(LinearLayout.HORIZONTAL);
					layoutParams.bottomMargin = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			//표시할 주 수를 4로 설정한다
			try {
				Method m = headerContainer.getClass().getMethod("setShownWeekCount", new Class[] { int.class });

				if (m != null) {
					m.invoke(headerContainer, 4);
				}
			} catch (Exception e) {
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void setDatePickerMinMax(){
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			
			Date maxDt = format.parse((maxYear+"-"+maxMonth+"-"+maxDay+" 23:59:59.999"));
			Date minDt = format.parse(minYear+"-"+minMonth+"-"+minDay+" 00:00:00.000");
			
			//최대값이 최소값보다 작을 경우 기본 범위를 사용한다.
			if (maxDt.getTime() < minDt.getTime())
			{
				minDt = format.parse("1753-01-01 00:00:00.000");
				maxDt = format.parse("9998-12-31 23:59:59.999");
			}
			
			//리플렉션으로 호출하므로 예외처리
			dp.getClass().getMethod("setMaxDate", long.class).invoke(dp, maxDt.getTime());
			dp.getClass().getMethod("setMinDate", long.class).invoke(dp, minDt.getTime());
		} catch (Exception e) {
			// On failure the picker keeps whatever bounds it already had.
			e.printStackTrace();
		}
	}
	
	/**
	 * 작은 창에서 일자 Picker생성시 오른쪽에 가리거나 스크롤 바가 나오는 문제 해결하기 위해
	 * Dialog의 Root 컨테이너 Orientation(세로 모드, 가로 모드)을 설정해 준다.
	 */
	@SuppressLint("NewApi")
	private void setTimePickerOrientation() {
		// Applies only to an open dialog with a time picker on a small device. Landscape lays the
		// pickers side by side, and portrait stacks them.
		if (mPopupDlg == null || !m_timePicker || !OZStorage.isSmallDevice(getContext())) return;
		LinearLayout viewContainer = (LinearLayout) mPopupDlg.findViewById(12000);
		viewContainer.setOrientation(OZStorage.IsDisplayLandscape(getContext()) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}
	
	@SuppressLint("NewApi")
	private void setUseCalendar(){
		try{
			// A missing method or an ableUseCalendar problem is only printed, so the calendar
			// setting stays unchanged.
			Method m = dp.getClass().getMethod("setCalendarViewShown", new Class[] { boolean.class });
			if (ableUseCalendar())
				m.invoke(dp, new Object[] { true });
			else
				m.invoke(dp, new Object[] { false });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Filled by setMaxDate and setMinDate with 1-based months. All are 0 until those run.
	 */
	public int maxYear,maxMonth,maxDay;
	public int minYear,minMonth,minDay;
	
	/**
	 * 년, 월, 일, 시, 분을 각각 분석 한다.
	 */
	private int[] splitDate(String pDate, String pattern) {
		// Returns {year, 1-based month, day, hour of day, minute}, and is always called from
		// setMaxDate/setMinDate.
		Date newDate = null;
		try {
			// The pattern is kept as-is when it is "STRING" or contains yy, MM and dd. Otherwise
			// it is rebuilt as "yyyy-MM-dd" plus the tail from the first hour or minute letter.
			if (pattern.equalsIgnoreCase("STRING")
					|| (pattern.indexOf("yy") >= 0 && pattern.indexOf("MM") >= 0 && pattern.indexOf("dd") >= 0)) {
			} else {
				int hidx = pattern.indexOf("h");
				if (pattern.indexOf("H") != -1) {
					hidx = pattern.indexOf("H");
				}
				// Math.min with a missing 'm' (-1) yields -1. So the time tail survives only when
				// both an hour letter and 'm' exist. Example: "HH:mm" gives midx 0 and the pattern
				// "yyyy-MM-ddHH:mm".
				int midx = Math.min(hidx, pattern.indexOf("m"));
				if (midx != -1) {
					String timepat = pattern.substring(midx);
					if (!"".equals(timepat)) {
						pattern = "yyyy-MM-dd" + timepat;
					} else {
						pattern = "yyyy-MM-dd";
					}
				} else {
					pattern = "yyyy-MM-dd";
				}
			}

			SimpleDateFormat fmt = new SimpleDateFormat(pattern, OZStorage.getViewerLocale());
			// An empty input yields the current time rather than a parse error.
			if (!"".equals(pDate))
				newDate = fmt.parse(pDate);
			else
				newDate = new Date();
		} catch (Exception e) {
			Log.e("OZViewer", "Not supported pattern : " + e.getLocalizedMessage());
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", OZStorage.getViewerLocale());

			try {
				newDate = fmt.parse(pDate);
			} catch (ParseException e1) {
				Log.e("OZViewer", "Not supported text : " + e1.getLocalizedMessage());
				newDate = new Date();
			}
		}
		int[] result = new int[5];
		Calendar cal = Calendar.getInstance();
		cal.setTime(newDate);

		result[0] = cal.get(Calendar.YEAR);
		result[1] = cal.get(Calendar.MONTH) + 1;
		result[2] = cal.get(Calendar.DAY_OF_MONTH);

		result[3] = cal.get(Calendar.HOUR_OF_DAY);
		result[4] = cal.get(Calendar.MINUTE);
		return result;
	}
	
	@Override
	public boolean OnDelKeyPress(KeyEvent e) {
		// 빈 값을 허용할 때만 빈 값 처리
		if(m_isAllowedEmpty) {
			tv.setVisibility(View.VISIBLE);

			dp.setVisibility(View.GONE);
			if (m_timePicker) {
				tp.setVisibility(View.GONE);
			}

			initBtn.setClickable(false);
			changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
			return true;
		}

		return false;
	}
	
	@Override
	public boolean OnTabKeyPress(KeyEvent e) {
		boolean isShiftCtrl = e.isShiftPressed();
		confirm();
		showPrevNextComp(isShiftCtrl ? getPrevCompId() : getNextCompId(), isShiftCtrl);
		closeInputComponentDialog();
		return true;
	}



	@Override
	public boolean OnConfirmClick(Object sender) {
		confirm();
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		return true;
	}

	@Override
	public boolean OnNextClick(Object sender) {
		confirm();
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}
	
	@Override
	public boolean OnESCKeyPress(KeyEvent e) {
		UpdateValue();//값 원복
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}
	
	@Override
	public boolean OnEnterKeyPress(KeyEvent e) {
		confirm();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}
	
	@Override
	public void Open() {
		super.Open();

		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			//키보드를 정리한 뒤 200ms 후에 처리한다.
			postDelayed(new DateTimePickerScrollRunnable(this), 200);
		}
		else {
			onClick();
		}
	}

	/**
	 * Opens only when there is no dialog and isClosedPopup is true. isClosedPopup is cleared
	 * before the focus event so a reentrant call cannot open a second dialog.
	 */
	public void onClick() {
		if (isEform() && getComponentEnabled() && nativeEnableInputAll()) {
			if(mPopupDlg == null && isClosedPopup && ableOpenInputComponentDialog()){
				openInputComponentDialog(this);
				isClosedPopup = false;
				nativeOnFocus(true);
				
				//이벤트에서 focus가 가게 될 경우 다이얼로그를 표현하지 않겠다.
				if (isStatus(new int[] { 64, 32 })) {
					nativeOnFocus(false);
					closeInputComponentDialog();
					return;
				}
				//팝업을 보여주기 이전에 강조 영역을 갱신한다.
				updateHighlightRect();
				
				mPopupDlg = initDateTimePickerDialog();
				mPopupDlg.setOnDismissListener(new DateTimePickerDismissListener(this));
				mPopupDlg.show();

				// The view with id 9999 is made focusable and given focus once the dialog is
				// shown.
				View mainView = mPopupDlg.findViewById(9999);
				mainView.setFocusable(true);
				mainView.setFocusableInTouchMode(true);
				mainView.requestFocus();
				
				onDialogChangeOrientation(mPopupDlg);

				//달력 컨트롤 방향 변경
				if (ableUseCalendar()) {
					setCalendarDirection();
				}else
				{
					if(m_timePicker) setTimePickerOrientation();
				}

				//WarpContent의 크기를 구해옴
				dp.measure(0, 0);
				int currWidth = dp.getMeasuredWidth();
				int currHeight = dp.getMeasuredHeight();
				//time picker가 있는경우 시간 컨트롤 까지 포함하기 위해서 크기 확장
				if (tp.getParent() != null) {
					tp.measure(0, 0);
					boolean isVerticalAlign = (((LinearLayout) mPopupDlg.findViewById(12000)).getOrientation() == LinearLayout.VERTICAL);
					//수직정렬일 경우에는 높이를 구한다.
					if (isVerticalAlign) {
						currHeight += tp.getMeasuredHeight();
					} else {
						currWidth += tp.getMeasuredWidth();
					}
				}

				mPopupDlg.findViewById(12000).setMinimumWidth(currWidth + OZStorage.padding_20);
				mPopupDlg.findViewById(12000).setMinimumHeight(currHeight + OZStorage.padding_20);

			}else if(isInputRender() && !ableOpenInputComponentDialog() && getOpenDialogComponent() != this){
				onCloseInputComponent(false);
			}
		}
		
		// Any path that leaves no dialog resets the status and removes the highlight.
		if(mPopupDlg == null){
			setStatus(0);
			clearHighlightRect();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		if (!isClosedPopup && (_newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || _newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			if (hasTooltip()) onDialogChangeOrientation(mPopupDlg);
			// 달력 컨트롤 방향 변경
			if (ableUseCalendar()) {
				setCalendarDirection();
			} else {
				if (m_timePicker)
					setTimePickerOrientation();
			}

			// WarpContent의 크기를 구해옴
			dp.measure(0, 0);
			int currWidth = dp.getMeasuredWidth();
			int currHeight = dp.getMeasuredHeight();
			// time picker가 있는경우 시간 컨트롤 까지 포함하기 위해서 크기 확장
			if (tp.getParent() != null) {
				tp.measure(0, 0);
				boolean isVerticalAlign = (((LinearLayout) mPopupDlg
						.findViewById(12000)).getOrientation() == LinearLayout.VERTICAL);
				// 수직정렬일 경우에는 높이를 구한다.
				if (isVerticalAlign) {
					currHeight += tp.getMeasuredHeight();
				} else {
					currWidth += tp.getMeasuredWidth();
				}
			}
			mPopupDlg.findViewById(12000).setMinimumWidth(
					currWidth + OZStorage.padding_20);
			mPopupDlg.findViewById(12000).setMinimumHeight(
					currHeight + OZStorage.padding_20);
		}

		super.onConfigurationChanged(_newConfig);
	}
	
	@Override
	public void closeInputComponentDialog() {
		// Dismisses the local dialog before the superclass closes its own state.
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
		}
		super.closeInputComponentDialog();
	}

	//선택한 일시를 밀리초로 전달한다
	public native void nativeOnClick(long ms, boolean isEmpty);
	
	/**
	 * Strips prefixes and maps unsupported patterns to "yyyy-MM-dd". Example: "date_ggge..." loses
	 * "date_" and then matches "ggge", so it becomes "yyyy-MM-dd". "d_yyyyMMdd" becomes
	 * "yyyyMMdd".
	 */
	public void setComponentText(String format, long value, boolean isEmpty) {
		String pattern;
		if(format.startsWith("date_"))
			format = format.substring(5);
		//비표준 패턴 관련(d_yyyyMMdd, D_yyyyMMdd 형식)
		else if(format.startsWith("d_"))
			format = format.substring(2);
		else if(format.startsWith("D_"))
			format = format.substring(2);
		else if("STRING".equals(format))
			format = "yyyy-MM-dd";
		//ggge, ge 패턴은 기본 패턴으로 바꿔준다
		if(format.startsWith("ggge") || format.startsWith("ge"))
			format = "yyyy-MM-dd";
		pattern = format;

		m_pattern = pattern;
		m_isEmpty = isEmpty;
		
		Date date = new Date(value);
		int[] result = new int[5];
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result[0] = cal.get(Calendar.YEAR);
		result[1] = cal.get(Calendar.MONTH) + 1;
		result[2] = cal.get(Calendar.DAY_OF_MONTH);

		result[3] = cal.get(Calendar.HOUR_OF_DAY);
		result[4] = cal.get(Calendar.MINUTE);

		m_nYear = result[0];
		m_nMonth = result[1];
		m_nDay = result[2];

		// Hour and minute change only for time patterns. Date-only patterns leave the previous
		// m_nHour and m_nMinute in place.
		if (isExistTimePattern(pattern)) {
			m_timePicker = true;
			m_nHour = result[3];
			m_nMinute = result[4];
		} else
			m_timePicker = false;

	}
	
	/**
	 * 빈 값 허용 여부를 설정한다. true : null 허용, false : null 비허용 이다.
	 * @param isAllowedEmpty
	 */
	public void setAllowedEmpty(boolean isAllowedEmpty){
		this.m_isAllowedEmpty = isAllowedEmpty;
	}
	
	public void setMaxDate(String maxDate){
		// The raw string is kept, and the parsed bounds are stored in the max fields.
		this.m_maxDate = maxDate;
		String pattern = getMinMaxPattern(maxDate);
		int[] dates = splitDate(maxDate,pattern);
		this.maxYear = dates[0];
		this.maxMonth = dates[1];
		this.maxDay = dates[2];
	}
	
	public void setMinDate(String minDate){
		this.m_minDate = minDate;
		String pattern = getMinMaxPattern(minDate);
		int[] dates = splitDate(minDate,pattern);
		minYear = dates[0];
		minMonth = dates[1];
		minDay = dates[2];
	}


	/**
	 * Starts true. onClick opens the dialog only while it is true, and setCalendarDirection and
	 * onConfigurationChanged act only while it is false.
	 */
	public boolean isClosedPopup = true;
	@Override
	public void realDraw(Canvas canvas, float x, float y, float cx, float cy, float realScale, int canvasWidth, Typeface font) {
		// Bounds are updated on every draw, even when no highlight is drawn.
		setComponentBounds(x, y, cx, cy, realScale);
		if (!isHighlightMode() || _isDispose) return;

		drawHighlightRect(canvas, x, y, cx, cy, realScale, canvasWidth, font);
	}
}
