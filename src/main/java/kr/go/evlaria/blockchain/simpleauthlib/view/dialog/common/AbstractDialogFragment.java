/*
 * Fragment-based base for full-screen dialogs. onCreate applies the full-screen dialog style and
 * makes the dialog cancelable. onCreateView inflates getLayoutID() without attaching it to the
 * container, hands the root to the abstract onCreateView(View) hook for binding, and then returns
 * it. An IDialog listener can be stored and read back, and helpers give access to drawables,
 * device biometric info and starting a biometric request on this fragment.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricAuthRequest;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricPromptCompat;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.utils.device.DeviceInfo;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.utils.BiometricExtensionKt;
import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractDialogFragment extends DialogFragment implements View.OnClickListener {
    //==============================================================================================
    public AbstractDialogFragment() {
        super();
    }

    public IDialog IDialog() {
        return _IDialog;
    }

    public void IDialog(IDialog iDialog) {
        _IDialog = iDialog;
    }

    private IDialog _IDialog = null;

    //==============================================================================================
    protected abstract int getLayoutID();
    protected abstract int onCreateView(View view);

    protected void Toast(String message) {
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this fragment as its click listener dismisses the dialog.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        onCreateView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so that it takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen);
        setCancelable(true);
    }

    protected Drawable getDrawable(int id) {
        // getContext() is null while the fragment is detached, so call this only while it is
        // attached.
        return getDrawable(getContext(), id);
    }

    protected Drawable getDrawable(Context context, int id) {
        // Returns null below Lollipop; callers must handle a missing drawable.
        if (BuildCheck.isLollipop()) {
            return context.getResources().getDrawable(id, context.getTheme());
        }
        return null;
    }

    protected DeviceInfo getDeviceInfo() {
        return BiometricPromptCompat.Companion.getDeviceInfo();
    }

    protected void startBiometric(BiometricAuthRequest request) {
        // Passes this fragment as the host of the biometric request.
        BiometricExtensionKt.startBiometric(this, request);
    }
}
