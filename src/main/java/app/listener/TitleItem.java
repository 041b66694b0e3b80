/*
 * A section header row in the table list, with view type 3, the title text as data, and an
 * optional close button. It builds a framed row from the table's thumbnail typeface settings,
 * fills in text and button visibility on bind, and reports a close click to the native controller
 * with its sectionIndex.
 */
package app.listener;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.ATableView;

public final class TitleItem extends TableItem implements View.OnClickListener {

    public boolean closable;
    public int sectionIndex;
    public final ATableView table;
    public TitleItem(ATableView table, String title, int sectionIndex, boolean closable) {
        super(3);
        this.table = table;
        data = title;
        this.sectionIndex = sectionIndex;
        this.closable = closable;
    }

    @Override
    public final View createView() {
        // Nesting: the outer layout holds a layout painted in the border color, which holds one
        // painted in the background color with 1 pixel margins, so the border shows as a 1 pixel
        // frame.
        ViewGroup view = new LinearLayout(table.getContext());
        LinearLayout linearLayout = new LinearLayout(table.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(table.getThumbnailTypeface().getBorderColor());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout linearLayout2 = new LinearLayout(table.getContext());
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setBackgroundColor(table.getThumbnailTypeface().getBackGroundColor());
        TextView textView = new TextView(table.getContext());
        // The fixed ids text1 and closeButton let bindView find both children in a recycled row.
        textView.setId(android.R.id.text1);
        int padding = AOverlayUtil.DpToPx(5);
        int minHeight = AOverlayUtil.DpToPx(30);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine();
        textView.setTextColor(table.getThumbnailTypeface().getColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, table.getThumbnailTypeface().getSize());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The typeface is applied only when a font is set; otherwise the platform default font
        // stays.
        if (table.getThumbnailTypeface().getFont() != null) {
            textView.setTypeface(table.getThumbnailTypeface().getFont(), table.getThumbnailTypeface().getStyle());
        }
        textView.setMinHeight(minHeight);
        // Zero width with weight 1 makes the title take all space left beside the button; -2 is
        // WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
        params.topMargin = AOverlayUtil.getDP5();
        params.bottomMargin = AOverlayUtil.getDP5();
        linearLayout2.addView(textView, params);
        Button button = new Button(table.getContext());
        button.setId(android.R.id.closeButton);
        int margin = AOverlayUtil.DpToPx(12);
        int size = AOverlayUtil.DpToPx(10);
        int thick = AOverlayUtil.DpToPx(2);
        // Example: 12 + 12 + 10 gives a 34 dp square; the cross spans 12 to 22 dp on both axes,
        // centred with 12 dp on each side.
        int side = margin + margin + size;
        button.setMinHeight(side);
        // draws an "x" mark for the close button
        Path path = new Path();
        path.moveTo((float)margin, (float)margin);
        path.lineTo((float)(margin + size), (float)(margin + size));
        path.moveTo((float)(margin + size), (float)margin);
        path.lineTo((float)margin, (float)(margin + size));
        path.moveTo((float)margin, (float)margin);
        // The shape's standard size equals the button size, so the path is drawn at scale 1.
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, (float)side, (float)side));
        d.getPaint().setAntiAlias(true);
        d.getPaint().setColor(Color.rgb(0, 0, 0));
        // Stroke style with a 2 dp round-capped line draws the cross as two lines rather than a
        // filled shape.
        d.getPaint().setStyle(Paint.Style.STROKE);
        d.getPaint().setStrokeWidth((float)thick);
        d.getPaint().setStrokeJoin(Paint.Join.ROUND);
        d.getPaint().setStrokeCap(Paint.Cap.ROUND);
        button.setBackgroundDrawable(d);
        linearLayout2.addView(button, new LinearLayout.LayoutParams(side, side));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 1;
        params.topMargin = 1;
        params.bottomMargin = 1;
        params.rightMargin = 1;
        linearLayout.addView(linearLayout2, params);
        view.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final void bindView(View view) {
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setText((String)data);
        }
        Button button = (Button)view.findViewById(android.R.id.closeButton);
        if (button != null) {
            // 0 and 8 are View.VISIBLE and View.GONE; a gone button also takes no space in the
            // row.
            button.setVisibility(this.closable ? 0 : 8);
            if (this.closable) {
                // The listener is this item, so the click reports the sectionIndex of whichever
                // item last bound the view.
                button.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        table.getManager().getNativeController().thumbnailOnCloseBtnClick(sectionIndex);
    }
}
