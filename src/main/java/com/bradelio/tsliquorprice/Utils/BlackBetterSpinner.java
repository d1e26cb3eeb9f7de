/*
 * Turns an auto-complete text view into a non-typeable drop-down picker that opens on a tap.
 * Gaining focus loads the full list and blocks key input, a quick tap toggles the drop-down, and
 * picking an item records its index; dropDownShown keeps the toggle, item click and focus loss in
 * step.
 */
package com.bradelio.tsliquorprice.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.bradelio.tsliquorprice.R;

import java.util.Calendar;

public class BlackBetterSpinner extends AppCompatAutoCompleteTextView implements AdapterView.OnItemClickListener {
    /**
     * Index of the last chosen item in the adapter's list, or -1 until an item is picked.
     */
    private int selectedPosition = -1;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    private long lastTouchTime;
    private boolean dropDownShown;
    /**
     * Always reporting enough text lets the drop-down open with an empty field, listing every
     * item.
     */
    public boolean enoughToFilter() {
        return true;
    }
    public int getPosition() {
        return this.selectedPosition;
    }

    public BlackBetterSpinner(Context context) {
        super(context);
        this.setOnItemClickListener(this);
    }

    public BlackBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemClickListener(this);
    }

    public BlackBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnItemClickListener(this);
    }

    protected void onFocusChanged(boolean focused,int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused,direction,previouslyFocusedRect);
        if(focused) {
            try {
                // Filtering on the empty string loads the whole list, hiding the keyboard and
                // dropping key input keeps the text from being typed, and closing the drop-down
                // leaves opening it to a tap.
                this.performFiltering("", 0);
                InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
                this.setKeyListener(null);
                this.dismissDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Losing focus closes the drop-down, so the flag is reset and the next tap opens it
            // again.
            this.dropDownShown = false;
        }
    }

    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        this.selectedPosition = position;
        this.dropDownShown = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) {
            return false;
        } else {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    try {
                        // Only a press shorter than 200 ms toggles: down at 1000 and up at 1150
                        // gives 150, so the drop-down opens or closes, while up at 1300 gives 300
                        // and changes nothing.
                        if (Calendar.getInstance().getTimeInMillis() - this.lastTouchTime < 200L) {
                            if (this.dropDownShown) {
                                this.dismissDropDown();
                                this.dropDownShown = false;
                            } else {
                                this.requestFocus();
                                this.showDropDown();
                                this.dropDownShown = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return super.onTouchEvent(event);
        }
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        // Whatever right drawable is passed is replaced by the chevron at alpha 128 of 255; mutate
        // keeps that alpha off other users of the same resource drawable.
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.chevron_down);
        if(drawable != null) {
            rightDrawable = drawable;
            rightDrawable.mutate().setAlpha(128);
        }

        super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

}
