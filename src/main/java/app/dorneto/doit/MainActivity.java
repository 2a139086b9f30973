package app.dorneto.doit;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.dorneto.doit.model.TodoItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {

    MethodChannel.MethodCallHandler methodCallHandler;

    public MainActivity() {
        // The lambda only forwards to handleMethodCall, so the handler can be passed to the
        // channel as a field while the method keeps access to the activity.
        methodCallHandler = (call, result) -> handleMethodCall(call, result);
    }

    private void createForegroundChannel() {
        // Notification channels exist only from API 26. Calling this on every enable is harmless,
        // because creating a channel whose id already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("NewTaskForegroundService", "NewTaskForegroundService", importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The method branches are separate ifs, not else-ifs. DOIT-FOREGROUND (when status is
     * present), DOIT-SCHEDULE-ANDROID (when task is present), CHECK-FOREGROUND and scheduleTask
     * answer through result.
     */
    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("DOIT-FOREGROUND")) {
            // When arguments are null or "status" is absent, result is never answered for this
            // call. Any method name matching none of the four branches also gets no reply.
            if (call.arguments != null && call.hasArgument("status")) {
                // hasArgument only checks that the key is present. A present but null value fails
                // when it is unboxed to boolean.
                boolean status = call.argument("status");
                if (status) {
                    createForegroundChannel();
                    // This id must stay equal to the literal 1 passed to cancel below, or
                    // disabling would not remove this notification.
                    int id = 1;
                    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.foreground_service_layout);
                    // Tapping the action_task_add view opens MainActivity through a PendingIntent
                    // with request code 1234 and no flags.
                    remoteViews.setOnClickPendingIntent(R.id.action_task_add, PendingIntent.getActivity(this, 1234, new Intent(MainActivity.this, MainActivity.class), 0));
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(this, "NewTaskForegroundService")
                                    .setContentTitle("DO IT")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                    .setCustomContentView(remoteViews)
                                    .setOngoing(true)
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    Notification notification = builder.build();
                    // setOngoing(true) stops the user from swiping this away, so it stays until
                    // the cancel(1) branch runs.
                    NotificationManagerCompat.from(this).notify(id, notification);
                } else {
                    NotificationManagerCompat.from(this).cancel(1);
                }
                // The reply comes from the "service_status" preference, recorded here with the
                // status just applied.
                ForegroundPrefs.setServiceRunning(this, status);
                result.success(ForegroundPrefs.isServiceRunning(this));
            }
        }
        if (call.method.equals("DOIT-SCHEDULE-ANDROID")) {
            // This toast appears on every call with this method name, before any argument is
            // checked.
            Toast.makeText(this, "Method Called", Toast.LENGTH_SHORT).show();
            if (call.arguments != null) {
                if (call.hasArgument("task")) {
                    scheduleAndReply(call.argument("task"), result);
                }
            }
        }
        if (call.method.equals("CHECK-FOREGROUND")) {
            result.success(ForegroundPrefs.isServiceRunning(this));
        }
        if (call.method.equals("scheduleTask")) {
            // Unlike DOIT-SCHEDULE-ANDROID, the whole arguments object is treated as the task.
            // Null arguments skip scheduling and still reply success(null).
            scheduleAndReply(call.arguments, result);
        }
    }

    private void scheduleAndReply(@Nullable Object task, MethodChannel.Result result) {
        try {
            // A JSON parse failure is printed and answered as an error.
            scheduleAlarm(task);
            result.success(null);
        } catch (JSONException e) {
            e.printStackTrace();
            result.error("INVALID_TASK", e.getMessage(), null);
        }
    }

    private void scheduleAlarm(@Nullable Object task) throws JSONException {
        if (task != null) {
            // The argument's string form must be JSON object text, otherwise a JSONException is
            // thrown and scheduleAndReply turns it into an INVALID_TASK error.
            JSONObject taskObject = new JSONObject(task.toString());
            TodoItem item = new TodoItem(taskObject);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(MainActivity.this, TaskScheduleReminder.class);
            intent.putExtra("task", item.getTask());
            intent.putExtra("taskID", item.getId());
            // The request code is the numeric tail of the id, for example "abc1234" becomes 1234.
            // An equal code and intent yield the same PendingIntent, so FLAG_UPDATE_CURRENT
            // refreshes its extras and AlarmManager replaces any alarm already set with it. Ids
            // ending in the same four digits therefore share one alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, TaskHelper.parseLastFourDigits(item.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String text = "Alarm Set";
            // Any non-zero repeat type selects a repeating alarm. getRepeatInterval is used as the
            // interval in milliseconds, and the system may shift each firing.
            if (item.getRepeatType() != 0) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, item.getScheduledTime(), item.getRepeatInterval(), pendingIntent);
                text = "Repeating Alarm Set";
            } else
                // Ten-minute delivery window starting at the scheduled time
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, item.getScheduledTime(), 10 * 60 * 1000, pendingIntent);
            // The text is "Repeating Alarm Set" or "Alarm Set", depending on the branch above.
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The channel name must match the one the Dart side uses. Calls arrive on the platform
        // thread and go to handleMethodCall.
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter.native/channel_doit").setMethodCallHandler(methodCallHandler);
    }
}
