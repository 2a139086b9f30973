/*
 * Home-screen widget provider. Each update pushes the plain simple_widget layout to every listed
 * widget id. When a widget is removed, the widget's "appwidget_<id>" preference is cleared through
 * the configure activity's clearWidgetPrefs.
 */
package app.dorneto.doit;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

public class SimpleWidget extends AppWidgetProvider {
    static void updateWidget(Context context, AppWidgetManager mgr, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.simple_widget);
        // No view inside the layout is filled in, so an update only reapplies the layout as it
        // stands.
        mgr.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateWidget(context, mgr, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
          // Each deleted id loses its stored entry, for example id 7 removes the key
          // "appwidget_7".
          SimpleWidgetConfigureActivity.clearWidgetPrefs(context, widgetId);
        }
    }

    /**
     * Nothing happens when the first widget instance is added or the last one is removed.
     */
    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
