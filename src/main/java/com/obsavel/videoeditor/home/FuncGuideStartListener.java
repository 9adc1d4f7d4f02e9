/*
 * Finishes the hosting activity when the guide's start button is clicked. The fragment must still
 * be attached, since getActivity() is used.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.view.View.OnClickListener;

class FuncGuideStartListener implements OnClickListener {

    final FuncGuideFragment owner;

    FuncGuideStartListener(FuncGuideFragment funcGuideFragment) {
        this.owner = funcGuideFragment;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().finish();
    }

}
