package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kr.go.evlaria.blockchain.simpleauthlib.R;

public abstract class AbstractDialogLoading extends AbstractDialogModeless {

    /**
     * Zero is idle, 1 shown, 2 cancelled before show, 3 hidden before show; show() treats any value
     * above 1 as a request to skip once.
     */
    protected int _status = 0;

    public AbstractDialogLoading(Context context) {
        super(context);
    }

    public void cancel() {
        _status = _status == 1 ? 0 : 2;
        super.cancel();
    }

    public void hide() {
        _status = _status == 1 ? 0 : 3;
        super.hide();
    }

    @Override
    protected int onCreateView() {

        _status = 0;

        ImageView img = findViewById(R.id.iv_ani_loading);
        Glide.with(getContext())
                .load(R.drawable.loading_ref)
                .into(img);

        return 0;
    }

    public void show() {
        // A cancel or hide that came before show skips this show
        if (_status > 1) {
            // Reset so only one show is skipped and the next one goes through.
            _status = 0;
            return;
        }

        super.show();
        _status = 1;
    }
}
