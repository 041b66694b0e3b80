package oz.viewer.ui.df.ctrl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import oz.util.view.animatable.AnimatableScrollView;
import oz.viewer.ui.df.DFHandler;
import oz.viewer.ui.df.DFInfoConnector;
import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.view.DFCompView;
import oz.viewer.ui.df.view.DFInputCompAttach;
import oz.viewer.ui.df.view.DFInputCompCheckBox;
import oz.viewer.ui.df.view.DFInputCompDate;
import oz.viewer.ui.df.view.DFInputCompImageBase;
import oz.viewer.ui.df.view.DFInputCompImageID;
import oz.viewer.ui.df.view.DFInputCompImagePicker;
import oz.viewer.ui.df.view.DFInputCompImageSeal;
import oz.viewer.ui.df.view.DFInputCompNumber;
import oz.viewer.ui.df.view.DFInputCompSelectable;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup;
import oz.viewer.ui.df.view.DFInputCompTextBox;
import oz.viewer.ui.df.view.DFInputCompView;
import oz.viewer.ui.df.view.DFInputCompVoice;
import oz.viewer.ui.df.view.DFLayoutHelper;
import oz.viewer.ui.df.view.DFStateCompStatement;
import oz.viewer.ui.df.view.DFStateCompThankyou;
import oz.viewer.ui.df.view.DFStateCompView;
import oz.viewer.ui.df.view.DFStateCompWelcome;

/**
 * This class builds, sizes and replaces the view of the current form comp and forwards focus,
 * value and move events to the manager's connector.
 */
public class DFCompCtrl {

    // 섹션 정리를 위한 상수
    private static final int COMP_VIEW_SECTION_INPUT = 0;
    /**
     * Any other type leaves the section at -1 and no comp view is built.
     */
    private static final int COMP_VIEW_SECTION_STATE = 1;

    // 공통 변수
    private DFManager mManager;

    // 컴포넌트 관련 변수
    private DFInputCompView mCompView;
    private DFStateCompView mStateView;
    /**
     * This holds the interface paired with the current view; it is replaced together with the view
     * in createComp.
     */
    private DFInterfaceBase mCompViewInterface;

    /**
     * Instantiates a new Df comp ctrl.
     *
     * @param manger the manger
     */
    public DFCompCtrl(DFManager manger) {
        // Context, connector, dialog and handler are all read through this manager on each use.
        mManager = manger;
    }

