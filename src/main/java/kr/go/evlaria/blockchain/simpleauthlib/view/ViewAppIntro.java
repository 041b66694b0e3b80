/*
 * Supplies the intro layout ID to AbstractView and adds no setup of its own, since the
 * one-argument onCreateView only reports success; ActAppStandalone shows it through the fragment
 * manager with an ISimpleAuth callback.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractView;

public class ViewAppIntro extends AbstractView {

    public ViewAppIntro() {
        super();
    }

    public ViewAppIntro(FragmentActivity owner) {
        super(owner);
    }

    public ViewAppIntro(FragmentActivity owner, ISimpleAuth callback) {
        super(owner, callback);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_app_intro;
    }

    @Override
    protected boolean onCreateView(Bundle savedInstanceState, View rootView) {
        // Passes the saved state and root view to AbstractView unchanged, so this override behaves
        // exactly like the inherited one.
        return super.onCreateView(savedInstanceState, rootView);
    }

    @Override
    protected boolean onCreateView(View rootView) {
        // Returning true without touching rootView means nothing in the intro layout is bound or
        // wired here.
        return true;
    }
}
