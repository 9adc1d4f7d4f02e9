/*
 * Empty abstract base for support-library fragments; it declares no members.
 */
package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
