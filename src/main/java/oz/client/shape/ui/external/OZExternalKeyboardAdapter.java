/*
 * Builds an external editor dialog for a text box command and wires its tooltip, previous/next
 * buttons, focus events and dismissal back to that text box. Subclasses must supply the content
 * view and may override the hook methods to change buttons, colours and visibility rules. create
 * first runs the optional focus event, then dialogBuilderInit asks the text box for its edit
 * component. It then builds the dialog either through that component's default builder or through
 * the subclass's own dialog. requestDismiss undoes this in a fixed order: an optional script call,
 * then the dismiss-request listener, then endEdit on the text box.
 */
package oz.client.shape.ui.external;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import oz.api.OZRTextBoxCmd;
import oz.api.OZRTextBoxCmdImpl;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.util.OZButton;

import keyboard.KeyboardFirstButtonListener;
import keyboard.KeyboardSecondButtonListener;
import keyboard.KeyboardDismissListener;

/**
 * TextBox 외부 에디터 띄우는 어뎁터
 *
 */
public abstract class OZExternalKeyboardAdapter {
    /**
     * API로 추가된 텍스트 박스
     */
    private OZRTextBoxCmdImpl mTextbox = null;
    /**
     * 다이얼로그 요청 리스너
     */
    private OnDismissRequestListener mOnDismissRequestListener;

    /**
     * 생성자
     *
     * @param textbox OZRTextBoxCmd 객체
     */
    public OZExternalKeyboardAdapter(OZRTextBoxCmd textbox) {
        // The cast means any OZRTextBoxCmd that is not an OZRTextBoxCmdImpl fails here with a
        // ClassCastException, not later.
        mTextbox = (OZRTextBoxCmdImpl) textbox;
    }

    /**
     * 다이얼로그 빌더 초기화<br>
     */
    private Dialog dialogBuilderInit(Context context) {
        // Returns null for a null context, a null script result or a null first element; show then
        // skips showing and hands the null back to its caller.
        if (context == null)
            return null;
        // The script result is read as an Object array whose first element must be an ICEditWnd;
        // the tooltip and the prev/next flags all come from that component.
        Object tempObj = mTextbox.script(OZRTextBoxCmdImpl.SCRIPT_STRS[2], null);
        if (tempObj == null)
            return null;

        Object objComp = ((Object[]) tempObj)[0];
        if (objComp == null)
            return null;
        ICEditWnd comp = (ICEditWnd) objComp;
        OZInputComponent.OZInputComponentDialogBuilder builder = comp.requestDialogBuilder(context);
        String tooltipText = comp.getTooltip_2();
        boolean enable = comp.isEnablePrevNext();
        boolean showPrev = comp.isShowPrevBtn();
        boolean showNext = comp.isShowNextBtn();

        Dialog dialog;
        // True by default, so the builder-based overload is used unless a subclass opts out.
        if (isDefaultDialogBuilder()) {
            dialog = makeDialog(context, builder, tooltipText, enable, showPrev, showNext, comp.getPrevButton(), comp.getNextButton());
        } else {
            dialog = makeDialog(context, tooltipText, enable, showPrev, showNext);
        }

        if (dialog != null) {
            // setting listener.
            dialog.setOnDismissListener(getOnDialogDismiss());
            // The dismiss listener is always attached, but a key listener is set only when the
            // hook returns one, which it does not by default.
            DialogInterface.OnKeyListener listener = getOnKeyListener();
            if (listener != null)
                dialog.setOnKeyListener(listener);
            return dialog;
        }
        return null;
    }

    /**
     * 다이얼로그를 생성하는 메소드
     */
    private Dialog makeDialog(Context context, String tooltipText, boolean enable, boolean showPrev, boolean showNext) {
        // createCustomDialog returns null by default, so this path yields no dialog unless a
        // subclass overrides it.
        Dialog dialog = createCustomDialog(context);
        if (dialog != null) {
            // The buttons get their click listeners before initCustomDialog runs, so the subclass
            // receives them already wired.
            View prevBtn = getPrevButton(context);
            if (prevBtn != null) {
                prevBtn.setOnClickListener(getOnPrevClick());
            }
            View nextBtn = getNextButton(context);
            if (nextBtn != null) {
                nextBtn.setOnClickListener(getOnNextClick());
            }

            // content view
            ViewGroup contentParent = new FrameLayout(context);
            // A null content view still leaves an empty FrameLayout wrapper, which is passed on to
            // initCustomDialog.
            View contentView = getContentView(context, tooltipText, enable, showPrev, showNext);
            if (contentView != null) {
                contentParent.addView(contentView);
            }
            initCustomDialog(context, dialog, tooltipText, enable, showPrev, showNext, contentParent, prevBtn, nextBtn);
        }
        return dialog;
    }

