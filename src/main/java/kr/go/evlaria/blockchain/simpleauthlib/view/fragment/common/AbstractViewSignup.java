/*
 * Connects the sign-up layout's back button and six numbered buttons to hooks that subclasses can
 * override, and records the method chosen through onClickSelected in _AUTH_METHOD. A back press
 * first runs the base handling and then dismisses the view.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;

/**
 * Base for the sign-up screen. The constructor sets VIEW to _SIGNUP, and the user defaults to
 * _CYROLOR.
 */
public abstract class AbstractViewSignup extends AbstractView {
    protected IAuth._USER _AUTH_USER = IAuth._USER._CYROLOR;
    /**
     * Stays _NONE until onClickSelected records a choice.
     */
    protected IAuth._METHOD _AUTH_METHOD = IAuth._METHOD._NONE;

    public AbstractViewSignup(FragmentActivity act, ISimpleAuth client) {
        super(act, client);

        VIEW(IAuth._VIEW._SIGNUP);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_signup;
    }

    /**
     * Runs the base back handling first, then closes this view.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        dismiss();
    }

    /**
     * Receives 1 to 6 from the goto_number buttons; the base version does nothing.
     */
    protected void onClickGoto(int method) {
    }

    /**
     * Passes this view to the listener's onPrevious; with no listener set, the click does nothing.
     */
    protected void onClickPrevious() {
        if ( Listener() != null )
            Listener().onPrevious(this);
    }

    protected void onClickSelected(IAuth._METHOD method) {
        _AUTH_METHOD = method;
    }

    @Override
    protected boolean onCreateView(View view) {
        final AbstractViewSignup signup = this;
        view.findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickPrevious();
            }
        });
        // Each numbered button passes its own number, 1 to 6, to onClickGoto.
        view.findViewById(R.id.goto_number_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(1);
            }
        });
        view.findViewById(R.id.goto_number_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(2);
            }
        });
        view.findViewById(R.id.goto_number_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(3);
            }
        });
        view.findViewById(R.id.goto_number_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(4);
            }
        });
        view.findViewById(R.id.goto_number_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(5);
            }
        });
        view.findViewById(R.id.goto_number_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup.onClickGoto(6);
            }
        });

        return super.onCreateView(view);
    }
}
