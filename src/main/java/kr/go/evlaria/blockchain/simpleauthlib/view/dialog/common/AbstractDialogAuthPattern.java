/*
 * Connects a pattern dialog to its ViewPattern. After the base setup, which wires the previous
 * button and clears the auth value, the dialog registers itself with pattern_lock_view from its
 * layout. It then relays start, progress and complete events to a delegate IPattern, which always
 * receives this dialog as sender.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.ViewPattern;

public abstract class AbstractDialogAuthPattern extends AbstractDialogAuthInput implements IPattern {
    //==============================================================================================
    public AbstractDialogAuthPattern(Context context, IAuth._VIEW view, IAuth._METHOD method, IPattern iPattern) {
        super(context, view, method);

        mIPattern                   = iPattern;
    }

    // Delegate
    private IPattern mIPattern;

    public void IPattern(IPattern iPattern) {
        mIPattern                   = iPattern;
    }

    //==============================================================================================
    @Override
    protected int onCreateView() {
        // Base setup runs first here, the reverse order of the PIN class, so the pattern view is
        // bound last.
        super.onCreateView();

        ViewPattern mPatternLock    = findViewById(R.id.pattern_lock_view);
        mPatternLock.IPattern(this);
        return 0;
    }

    @Override
    protected void setInputTitle() {}

    @Override
    public void onPatternStarted(Object sender) {
        if (mIPattern!=null) {
            mIPattern.onPatternStarted(this);
        }
    }

    @Override
    public void onPatternProgress(Object sender, ArrayList patternNumbers) {
        if (mIPattern!=null) {
            mIPattern.onPatternProgress(this, patternNumbers);
        }
    }

    @Override
    public boolean onPatternComplete(Object sender, ArrayList patternNumbers) {
        if (mIPattern!=null) {
            // The delegate's boolean goes back to the pattern view unchanged; with no delegate the
            // result is false.
            return mIPattern.onPatternComplete(this, patternNumbers);
        }
        return false;
    }
}
