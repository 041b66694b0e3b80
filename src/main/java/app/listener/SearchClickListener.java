/*
 * Maps clicks and checkbox changes from the search UI onto ASearchManager status flags and
 * actions, telling widgets apart by view id. Clicks arrive through onClickEvent from the
 * DisallowFastContinuousClickListener base, while checkbox changes adjust option flags without
 * running a search.
 */
package app.listener;

import android.view.View;
import android.widget.CompoundButton;

import oz.viewer.ui.main.overlay.ASearchManager;
import oz.viewer.ui.main.overlay.DisallowFastContinuousClickListener;

public final class SearchClickListener extends DisallowFastContinuousClickListener implements CompoundButton.OnCheckedChangeListener {
    public final ASearchManager searchManager;

    public SearchClickListener(ASearchManager searchManager) {
        this.searchManager = searchManager;
    }

    /**
     * The int argument is not used, so this behaves exactly like the one-argument constructor.
     */
    public SearchClickListener(ASearchManager searchManager, int i) {
        this(searchManager);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        int option = 0;
        // Maps the checkbox view id to its search status flag
        switch (compoundButton.getId()) {
            case 5: {
                option = 2;
                break;
            }
            case 6: {
                option = 4;
                break;
            }
        }

        // Flags change only when the checkbox state differs from the stored status, so a repeated
        // callback with the same state does nothing; ids other than 5 and 6 leave option at 0 and
        // are ignored.
        if (option != 0 && this.searchManager.isStatus(option) != state) {
            if (state) {
                this.searchManager.addStatus(option);
            } else {
                this.searchManager.removeStatus(option);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Id 3 adds status 9 and searches, while id 2 adds 8 and removes 1 before searching,
            // so both changes apply to that search.
            case 3: {
                this.searchManager.addStatus(9);
                this.searchManager.search();
                break;
            }

            case 2: {
                this.searchManager.addStatus(8);
                this.searchManager.removeStatus(1);
                this.searchManager.search();
                break;
            }

            case 4: {
                this.searchManager.hideKeyboard();
                this.searchManager.showSettingDialog();
                break;
            }

            case 1: {
                this.searchManager.hide();
                this.searchManager.performOnCloseButtonClick();
                break;
            }

            case 7: {
                // The null check lets id 7 be clicked before any setting dialog exists.
                if (this.searchManager.mSettingDialog != null)
                    this.searchManager.mSettingDialog.dismiss();
                break;
            }
        }
    }
}
