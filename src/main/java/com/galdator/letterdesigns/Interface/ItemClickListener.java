/*
 * Adapters report a tapped item's view and position through this.
 */
package com.galdator.letterdesigns.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
