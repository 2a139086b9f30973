package app.dorneto.doit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.dorneto.doit.model.TodoItem;
import es.antonborri.home_widget.HomeWidgetPlugin;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest {
    @Test
    public void loadTodosReadsTheCachedTasks() throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing stored yet gives an empty list, not an error.
        assertTrue(TaskHelper.loadTodos(context).isEmpty());

        HomeWidgetPlugin.getData(context).edit().putString("todos",
                "[{\"id\":\"a0001\",\"task\":\"Call Ann\",\"scheduledTime\":5,\"repeatType\":0,\"repeatInterval\":0},"
                        + "{\"id\":\"a0002\",\"task\":\"Pay rent\",\"scheduledTime\":9,\"repeatType\":2,\"repeatInterval\":60000}]")
                .commit();
        List<TodoItem> todos = TaskHelper.loadTodos(context);
        assertEquals(2, todos.size());
        assertEquals("Pay rent", todos.get(1).getTask());
        assertEquals(2, todos.get(1).getRepeatType());
        assertEquals(60000, todos.get(1).getRepeatInterval());
    }

    @Test
    public void dateLabels() {
        // Noon UTC, so the day is the same in every time zone within eleven hours of it.
        assertEquals("Nov 14, 2023", TaskHelper.formatDate(1699963200000L));

        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        // formatDayLabel(1) is expected as day 1 of this month plus its weekday. DAY_OF_WEEK runs
        // from 1 (Sunday) to 7, hence the index minus one.
        assertEquals("1 - " + days[first.get(Calendar.DAY_OF_WEEK) - 1], TaskHelper.formatDayLabel(1));
        // A negative argument is expected to label today.
        assertTrue(TaskHelper.formatDayLabel(-1)
                .startsWith(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " - "));
    }
}