    /**
     * 질문내용 갱신
     *
     * @param contentView form view
     * @param connector   폼 필드 커넥터
     */
    private void updateQuestion(View contentView, DFInfoConnector connector) {
        String prefixNo = "";

        // Style values are cast straight to int, Integer or boolean. A missing style key makes the
        // unboxing throw a NullPointerException at runtime.
        DFStyleManager sManager = DFStyleManager.getInstance();

        int compId = connector.getType();

        // 상태 화면(1, 2, 3)이 아닌 경우에만 질문 번호를 붙인다.
        if (compId != 2 && compId != 3 && compId != 1) {

            if (connector.getCount() > 1) {
                // The question number is zero-based. Number 0 is shown as "1. ", and only when the
                // form has more than one question. Locale.ENGLISH keeps the digits ASCII whatever
                // the device locale is.
                prefixNo = String.format(Locale.ENGLISH, "%s. ", connector.getQuestionNumber() + 1);
            }
        }

        TextView txtQuestion = (TextView) contentView.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_QUESTION);
        txtQuestion.setText(prefixNo + connector.getQuestionText());
        txtQuestion.setTextSize((int) sManager.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.CONTENTS_QUESTION_FONT_SIZE_NORMAL, DFStyleManager.CONTENTS_QUESTION_FONT_SIZE_SMALL)));
        txtQuestion.setTextColor(DFUtils.getRGB((int) sManager.getStyle(DFStyleManager.CONTENTS_QUESTION_FONT_COLOR)));
        txtQuestion.setTypeface(txtQuestion.getTypeface(), DFUtils.getTextTypeFace((int) sManager.getStyle(DFStyleManager.CONTENTS_QUESTION_FONT_STYLE)));
        txtQuestion.setGravity(DFUtils.getTextGravity((Integer) sManager.getStyle(DFStyleManager.CONTENTS_QUESTION_TEXT_ALIGNMENT)));

        // The description text and style are set only when the connector uses a description.
        // Otherwise the view keeps whatever the layout gave it.
        if (connector.getUseDescription()) {
            TextView txtDescription = (TextView) contentView.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_DESCRIPT);
            txtDescription.setText(connector.getDescription());
            txtDescription.setTextSize((int) sManager.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.CONTENTS_DESCRIPTION_FONT_SIZE_NORMAL, DFStyleManager.CONTENTS_DESCRIPTION_FONT_SIZE_SMALL)));
            txtDescription.setTextColor(DFUtils.getRGB((int) sManager.getStyle(DFStyleManager.CONTENTS_DESCRIPTION_FONT_COLOR)));
            txtDescription.setTypeface(txtDescription.getTypeface(), DFUtils.getTextTypeFace((int) sManager.getStyle(DFStyleManager.CONTENTS_DESCRIPTION_FONT_STYLE)));
            txtDescription.setGravity(DFUtils.getTextGravity((Integer) sManager.getStyle(DFStyleManager.CONTENTS_DESCRIPTION_TEXT_ALIGNMENT)));
        }
    }

    /**
     * Update title.
     *
     * @param dialog    the dialog
     * @param connector the connector
     */
    private void updateTitle(Dialog dialog, DFInfoConnector connector) {
        // With no dialog the title is left untouched.
        if (dialog != null) {
            TextView titleView = (TextView) dialog.findViewById(DFManager.ID_TOP_BAR_TV_COMP_TITLE);
            titleView.setText(connector.getTitle());

            DFStyleManager sManager = DFStyleManager.getInstance();
            boolean isShow = (boolean) sManager.getStyle(DFStyleManager.COMMON_IS_SHOW_TITLE);

            // The title is only ever hidden here, never made visible again, so on the same dialog
            // a hidden title stays hidden for later comps.
            if (!isShow) {
                titleView.setVisibility(View.GONE);
            }

            // Styling is applied even when the title is hidden.
            titleView.setTextSize((int) sManager.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.CONTENTS_TITLE_FONT_SIZE_NORMAL, DFStyleManager.CONTENTS_TITLE_FONT_SIZE_SMALL)));
            titleView.setTextColor(DFUtils.getRGB((int) sManager.getStyle(DFStyleManager.CONTENTS_TITLE_FONT_COLOR)));
            titleView.setTypeface(titleView.getTypeface(), DFUtils.getTextTypeFace((int) sManager.getStyle(DFStyleManager.CONTENTS_TITLE_FONT_STYLE)));
            titleView.setGravity(DFUtils.getTextGravity((Integer) sManager.getStyle(DFStyleManager.CONTENTS_TITLE_TEXT_ALIGNMENT)));
        }
    }


    // Comp 관련 인터페이스들
    // ############################################################################################
    //

    /**
     * Comp 의 FOCUS 상태가 변경되었을 때
     *
     * @param compID comp id
     */
    public void OnFocusComp(int compID) {
        // compID is not used; focus always goes to the current connector.
        if (getConnector() != null) {
            getConnector().onFocus();
        }
    }

    /**
     * Comp 값을 반환
     */
    public String OnGetValueComp() {
        if (getConnector() != null) {
            return getConnector().onGetValue();
        }
        // "" is returned when there is no connector, the same value compUpdate uses for null.
        return "";
    }

    /**
     * Comp 의 FOCUS 상태가 사라졌을 때
     *
     * @param compID comp id
     */
    public void OnKillFocusComp(int compID) {
        if (getConnector() != null) {
            getConnector().onKillFocus();
        }
    }

    /**
     * 다음 버튼 이벤트 처리 부분
     *
     * @param compID comp id
     */
    public void OnMoveNextBtnClick(int compID) {
        requestOnMove(false, compID);
    }

    /**
     * 이전 버튼 이벤트 처리 부분
     *
     * @param compID comp id
     */
    public void OnMovePrevBtnClick(int compID) {
        requestOnMove(true, compID);
    }

    /**
     * 다음 comp 로 이동
     *
     * @param compID comp id
     */
    public void OnNextComp(int compID) {
        Dialog dialog = mManager.getDialog();

        // The wait flag is raised only while the current value is pushed through
        // callOnValueChanged and is lowered before the move. The steps then run in a fixed order:
        // the view is disposed, speech is cancelled, queued message 18 is dropped, and only then
        // is the connector moved. This path uses getConnector() without a null check, so a
        // connector is required.
        if (dialog != null && canNextComp(compID)) {
            getConnector().setMessageHandlerWaitFlag(true);
            OnValueChangedComp(dialog);
            getConnector().setMessageHandlerWaitFlag(false);
            // Only dispose(false) runs here. mCompView keeps its reference until clearComp calls
            // dispose(true) and resets it.
            disposeCompView(false);
            mManager.cancelSpeechAndBubble();  // 스피치 읽는 중이면 종료
            mManager.getDFHandler().removeMessages(18); // 대기 중인 이동 메시지 제거
            getConnector().onNextComp(compID);

        } else {
            // 이동할 수 없고 compID 가 1 이면 바로 next message 발송
            if (compID == 1) {
                // This branch also runs when the dialog is null. For compID 1 the next message is
                // sent even though no comp move took place, and the wait flag is forced off first.
                getConnector().setMessageHandlerWaitFlag(false);
                getConnector().callNextDFMessage();
            }
        }
    }

    /**
     * 이전 comp 로 이동
     *
     * @param compID comp id
     */
    public void OnPrevComp(int compID) {
        Dialog dialog = mManager.getDialog();

        // The previous path has no fallback message when the move is not allowed.
        if (dialog != null && canPrevComp(compID)) {
            getConnector().setMessageHandlerWaitFlag(true);
            OnValueChangedComp(dialog);
            getConnector().setMessageHandlerWaitFlag(false);
            disposeCompView(false);
            mManager.cancelSpeechAndBubble();  // 스피치 읽는 중이면 종료
            mManager.getDFHandler().removeMessages(18); // 대기 중인 이동 메시지 제거
            getConnector().onPrevComp(compID);
        }
    }

    /**
     * comp 의 값이 변경되었을 때
     *
     * @param dialog 뷰어 다이얼로그
     */
    public void OnValueChangedComp(Dialog dialog) {
        OnValueChangedComp(dialog, false, null);
    }

    /**
     * comp 의 값이 변경되었을 때
     *
     * @param dialog 뷰어 다이얼로그
     * @param value  변경될 값
     */
    public void OnValueChangedComp(Dialog dialog, String value) {
        OnValueChangedComp(dialog, true, value);
    }


    /**
     * Comp 의 값이 변경되었을 때
     *
     * @param dialog  the dialog
     * @param updated the updated
     * @param value   the value
     */
    public void OnValueChangedComp(Dialog dialog, boolean updated, String value) {
        // Without an input comp view nothing happens, which includes the time a state comp is
        // shown. When updated is false, only the change callback fires.
        if (mCompView != null) {
            if (updated) {
                mCompView.setValue(value, true);
            }

            mCompView.callOnValueChanged();
        }
    }

    /**
     * ATTACH의 첨부 파일 업데이트 되었을 때
     *
     * @param updated 상태 업데이트 여부
     * @param value   result value
     */
    public void attachUpdate(boolean updated, String value) {
        // Attach results reach only an attach view, and completeAttach runs after the value and
        // the redraw.
        if (updated) {
            if (mCompView != null && mCompView instanceof DFInputCompAttach) {
                mCompView.setValue(value);
                mCompView.update(false);
                ((DFInputCompAttach) mCompView).completeAttach();
            }
        }
    }

    /**
     * 이미지 피커에서 이미지를 선택했을 때
     *
     * @param isCanceled the is canceled
     * @param item       the item
     */
    public void imagePickerPickedImageResult(boolean isCanceled, Object item) {
        // A cancelled pick is ignored; results reach only an image picker view.
        if (!isCanceled) {
            if (mCompView != null && mCompView instanceof DFInputCompImagePicker) {
                ((DFInputCompImagePicker) mCompView).OnImagePickerPickedImage(item);
            }
        }
    }

    /**
     * 다음 comp 로 이동이 가능한 상태인지 체크
     *
     * @param compID comp id
     * @return true 다음 comp 로 이동 가능 / false 다음 comp 로 이동 불가능
     */
    public boolean canNextComp(int compID) {
        // Unlike the On* callbacks, this has no connector null check.
        return getConnector().canNextComp(compID);
    }


    /**
     * 이전 comp 로 이동이 가능한 상태인지 체크
     *
     * @param compID comp id
     * @return true 이전 comp 로 이동 가능 / false 이전 comp 로 이동 불가능
     */
    public boolean canPrevComp(int compID) {
        return getConnector().canPrevComp(compID);
    }


    /**
     * remove page data
     */
    public void clearComp() {
        // The order is a full dispose(true) of the view, then the interface is detached from the
        // manager, then the view is put back on its default interface before both references are
        // dropped. mStateView is dropped as well.
        disposeCompView(true);

        if (mCompViewInterface != null) {
            mCompViewInterface.removeManager();
        }

        mCompViewInterface = null;

        if (mCompView != null) {
            mCompView.setDefaultCompInterface();
        }

        mCompView = null;
        mStateView = null;
    }

    /**
     * comp update
     *
     * @param next      the next
     * @param animation the animation
     */
    public void compUpdate(boolean next, boolean animation) {
        // check value
        String value = OnGetValueComp();

        // A null value from the comp is turned into "", so requestCreateComp never receives null.
        if (value == null) {
            value = "";
        }

        DFHandler handler = mManager.getDFHandler();
        // Creation goes through the handler instead of calling createComp directly.
        handler.requestCreateComp(value, next, animation);
    }

    /**
     * Comp 관련한 화면 그리기
     *
     * @param value      the value
     * @param nextView   the next view
     * @param noAnimated the no animated
     */
    public void createComp(String value, boolean nextView, boolean noAnimated) {

        // The dialog is used without a null check from this point on, so createComp requires a
        // live dialog.
        Dialog dialog = mManager.getDialog();
        mManager.updateProgress(dialog);

        mManager.getSpeechCtrl().setStopNextSpeech(false);

        // ask again stack 을 지워주고 시작한다.
        mManager.getSpeechCtrl().clearAutoAskAgainStack();

        // get connector
        DFInfoConnector connector = getConnector();

        // get wrap view
        ViewGroup wrapView = (ViewGroup) dialog.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_LAYOUT);

        // get content view, question
        View contentView = DFLayoutHelper.createContentBaseLayout(getContext());
        // The new comp goes into the df_content_wrap of the freshly built content layout, not into
        // the one currently in the dialog. That layout is not attached yet, so its measured width
        // is still 0 when it is sized below.
        ViewGroup wrapView2 = (ViewGroup) contentView.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_LAYOUT);

        // 타이틀 바 갱신
        updateTitle(dialog, connector);

        // 질문 내용 갱신
        updateQuestion(contentView, connector);

        // 기존 Comp View 제거
        clearComp();

        // Types other than 0, 1, 2 or 3 keep -1 and match no case. No comp view is built, but the
        // content layout with its question text is still shown below.
        int nSection = -1;
        int compId = connector.getType();

        // 섹션 분기... Input Comp(0) 와 State Comp(1, 2, 3)
        if (compId == 0) {
            nSection = COMP_VIEW_SECTION_INPUT;

        } else if (compId == 2 ||
                compId == 3 ||
                compId == 1) {
            nSection = COMP_VIEW_SECTION_STATE;
        }

        // compID (itemId) and getType (compId) are different ids. The section is chosen by type,
        // input views by compID, and state views by type again.
        int itemId = connector.getCompID();
        switch (nSection) {
            case COMP_VIEW_SECTION_INPUT:

                switch (itemId) {
                    case 54: // textbox
                        mCompViewInterface = new DFInterfaceTextBox(mManager);
                        mCompView = new DFInputCompTextBox(getContext(), (DFInterfaceTextBox) mCompViewInterface);
                        // Most input comps get their value twice, once here and again by the
                        // one-argument setValue below. Only 57 is skipped below, so 81 still
                        // receives setValue(value) there even though it skips it in its own case.
                        mCompView.setValue(value, true);
                        break;

                    case 55:
                    case 81:
                    case 87: // selectable
                        mCompViewInterface = new DFInterfaceSelectable(mManager, itemId);
                        mCompView = new DFInputCompSelectable(getContext(),
                                (DFInputCompSelectable.DFSelectableInterface) mCompViewInterface);

                        if (itemId != 81) {
                            mCompView.setValue(value);
                        }

                        break;

                    case 60: // numeric
                        mCompViewInterface = new DFInterfaceNumber(mManager);
                        mCompView = new DFInputCompNumber(getContext(), (DFInterfaceNumber) mCompViewInterface);
                        mCompView.setValue(value);
                        break;

                    case 53: // checkbox
                        mCompViewInterface = new DFInterfaceCheckBox(mManager);
                        mCompView = new DFInputCompCheckBox(getContext(), (DFInterfaceCheckBox) mCompViewInterface);
                        try {
                            // parseBoolean gives true only for "true" in any letter case; null,
                            // empty or other text gives false. Any exception from setting the
                            // value is swallowed and leaves the box at its initial state.
                            boolean check = Boolean.parseBoolean(value);
                            ((DFInputCompCheckBox) mCompView).setValue(check);
                        } catch (Exception e) {
                            // 값 설정 실패는 무시
                        }

                        break;

                    case 59: // datetime
                        mCompViewInterface = new DFInterfaceDate(mManager);
                        mCompView = new DFInputCompDate(getContext(), (DFInputCompDate.DFDateInterface) mCompViewInterface);
                        break;

                    case 58: // voice
                        mCompViewInterface = new DFInterfaceVoice(mManager);
                        mCompView = new DFInputCompVoice(getContext(), (DFInputCompVoice.DFVoiceInterface) mCompViewInterface);
                        mCompView.setValue(value);
                        break;

                    case 89: // file attach
                        mCompViewInterface = new DFInterfaceAttach(mManager);
                        mCompView = new DFInputCompAttach(getContext(), (DFInputCompAttach.DFAttachInterface) mCompViewInterface);
                        mCompView.setValue(value);
                        break;

                    case 57: // signpad group
                        mCompViewInterface = new DFInterfaceSignPadGroup(mManager);
                        mCompView = new DFInputCompSignPadGroup(getContext(), (DFInputCompSignPadGroup.DFSignPadGroupInterface) mCompViewInterface);
                        // The signpad group gets no value here and is excluded from the common
                        // setValue below, so it is never given the incoming value.
                        break;

                    case 82: // image
                        mCompViewInterface = new DFInterfaceImage(mManager);
                        // The seal mode is checked before the ID mode, so if both report true a
                        // seal view is built.
                        if (((DFInterfaceImage) mCompViewInterface).isPickModeSeal()) {
                            mCompView = new DFInputCompImageSeal(getContext(), (DFInterfaceImage) mCompViewInterface);
                        } else {
                            if (((DFInterfaceImage) mCompViewInterface).isPickModeID()) {
                                mCompView = new DFInputCompImageID(getContext(), (DFInterfaceImage) mCompViewInterface);
                            } else {

                                mCompView = new DFInputCompImagePicker(getContext(), (DFInterfaceImage) mCompViewInterface);
                            }
                        }
                        mCompView.setValue(value, true);
                        break;
                }

                if (mCompView != null) {
                    if (itemId != 57) {
                        mCompView.setValue(value);
                    }

                    updateCompView(wrapView2);

                    wrapView2.addView(mCompView);

                    // 마이크 버튼 갱신
                    mManager.getSpeechCtrl().updateMicBtn();
                }

                break;


            case COMP_VIEW_SECTION_STATE:

                // State views are chosen by type, not by compID.
                switch (compId) {
                    case 2: // welcome
                        mCompViewInterface = new DFInterfaceStateWelcome(mManager);
                        mStateView = new DFStateCompWelcome(getContext(), (DFStateCompWelcome.DFWelcomeInterface) mCompViewInterface);
                        break;

                    case 3: // thank you
                        mCompViewInterface = new DFInterfaceStateThankyou(mManager);
                        mStateView = new DFStateCompThankyou(getContext(), (DFStateCompThankyou.DFThankyouInterface) mCompViewInterface);
                        break;

                    case 1: // statement
                        mCompViewInterface = new DFInterfaceStateStatement(mManager);
                        mStateView = new DFStateCompStatement(getContext(), (DFStateCompStatement.DFStatementInterface) mCompViewInterface);
                        break;
                }

                if (mStateView != null) {
                    updateCompView(wrapView2);
                    wrapView2.addView(mStateView);
                }

                break;
        }

        // The logged compid is the compID even for state comps.
        DFUtils.d("<< ### compid : " + itemId + " getType : " + connector.getType() + " compName : " + connector.getCompName());

        AnimatableScrollView scrollView = (AnimatableScrollView) dialog.findViewById(DFManager.ID_TOP_CONTENT_SCROLL);

        // next 인 경우 이동 애니메이션 처리
        if (nextView) {
            // On the next path the scroll view receives the new content and handles the switch
            // itself, so the old view is not removed here.
            scrollView.doMoveNextView(contentView, 700, noAnimated);
        } else {
            // Old content is cleared only when the dialog has a df_content_wrap. Otherwise the new
            // content view is added next to whatever the scroll view already holds.
            if (wrapView != null) {
                scrollView.getContentView().removeAllViews();
                scrollView.clearOldView();
            }

            scrollView.addChildInContentView(contentView);
            mManager.callForceAnimation(scrollView, contentView, noAnimated);
        }
    }

    /**
     * 컴포넌트 뷰 메모리 해제
     *
     * @param isDispose the is dispose
     */
    public void disposeCompView(boolean isDispose) {
        if (mCompView != null) {
            mCompView.dispose(isDispose);
        }
    }


    /**
     * 컴포넌트 뷰 반환
     *
     * @return 컴포넌트 풀 뷰
     */
    public DFCompView getCompView() {
        // Other types return null. A connector is required.
        int compId = getConnector().getType();
        // 섹션 분기... Input Comp 와 State Comp
        if (compId == 0) {
            return mCompView;
        } else if (compId == 2
                || compId == 3
                || compId == 1) {
            return mStateView;
        }
        return null;
    }

    /**
     * 현재 컴포넌트에서 표준 DFInfoConnector 객체 반환 함수
     *
     * @return the connector
     */
    public DFInfoConnector getConnector() {
        // The connector is read from the manager on every call and is not cached, so after a move
        // every call refers to the new one.
        return mManager.getConnector();
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        return mManager.getContext();
    }

    // ############################################################################################

    /**
     * 이전, 다음 요청
     *
     * @param prev   the prev
     * @param compId the comp id
     */
    public void requestOnMove(boolean prev, int compId) {
        DFHandler handler = mManager.getDFHandler();
        // While the handler already holds a move request, further prev/next clicks are dropped, so
        // repeated taps cannot queue a second move. The move must also be allowed by canPrevComp
        // or canNextComp at the moment of the click.
        boolean isMovable = !handler.hasMoveRequest() && (prev ? canPrevComp(compId) : canNextComp(compId));

        if (isMovable) {
            if (prev) {
                handler.requestMovePrevComp(compId);
            } else {
                handler.requestMoveNextComp(compId);
            }
        }
    }

    /**
     * 이미지 촬영 결과.
     *
     * @param paperImage the image
     * @param pickedType the picked type
     * @param guideMode  the guide mode
     */
    public void setBitmapResult(Object paperImage, String pickedType, int guideMode) {
        if (mCompView != null && mCompView instanceof DFInputCompImageBase) {
            ((DFInputCompImageBase) mCompView).setBitmapResult(paperImage, pickedType, guideMode);
        }
    }

    /**
     * 신분증 촬영 가이드 관련 정보 세팅
     *
     * @param paperGuideMode  the paper guide mode
     * @param nextBtnVisible  the next btn visible
     * @param guideTextString the guide text string
     * @param paperTitle      the paper title
     * @param px              the px
     */
    public void setIDGuideInfo(int paperGuideMode, int nextBtnVisible, int guideTextString, int paperTitle, int px) {
        if (mCompView != null && mCompView instanceof DFInputCompImageID) {
            ((DFInputCompImageID) mCompView).setIDGuideInfo(paperGuideMode, nextBtnVisible, guideTextString, paperTitle, px);
        }
    }

    /**
     * 신분증 촬영 가이드 관련 정보 세팅(모자이크 파라미터)
     *
     * @param paperGuideMode  the paper guide mode
     * @param mosaicType      the mosaic type
     */
    public void setIDGuideMosaicInfo(int paperGuideMode, String mosaicType) {
        if (mCompView != null && mCompView instanceof DFInputCompImageID) {
            ((DFInputCompImageID) mCompView).setIDGuideMosaicInfo(paperGuideMode, mosaicType);
        }
    }

    /**
     * 다이얼로그의 content view 기준으로 Comp view update
     */
    public void updateCompView() {
        // null means the wrap is looked up in the dialog, that is, the content currently shown.
        updateCompView(null);
    }

    /**
     * Comp view update
     *
     * @param curContentView mutable content view (if null, get it from manager)
     */
    public void updateCompView(ViewGroup curContentView) {
        if (mCompView != null) {
            Dialog dialog = mManager.getDialog();
            DFInfoConnector connector = getConnector();

            if (curContentView == null) {
                curContentView = (ViewGroup) dialog.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_LAYOUT);
            }

            int parentWidth = mManager.getDialogWidth();

            // 여백 세팅
            int padding = DFUtils.toDP(getContext(), 80.0F);
            // As an example, a dialog width of 1080, toDP(80) returning 210 and a wrap padding of
            // 20 + 20 give a comp width of 1080 - 210 - 40 = 830.
            parentWidth = parentWidth - padding;

            if (curContentView != null) {
                // 실제 패딩/여백값 구함...
                int layoutPadding = curContentView.getPaddingLeft() + curContentView.getPaddingRight();
                parentWidth = parentWidth - layoutPadding;
            }

            int width = parentWidth;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            int itemId = connector.getCompID();
            // For 57 and 82 the input comp gets a fixed height of two fifths of the dialog. The
            // multiplication comes first: 1601 * 2 / 5 gives 640, while 1601 / 5 * 2 would give
            // 640 only by chance.
            if (itemId == 57 ||
                    itemId == 82) {
                height = mManager.getDialogHeight() * 2 / 5;
            }

            mCompView.update(width, height);
        }


        if (mStateView != null) {
            Dialog dialog = mManager.getDialog();
            DFInfoConnector connector = getConnector();

            if (curContentView == null) {
                curContentView = (ViewGroup) dialog.findViewById(DFManager.ID_TOP_CONTENT_TV_COMP_LAYOUT);
            }

            int parentWidth;
            // A state view uses the measured width of the wrap when it has one and falls back to
            // the dialog-based width while the wrap is unmeasured (width 0). Padding is subtracted
            // in both cases.
            if (curContentView != null && curContentView.getWidth() != 0) {
                parentWidth = curContentView.getWidth();
            } else {
                parentWidth = mManager.getDialogWidth() - DFUtils.toDP(getContext(), 80.0F);
            }

            if (curContentView != null) {
                // 실제 패딩/여백값 구함...
                int layoutPadding = curContentView.getPaddingLeft() + curContentView.getPaddingRight();
                parentWidth = parentWidth - layoutPadding;
            }

            int width = parentWidth;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            int compId = connector.getCompID();
            if (compId == 57 || compId == 82) {
                // State views use half the dialog height for 57 and 82, for example 1600 gives
                // 800. For 89 the width is replaced by a quarter of the dialog width, for example
                // 1080 gives 270.
                height = mManager.getDialogHeight() / 2;

            } else if (compId == 89) {
                width = mManager.getDialogWidth() / 4;
            }

            mStateView.update(width, height);
        }
    }


    /**
     * Comp UI 만 화면 갱신
     *
     * @param value 갱신할 데이터
     */
    public void updateUI(String value) {
        // Selectable comps redraw through updateUI. All others take the value and redraw with
        // update(true).
        if (mCompView != null) {
            if (mCompView instanceof DFInputCompSelectable) {
                mCompView.updateUI(value, true);
            } else {
                mCompView.setValue(value, true);
                mCompView.update(true);
            }
        }
    }

    // ############################################################################################
    // Interface Valid check
    //

    /**
     * 인터페이스가 현재 표준 컴포넌트와 같은 지 검사
     *
     * @param i the interface to check
     * @return true, false
     */
    public boolean validInterface(DFInterfaceBase i) {
        // This is true only while an input comp view exists and its interface has the same ID as
        // i. During a state comp, mCompView is null after clearComp, so this returns false. i must
        // not be null.
        return mCompView != null &&
                mCompViewInterface != null &&
                mCompViewInterface.getID() == i.getID();
    }
    //
    // ############################################################################################


    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_TEXT.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_TEXT = 1;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_PEN_THICK.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_PEN_THICK = 2;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_PEN_COLOR.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_PEN_COLOR = 3;
    /**
     * The constant DF_GET_COMP_INFO_COMBO_LIST.
     */
     public static final int DF_GET_COMP_INFO_COMBO_LIST = 4;
    /**
     * The constant DF_GET_COMP_INFO_COMBONTOGGLE_SELECTION_LIST.
     */
     public static final int DF_GET_COMP_INFO_COMBONTOGGLE_SELECTION_LIST = 5;
    /**
     * The constant DF_GET_COMP_INFO_ALLOW_EMPTY.
     */
    public static final int DF_GET_COMP_INFO_ALLOW_EMPTY = 6;
    /**
     * The constant DF_GET_COMP_INFO_COMBO_MULTISELECTABLE.
     */
    public static final int DF_GET_COMP_INFO_COMBO_MULTISELECTABLE = 7;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_TEXT.
     */
    public static final int DF_GET_COMP_INFO_RADIO_TEXT = 8;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_CHECKEDVALUE.
     */
    public static final int DF_GET_COMP_INFO_RADIO_CHECKEDVALUE = 9;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_ENABLE.
     */
    public static final int DF_GET_COMP_INFO_RADIO_ENABLE = 10;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_VISIBLE.
     */
    public static final int DF_GET_COMP_INFO_RADIO_VISIBLE = 11;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_CHECKED.
     */
    public static final int DF_GET_COMP_INFO_RADIO_CHECKED = 12;
    /**
     * The constant DF_GET_COMP_INFO_RADIO_MULTISELECTABLE.
     */
    public static final int DF_GET_COMP_INFO_RADIO_MULTISELECTABLE = 13;
    /**
     * The constant DF_GET_COMP_INFO_TOGGLE_LIST.
     */
    public static final int DF_GET_COMP_INFO_TOGGLE_LIST = 14;
    /**
     * The constant DF_GET_COMP_INFO_NUMERIC_TEXT.
     */
    public static final int DF_GET_COMP_INFO_NUMERIC_TEXT = 15;
    /**
     * The constant DF_GET_COMP_INFO_NUMERIC_INCREMENT.
     */
    public static final int DF_GET_COMP_INFO_NUMERIC_INCREMENT = 16;
    /**
     * The constant DF_GET_COMP_INFO_NUMERIC_MIN.
     */
    public static final int DF_GET_COMP_INFO_NUMERIC_MIN = 17;
    /**
     * The constant DF_GET_COMP_INFO_NUMERIC_MAX.
     */
    public static final int DF_GET_COMP_INFO_NUMERIC_MAX = 18;
    /**
     * The constant DF_GET_COMP_INFO_DATETIME_PATTERN.
     */
    public static final int DF_GET_COMP_INFO_DATETIME_PATTERN = 19;
    /**
     * The constant DF_GET_COMP_INFO_DATETIME_VALUE.
     */
    public static final int DF_GET_COMP_INFO_DATETIME_VALUE = 20;
    /**
     * The constant DF_GET_COMP_INFO_DATETIME_MIN_DATE.
     */
    public static final int DF_GET_COMP_INFO_DATETIME_MIN_DATE = 21;
    /**
     * The constant DF_GET_COMP_INFO_DATETIME_MAX_DATE.
     */
    public static final int DF_GET_COMP_INFO_DATETIME_MAX_DATE = 22;
    /**
     * The constant DF_GET_COMP_INFO_DATETIME_CAPTION_EMPTY.
     */
    public static final int DF_GET_COMP_INFO_DATETIME_CAPTION_EMPTY = 23;
    /**
     * The constant DF_GET_COMP_INFO_VOICE_LIMIT.
     */
    public static final int DF_GET_COMP_INFO_VOICE_LIMIT = 24;
    /**
     * The constant DF_GET_COMP_INFO_VOICE_READONLY.
     */
    public static final int DF_GET_COMP_INFO_VOICE_READONLY = 25;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_COMP_WIDTH.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_COMP_WIDTH = 26;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_COMP_HEIGHT.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_COMP_HEIGHT = 27;

    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_PICK_MODE.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_PICK_MODE = 28;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_IS_CAMERA.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_IS_CAMERA = 29;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_IS_SEAL.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_IS_SEAL = 30;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_IS_ID.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_IS_ID = 31;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_COMP_RATIO.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_COMP_RATIO = 32;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_JPG_QUALITY.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_JPG_QUALITY = 33;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_SHOW_TOOLBAR.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_SHOW_TOOLBAR = 34;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_TOOLBAR_FLASH.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_TOOLBAR_FLASH = 35;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_TOOLBAR_FACING.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_TOOLBAR_FACING = 36;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_FLASHMODE.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_FLASHMODE = 37;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_FACINGMODE.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_FACINGMODE = 38;

    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_KEYBOARD_TYPE.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_KEYBOARD_TYPE = 39;
    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_IS_MULTILINE.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_IS_MULTILINE = 40;
    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_TEXT_INPUT_MODE.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_TEXT_INPUT_MODE = 41;
    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_RETURN_KEY_TYPE.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_RETURN_KEY_TYPE = 42;
    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_MAX_LENGTH.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_MAX_LENGTH = 43; // 글자수 제약

    /**
     * The constant DF_GET_COMP_INFO_ATTACHMENT_TEXT_AFTER_INPUT.
     */
    public static final int DF_GET_COMP_INFO_ATTACHMENT_TEXT_AFTER_INPUT= 44;

    /**
     * The constant DF_GET_COMP_INFO_CHECK_CHECKED_VALUE.
     */
    public static final int DF_GET_COMP_INFO_CHECK_CHECKED_VALUE = 45;
    /**
     * The constant DF_GET_COMP_INFO_CHECK_UNCHECKED_VALUE.
     */
    public static final int DF_GET_COMP_INFO_CHECK_UNCHECKED_VALUE = 46;
    /**
     * The constant DF_GET_COMP_INFO_TOC_STRING.
     */
    public static final int DF_GET_COMP_INFO_TOC_STRING = 47;
    /**
     * The constant DF_GET_COMP_INFO_PLACEHOLDER.
     */
    public static final int DF_GET_COMP_INFO_PLACEHOLDER = 48; // placeholder value

    /**
     * The constant DF_GET_COMP_INFO_COMPWIDTH.
     */
    public static final int DF_GET_COMP_INFO_COMPWIDTH = 49;
    /**
     * The constant DF_GET_COMP_INFO_COMPHEIGHT.
     */
    public static final int DF_GET_COMP_INFO_COMPHEIGHT = 50;

    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_PEN_THICK_TYPE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_PEN_THICK_TYPE = 51;

    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_IS_KEEP_BACKGROUNDCOLOR.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_IS_KEEP_BACKGROUNDCOLOR = 1002;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_IS_TRACING_OUTLINE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_IS_TRACING_OUTLINE = 1003;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GUIDELINE_SHAPE_TYPE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GUIDELINE_SHAPE_TYPE = 1004;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_COMP_BACKGROUND_COLOR.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_COMP_BACKGROUND_COLOR = 1005;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_COMP_BACKGROUND_ALPHA.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_COMP_BACKGROUND_ALPHA = 1006;
    /**
     * The constant DF_GET_COMP_INFO_VOICE_TEXT_AFTER_INPUT.
     */
    public static final int DF_GET_COMP_INFO_VOICE_TEXT_AFTER_INPUT = 1007;

    /**
     * The constant DF_GET_COMP_INFO_TEXTBOX_IS_SHOW_PASSWORD.
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_IS_SHOW_PASSWORD = 1001;

    /**
     * The constant DF_GET_COMP_INFO_CUSTOM_UI_JSON.
     */
    public static final int DF_GET_COMP_INFO_CUSTOM_UI_JSON = 1009;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_INIT_ID_SCAN_FILTER.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_INIT_ID_SCAN_FILTER = 1010;
    /**
     * The constant DF_GET_COMP_INFO_IMAGEPICKER_ID_PAPER_INFO.
     */
    public static final int DF_GET_COMP_INFO_IMAGEPICKER_ID_PAPER_INFO = 1011;
    /**
     * The constant DF_GET_COMP_INFO_IS_FORCE_SHOOT.
     */
    public static final int DF_GET_COMP_INFO_IS_FORCE_SHOOT = 1012;

    /**
     * The constant DF_GET_COMP_INFO_IS_SHOW_CHOOSE_BUTTON.
     */
    public static final int DF_GET_COMP_INFO_IS_SHOW_CHOOSE_BUTTON= 1013;

    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_TEXT_COLOR.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_TEXT_COLOR = 1014;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_COMP.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_COMP = 1015;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_SIZE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_SIZE = 1016;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_VALUE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GET_GROUP_VALUE = 1017;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_IS_FITTOFRAME_VERTICAL.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_IS_FITTOFRAME_VERTICAL = 1018;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GET_REUSABLEDATA.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GET_REUSABLEDATA = 1019;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_GET_FONTSIZE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_GET_FONTSIZE = 1020;
    /**
     * The constant DF_GET_COMP_INFO_SIGNPAD_REUSABLESIGN_RULE.
     */
    public static final int DF_GET_COMP_INFO_SIGNPAD_REUSABLESIGN_RULE = 1021;

    /**
     * The TextBox number filter
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_IS_NUMBERFILTER=1023; //숫자 필터 True,False
    /**
     * The TextBox number filter minimum precision
     */
    public static final int DF_GET_COMP_INFO_TEXTBOX_NUMBERFILTER_MIN_PRECISION = 1022;  //숫자 .뒤에 자릿수
}
