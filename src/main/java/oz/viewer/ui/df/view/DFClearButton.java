package oz.viewer.ui.df.view;

import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.view.View;
import android.graphics.Rect;
import android.graphics.Point;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

public class DFClearButton extends Button {
    public DFClearButton(Context context) {
        super(context);

        // If the style is missing, path is null and the calls below throw. The catch block then
        // applies the built-in drawable.
        String path = (String) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_CLEAR_BUTTON_IMAGE);
        try {
            Drawable  mDrawable = null;
            if(path.toLowerCase().startsWith("res://"))
                mDrawable = new BitmapDrawable(null ,
                        BitmapFactory.decodeStream(getContext().getAssets().open(path.substring("res://".length()))));
            else if(path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://") )
            {
                // The button is built on the UI thread, where network access throws, so the image
                // is fetched on a thread of its own and the fallback shows until it arrives.
                mDrawable = DFUtils.getImageDrawable(context ,  23);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url;

                            url = new URL(path);
                            URLConnection con  = url.openConnection();


                            // Assumes the connection is HTTP(S), which the prefix check above
                            // ensures.
                            HttpURLConnection http = (HttpURLConnection)con;
                            http.setDoInput(true); // 서버통신에서 입력 가능한 상태로 만듦
                            http.connect();

                            InputStream is = http.getInputStream();
                            final Drawable remote = new BitmapDrawable(null ,
                                    BitmapFactory.decodeStream(is));
                            // The image is decoded on the worker thread, and post() moves
                            // setBackground onto the UI thread. If the download fails, the
                            // built-in drawable stays.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setBackground(remote);
                                }
                            });
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            else
            {
                mDrawable = DFUtils.getImageDrawable(context ,  23);
            }

            // For a remote path this first sets the built-in drawable. The posted call replaces it
            // later.
            setBackground(mDrawable);
            setGravity(Gravity.CENTER);
        }
        catch(Exception e)
        {
            // Any failure while loading (missing asset, bad path) falls back to the built-in
            // drawable and still centers the content.
            e.printStackTrace();
            Drawable mDrawable = DFUtils.getImageDrawable(context, 23);
            setBackground(mDrawable);

            setGravity(Gravity.CENTER);
        }


    }

    /**
     * Values set here apply only when create() is called. Each create() makes a new button from
     * the current values.
     */
    public static class Builder {
        private ViewGroup parent;
        private Point size;
        private int layoutGravity;

        private Rect layoutMargin;

        private View.OnClickListener onClickListener;

        public Builder(ViewGroup parent)
        {
            this.parent = parent;
            // Defaults to WRAP_CONTENT on both axes until a setSize call replaces them.
            size = new Point(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, so by default the FrameLayout's
            // own rules place the button.
            layoutGravity = -1;

            layoutMargin = new Rect();
        }

        private ViewGroup.LayoutParams createLayoutParam()
        {
            ViewGroup.MarginLayoutParams param;

            if(parent instanceof FrameLayout)
            {
                // Gravity is used only for a FrameLayout parent. A LinearLayout or other parent
                // ignores it.
                param = new FrameLayout.LayoutParams(size.x, size.y, layoutGravity);
            }
            else if(parent instanceof LinearLayout)
            {
                param = new LinearLayout.LayoutParams(size.x, size.y);
            }
            else
            {
                // Any other parent still gets margins through the generic MarginLayoutParams.
                param = new ViewGroup.MarginLayoutParams(size.x, size.y);
            }

            // All four margins apply whatever the parent type. Unset sides stay 0 from the empty
            // Rect.
            param.setMargins(layoutMargin.left , layoutMargin.top, layoutMargin.right , layoutMargin.bottom );
            return param;
        }

        private int toDP(int dp)
        {
            // Converts with the parent's context, so the parent given to the constructor must not
            // be null.
            return DFUtils.toDP(parent.getContext(), dp);
        }

        public DFClearButton create()
        {
            // The button is not added to the parent. The caller still has to add it.
            DFClearButton button = new DFClearButton(parent.getContext());
            button.setOnClickListener(onClickListener);

            button.setLayoutParams(createLayoutParam());

            return button;
        }

        public Builder setLayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
            return this;
        }

        public Builder setLayoutMargin(int left , int top , int right , int bottom )
        {
            layoutMargin.set(left, top, right, bottom);
            return this;
        }


        /**
         * The DP setters convert each value to pixels and then store it through the pixel setters.
         * For example, setLayoutMarginDP(8,0,8,0) stores toDP(8) on the left and right.
         */
        public Builder setLayoutMarginDP(int left , int top , int right , int bottom )
        {
            return setLayoutMargin(toDP(left), toDP(top), toDP(right), toDP(bottom));
        }


        public Builder setLayoutMarginTop(int layoutTopMargin)
        {
            layoutMargin.top = layoutTopMargin;
            return this;
        }

        public Builder setLayoutMarginBottomDP(int layoutBottomMarginDP)
        {
            return setLayoutMarginBottom(toDP(layoutBottomMarginDP));
        }

        public Builder setLayoutMarginBottom(int layoutBottomMargin)
        {
            layoutMargin.bottom = layoutBottomMargin;
            return this;
        }

        public Builder setLayoutMarginTopDP(int layoutTopMarginDP)
        {
            return setLayoutMarginTop(toDP(layoutTopMarginDP));
        }
        public Builder setLayoutMarginLeftDP(int layoutLeftMarginDP)
        {
            return setLayoutMarginLeft(toDP(layoutLeftMarginDP));
        }

        public Builder setLayoutMarginLeft(int layoutLeftMargin)
        {
            layoutMargin.left = layoutLeftMargin;
            return this;
        }

        public Builder setLayoutMarginRightDP(int layoutRightMarginDP)
        {
            return setLayoutMarginRight(toDP(layoutRightMarginDP));
        }

        public Builder setLayoutMarginRight(int layoutRightMargin)
        {
            layoutMargin.right = layoutRightMargin;
            return this;
        }

        /**
         * Square size. The value can be pixels or a LayoutParams constant such as MATCH_PARENT.
         */
        public Builder setSize(int size)
        {
            return setSize(size, size);
        }

        public Builder setSize(int x, int y) {
            this.size.x = x;
            this.size.y = y;
            return this;
        }

        public Builder setSizeDP(int sizeDP)
        {
            return setSize(toDP(sizeDP));
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }
}
