/*
 * Dispatches memo style clicks by the clicked view's id. The view's drawable is updated first,
 * then the id range picks paragraph, font style, extended font style or font size handling.
 */
package app.listener;

import android.view.View;

import oz.util.OZButton;
import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoStyleClickListener implements View.OnClickListener {

    public final AMemoController memoController;
    public final boolean selected;

    public MemoStyleClickListener(AMemoController memoController, boolean selected) {
        this.memoController = memoController;
        this.selected = selected;
    }

    @Override
    public final void onClick(View v) {
        memoController.changeDrawable(v, selected);
        if (v.getId() >= 1111 && v.getId() <= 1125) { // 문단 Spinner
            memoController.setMemoParagraph(v.getId()); // 문단
            // 설정
        } else if (v.getId() == 1211 || v.getId() == 1212) {
            memoController.setMemoFontStyle(v);

        } else if (v.getId() == 1213 || v.getId() == 1221 || v.getId() == 1222) {
            // Ids 1213, 1221 and 1222 must belong to OZButton views, since the view is cast to
            // read its action.
            memoController.setMemoFontStyleEx(v, v.getId(), ((OZButton) v).getAction());

        } else if (v.getId() >= 2008 && v.getId() <= 2060) { // 글씨크기 Spinner

            memoController.setMemoFontSize(v.getId()); // 글씨 크기
            // 설정
            int offset = 2000;
            // The picker value is the id minus 2000, so id 2012 sets 12 and the accepted ids give
            // values 8 to 60.
            memoController._horizontalPicker.setValue(v.getId() - offset); // 글씨
            // 크기
            // 설정
        }
    }
}
