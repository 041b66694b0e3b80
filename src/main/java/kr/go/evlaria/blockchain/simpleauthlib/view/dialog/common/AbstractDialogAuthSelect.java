/*
 * Shows a chooser with finger, face, PIN and pattern tiles. Tapping a tile only records the
 * matching method, which Selected() returns, and it neither closes the dialog nor notifies anyone.
 * The class also implements IDialog, so it can serve as listener of the auth dialog opened for the
 * chosen method and close itself when that dialog reports previous, close or confirm.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;

public class AbstractDialogAuthSelect extends AbstractDialogModeless implements IDialog {
    //==============================================================================================
    public AbstractDialogAuthSelect(Context context) {
        super(context);
    }

    //==============================================================================================
    @Override
    protected int getLayoutID() {
        return R.layout.view_auth_select;
    }

    @Override
    protected int onCreateView() {
        findViewById(R.id.ll_image_finger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelect(v, IAuth._METHOD._FINGER);
            }
        });
        findViewById(R.id.ll_image_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelect(v, IAuth._METHOD._FACE);
            }
        });
        findViewById(R.id.ll_image_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelect(v, IAuth._METHOD._PIN);
            }
        });
        findViewById(R.id.ll_image_pattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelect(v, IAuth._METHOD._PATTERN);
            }
        });
        return 0;
    }

    /**
     * Stays _NONE until a tile is tapped; a later tap overwrites an earlier one.
     */
    private IAuth._METHOD mMethod                   = IAuth._METHOD._NONE;

    public IAuth._METHOD Selected() {
        return mMethod;
    }

    protected void onClickSelect(View view, IAuth._METHOD method) {
        mMethod                     = method;
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void previous() {
        super.previous();
    }

    @Override
    public void onPrevious(Object object) {
        ((Dialog)object).cancel();
        cancel();
    }

    @Override
    public void onBackPressed(Object object) {}

    @Override
    public void onClickClose(Object object) {
        // Only this chooser is cancelled here; a child built on AbstractDialog cancels itself
        // after notifying.
        cancel();
    }

    @Override
    public void onClickConfirm(Object object) {
        cancel();
    }
}
