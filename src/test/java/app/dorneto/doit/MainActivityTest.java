/*
 * Drives MainActivity through its method channel under Robolectric and checks each reply, along
 * with what the app leaves in the shadow NotificationManager, AlarmManager and Toast. launch
 * builds a fresh activity before each test and refreshes the service handles. send routes a
 * MethodCall through the engine's DartExecutor to the handler registered on
 * "flutter.native/channel_doit". The reminder tests fire the scheduled PendingIntent themselves,
 * then idle the main looper so the broadcast is handled before they assert.
 */
package app.dorneto.doit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The channel calls that MainActivity answers, and the reminders that its alarms fire. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        // setup() runs create, start and resume, and the engine is made in onCreate, so
        // getFlutterEngine is non-null once get() returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Object> send(String method, Object arguments) {
        return send(activity, method, arguments);
    }

    /** Sends a channel call as the Dart side does, and records an error reply as "error CODE". */
    static List<Object> send(MainActivity activity, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().send("flutter.native/channel_doit",
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        replies.add("error " + errorCode);
                    }
                });
        // The list is returned right after dispatch. The stub DartExecutor runs the handler on
        // this thread, so only a reply given before onMethodCall returns appears, and an empty
        // list means no reply was given by then.
        return replies;
    }

    private static String task(int repeatType, long repeatInterval) {
        // The id, text and trigger time (1900000000000 ms) are fixed and only the repeat fields
        // vary. The reminder test expects notification id 42 for the id "task-0042".
        return "{\"id\":\"task-0042\",\"task\":\"Buy milk\",\"scheduledTime\":1900000000000,"
                + "\"repeatType\":" + repeatType + ",\"repeatInterval\":" + repeatInterval + "}";
    }

    @Test
    public void foregroundToggleShowsThenCancelsTheNotificationAndRecordsIt() {
        assertEquals(List.of(false), send("CHECK-FOREGROUND", null));
        assertEquals(List.of(true), send("DOIT-FOREGROUND", Collections.singletonMap("status", true)));
        Notification shown = shadowOf(notifications).getNotification(1);
        assertNotNull(shown);
        assertEquals("NewTaskForegroundService", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // A second launch() builds a new activity, so the next CHECK-FOREGROUND shows that the
        // enabled state outlived the first activity's instance.
        launch();
        assertEquals(List.of(true), send("CHECK-FOREGROUND", null));
        assertEquals(List.of(false), send("DOIT-FOREGROUND", Collections.singletonMap("status", false)));
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(List.of(false), send("CHECK-FOREGROUND", null));
    }

    @Test
    public void foregroundWithoutStatusNeitherRepliesNorPosts() {
        // Both an empty map and null lack "status". The empty lists mean no reply came during the
        // call.
        assertTrue(send("DOIT-FOREGROUND", Collections.emptyMap()).isEmpty());
        assertTrue(send("DOIT-FOREGROUND", null).isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void scheduledTaskAlarmFiresItsReminder() throws Exception {
        // A one-shot task (repeatType 0) is answered with success(null), which is seen as a list
        // holding one null.
        assertEquals(Collections.singletonList(null), send("scheduleTask", task(0, 0)));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(1900000000000L, alarm.getTriggerAtMs());
        // A window of 10 × 60 × 1000 = 600000 ms starting at the trigger time, with no repeat
        // interval.
        assertEquals(10 * 60 * 1000, alarm.getWindowLengthMs());
        assertEquals(0, alarm.getIntervalMs());
        assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());

        // The test sends the alarm's PendingIntent directly rather than waiting for the clock.
        // Idling the looper lets the receiver post the reminder before it is read.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification reminder = shadowOf(notifications).getNotification(42);
        assertEquals("Buy milk", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reminder - You have a task due", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("TaskRemindNotificationChannel", reminder.getChannelId());
    }

    @Test
    public void scheduleAndroidSchedulesItsTaskArgument() {
        assertEquals(Collections.singletonList(null),
                send("DOIT-SCHEDULE-ANDROID", Collections.singletonMap("task", task(0, 0))));
        assertEquals(1900000000000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatingTaskSetsARepeatingAlarm() {
        // INTERVAL_DAY (86400000 ms) given as repeatInterval is expected back as the alarm's
        // interval, and the first trigger stays at scheduledTime.
        send("scheduleTask", task(1, AlarmManager.INTERVAL_DAY));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(1900000000000L, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals("Repeating Alarm Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedTaskIsAnsweredWithAnErrorAndAlarmWithoutTaskIsDropped() {
        // The JSON stops after the id, so parsing fails. Both entry points answer INVALID_TASK and
        // leave no alarm.
        assertEquals(List.of("error INVALID_TASK"), send("scheduleTask", "{\"id\":\"task-0042\""));
        assertEquals(List.of("error INVALID_TASK"),
                send("DOIT-SCHEDULE-ANDROID", Collections.singletonMap("task", "{\"id\":\"task-0042\"")));
        assertNull(alarms.getNextScheduledAlarm());

        Context context = RuntimeEnvironment.getApplication();
        // A broadcast straight to TaskScheduleReminder with an id that was never stored ends in
        // the "Task Null" toast and no notification.
        context.sendBroadcast(new Intent(context, TaskScheduleReminder.class).putExtra("taskID", "task-0042"));
        ShadowLooper.idleMainLooper();
        assertEquals("Task Null", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications).size());
    }
}
