/*
 * Supplies a list view with radio-button rows built from a choice list. The constructor copies
 * only the included items into a separate filtered list and carries over the source's locked and
 * selectable flags. Count, item, id and enabled all read that filtered list, so positions refer to
 * it and not to the source. getView builds the row layout once, finds its parts again by fixed
 * ids, and refreshes them from the item on every call.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import oz.client.shape.ui.ICRadioWnd;
import oz.main.OZStorage;

public final class ChoiceAdapter extends BaseAdapter {
    /**
     * Set in the constructor from OZStorage.getDefaultMarginFromDPI and used as the top and bottom
     * margin of each row's text.
     */
    public int defaultMargin = 0;
    public RadioChoiceList filtered;
    public RadioChoiceList source;
    public final ICRadioWnd wnd;

    /**
     * With a single view type, any recycled row can be reused for any position, and getView relies
     * on that.
     */
    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    public ChoiceAdapter(ICRadioWnd wnd, RadioChoiceList choiceList) {
        this.wnd = wnd;
        this.source = choiceList;
        // Membership is fixed here. The items are the same objects as in the source, so changes to
        // their fields show up, but items added to the source or newly included later do not.
        this.filtered = new RadioChoiceList();
        this.filtered.setLocked(this.source.isLocked());
        this.filtered.setSelectable(this.source.isSelectable());
        for (int i = 0; i < this.source.size(); i++) {
            if (this.source.getItem(i).isIncluded()) {
                this.filtered.add(this.source.getItem(i));
            }
        }
        OZStorage.getDefaultSizeFromDPI(wnd.getContext());
        this.defaultMargin = OZStorage.getDefaultMarginFromDPI(wnd.getContext());
    }

    /**
     * Invisible items count as disabled, and getView also draws them GONE.
     */
    @Override
    public final boolean isEnabled(int i) {
        return this.filtered.getItem(i).visible;
    }

    @Override
    public final int getCount() {
        return this.filtered.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.filtered.getItem(i);
    }

    @Override
    public final long getItemId(int i) {
        return this.filtered.getItem(i).id;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        // A new row is built only when there is nothing to recycle. A recycled row already has
        // this layout.
        if (view == null) {
            LinearLayout layout = new LinearLayout(this.wnd.getContext());
            view = layout;
            layout.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            RadioButton choice = new RadioButton(this.wnd.getContext());
            // The ids 100002 and 100001 tag the radio button and the text view, so findViewById
            // below finds them in new and recycled rows alike.
            choice.setId(100002);
            // The radio button only shows item.checked and takes no clicks or focus itself.
            choice.setClickable(false);
            choice.setFocusable(false);
            choice.setFocusableInTouchMode(false);
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT. The button is as wide as its content
            // and as tall as the row, and the text below takes the rest with weight 1.
            layout.addView(choice, new LinearLayout.LayoutParams(-2, -1));
            TextView text = new TextView(this.wnd.getContext());
            text.setId(100001);
            text.setSingleLine(false);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            int margin = this.defaultMargin;
            layoutParams.bottomMargin = margin;
            layoutParams.topMargin = margin;
            layout.addView(text, layoutParams);
        }
        ChoiceItem item = this.filtered.getItem(i);
        TextView textView = (TextView) view.findViewById(100001);
        textView.setText(item.text);
        // A disabled item gets light gray text and a disabled button and row, but its check state
        // is still shown.
        textView.setTextColor(item.enabled ? Color.BLACK : Color.LTGRAY);
        RadioButton choice = (RadioButton) view.findViewById(100002);
        choice.setEnabled(item.enabled);
        choice.setChecked(item.checked);
        view.setEnabled(item.enabled);
        // GONE rather than INVISIBLE, so hidden items take no space.
        view.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        return view;
    }
}
