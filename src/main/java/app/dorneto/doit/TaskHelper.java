package app.dorneto.doit;

import android.content.Context;
import android.content.SharedPreferences;

import app.dorneto.doit.model.TodoItem;

import es.antonborri.home_widget.HomeWidgetPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelper {
    public static String formatDate(long date) {
        // Takes epoch milliseconds and formats them as short month name, two-digit day and
        // four-digit year, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        return sdf.format(date);
    }

    public static String formatDayLabel(int date) {
        Calendar calendar = Calendar.getInstance();
        // Passing -1 keeps today. Any other value sets that day within the current month, and the
        // default lenient calendar rolls an out-of-range day into a neighbouring month.
        if (date != -1)
            calendar.set(Calendar.DAY_OF_MONTH, date);

        Date dayDate = calendar.getTime();

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
        // For example, day 5 gives "5 - " followed by that date's English short weekday name.
        return day + " - " + dayNameFormat.format(dayDate);
    }

    public static List<TodoItem> loadTodos(Context context) throws JSONException {
        List<TodoItem> todos = new ArrayList<>();
        SharedPreferences sharedPref = HomeWidgetPlugin.getData(context);
        String cachedTodos = sharedPref.getString("todos", null);
        if (cachedTodos == null) return todos;
        JSONArray arr = new JSONArray(cachedTodos);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.getJSONObject(i);
            todos.add(new TodoItem(object));
        }
        return todos;
    }

    public static String currentMonthName() {
        Calendar calendar = Calendar.getInstance();
        Date monthDate = calendar.getTime();
        SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return monthNameFormat.format(monthDate);
    }

    public static int parseLastFourDigits(String id) {
        int length = id.length();
        // For example, "abc1234" gives "1234" and then 1234, while "x0042" gives 42. An id shorter
        // than four characters makes substring throw, and non-digit characters make parseInt throw
        // NumberFormatException.
        String lastDigits = id.substring(length - 4);
        return Integer.parseInt(lastDigits);
    }
}
