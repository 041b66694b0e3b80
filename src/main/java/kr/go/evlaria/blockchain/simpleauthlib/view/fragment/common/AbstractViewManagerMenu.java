/*
 * Base for the authentication-management menu screens: for each of the four methods (finger, face,
 * PIN, pattern) it binds three layouts, one per issue state, and shows the one that matches the
 * DBItem returned by HSimpleAuth. getIssueStatus works out each method's status from DB.Issue and
 * DB.isChoice and also caches it in mIssueStatus. All clicks go through onClickButton, which
 * records the method and status for subclasses to read through ClickMethod and ClickStatus. The
 * no-argument req* methods show the loading overlay before calling AbstractView, and onResponse
 * hides it again, so onCreateView must bind _AniLayout and _AniLoading before any request is made.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthDB_AES256;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractViewManagerMenu extends AbstractView {
    /**
     * Each array holds the _ISSUE_APPLY, _USE_APPLY and _IN_USE layouts at indexes 0, 1 and 2, and
     * every setIssueVisibility overload depends on that order.
     */
    protected LinearLayout[] mLayoutFinger  = new LinearLayout[3];
    protected LinearLayout[] mLayoutFace    = new LinearLayout[3];
    protected LinearLayout[] mLayoutPIN     = new LinearLayout[3];
    protected LinearLayout[] mLayoutPattern = new LinearLayout[3];

    protected FrameLayout mFrameLayoutFinger = null;
    protected FrameLayout mFrameLayoutFace = null;

    protected ImageView _AniLoading = null;
    protected LinearLayout _AniLayout = null;

    /**
     * Glass overlays in the order finger, face, PIN, pattern; onCreateView hides all four, and
     * only the four-argument setIssueVisibility makes one visible again.
     */
    protected ImageView[] mAuthGlass = new ImageView[4];

    /**
     * Last status computed per method, at index 0 for finger, 1 for face, 2 for PIN and 3 for
     * pattern; the constructor fills it with _NONE so no slot is null before the first lookup.
     */
    protected IAuth._ISSUE_STATUS[] mIssueStatus  = new IAuth._ISSUE_STATUS[4];

    /**
     * Both stay _NONE until the first onClickButton call.
     */
    protected IAuth._METHOD        mClickMethod = IAuth._METHOD._NONE;
    protected IAuth._ISSUE_STATUS mClickStatus = IAuth._ISSUE_STATUS._NONE;

    public AbstractViewManagerMenu(FragmentActivity act, ISimpleAuth client) {
        super(act, client);

        for ( int i = 0; i < 4; i++ )
        {
            mIssueStatus[i] = IAuth._ISSUE_STATUS._NONE;
        }
    }

    /**
     * When BuildCheck.isLollipop() holds, paints the layout #B3000000, a partly transparent black;
     * otherwise the layout is left as it is.
     */
    private void setBackground(LinearLayout layout, int identifier) {
        if (BuildCheck.isLollipop()) {
            layout.setBackgroundColor(Color.parseColor("#B3000000"));
        }
    }

    /**
     * Makes exactly one of the three layouts visible; any other status, such as _NONE or
     * _NOT_ISSUE_USE_APPLY, matches no case, so all three keep their current visibility.
     */
    private void setIssueVisibility(IAuth._ISSUE_STATUS status, LinearLayout[] layout) {
        switch(status) {
            case _ISSUE_APPLY:
                layout[0].setVisibility(View.VISIBLE);
                layout[1].setVisibility(View.GONE);
                layout[2].setVisibility(View.GONE);
                break ;
            case _USE_APPLY:
                layout[0].setVisibility(View.GONE);
                layout[1].setVisibility(View.VISIBLE);
                layout[2].setVisibility(View.GONE);
                break ;
            case _IN_USE:
                layout[0].setVisibility(View.GONE);
                layout[1].setVisibility(View.GONE);
                layout[2].setVisibility(View.VISIBLE);
                break ;
        }
    }

    /**
     * Setting a ViewGroup as enabled does not change its children, so this walks the whole subtree
     * depth first.
     */
    private void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) { // recursively set Children to enable
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    protected IAuth._METHOD ClickMethod() { return mClickMethod; }

    protected IAuth._ISSUE_STATUS ClickStatus() { return mClickStatus; }

    protected void clickClose() {
        dismiss();
    }

    /**
     * Reads the current DBItem from the HSimpleAuth singleton; like the two-argument form, it also
     * updates mIssueStatus.
     */
    protected IAuth._ISSUE_STATUS getIssueStatus(IAuth._METHOD method) {
        AuthDB_AES256.DBItem DB = HSimpleAuth.Instance().DBItem();
        return getIssueStatus(DB, method);
    }

    /**
     * Starts from _ISSUE_APPLY, meaning not yet issued; an issued method becomes _IN_USE if it is
     * the chosen one and _USE_APPLY otherwise. For example, an issued but unchosen finger gives
     * _USE_APPLY, which is stored in mIssueStatus[0].
     */
    protected IAuth._ISSUE_STATUS getIssueStatus(AuthDB_AES256.DBItem DB, IAuth._METHOD method) {
        IAuth._ISSUE_STATUS issueStatus = IAuth._ISSUE_STATUS._ISSUE_APPLY;

        if ( DB.Issue(method) )
        {
            if ( DB.isChoice(method) )
            {
                issueStatus = IAuth._ISSUE_STATUS._IN_USE;
            }
            else
            {
                issueStatus = IAuth._ISSUE_STATUS._USE_APPLY;
            }
        }

        setIssueStatus(method, issueStatus);

        return issueStatus;
    }

    /**
     * True when any of the four stored values is non-null and non-empty; the else-if chain stops
     * at the first hit. For example, Finger null, Face "" and Pin "1234" gives true at the PIN
     * check, and Pattern is never read.
     */
    protected boolean isIssuance(AuthDB_AES256.DBItem DB) {
        boolean issuance = false;

        if ( DB.Finger() != null && DB.Finger().length() > 0 )
        {
            issuance = true;
        }
        else if ( DB.Face() != null && DB.Face().length() > 0 )
        {
            issuance = true;
        }
        else if ( DB.Pin() != null && DB.Pin().length() > 0 )
        {
            issuance = true;
        }
        else if ( DB.Pattern() != null && DB.Pattern().length() > 0 )
        {
            issuance = true;
        }

        return issuance;
    }

    /**
     * Shows the overlay at once but starts the frame animation in a posted Runnable, so it runs on
     * the UI thread after pending layout work; the background of iv_ani_loading must be an
     * AnimationDrawable.
     */
    protected void loadingStart() {
        if ( _AniLayout.getVisibility() != View.VISIBLE )
            _AniLayout.setVisibility(View.VISIBLE);

        // Captured so the anonymous Runnable can reach this instance's fields.
        final AbstractViewManagerMenu menu = this;
        _AniLoading.post(new Runnable() {
            @Override
            public void run() {
                // Get the background, which has been compiled to an AnimationDrawable object.
                AnimationDrawable frameAnimation = (AnimationDrawable) menu._AniLoading.getBackground();

                // Start the animation (looped playback by default).
                if ( !frameAnimation.isRunning() )
                    frameAnimation.start();
            }
        });
    }

    /**
     * Does nothing unless the overlay is visible, so calling it twice, or getting a response with
     * no loadingStart before it, changes nothing.
     */
    protected void loadingStop() {
        if ( _AniLayout.getVisibility() == View.VISIBLE )
        {
            AnimationDrawable frameAnimation = (AnimationDrawable) _AniLoading.getBackground();

            if (frameAnimation.isRunning())
                frameAnimation.stop();
            _AniLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * In the _SELECT view a _USE_APPLY click is checked against the DB again; if the method turns
     * out not to be issued, the stored status becomes _NOT_ISSUE_USE_APPLY so subclasses can tell
     * that case apart. The check also refreshes mIssueStatus.
     */
    protected void onClickButton(IAuth._METHOD method, IAuth._ISSUE_STATUS status) {
        mClickMethod = method;
        mClickStatus = status;

        if ( VIEW() == IAuth._VIEW._SELECT )
        {
            if ( ClickStatus() == IAuth._ISSUE_STATUS._USE_APPLY )
            {
                AuthDB_AES256.DBItem auth = HSimpleAuth.Instance().DBItem();

                IAuth._ISSUE_STATUS issue_status = getIssueStatus(auth, method);
                if ( issue_status == IAuth._ISSUE_STATUS._ISSUE_APPLY )
                {
                    mClickStatus = IAuth._ISSUE_STATUS._NOT_ISSUE_USE_APPLY;
                }
            }
        }
    }

    protected void onClickPrevious() {
        if ( Listener() != null )
            Listener().onPrevious(this);
    }

    /**
     * Binds and hides the glass overlays and the finger and face frames, wires every click target,
     * and only then calls setIssueVisibility(), which needs all twelve layouts already bound.
     */
    @Override
    protected boolean onCreateView(View view) {
        _AniLayout = (LinearLayout)view.findViewById(R.id.ll_ani_loading);
        _AniLoading = (ImageView) view.findViewById(R.id.iv_ani_loading);

        mAuthGlass[0] = (ImageView)view.findViewById(R.id.fl_manager_auth_finger_glass);
        mAuthGlass[1] = (ImageView)view.findViewById(R.id.fl_manager_auth_face_glass);
        mAuthGlass[2] = (ImageView)view.findViewById(R.id.fl_manager_auth_pin_glass);
        mAuthGlass[3] = (ImageView)view.findViewById(R.id.fl_manager_auth_pattern_glass);

        for ( ImageView glass : mAuthGlass )
        {
            if ( glass.getVisibility() != View.GONE )
            {
                glass.setVisibility(View.GONE);
            }
        }

        mFrameLayoutFinger = (FrameLayout)view.findViewById(R.id.fl_manager_auth_finger);
        mFrameLayoutFinger.setVisibility(View.GONE);
        mFrameLayoutFace = (FrameLayout)view.findViewById(R.id.fl_manager_auth_face);
        mFrameLayoutFace.setVisibility(View.GONE);

        mLayoutFinger[0] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_finger_issue_apply);
        mLayoutFinger[1] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_finger_use_apply);
        mLayoutFinger[2] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_finger_in_use);

        mLayoutFace[0] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_face_issue_apply);
        mLayoutFace[1] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_face_use_apply);
        mLayoutFace[2] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_face_in_use);

        mLayoutPIN[0] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pin_issue_apply);
        mLayoutPIN[1] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pin_use_apply);
        mLayoutPIN[2] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pin_in_use);

        mLayoutPattern[0] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pattern_issue_apply);
        mLayoutPattern[1] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pattern_use_apply);
        mLayoutPattern[2] = (LinearLayout)view.findViewById(R.id.ll_manager_auth_pattern_in_use);

        final AbstractViewManagerMenu menu = this;
        view.findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickPrevious();
            }
        });

        // Each method has two click targets, issue_apply and use_apply; the in_use layouts have no
        // click listener here.
        view.findViewById(R.id.ll_click_auth_finger_issue_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._FINGER, IAuth._ISSUE_STATUS._ISSUE_APPLY);
            }
        });
        view.findViewById(R.id.ll_click_auth_finger_use_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._FINGER, IAuth._ISSUE_STATUS._USE_APPLY);
            }
        });

        view.findViewById(R.id.ll_click_auth_face_issue_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._FACE, IAuth._ISSUE_STATUS._ISSUE_APPLY);
            }
        });
        view.findViewById(R.id.ll_click_auth_face_use_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._FACE, IAuth._ISSUE_STATUS._USE_APPLY);
            }
        });

        view.findViewById(R.id.ll_click_auth_pin_issue_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._PIN, IAuth._ISSUE_STATUS._ISSUE_APPLY);
            }
        });
        view.findViewById(R.id.ll_click_auth_pin_use_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._PIN, IAuth._ISSUE_STATUS._USE_APPLY);
            }
        });

        view.findViewById(R.id.ll_click_auth_pattern_issue_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._PATTERN, IAuth._ISSUE_STATUS._ISSUE_APPLY);
            }
        });
        view.findViewById(R.id.ll_click_auth_pattern_use_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.onClickButton(IAuth._METHOD._PATTERN, IAuth._ISSUE_STATUS._USE_APPLY);
            }
        });

        // Runs after the layout arrays are filled and refreshes mIssueStatus for all four methods.
        setIssueVisibility();

        return super.onCreateView(view);
    }

    /**
     * Hides the loading overlay before passing the response on, whatever the result.
     */
    @Override
    public void onResponse(Object object, IAuth._REQUEST request, IAuth.Result result) {
        loadingStop();

        super.onResponse(object, request, result);
    }

    /**
     * Starts loading, then goes through the overridden reqIssue(param) below, which adds the
     * temporary QR code and the user domain.
     */
    protected void reqIssue() {
        loadingStart();

        AuthParam param = HSimpleAuth.Instance().Param();

        reqIssue(param);
    }

    /**
     * Adds HSimpleAuth's temporary QR code and the USER() domain to the parameter before the base
     * request.
     */
    @Override
    protected void reqIssue(AuthParam param) {
        param.set(HSimpleAuth.Instance().QRCodeTemp());
        param.GBDomain(USER());

        super.reqIssue(param);
    }

    /**
     * Unlike reqIssue, reqPasswd and reqQRLogin, this method and reqRevoke call the base class
     * directly, so the QR code and domain are not added here.
     */
    protected void reqLogin() {
        loadingStart();

        AuthParam param = HSimpleAuth.Instance().Param();

        super.reqLogin(param);
    }

    protected void reqPasswd() {
        loadingStart();

        AuthParam param = HSimpleAuth.Instance().Param();

        reqPasswd(param);
    }

    @Override
    protected void reqPasswd(AuthParam param) {
        param.set(HSimpleAuth.Instance().QRCodeTemp());
        param.GBDomain(USER());

        super.reqPasswd(param);
    }

    protected void reqQRLogin() {
        loadingStart();

        AuthParam param = HSimpleAuth.Instance().Param();

        reqQRLogin(param);
    }

    @Override
    protected void reqQRLogin(AuthParam param) {
        param.set(HSimpleAuth.Instance().QRCodeTemp());
        param.GBDomain(USER());

        super.reqQRLogin(param);
    }

    protected void reqRevoke() {
        loadingStart();

        AuthParam param = HSimpleAuth.Instance().Param();

        super.reqRevoke(param);
    }

    /**
     * A method outside the four cases, such as _NONE, leaves the array unchanged.
     */
    protected void setIssueStatus(IAuth._METHOD method, IAuth._ISSUE_STATUS status) {
        switch ( method ) {
            case _FINGER:
                mIssueStatus[0] = status;
                break ;
            case _FACE:
                mIssueStatus[1] = status;
                break ;
            case _PIN:
                mIssueStatus[2] = status;
                break ;
            case _PATTERN:
                mIssueStatus[3] = status;
                break ;
        }
    }

    /**
     * Refreshes all four layout trios from a single DBItem snapshot.
     */
    protected void setIssueVisibility() {
        AuthDB_AES256.DBItem DB = HSimpleAuth.Instance().DBItem();

        setIssueVisibility(DB, IAuth._METHOD._FINGER, mLayoutFinger);
        setIssueVisibility(DB, IAuth._METHOD._FACE, mLayoutFace);
        setIssueVisibility(DB, IAuth._METHOD._PIN, mLayoutPIN);
        setIssueVisibility(DB, IAuth._METHOD._PATTERN, mLayoutPattern);
    }

    protected void setIssueVisibility(AuthDB_AES256.DBItem DB, IAuth._METHOD method, LinearLayout[] layout) {
        IAuth._ISSUE_STATUS issueStatus = getIssueStatus(DB, method);

        setIssueVisibility(issueStatus, layout);
    }

    /**
     * Also shows the glass overlay: over already-issued methods (_USE_APPLY) in the _ISSUE view,
     * and over unissued methods (_ISSUE_APPLY) in the _SELECT view. It never hides the glass,
     * relying on onCreateView to have done that, and _IN_USE never shows it.
     */
    protected void setIssueVisibility(AuthDB_AES256.DBItem DB, IAuth._METHOD method, LinearLayout[] layout, ImageView glass) {
        IAuth._ISSUE_STATUS status = getIssueStatus(DB, method);

        setIssueVisibility(status, layout);

        if ( glass != null )
        {
            switch ( VIEW() ) {
                case _ISSUE:
                    if ( IAuth._ISSUE_STATUS._USE_APPLY == status )
                    {
                        glass.setVisibility(View.VISIBLE);
                    }
                    break ;
                case _SELECT:
                    if ( IAuth._ISSUE_STATUS._ISSUE_APPLY == status )
                    {
                        glass.setVisibility(View.VISIBLE);
                    }
                    break ;
            }
        }
    }

    /**
     * Pairs a status trio with a second layout array. For an unissued method, the _ISSUE view
     * shows slot 0, while the _SELECT view shows slot 1 and shows layout2[0] only when no method
     * at all has been issued. For example, in _SELECT with all four values empty, isIssuance is
     * false, so layout2[0] becomes visible. In any other view the unissued case changes nothing,
     * and layout2[1] is only ever made visible.
     */
    protected void setIssueVisibility(AuthDB_AES256.DBItem DB, IAuth._METHOD method, LinearLayout[] layout1, LinearLayout[] layout2) {
        boolean issuance = isIssuance(DB);
        IAuth._ISSUE_STATUS status = getIssueStatus(DB, method);

        switch(status) {
            case _ISSUE_APPLY:
            {
                switch(VIEW()) {
                    case _ISSUE:
                        layout1[0].setVisibility(View.VISIBLE);
                        layout1[1].setVisibility(View.GONE);
                        layout1[2].setVisibility(View.GONE);
                        break ;
                    case _SELECT:
                        layout1[0].setVisibility(View.GONE);
                        layout1[1].setVisibility(View.VISIBLE);
                        layout1[2].setVisibility(View.GONE);

                        if ( issuance ) {
                            layout2[0].setVisibility(View.GONE);
                        } else {
                            layout2[0].setVisibility(View.VISIBLE);
                        }
                        break ;
                }
            }
            // This break ends the outer _ISSUE_APPLY case; the inner switch handles only _ISSUE
            // and _SELECT.
            break ;
            case _USE_APPLY:
                layout1[0].setVisibility(View.GONE);
                layout1[1].setVisibility(View.VISIBLE);
                layout1[2].setVisibility(View.GONE);

                layout2[0].setVisibility(View.VISIBLE);
                break ;
            case _IN_USE:
                layout1[0].setVisibility(View.GONE);
                layout1[1].setVisibility(View.GONE);
                layout1[2].setVisibility(View.VISIBLE);

                layout2[1].setVisibility(View.VISIBLE);
                break ;
        }
    }
}
