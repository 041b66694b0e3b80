/*
 * Marks the table as sliding while its slide animation runs and toggles the table when it ends.
 */
package app.listener;

import android.view.animation.Animation;

import oz.viewer.ui.main.overlay.ATableView;

public final class TableSlideListener implements Animation.AnimationListener {

    public final ATableView table;
    public TableSlideListener(ATableView table) {
        this.table = table;
    }

    @Override public final void onAnimationStart(Animation animation) {
        table.mIsSlide = true;
        if (table.mTableListView.mSelection < 0) {
            table.scrollToSelectedItem();
        }
    }

    @Override public final void onAnimationRepeat(Animation animation) {
    }

    @Override public final void onAnimationEnd(Animation animation) {
        // The flag is cleared before toggleTable, so code run from it sees the slide as finished;
        // ThumbnailItem skips width fitting while mIsSlide is true.
        table.mIsSlide = false;
        table.toggleTable();
    }
}
