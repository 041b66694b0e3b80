/*
 * Face-login dialog built on the biometric base, with the method fixed to _AUTH_FACE. onCreateView
 * sets the title from the base fail count, wires the goto_prev button to cancel and go back, and
 * then defers to the base. It uses the signup title strings, just as DialogSignupFace does.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogBiometric;

/**
 * @Description : 로그인 얼굴 Dialog
 */

public class DialogLoginFace extends AbstractDialogBiometric
{
    public DialogLoginFace(FragmentActivity activity, Fragment fragment, IAuth._VIEW authView, IBiometrics biometrics)
    {
        super(activity, fragment, authView, IAuth._METHOD._AUTH_FACE, biometrics);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_login_face;
    }

    // 이전 버튼을 클릭하였을 때
    protected void onClickPrevious(View view)
    {
        cancel();
        super.previous();
    }

    @Override
    protected int onCreateView()
    {
        TextView title = (TextView) findViewById(R.id.auth_input_title);
        // With FailCount() at 0 the title is signup_input_title_face; at 1 or more it is
        // signup_input_title_re_face. This class sets the title only here.
        title.setText(0 == FailCount() ? R.string.signup_input_title_face : R.string.signup_input_title_re_face);
        final DialogLoginFace dialog = this;
        // The anonymous listener calls through a final copy of this so it reaches the dialog's
        // onClickPrevious.
        findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.onClickPrevious(v);
            }
        });

        return super.onCreateView();
    }

    @Override
    public void show()
    {
        super.show();
    }
}
