/*
 * Callback that receives a tapped view together with a string value.
 */
package com.bradelio.tsliquorprice;

import android.view.View;

public interface StringClickListener {
    void onStringClick(View view, String string);
}
