/*
 * The shared base for the standalone manager screens. It binds an issue-status label in
 * onCreateView and keeps it in step with HSimpleAuth by calling CertIssued on creation, on resume,
 * and after issue or delete completes. The QR login row is routed to onClickAuth. Subclasses
 * supply showAuthView and showPasswordInput, which are empty here.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManager;

public abstract class SA_AuthManager extends ViewManager
{
    /**
     * Stays null until onCreateView binds it, so CertIssued only returns the flag before then.
     */
    TextView _TV_IssueStatus = null;

    public SA_AuthManager(IAuth._USER userType, FragmentActivity activity, ISimpleAuth listener) {
        super(userType, activity, listener);
    }
    //  발급 여부 확인
    protected boolean CertIssued() {
        // Returns the singleton's issued flag; when the label is bound, it is set to the issued or
        // not-issued text to match.
        if (HSimpleAuth.Instance().CertIssued()) {
            if (_TV_IssueStatus != null) {
                _TV_IssueStatus.setText(R.string.manager_auth_issued);
            }
            return true;
        }
        else if (_TV_IssueStatus != null) {
            _TV_IssueStatus.setText(R.string.manager_auth_not_issued);
        }
        return false;
    }
    //  스캔 결과 처리
    @Override
    protected void onCaptureResult(ActivityResult result) {
        super.onCaptureResult(result);
    }
    //  클릭 처리
    @Override
    protected void onClickAuth(IAuth._VIEW view) {
        super.onClickAuth(view);
    }
    @Override
    protected boolean onCreateView(View view)
    {
        // The label is bound and filled in before super.onCreateView runs.
        _TV_IssueStatus = view.findViewById(R.id.ll_manager_issue_status);
        CertIssued();
        //  클릭 리스너 설정
        view.findViewById(R.id.ll_click_manager_qr_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAuth(IAuth._VIEW._QR_LOGIN);
            }
        });
        return super.onCreateView(view);
    }
    @Override
    public void onResponse(Object response, IAuth._REQUEST request, IAuth.Result result) {
        // Logs the request type, then leaves all handling to ViewManager.
        Log.d("SA_AuthManager", "onResponse() - " + request);
        super.onResponse(response, request, result);
    }
    //  View resume
    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on resume so that a change made while this view was paused shows once it
        // returns.
        CertIssued();
    }
    //  QR 스캔 이후 처리
    @Override
    protected void reqQRLogin() {
        super.reqQRLogin();
    }
    @Override
    protected void showAuthDeleteCompletion() {
        super.showAuthDeleteCompletion();
        // This runs after super so the label reflects the completed delete; the issue completion
        // below works the same way.
        CertIssued();
    }
    @Override
    protected void showAuthIssueCompletion() {
        super.showAuthIssueCompletion();
        CertIssued();
    }
    /***********************************************************************************************
     *      AuthManagerMenu
     */
    //  처리 부분
    @Override
    protected void showAuthView(IAuth._VIEW view) {}

    //  비밀번호 입력창
    @Override
    protected void showPasswordInput() {}


 }
