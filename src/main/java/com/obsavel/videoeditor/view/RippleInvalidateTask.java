/*
 * Runnable that invalidates the ripple view, so its redraw can be scheduled as a posted or delayed
 * task.
 */
package com.obsavel.videoeditor.view;

class RippleInvalidateTask implements Runnable
{

    final RippleView rippleView;

    RippleInvalidateTask(RippleView rippleview)
    {
        super();
        rippleView = rippleview;
    }

    public void run()
    {
        rippleView.invalidate();
    }
}
