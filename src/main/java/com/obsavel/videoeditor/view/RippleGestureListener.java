/*
 * Gesture hook for RippleView. A long press starts a ripple at the touch point and then sets
 * longPressed. The single-tap handlers only report the tap as consumed.
 */
package com.obsavel.videoeditor.view;

import android.view.MotionEvent;

class RippleGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final RippleView rippleView;

    RippleGestureListener(RippleView rippleview)
    {
        super();
        rippleView = rippleview;
    }

    public void onLongPress(MotionEvent motionevent)
    {
        super.onLongPress(motionevent);
        rippleView.animateRipple(motionevent);
        rippleView.longPressed = true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        return true;
    }

    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        return true;
    }
}
