/*
 * Builds one MainActivity and reuses it for every call, so state from earlier calls carries into
 * later ones. Each call's arguments are turned into what MethodCall can read and sent through
 * MainActivityTest.send. The main looper is then idled so broadcasts and posted work settle before
 * the report is built. The report lists every active notification and scheduled alarm after each
 * call, not only new ones, while a toast is printed only if one appeared during that call.
 */
package app.dorneto.doit;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches MainActivity and plays the Dart side, sending each call of the system
 * property "calls" (a JSON array of [method, arguments] pairs; an object argument arrives as a
 * Map) to "flutter.native/channel_doit". It prints each reply and what the app then showed. Not a
 * test: surefire runs it only by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Without the property, "[]" runs no calls and prints nothing.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            String method = calls.getJSONArray(i).getString(0);
            // opt(1) gives null for a one-element pair, and JSONObject.NULL for an explicit null.
            Object arguments = calls.getJSONArray(i).opt(1);
            // The object is copied into a HashMap because the stub MethodCall reads arguments by
            // key only from a Map. Nested values stay org.json types.
            if (arguments instanceof JSONObject) {
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = ((JSONObject) arguments).keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, ((JSONObject) arguments).get(key));
                }
                arguments = map;
            } else if (arguments == JSONObject.NULL) {
                arguments = null;
            }
            // Counting toasts before the call keeps an older toast from being reported again.
            int toasts = ShadowToast.shownToastCount();
            List<Object> replies = MainActivityTest.send(activity, method, arguments);
            ShadowLooper.idleMainLooper();
            StringBuilder out = new StringBuilder("> " + method + " " + arguments + "\n  reply: ")
                    .append(replies.isEmpty() ? "(none)" : replies.get(0));
            if (ShadowToast.shownToastCount() > toasts) out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
            for (StatusBarNotification posted : shadowOf(notifications).getActiveNotifications()) {
                out.append("\n  notification ").append(posted.getId()).append(": ")
                        .append(posted.getNotification().extras.getString(Notification.EXTRA_TITLE));
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                out.append("\n  alarm at ").append(alarm.getTriggerAtMs()).append(" ms")
                        .append(alarm.getIntervalMs() > 0 ? ", repeating every " + alarm.getIntervalMs() + " ms" : "");
            }
            System.out.println(out);
        }
    }
}
