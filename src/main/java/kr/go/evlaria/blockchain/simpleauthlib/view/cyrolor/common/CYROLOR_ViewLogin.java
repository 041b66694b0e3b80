/*
 * Drives the CYROLOR login screen: it schedules the subclass's showLogin, shows a loading
 * animation while a request is in flight, and turns failures into modal dialogs. The order is
 * reqLogin or reqQRLogin, which start the animation, then onResponse, which stops it before the
 * base class handles the result. Each error modal reports one specific result code on confirm and
 * then closes the view. Its other actions only close. closeView reports _CLOSE to the listener, so
 * confirming an error modal delivers two results: the specific code first, then _CLOSE.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnect;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnectServer;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthUnregistered1;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewLogin;

/**
 * Login screen for the CYROLOR user type. Subclasses supply showLogin(), which runs 100 ms after the
 * view is created.
 */
public abstract class CYROLOR_ViewLogin extends AbstractViewLogin
{
    /**
     * Both views are null until onCreateView(View) finds them. loadingStart and loadingStop
     * dereference them without checks, so they may only be called after view creation.
     */
    private ImageView _AniLoading = null;
    private LinearLayout _AniLayout = null;

    public CYROLOR_ViewLogin(FragmentActivity activity, ISimpleAuth handler)
    {
        super(IAuth._USER._CYROLOR, activity, handler);
    }

    protected String UserID() { return HSimpleAuth.Instance().UserID(); }

    @Override
    protected void closeView()
    {
        // Every close reports _CLOSE, including closes that follow a more specific result from a
        // dialog.
        if(Listener() != null)
            Listener().onResult(this, ISimpleAuth._RESULT._CLOSE);

        super.closeView();
    }

    /**
     * 공인인증서 발급여부 확인
     */
    protected boolean isCertIssued()
    {
        // Shows the unregistered-certificate modal as a side effect of returning false, so a
        // caller only needs to stop on false.
        if(!HSimpleAuth.Instance().CertIssued()) {
            showAuthUnregistered();
            return false;
        }

        return true;
    }

    protected void loadingStart()
    {
        if(_AniLayout.getVisibility() != View.VISIBLE)
            _AniLayout.setVisibility(View.VISIBLE);
        // Starting the animation is posted to the ImageView, so it runs on the UI thread after
        // pending layout work. The background must be an AnimationDrawable, or the cast throws.
        _AniLoading.post(new Runnable()
        {
            @Override
            public void run()
            {
                AnimationDrawable background = (AnimationDrawable)_AniLoading.getBackground();
                // The running check makes repeated calls harmless, so an animation already in
                // progress is not restarted.
                if(!background.isRunning())
                    background.start();
            }
        });
    }

    protected void loadingStop()
    {
        // Only acts while the overlay is visible, so calling this again, or with no request in
        // flight, does nothing.
        if(_AniLayout.getVisibility() == View.VISIBLE) {
            AnimationDrawable background = (AnimationDrawable)_AniLoading.getBackground();
            if (background.isRunning())
                background.stop();
            _AniLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // showLogin runs 100 ms after the base view is created, using the inherited postDelayed,
        // so the view exists before the login flow starts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogin();
            }
        }, 100);
        return view;
    }

    @Override
    protected boolean onCreateView(View view)
    {
        _AniLoading = (ImageView)view.findViewById(R.id.iv_ani_loading);
        _AniLayout = (LinearLayout) view.findViewById(R.id.ll_ani_loading);
        // Gives the loading overlay a white background so the screen underneath is covered while
        // it is shown.
        _AniLayout.setBackground(getDrawable(R.color.color_FFFFFF));
        return super.onCreateView(view);
    }

    @Override
    public void onResponse(Object param, IAuth._REQUEST code, final IAuth.Result result)
    {
        // Stops the animation before the base class handles the result, whatever the request or
        // outcome.
        loadingStop();
        super.onResponse(param, code, result);
    }

    @Override
    protected void reqLogin()
    {
        loadingStart();
        super.reqLogin();
    }

    @Override
    protected void reqQRLogin()
    {
        loadingStart();
        // A new AuthParam is built from the singleton's parameters and the temporary QR code is
        // set on it, so the request carries the QR data.
        AuthParam param = new AuthParam(HSimpleAuth.Instance().Param());
        param.set(HSimpleAuth.Instance().QRCodeTemp());
        super.reqQRLogin(param);
    }

    @Override
    protected void showAuthErrorConnect(int code)
    {
        new ModalAuthErrorConnect(getContext(), code, new IDialog()
        {
            @Override
            public void onBackPressed(Object param)
            {
                closeView();
            }

            @Override
            public void onClickClose(Object param)
            {
                closeView();
            }

            @Override
            public void onClickConfirm(Object param)
            {
                // Confirm is the only action that reports _ERROR_CONNECT. Back, close and previous
                // just close the view, which still reports _CLOSE.
                if(Listener() != null)
                    Listener().onResult(this, ISimpleAuth._RESULT._ERROR_CONNECT);
                closeView();
            }

            @Override
            public void onPrevious(Object param)
            {
                closeView();
            }
        }).show();
    }

    @Override
    protected void showAuthErrorConnectServer()
    {
        new ModalAuthErrorConnectServer(getContext(), new IDialog()
        {
            @Override
            public void onBackPressed(Object param)
            {
                closeView();
            }

            @Override
            public void onClickClose(Object param)
            {
                closeView();
            }

            @Override
            public void onClickConfirm(Object param)
            {
                // Same pattern as the connect error, except confirm reports _ERROR_CONNECT_SERVER.
                if(Listener() != null)
                    Listener().onResult(this, ISimpleAuth._RESULT._ERROR_CONNECT_SERVER);
                closeView();
            }

            @Override
            public void onPrevious(Object param)
            {
                closeView();
            }
        }).show();
    }

    protected void showAuthUnregistered()
    {
        new ModalAuthUnregistered1(getContext(), new IDialog()
        {
            @Override
            public void onClickClose(Object param)
            {
                closeView();
            }

            @Override
            public void onPrevious(Object param)
            {
                closeView();
            }

            @Override
            public void onClickConfirm(Object param)
            {
                // Confirm reports _CERTIFICATE_NOT_ISSUED before closing. The other actions close
                // without that code.
                if(Listener() != null)
                    Listener().onResult(this, ISimpleAuth._RESULT._CERTIFICATE_NOT_ISSUED);
                closeView();
            }

            @Override
            public void onBackPressed(Object param)
            {
                closeView();
            }
        }).show();
    }

    /**
     * Subclasses start the actual login UI here. It is invoked 100 ms after onCreateView.
     */
    protected abstract void showLogin();

    @Override
    protected void showPasswordInput()
    {
        // Defers the password prompt by 100 ms on a new Handler, reading the shared user ID at run
        // time.
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run() { showPasswordInputResult(UserID()); }
        }, 100);
    }
}
