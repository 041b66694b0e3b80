package kr.go.evlaria.blockchain.simpleauthlib.view.act.common;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the library's screens: a FragmentActivity, so that its dialogs can be shown with the
 * support FragmentManager.
 */
public abstract class AbstractCompatActivity extends FragmentActivity {
}
