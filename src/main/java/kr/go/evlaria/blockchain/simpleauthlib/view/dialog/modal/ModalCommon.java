/*
 * Provides a general-purpose modal on the dlg_common layout whose icon, message and confirm button
 * are set by the caller. onCreateView binds six views into fields, and each public setter writes
 * through one of those fields. The setters therefore work only after onCreateView has run; before
 * that they dereference a null field and throw. ModalCommonWarning extends this class to preset
 * the confirm background.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalCommon extends AbstractDialogModal {

    private LinearLayout mIconLayout;

    private LinearLayout mIconBack;
    private LinearLayout mConfirmLayout;

    private ImageView mIcon;

    private TextView mMessage;
    private TextView mConfirm;

    public ModalCommon(Context context) {
        super(context);
    }

    public ModalCommon(Context context, IDialog dialog) {
        super(context, dialog);
    }

    /**
     * Resolves the id through getDrawable and reuses the Drawable overload. For example,
     * ModalCommonWarning's Confirm(R.drawable.bg_dialog_g) ends up as the confirm layout's
     * background.
     */
    public void Confirm(int id) {

        Confirm(getDrawable(id));
    }

    public void Confirm(Drawable draw) {

        mConfirmLayout.setBackground(draw);
    }

    /**
     * Unlike the other two overloads, this one changes the confirm label's text, not its
     * background.
     */
    public void Confirm(String msg) {

        mConfirm.setText(msg);
    }

    public void Icon(int id) {

        Icon(getDrawable(id));
    }

    public void Icon(Drawable draw) {

        mIcon.setImageDrawable(draw);
    }

    /**
     * Shows or hides the whole icon container, so the value is one of the View visibility
     * constants, such as View.GONE.
     */
    public void IconVisibility(int visibility) {

        mIconLayout.setVisibility(visibility);
    }

    public void Message(String msg) {

        mMessage.setText(msg);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_common;
    }

    @Override
    protected int onCreateView() {

        mIconLayout = (LinearLayout)findViewById(R.id.dlg_common_icon_layout);

        mIconBack = (LinearLayout)findViewById(R.id.dlg_common_icon_bg);

        mConfirmLayout = (LinearLayout)findViewById(R.id.dlg_common_confirm_bg);

        mIcon = (ImageView)findViewById(R.id.dlg_common_icon);

        mMessage = (TextView)findViewById(R.id.dlg_common_message);

        mConfirm = (TextView)findViewById(R.id.dlg_common_confirm);

        return super.onCreateView();
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }
}
