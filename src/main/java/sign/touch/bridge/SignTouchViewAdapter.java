package sign.touch.bridge;

import android.graphics.Rect;

import oz.util.signpath.view.SignPathView;
import oz.util.signpath.view.model.ISignPathValue;
import oz.util.signpath.view.touch.ISignTouchViewProvider;

/**
 * SignTouchView 전자서명캡처 위젯에 대해 SignPathView 뷰를 동일한 인터페이스
 * 에서 연결하기 위한 Adapter 구현체
 */
public final class SignTouchViewAdapter
        implements ISignTouchViewProvider {

    /** SignPathView Instance */
    public final SignPathView view;

    /**
     * 생성자
     * @param v - SignPathView Instance
     */
    public SignTouchViewAdapter(SignPathView v) {
        // The adapter keeps no state beyond this view; every method below forwards to it, and a
        // null view only fails on the first forwarded call.
        this.view = v;
    }

    /**
     * 터치 시작을 전달한다.
     * @param x - 터치 x 좌표
     * @param y - 터치 y 좌표
     */
    @Override
    public final void callTouchDown(float x, float y) {
        view.callTouchDown(x, y);
    }

    /**
     * 터치 종료를 전달한다.
     * @param x - 터치 x 좌표
     * @param y - 터치 y 좌표
     */
    @Override
    public final void callTouchUp(float x, float y) {
        view.callTouchUp(x, y);
    }

    /**
     * 경로 값들이 변경됬음을 알린다. - 경로 변경 추가를 알림
     */
    @Override
    public final void callValueAppend() {
        // The interface name callValueAppend maps to the view's callValueChangedAppend.
        view.callValueChangedAppend();
    }

    /**
     * 경로 값들이 변경됬음을 알린다. - 경로 변경 삭제를 알림
     */
    @Override
    public final void callValueDeleted() {
        view.callValueChangedDeleted();
    }

    /**
     * 주어진 전자서명정보를 반영(View 에 표시)한다.
     */
    @Override
    public final void setSignValue(ISignPathValue value) {
        // The second argument is always false here; callers of this interface cannot choose it.
        view.setSignValueInternal(value, false);
    }

    /**
     * 서명되는 영역을 반환
     * @return Rect
     */
    @Override
    public final Rect getSignArea() {
        return view.getSignArea();
    }

    /**
     * 서명데이터가 변경되었음을 알린다.
     */
    @Override
    public final void setChanged() {
        view.setChanged();
    }

    /**
     * 연결된 SignPathView 를 반환
     * @return SignPathView
     */
    @Override
    public final SignPathView getView() {
        return this.view;
    }

    /**
     * 새로운 경로를 그려낸다.
     * @param newLineValue 그려낼 경로 값
     */
    @Override
    public final void drawNewLine(ISignPathValue newLineValue) {
        view.drawNewLine(newLineValue);
    }
}