    /**
     * 커스텀 다이얼로그 생성
     */
    public Dialog createCustomDialog(Context context) {
        return null;
    }

    /**
     * 커스텀 다이얼로그 초기화
     */
    public void initCustomDialog(Context context, Dialog dialog, String tooltipText, boolean enable, boolean showPrev,
                                 boolean showNext, View contentView, View prevBtn, View nextBtn) {

    }

    /**
     * 다이얼로그 빌드 메소드
     */
    private Dialog makeDialog(Context context, OZInputComponent.OZInputComponentDialogBuilder builder, String tooltipText, boolean enable, boolean showPrev,
                              boolean showNext, OZButton prevButton, OZButton nextButton) {
        FrameLayout prevNextParent = new FrameLayout(context);
        View contentView = getContentView(context, tooltipText, enable, showPrev, showNext);
        // Example: tooltip "Name" with isEnableShowTooltip() true shows it, while null or "" never
        // does.
        boolean isShowTooltip = (tooltipText != null && !tooltipText.isEmpty() && isEnableShowTooltip());
        // Example: enable true, showPrev false, showNext true gives true; enable false hides both
        // buttons whatever the other flags are.
        boolean isShowPevNext = (enable && isEnableShowPrevNextButton() && (showPrev || showNext));
        if (isShowTooltip) {
            // 툴팁 true
            builder.setTitle(tooltipText);
            builder.setTitleTextColor(getTooltipColor());
        }

        builder.setUseCustomView(true);

        if (contentView != null) {
            // measure(0, 0) passes an UNSPECIFIED spec, so the view reports its natural size,
            // which the width check below relies on.
            contentView.measure(0, 0);
            prevNextParent.addView(contentView);
        }

        builder.addView(prevNextParent, 12000);

        if (isShowPevNext) {
            // 이전 다음 버튼 추가 존재
            View _prevBtn = getPrevButton(context);
            View _nextBtn = getNextButton(context);
            // The component's own buttons are used only when the subclass supplies neither; if it
            // supplies one, only that one is added with its listener and the other is left out.
            if (_prevBtn == null && _nextBtn == null) {
                builder.addPrevNextButton(prevButton, nextButton, 11210, 11230, getOnPrevClick(), getOnNextClick());

            } else {
                if (_prevBtn != null) {
                    builder.addView(_prevBtn, 11210);
                    _prevBtn.setOnClickListener(getOnPrevClick());
                }

                if (_nextBtn != null) {
                    builder.addView(_nextBtn, 11230);
                    _nextBtn.setOnClickListener(getOnNextClick());
                }
            }

        } else {
            // With no prev/next buttons, the title is set to 240 when a tooltip is shown and to 0
            // otherwise, so no title appears when there is neither.
            if (isShowTooltip)
                builder.setUseCustomTitle(240);
            else //tooltip. prev.next 둘다 없을때는 타이틀을 보여주지 않는다.
                builder.setUseCustomTitle(0);
        }
        // 다이얼로그 만들기
        Dialog dialog = builder.create();

        // These fixed ids exist only after builder.create(); horizontal padding is zeroed while
        // the top and bottom padding are kept.
        View wholeBelongs = dialog.findViewById(10000);
        if (wholeBelongs != null) {
            wholeBelongs.setPadding(0, wholeBelongs.getPaddingTop(), 0, wholeBelongs.getPaddingBottom());
        }

        View belongs = dialog.findViewById(11000);
        if (belongs != null) {
            if (isShowTooltip) {
                // Measuring here fills in measured widths, which the overflow check below reads.
                View viewByID = dialog.findViewById(11120);
                viewByID.measure(0, 0);
                if (dialog.findViewById(11200) != null) {
                    viewByID = dialog.findViewById(11210);
                    viewByID.measure(0, 0);
                    viewByID = dialog.findViewById(11230);
                    viewByID.measure(0, 0);
                }
            } else {
                // Without a tooltip, both buttons get a semi-transparent white background (alpha
                // 0xE6).
                if (isShowPevNext) {
                    // 반투명 흰색 배경
                    dialog.findViewById(11210).setBackgroundColor(0xE6FFFFFF);
                    dialog.findViewById(11230).setBackgroundColor(0xE6FFFFFF);
                }
            }
            belongs.measure(0, 0);
        }

        if (isShowTooltip || isShowPevNext) {
            // title.
            if (isShowPevNext) {
                // 이전/다음
                int contentWidth = 0;
                // contentWidth stays 0 without a content view, so the check below goes negative
                // unless all three widths are zero.
                if (contentView != null) {
                    prevNextParent.measure(0, 0);
                    contentWidth = prevNextParent.getMeasuredWidth();
                }
                int prevWidth = dialog.findViewById(11210).getMeasuredWidth();
                int nextWidth = dialog.findViewById(11230).getMeasuredWidth();
                int titleWidth = dialog.findViewById(11220).getMeasuredWidth();

                if (isShowTooltip) {
                    // show tooltip
                    dialog.findViewById(10000).setBackgroundColor(0xE6FFFFFF);

                    // Example: content 300, prev 60, next 60, title 200 gives -20, so view 11220
                    // turns invisible; with content 400 the result is 80, so view 11100 is removed
                    // instead.
                    if (contentWidth - prevWidth - nextWidth - titleWidth < 0) {
                        // 화면이 넘어 갈때 예외처리
                        dialog.findViewById(11220).setVisibility(View.INVISIBLE);
                    } else {
                        dialog.findViewById(11100).setVisibility(View.GONE);
                    }
                } else {
                    // show prev next
                    dialog.findViewById(11100).setVisibility(View.GONE);

                }
            } else {
                // 타이틀만 있음.
                dialog.findViewById(11000).setBackgroundColor(0xE6FFFFFF);
            }
        }
        // main.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent window background with dimming cleared lets the layout's own
        // semi-transparent backgrounds show over the screen behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * 컨텐츠뷰를 반환
     */
    public abstract View getContentView(Context context, String tooltipText, boolean enable, boolean showPrev, boolean showNext);

    /**
     * 이전 버튼을 반환하는 메소드<br>
     * <p>
     * 사용한다면 세로,가로 고정되어야한다.
     */
    public View getPrevButton(Context context) {
        // Returning a view here replaces the component's default buttons in both dialog paths; the
        // javadoc asks for a fixed width and height.
        return null;
    }

    /**
     * 다음 버튼을 반환하는 메소드<br>
     * <p>
     * 사용한다면 세로,가로 고정되어야한다.
     */
    public View getNextButton(Context context) {
        return null;
    }

    /**
     * 다이얼로그를 취소하는 메소드
     */
    public void requestDismiss() {
        // Without an argument, focus is not restored.
        requestDismiss(false);
    }

    /**
     * focus 가 빠져나갔을때, onkeyboardclose 처리를 하지 않을 지 여부.<br>
     * <pre>
     *     false : onkeyboardclose 처리를 한다.
     *     true : onkeyboardclose 처리를 하지 않는다.
     * </pre>
     */
    public boolean allowFocusSubscreenIgnore() {
        // Only matters when useFocusEvent() is true; it is ANDed into the boolean passed to both
        // script calls.
        return false;
    }

    /**
     * 텍스트 박스에 포커스 이벤트를 호출한다.
     */
    public void callFocusEvent() {
        // Runs only when useFocusEvent() is true (false by default); it reads a boolean from one
        // script call and passes allowFocusSubscreenIgnore() && !that value to another.
        if (useFocusEvent() && getTextBoxCmd() != null) {
            // FOCUS 이벤트
            boolean orgValue = (boolean) ((OZRTextBoxCmdImpl) getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[5], null)[0];
            ((OZRTextBoxCmdImpl) getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[3], new Object[]{allowFocusSubscreenIgnore() && !orgValue});
        }
    }

    /**
     * 외부 에디터 생성 메소드
     * <pre>
     *     default Dialog
     * </pre>
     */
    public Dialog create(Context context) {
        // FOCUS 이벤트
        callFocusEvent();
        // The focus event runs before the dialog is built, so it still fires when
        // dialogBuilderInit then returns null.
        return dialogBuilderInit(context);
    }

    /**
     * 다이얼로그를 취소하는 메소드<br>
     *
     * @param restoreFocus true 이면 포커스 복원시키기 false면 그렇지 않는다.
     */
    public void requestDismiss(boolean restoreFocus) {
        // With the defaults, useFocusEvent() is false, so only the listener and endEdit run.
        if (useFocusEvent() && getTextBoxCmd() != null) {
            ((OZRTextBoxCmdImpl) getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[4], new Object[]{allowFocusSubscreenIgnore() && !restoreFocus});
        }

        // A null listener is skipped, but endEdit still follows.
        if (mOnDismissRequestListener != null)
            mOnDismissRequestListener.onDismissRequest(restoreFocus);

        if (getTextBoxCmd() != null)
            getTextBoxCmd().endEdit();
    }

    /**
     * 외부에디터를 보여주는 메소드
     *
     * @return 생성된 다이얼로그
     */
    public Dialog show(Context context) {
        // The dialog is built fresh on every call, so each show produces a new Dialog with new
        // listeners.
        Dialog dialog = create(context);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 다이얼로그 dismiss 리스너 반환
     */
    public DialogInterface.OnDismissListener getOnDialogDismiss() {
        // Each call makes a new listener holding this adapter, so it can call back into this
        // adapter after the dialog closes.
        return new KeyboardDismissListener(this);
    }

    public DialogInterface.OnKeyListener getOnKeyListener() {
        // The null default means dialogBuilderInit sets no key listener.
        return null;
    }

    /**
     * 이전 버튼 클릭 리스너 반환
     */
    public View.OnClickListener getOnPrevClick() {
        // Both dialog paths attach a new instance of this to the previous button.
        return new KeyboardFirstButtonListener(this);
    }

    /**
     * 다음 버튼 클릭 리스너 반환
     */
    public View.OnClickListener getOnNextClick() {
        // Both dialog paths attach a new instance of this to the next button.
        return new KeyboardSecondButtonListener(this);
    }

    /**
     * 툴팁컬러를 반환하는 메소드. 디폴트로 BLACK
     *
     * @return BLACK = Color.Black
     */
    public int getTooltipColor() {
        // Used only when the tooltip is shown in the default builder path.
        return Color.BLACK;
    }

    /**
     * TextBox OZRTextBoxCmd 객체 반환
     *
     * @return OZRTextBoxCmd
     */
    public OZRTextBoxCmd getTextBoxCmd() {
        // Returns the cast instance from the constructor, so the casts elsewhere in this class
        // always succeed.
        return mTextbox;
    }

    /**
     * 디폴트 다이얼로그 빌더 사용여부<br>
     * <p>
     * true = OZInputComponent.OZInputComponentDialogBuilder<br>
     * false = 사용자가 작성 (makeDialog(context, tooltipText, enable, showPrev, showNext);)
     */
    public boolean isDefaultDialogBuilder() {
        // Returning false routes dialogBuilderInit to createCustomDialog/initCustomDialog, and
        // getContentView is still used there.
        return true;
    }

    /**
     * 이전/다음 버튼 표시 여부에 대한 메소드<br>
     *
     * @return default true
     */
    public boolean isEnableShowPrevNextButton() {
        // Returning false hides the prev/next buttons in the default builder path, whatever the
        // component's flags are.
        return true;
    }

    /**
     * 툴팁을 보여줄 여부에 대한 메소드<br>
     *
     * @return default true
     */
    public boolean isEnableShowTooltip() {
        // Returning false hides the tooltip even when the component has text.
        return true;
    }

    /**
     * 이벤트 설정
     *
     * @param listener
     */
    public void setOnDismissRequestListener(OnDismissRequestListener listener) {
        // Only one listener is held; a new call replaces it, and null stops notifications.
        mOnDismissRequestListener = listener;
    }

    /**
     * OnFocus && KillFocus 에 대해 ON/OFF 설정 가능 여부에 대한 메소드<br>
     * true = 이벤트 호출<br>
     * false = 이벤트 호출하지 않는다.<br>
     * <p>
     * 기본적으로 false
     */
    public boolean useFocusEvent() {
        // While this is false, create and requestDismiss make none of the focus script calls.
        return false;
    }
}
