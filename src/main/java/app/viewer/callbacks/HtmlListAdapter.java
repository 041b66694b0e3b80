/*
 * Shows menu entries as list rows, each an icon plus a label rendered from HTML, and shares text
 * through an Android chooser. getView casts every item to EtcMenuItem, greys disabled entries, and
 * lets IconImageGetter load the icon named by the item's text. shareText is static and uses the
 * adapter only for its Context: short text goes straight into a SEND intent, and longer text is
 * first written to a file in the app's external files directory.
 */
package app.viewer.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.log.HtmlTags;
import oz.main.MainFrameView;
import oz.util.android.FileProviderSupport;

public final class HtmlListAdapter extends ArrayAdapter {
    /**
     * getView reads each row's EtcMenuItem from this list by position.
     */
    public ArrayList items;
    public final MainFrameView frameView;

    public HtmlListAdapter(final MainFrameView frameView, final Context context, final ArrayList items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.frameView = frameView;
        this.items = items;
    }

    // Text under 80 KB is shared directly; larger text is written to a file named pathName and shared from there.
    public static void shareText(final HtmlListAdapter adapter, final String text, final String title, final String pathName) {
        if (text != null) {
            final Intent intent = new Intent();
            Intent fileIntent;
            // The size test counts bytes in the platform default charset, the same bytes later
            // written to the file; 81920 is 80 x 1024.
            if (text.getBytes().length < 81920) {
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", text);
                intent.setType("text/plain");
                adapter.getContext().startActivity(
                        Intent.createChooser(intent, title));
                return;
            }
            fileIntent = new Intent();

            Context context = adapter.getContext();
            String savePath =  String.valueOf(context.getExternalFilesDir(null));
            File path = new File(savePath + "/" + pathName);

            // Deleting first matters for the content URI branch, whose "rw" mode does not
            // truncate, so a shorter text would otherwise leave trailing bytes of an older, longer
            // file.
            if (path.exists()) {
                path.delete();
            }

            Uri contentUri = null;
            // Only on Android 7 and later is a content URI built. Below that contentUri stays
            // null, and the file is written and shared by path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { contentUri = FileProviderSupport.getUriForFileSimpleFile(adapter.getContext(), path); }

            OutputStream outputStream = null;
            try {
                if (contentUri == null) {
                    outputStream = new FileOutputStream(path);
                } else {
                    context = adapter.getContext();
                    outputStream = context.getContentResolver().openOutputStream(contentUri, "rw");
                }
                // A write failure is logged, and no chooser is started.
                outputStream.write(text.getBytes());
                // If the write throws before this line, the finally block closes the stream
                // instead, swallowing any error from that close.
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (outputStream != null) {
                    try { outputStream.close(); } catch (Exception ignored) { }
                }
            }

            if (contentUri == null) {
                fileIntent.setAction(Intent.ACTION_VIEW);
                fileIntent.setDataAndType(Uri.fromFile(path), "text/plain"); // 외부 스토리지 접근
            } else {
                fileIntent.setAction(Intent.ACTION_SEND);
                fileIntent.putExtra(Intent.EXTRA_STREAM, contentUri); // FileProvider 경유
                fileIntent.setType("text/plain");
            }

            adapter.getContext().startActivity(Intent.createChooser(fileIntent, title));
        }
    }
    
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is passed in; a recycled view keeps its
            // layout and is restyled below.
            convertView = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(android.R.layout.simple_list_item_1, null);
        }
        final String label = ((EtcMenuItem)this.items.get(position)).label;
        final TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
        // The height is 45 units scaled by frameView.
        final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.frameView.getWeightHeightSize(45));
        textView.setLayoutParams(layoutParams);
        // This scaled size is overwritten by the fixed 17 set a few lines later, so 17 is what the
        // row shows.
        textView.setTextSize(this.frameView.getWeightTextSize(10));
        int textColor;
        if (((EtcMenuItem)this.items.get(position)).enabled) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.GRAY;
        }
        textView.setTextColor(textColor);
        // "icon" is the only image source IconImageGetter resolves; the item's text field names
        // the asset to load, and label fills the template.
        textView.setText(Html.fromHtml(HtmlTags.format("<img src=\"icon\" /> &nbsp;&nbsp;", label), new IconImageGetter(this.frameView, ((EtcMenuItem)this.items.get(position)).text), null));
        textView.setTextSize(17.0f);
        final ListView listView = (ListView)viewGroup;

        // The listener is set on the whole ListView on every getView call, each call replacing the
        // previous listener with a new one bound to this adapter.
        listView.setOnItemClickListener(new EtcMenuItemClickListener(this));

        return convertView;
    }
}
