// Stand-in for NiceSpinner (the library is served by no registry here). A TextView showing the
// selected item's text (String.valueOf of the item). A click opens a plain
// android.widget.ListPopupWindow listing the items; picking one selects it, sets the text and
// calls the OnSpinnerItemSelectedListener. setSelectedIndex(int) selects without calling the
// listener. No arrow drawable, no styling attributes. The selected index is -1 while there are no
// items, and 0 right after attachDataSource with a non-empty list.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex = -1;
    private OnSpinnerItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Replaces the items and shows the first one (or empty text for an empty list). */
    public void attachDataSource(List<?> dataset) {
        dismissDropDown();
        items.clear();
        if (dataset != null) {
            items.addAll(dataset);
        }
        if (items.isEmpty()) {
            selectedIndex = -1;
            setText("");
        } else {
            setSelectedIndex(0);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects item {@code position} and shows its text; the listener is not called. */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException("position " + position + ", items " + items.size());
        }
        selectedIndex = position;
        setText(String.valueOf(items.get(position)));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && !items.isEmpty()) {
            showDropDown();
            return true;
        }
        return handled;
    }

    private void showDropDown() {
        dismissDropDown();
        List<String> texts = new ArrayList<>(items.size());
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        final ListPopupWindow window = new ListPopupWindow(getContext());
        // Every item is listed, the selected one included, so the popup position is the item
        // index; NiceSpinner leaves the selected item out of its drop-down.
        window.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        window.setAnchorView(this);
        window.setModal(true);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                window.dismiss();
                if (listener != null) {
                    listener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        popup = window;
        window.show();
    }

    private void dismissDropDown() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDropDown();
        super.onDetachedFromWindow();
    }
}
