/*
 * Records the latest touch-down and touch-up events on a view so ad click coordinates can be read
 * back later. onTouch returns false, so the view still handles each touch normally.
 */
package com.brirobex.loadingad;

import android.view.MotionEvent;
import android.view.View;

public class AdEventHelper implements View.OnTouchListener {

    private static final String TAG = "AdEventHelper";
    private MotionEvent mDownEvent;
    private MotionEvent mUpEvent;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Copies the event, because the framework recycles the original after dispatch;
                // each new DOWN replaces the stored copy.
                mDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
                mUpEvent = MotionEvent.obtain(event);
                break;
            default:
                break;
        }
        return false;
    }

    public MotionEvent getmDownEvent() {
        return mDownEvent;
    }

    public MotionEvent getmUpEvent() {
        return mUpEvent;
    }
}
