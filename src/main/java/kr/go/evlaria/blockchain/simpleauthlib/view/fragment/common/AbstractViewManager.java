/*
 * Base for the authentication-management screen. It wires the issue, change, select and delete
 * rows to onClickAuth, shows a frame-animation spinner while a request is out, and clears the
 * shared fail count when most operations complete. Each no-argument req method starts the spinner
 * before sending HSimpleAuth's Param, and onResponse stops it before the inherited handler runs,
 * so start and stop pair up across one request. onCreateView must run first, because the spinner
 * methods use the views it finds.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;

public abstract class AbstractViewManager extends AbstractView
{
    /**
     * Both stay null until onCreateView looks them up, and loadingStart and loadingStop use them
     * without null checks.
     */
    protected ImageView _AniLoading = null;
    protected LinearLayout _AniLayout = null;

    public AbstractViewManager()
    {
        super();
    }

    public AbstractViewManager(FragmentActivity p_activity, ISimpleAuth p_simpleAuth)
    {
        super(p_activity, p_simpleAuth);
    }

    /**
     * Resets the fail count to 0 and empties the stored authentication without sending any
     * request; showAuthDeleteCompletion performs the same two steps.
     */
    protected void authDelete()
    {
        HSimpleAuth.Instance().FailCount(0);
        HSimpleAuth.Instance().EmptyAuthentication();
    }

    /**
     * Opens the system biometric enrollment screen through the inherited launch. The extra 32783
     * is 15 | 32768, the values of the two authenticator flags named in the comment below.
     */
    protected void goBiometricSettings()
    {
        Intent intent = new Intent("android.settings.BIOMETRIC_ENROLL");

        // BIOMETRIC_STRONG | DEVICE_CREDENTIAL
        intent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 32783);

        launch(intent);
    }

    protected void gotoSecuritySetting()
    {
        Intent intent = new Intent("android.settings.SECURITY_SETTINGS");

        startActivity(intent);
    }

    /**
     * Shows the spinner layout, then posts the start to the ImageView so the AnimationDrawable is
     * started from its message queue rather than during this call. The isRunning check stops
     * repeated calls from restarting it, and the background must be an AnimationDrawable or the
     * cast throws.
     */
    protected void loadingStart()
    {
        if (_AniLayout.getVisibility() != View.VISIBLE) _AniLayout.setVisibility(View.VISIBLE);

        AbstractViewManager manager = this;

        _AniLoading.post(new Runnable()
        {
            @Override
            public void run()
            {
                AnimationDrawable drawable = (AnimationDrawable)manager._AniLoading.getBackground();

                if (drawable.isRunning() == false) drawable.start();
            }
        });
    }

    /**
     * Does nothing when the layout is already hidden; otherwise it stops the animation and sets
     * the layout to GONE.
     */
    protected void loadingStop()
    {
        if (_AniLayout.getVisibility() == View.VISIBLE)
        {
            AnimationDrawable drawable = (AnimationDrawable)_AniLoading.getBackground();

            if (drawable.isRunning()) drawable.stop();

            _AniLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the chosen screen in VIEW.
     */
    protected void onClickAuth(IAuth._VIEW p_view)
    {
        VIEW(p_view);
    }

    @Override
    protected boolean onCreateView(View p_view)
    {
        //======================================================================================
        // Animation
        //======================================================================================
        _AniLayout = (LinearLayout)p_view.findViewById(R.id.ll_ani_loading);
        _AniLoading = (ImageView)p_view.findViewById(R.id.iv_ani_loading);

        //======================================================================================
        // Click Event
        //======================================================================================
        AbstractViewManager manager = this;

        p_view.findViewById(R.id.ll_click_auth_issue).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manager.onClickAuth(IAuth._VIEW._ISSUE);
            }
        });

        p_view.findViewById(R.id.ll_click_auth_change).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manager.onClickAuth(IAuth._VIEW._CHANGE);
            }
        });

        p_view.findViewById(R.id.ll_click_auth_select).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manager.onClickAuth(IAuth._VIEW._SELECT);
            }
        });

        p_view.findViewById(R.id.ll_click_auth_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manager.onClickAuth(IAuth._VIEW._DELETE);
            }
        });

        return super.onCreateView(p_view);
    }

    /**
     * The spinner is stopped first, so it is gone before any completion or error screen that the
     * inherited handler shows.
     */
    @Override
    public void onResponse(Object p_sender, IAuth._REQUEST p_request, IAuth.Result p_result)
    {
        loadingStop();

        super.onResponse(p_sender, p_request, p_result);
    }

    protected void reqIssue()
    {
        loadingStart();
        reqIssue(HSimpleAuth.Instance().Param());
    }

    /**
     * Copies the temporary QR-code data into the Param and sets the domain last, so USER() takes
     * precedence over anything the copy brought in; reqPasswd and reqQRLogin prepare their Param
     * the same way.
     */
    @Override
    protected void reqIssue(AuthParam p_paramAuth)
    {
        p_paramAuth.set(HSimpleAuth.Instance().QRCodeTemp());
        p_paramAuth.GBDomain(USER());
        super.reqIssue(p_paramAuth);
    }

    /**
     * reqLogin and reqRevoke skip this class's preparation and send the Param as it is, with only
     * the spinner started.
     */
    protected void reqLogin()
    {
        loadingStart();
        super.reqLogin(HSimpleAuth.Instance().Param());
    }

    protected void reqPasswd()
    {
        loadingStart();
        reqPasswd(HSimpleAuth.Instance().Param());
    }

    @Override
    protected void reqPasswd(AuthParam p_paramAuth)
    {
        p_paramAuth.set(HSimpleAuth.Instance().QRCodeTemp());
        p_paramAuth.GBDomain(USER());
        super.reqPasswd(p_paramAuth);
    }

    protected void reqQRLogin()
    {
        loadingStart();
        reqQRLogin(HSimpleAuth.Instance().Param());
    }

    @Override
    protected void reqQRLogin(AuthParam p_paramAuth)
    {
        p_paramAuth.set(HSimpleAuth.Instance().QRCodeTemp());
        p_paramAuth.GBDomain(USER());
        super.reqQRLogin(p_paramAuth);
    }

    protected void reqRevoke()
    {
        loadingStart();
        super.reqRevoke(HSimpleAuth.Instance().Param());
    }

    /**
     * Each completion screen zeroes the fail count first; showAuthIssueCompletion2 is the only one
     * that leaves it unchanged.
     */
    @Override
    protected void showAuthChangeCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthChangeCompletion();
    }

    @Override
    protected void showAuthChangeCompletion2()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthChangeCompletion2();
    }

    /**
     * Deletion also empties the stored authentication, as authDelete does, before the inherited
     * screen is shown.
     */
    @Override
    protected void showAuthDeleteCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);
        HSimpleAuth.Instance().EmptyAuthentication();

        super.showAuthDeleteCompletion();
    }

    @Override
    protected void showAuthIssueCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthIssueCompletion();
    }

    @Override
    protected void showAuthIssueCompletion2()
    {
        super.showAuthIssueCompletion2();
    }

    @Override
    protected void showAuthLoginCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthLoginCompletion();
    }

    @Override
    protected void showAuthQRLoginCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthQRLoginCompletion();
    }

    @Override
    protected void showAuthSelectCompletion()
    {
        HSimpleAuth.Instance().FailCount(0);

        super.showAuthSelectCompletion();
    }
}
