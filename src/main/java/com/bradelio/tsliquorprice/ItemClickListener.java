/*
 * Callback that a list adapter uses to report which item position was tapped.
 */
package com.bradelio.tsliquorprice;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
