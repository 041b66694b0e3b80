package oz.viewer.ui.df.view;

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

        String path = (String) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_CLEAR_BUTTON_IMAGE);
        try {
            Drawable  mDrawable = null;
            // The prefix check ignores case, but the asset path keeps its original case. A null
            // style value throws and lands in the fallback.
            if(path.toLowerCase().startsWith("res://"))
                mDrawable = new BitmapDrawable(null ,
                        BitmapFactory.decodeStream(getContext().getAssets().open(path.substring("res://".length()))));
            else if(path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://") )
            {
                URL url;

                url = new URL(path);
                URLConnection con  = url.openConnection();


                HttpURLConnection http = (HttpURLConnection)con;
                http.setDoInput(true); // 서버통신에서 입력 가능한 상태로 만듦
                http.connect();

                InputStream is = http.getInputStream();
                mDrawable = new BitmapDrawable(null ,
                        BitmapFactory.decodeStream(is));
            }
            else
            {
                mDrawable = DFUtils.getImageDrawable(context ,  23);
            }

            setBackground(mDrawable);
            setGravity(Gravity.CENTER);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Drawable mDrawable = DFUtils.getImageDrawable(context, 23);
            setBackground(mDrawable);

            setGravity(Gravity.CENTER);
        }


    }
}
