package app.listener;

import android.view.View;
import android.view.ViewGroup;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ColorButtonClickListener implements View.OnClickListener {
    public final AMemoController memoController;

    public ColorButtonClickListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public final void onClick(View v) {
        // Relies on the layout: children 0, 2 and 4 of the clicked button's great-grandparent are
        // the three colour buttons that get updated.
        ViewGroup vBgColor = (ViewGroup) ((ViewGroup) v.getParent().getParent().getParent()).getChildAt(0); // 배경색
        // 컬러
        // ImageButton
        memoController.setColorBtnDrawable(v, vBgColor); // 컬러 버튼 배경
        // 설정
        vBgColor = (ViewGroup) ((ViewGroup) v.getParent().getParent().getParent()).getChildAt(2); // 외곽선
        // 컬러
        // ImageButton
        memoController.setColorBtnDrawable(v, vBgColor); // 컬러 버튼 배경
        // 설정
        vBgColor = (ViewGroup) ((ViewGroup) v.getParent().getParent().getParent()).getChildAt(4); // 글자색
        // 컬러
        // ImageButton
        memoController.setColorBtnDrawable(v, vBgColor); // 컬러 버튼 배경
        // 설정
        if (memoController.mDialogFont != null
                && memoController.mDialogFont.isShowing()) {
            // The colour index is the id minus 1261; for example, id 1263 gives 2. Whether the
            // font dialog is showing decides font colour versus fill colour.
            memoController.setMemoFontColor(v.getId() - 1261); // 글자색
            // 설정
        } else {
            memoController.setMemoFillColor(v.getId() - 1261); // 채우기 색
            // 설정
        }

    }
}
