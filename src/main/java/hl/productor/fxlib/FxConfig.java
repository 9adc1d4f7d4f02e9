package hl.productor.fxlib;

import android.content.Context;

/**
 * Engine configuration switches.
 */
public class FxConfig {
    /**
     * Whether export statistics are reported.
     */
    public static boolean isReportEnabled(Context context) {
        return true;
    }
}
