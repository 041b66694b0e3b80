/*
 * The shared base for the standalone manager menus. It takes the user type from
 * ENIS_AuthManagerMenu or LTIS_AuthManagerMenu and passes everything on to ViewManagerMenu.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManagerMenu;

public abstract class SA_AuthManagerMenu extends ViewManagerMenu
{
    public SA_AuthManagerMenu(IAuth._USER userType, IAuth._VIEW view, FragmentActivity activity, ISimpleAuth listener) {
        super(userType, view, activity, listener);
    }
    /**
     * These overrides only delegate to ViewManagerMenu, so input results, issue and QR login
     * behave exactly as they do there.
     */
    @Override
    protected void inputResult(AbstractDialogAuth authDialog, String secretKey) {
        super.inputResult(authDialog, secretKey);
    }
    @Override
    protected void reqIssue() {
        super.reqIssue();
    }
    @Override
    protected void reqQRLogin() {
        super.reqQRLogin();
    }
 }
