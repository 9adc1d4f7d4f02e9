/*
 * Result callback with the same request code, result code and Intent shape as an activity result.
 */
package com.obsavel.videoeditor.util2;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
