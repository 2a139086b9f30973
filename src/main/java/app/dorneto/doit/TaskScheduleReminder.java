/*
 * Receives the alarm broadcast that MainActivity schedules and reads the "task" text and "taskID"
 * extras it carries. It shows a toast and posts a high-priority reminder notification that opens
 * MainActivity in a fresh task when tapped. The notification id is the last four digits of taskID,
 * the same value used as the alarm's request code, so a later reminder for an id with the same
 * tail replaces the earlier notification. Without task text, only a "Task Null" toast appears.
 */
package app.dorneto.doit;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class TaskScheduleReminder extends BroadcastReceiver {

    private void showTaskNotification(Context context, String task, String taskID) {
        // Channels exist only from API 26. Creating the same channel id again on each reminder
        // leaves an existing channel's importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel =
                    new NotificationChannel("TaskRemindNotificationChannel", "DoIt", importance);
            mChannel.setDescription("Notification channel to create todo tasks remind notifications");
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK replaces
        // whatever the app's task already held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with no flags means every reminder reuses one PendingIntent that opens
        // MainActivity without task data.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "TaskRemindNotificationChannel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(task)
                .setContentText("Reminder - You have a task due")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // taskID must be non-null and end in at least four digits, or parseLastFourDigits throws
        // here after the channel has been created.
        int taskNumericID = TaskHelper.parseLastFourDigits(taskID);
        managerCompat.notify(taskNumericID, notification.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms set by scheduleAlarm always carry extras. A broadcast without any extras would
        // throw here.
        String task = intent.getExtras().getString("task");
        String taskID = intent.getExtras().getString("taskID");
        if (task != null) {
            Toast.makeText(context, task, Toast.LENGTH_SHORT).show();
            showTaskNotification(context, task, taskID);
        } else
            Toast.makeText(context, "Task Null", Toast.LENGTH_SHORT).show();
    }
}
