/*
 * Standalone host activity with two clickable areas that open the LTIS and ENIS authentication
 * views through the fragment manager. It creates the HSimpleAuth instance half a second after
 * setting its layout and destroys it in onDestroy before the base teardown. Each view receives a
 * callback whose result, previous and back methods are empty, so none of their events reach this
 * activity.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.ViewAppIntro;
import kr.go.evlaria.blockchain.simpleauthlib.view.act.common.AbstractCompatActivity;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.ENIS_AuthManager;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.LTIS_AuthManager;

public class ActAppStandalone extends AbstractCompatActivity {

    /**
     * Separate no-argument overload, not the lifecycle onCreate(Bundle); the delayed runnable
     * calls it to create the HSimpleAuth instance for this activity.
     */
    protected void onCreate() {
        HSimpleAuth.Instance().Create(this);
    }

    @Override
    protected void onDestroy() {

        // Tears down the HSimpleAuth instance before the activity's own teardown runs.
        HSimpleAuth.Instance().Destroy();

        super.onDestroy();
    }

    protected void showIntro() {
        // Opens the intro view under the tag "ViewAppIntro"; its callback drops results and
        // navigation events.
        new ViewAppIntro(this, new ISimpleAuth() {
            @Override
            public void onResult(Object owner, _RESULT result) {

            }

            @Override
            public void onPrevious(Object owner) {

            }

            @Override
            public void onBackPressed(Object owner) {

            }
        }).show(getSupportFragmentManager(), "ViewAppIntro");
    }

    protected void showLTIS() {
        // Each call creates and shows a new LTIS_AuthManager under the tag "LTIS_AuthManager",
        // with a callback that ignores every event.
        new LTIS_AuthManager(this, new ISimpleAuth() {
            @Override
            public void onResult(Object owner, _RESULT result) {

            }

            @Override
            public void onPrevious(Object owner) {

            }

            @Override
            public void onBackPressed(Object owner) {

            }
        }).show(getSupportFragmentManager(), "LTIS_AuthManager");
    }

    protected void showENIS() {
        // Each call creates and shows a new ENIS_AuthManager under the tag "ENIS_AuthManager",
        // with a callback that ignores every event.
        new ENIS_AuthManager(this, new ISimpleAuth() {
            @Override
            public void onResult(Object owner, _RESULT result) {

            }

            @Override
            public void onPrevious(Object owner) {

            }

            @Override
            public void onBackPressed(Object owner) {

            }
        }).show(getSupportFragmentManager(), "ENIS_AuthManager");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_app_standalone);

        //레이아웃 클릭이벤트 처리부분 시작
        final ActAppStandalone activity = this;
        findViewById(R.id.ll_click_main_ltis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClickLTIS(v);
            }
        });
        findViewById(R.id.ll_click_main_enis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClickENIS(v);
            }
        });
        //레이아웃 클릭이벤트 처리부분 끝

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread about 500 ms after this onCreate returns, so HSimpleAuth
                // is not yet created during that window.
                activity.onCreate();
            }
        }, 500);
    }

    /**
     * Click handlers ignore the tapped view, and every tap shows a new view instance.
     */
    protected void onClickLTIS(View rootView) {
        showLTIS();
    }

    protected void onClickENIS(View rootView) {
        showENIS();
    }
}
