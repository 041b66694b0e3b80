package app.listener;

/**
 * Contract for overlay parts that hide themselves automatically and can cancel it.
 */
public interface AutoHideable {

    /**
     * 자동숨김 실행 메소드
     */
    void autoHide();

    /**
     * 자동숨김 취소 메소드
     */
    void autoHideCancel();

    /**
     * 자동숨김 실행중 유무
     */
    boolean isAutoHiding();
}
