// Stand-in for the Facebook SDK 3.x (com.facebook.Session), a service that can't be had here:
// there is never an active session.
package com.facebook;

public class Session {

    public static Session getActiveSession() {
        return null;
    }

    public void closeAndClearTokenInformation() {
    }
}
