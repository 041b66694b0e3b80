/*
 * Base for the password-entry screens; it is also an ISimpleAuth client itself. The constructor
 * sets the user and takes the method from HSimpleAuth's current choice. onCreateView binds the
 * password field and the loading overlay, wires the back, clear and confirm buttons, and asks for
 * the soft keyboard shortly afterwards. reqPasswd starts the loading overlay and onResponse stops
 * it, and the field's cursor and focus are switched off and back on with it.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;

public abstract class AbstractViewPasswordInput extends AbstractView implements ISimpleAuth {
    protected EditText mPassword;

    protected ImageView _AniLoading = null;
    protected LinearLayout _AniLayout = null;

    public AbstractViewPasswordInput(IAuth._USER user, FragmentActivity act) {
        super(act);

        this.USER(user);
        this.METHOD(HSimpleAuth.Instance().Choice());
    }

    /**
     * Uses the password field's window token, so onCreateView must have bound mPassword first.
     */
    protected void closeKeyboard() {
        InputMethodManager keyboard = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        keyboard.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
    }

    /**
     * The cursor is hidden only when the overlay was not already visible, which matches
     * loadingStop restoring it only when it was.
     */
    protected void loadingStart() {
        if ( _AniLayout.getVisibility() != View.VISIBLE ) {
            _AniLayout.setVisibility(View.VISIBLE);
            mPassword.setCursorVisible(false);
        }

        final AbstractViewPasswordInput passwordInput = this;
        _AniLoading.post(new Runnable() {
            @Override
            public void run() {
                // Get the background, which has been compiled to an AnimationDrawable object.
                AnimationDrawable frameAnimation = (AnimationDrawable) passwordInput._AniLoading.getBackground();

                // Start the animation (looped playback by default).
                if ( !frameAnimation.isRunning() )
                    frameAnimation.start();
            }
        });
    }

    /**
     * Gives the cursor and focus back to the field so the user can type again after a response.
     */
    protected void loadingStop() {
        if ( _AniLayout.getVisibility() == View.VISIBLE ) {
            AnimationDrawable frameAnimation = (AnimationDrawable) _AniLoading.getBackground();

            if (frameAnimation.isRunning())
                frameAnimation.stop();
            _AniLayout.setVisibility(View.GONE);

            mPassword.setCursorVisible(true);
            mPassword.requestFocus();
        }
    }

    protected void onClickClear() {
        mPassword.setText("");
    }

    protected void onClickConfirm() {

    }

    /**
     * Back only clears the typed text here; unlike the manager menu, it does not notify a
     * listener.
     */
    protected void onClickPrevious() {
        mPassword.setText("");
    }

    @Override
    protected boolean onCreateView(View view) {
        _AniLayout = (LinearLayout)view.findViewById(R.id.ll_ani_loading);
        _AniLoading = (ImageView) view.findViewById(R.id.iv_ani_loading);

        mPassword = (EditText)view.findViewById(R.id.id_password_input);
        mPassword.setCursorVisible(true);
        mPassword.requestFocus();

        final AbstractViewPasswordInput passwordInput = this;
        view.findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.onClickPrevious();
            }
        });
        view.findViewById(R.id.click_password_input_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.onClickClear();
            }
        });
        view.findViewById(R.id.click_password_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.onClickConfirm();
            }
        });

        // Shows the keyboard 100 ms later, after requestFocus above, so the soft keyboard opens
        // for the focused password field.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.showKeyboard();
            }
        }, 100);

        return super.onCreateView(view);
    }

    @Override
    public void onResponse(Object object, IAuth._REQUEST request, IAuth.Result result) {
        loadingStop();

        super.onResponse(object, request, result);
    }

    /**
     * Shows the overlay first, then adds the temporary QR code and the USER() domain before the
     * base request.
     */
    @Override
    protected void reqPasswd(AuthParam param) {
        loadingStart();

        param.set(HSimpleAuth.Instance().QRCodeTemp());
        param.GBDomain(USER());

        super.reqPasswd(param);
    }

    /**
     * SHOW_IMPLICIT marks the request as not made directly by the user, so the input method may
     * treat it that way.
     */
    protected void showKeyboard() {
        InputMethodManager keyboard = (InputMethodManager)getFragmentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(mPassword, InputMethodManager.SHOW_IMPLICIT);
    }
}
