/*
 * Persists one boolean, whether the ongoing notification is shown, under "service_status" in the
 * private "FOREGROUND" preferences. A read returns false until something has been written.
 */
package app.dorneto.doit;

import android.content.Context;
import android.content.SharedPreferences;

public class ForegroundPrefs {
    public static boolean isServiceRunning(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("FOREGROUND", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("service_status", false);
    }

    /** Records the foreground status that DOIT-FOREGROUND applied, for isServiceRunning. */
    public static void setServiceRunning(Context context, boolean running) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FOREGROUND", Context.MODE_PRIVATE).edit();
        editor.putBoolean("service_status", running);
        // apply() writes to disk asynchronously, but the in-memory copy updates at once, so an
        // isServiceRunning call right after sees the new value.
        editor.apply();
    }
}
