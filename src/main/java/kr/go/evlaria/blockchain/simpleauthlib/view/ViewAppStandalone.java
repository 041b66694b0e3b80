/*
 * Supplies the standalone layout ID to AbstractView and adds no setup, since the one-argument
 * onCreateView only reports success and the lifecycle overrides defer to AbstractView.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractView;

public class ViewAppStandalone extends AbstractView {

    public ViewAppStandalone() {
        super();
    }

    public ViewAppStandalone(FragmentActivity owner, ISimpleAuth callback) {
        super(owner, callback);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_app_standalone;
    }

    @Override
    protected boolean onCreateView(Bundle savedInstanceState, View rootView) {
        // Delegates unchanged to AbstractView, leaving all inherited view creation in place.
        return super.onCreateView(savedInstanceState, rootView);
    }

    @Override
    protected boolean onCreateView(View rootView) {
        // Reports success without binding anything in the standalone layout.
        return true;
    }

    @Override
    public void onDestroy() {
        // Adds no cleanup beyond AbstractView's.
        super.onDestroy();
    }
}
