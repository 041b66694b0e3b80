/*
 * Base for modal dialogs. It adds backPressed after the platform back handling and wires the
 * layout's close and confirm buttons to clickClose and clickConfirm.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.R;

public abstract class AbstractDialogModal extends AbstractDialog {

    public AbstractDialogModal(Context context) {
        super(context);
    }

    public AbstractDialogModal(Context context, IDialog delegate) {
        super(context);
        IDialog(delegate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected int onCreateView() {

        AbstractDialogModal modal = this;
        // Both ids must exist in the subclass layout, because findViewById returns null otherwise
        // and setOnClickListener then throws.
        findViewById(R.id.dlg_auth_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.clickClose();
            }
        });

        findViewById(R.id.dlg_auth_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modal.clickConfirm();
            }
        });

        return 0;
    }
}
