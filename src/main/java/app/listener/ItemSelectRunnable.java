/*
 * Selects the item at a fixed index in the table manager's view when run, using the index captured
 * at construction rather than any value at run time.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ATableManager;

public final class ItemSelectRunnable implements Runnable {
    public final ATableManager tableManager;
    public final int itemIndex;

    public ItemSelectRunnable(ATableManager tableManager, int itemIndex) {
        this.tableManager = tableManager;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        this.tableManager.mView.setItemSelect(this.itemIndex);
    }
}
