/*
 * Loading dialog that shows the animation container, hides the text label, and starts the frame
 * animation set as the image's background. The start is posted to the image view, so it runs later
 * on the UI thread rather than inside onCreateView.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogLoading;

/**
 * @Description : Loading Dialog
 */

public class DialogLoading extends AbstractDialogLoading
{
    // 애니메이션 이미지
    private ImageView _AniLoading;

    public DialogLoading(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_loading;
    }

    @Override
    protected int onCreateView()
    {
        // _status is inherited from AbstractDialogLoading and is reset to 0 each time the view is
        // created.
        _status = 0;

        // 애니메이션 이미지 시작
        findViewById(R.id.ll_ani_loading).setVisibility(View.VISIBLE);

        final DialogLoading loading = this;
        _AniLoading = (ImageView) findViewById(R.id.iv_ani_loading);
        // The isRunning check inside the posted task keeps an animation that is already running
        // from being restarted.
        _AniLoading.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The cast expects the background in view_loading to be an AnimationDrawable. Any
                // other drawable throws ClassCastException.
                AnimationDrawable animation = (AnimationDrawable) loading._AniLoading.getBackground();

                if (!animation.isRunning())
                {
                    animation.start();
                }
            }
        });

        findViewById(R.id.tv_ani_loading).setVisibility(View.GONE);

        // Returns 0 without calling the base onCreateView, unlike DialogLoadingConnect.
        return 0;
    }
}
