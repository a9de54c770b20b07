// Stand-in for NiceSpinner's item-selected listener (the NiceSpinner library is served by no
// registry here). Called when the user picks an item from the spinner's drop-down.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
