/*
 * Biometric dialog that only supplies its layout, view_biometrics. Activity, fragment, view kind,
 * method and callback go unchanged to the shared biometric base.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogBiometric;

public class DialogBiometrics extends AbstractDialogBiometric
{

    public DialogBiometrics(FragmentActivity activity, Fragment fragment, IAuth._VIEW authView, IAuth._METHOD authMed, IBiometrics biometrics)
    {
        super(activity, fragment, authView, authMed, biometrics);
    }

    /**
     * Same layout resource as DialogInputBiometrics, so the two differ only in their class.
     */
    @Override
    protected int getLayoutID()
    {
        return R.layout.view_biometrics;
    }
}
