/*
 * Exercises the home-screen widget under Robolectric: SimpleWidget's update and delete broadcasts,
 * and the configure activity that stores per-widget choices. Before each test, placeWidget binds
 * id 7 to the SimpleWidget provider and opens the preferences file the settings are expected in.
 * The configure tests first write the category list into the home_widget data file, so the
 * activity reads it when built. They then check the saved preferences and that the widget is drawn
 * only on Save.
 */
package app.dorneto.doit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import es.antonborri.home_widget.HomeWidgetPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget: its update and delete broadcasts, and its configure screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetTest {
    private static final int WIDGET_ID = 7;
    private Context context;
    private ShadowAppWidgetManager widgets;
    private SharedPreferences widgetPrefs;

    @Before
    public void placeWidget() {
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Binding makes 7 a widget of the SimpleWidget provider, so the update broadcast and the
        // configure screen act on an existing widget.
        widgets.bindAppWidgetId(WIDGET_ID, new ComponentName(context, SimpleWidget.class));
        widgetPrefs = context.getSharedPreferences("app.dorneto.doit.WidgetRegular", Context.MODE_PRIVATE);
    }

    private SimpleWidgetConfigureActivity configure(Intent intent) {
        return Robolectric.buildActivity(SimpleWidgetConfigureActivity.class, intent).setup().get();
    }

    @Test
    public void updateDrawsTheWidgetAndDeleteClearsItsPrefs() {
        // The explicit component sends the broadcast only to SimpleWidget. Idling the main looper
        // lets its onReceive run before the view is checked.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, SimpleWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {WIDGET_ID}));
        ShadowLooper.idleMainLooper();
        assertNotNull(widgets.getViewFor(WIDGET_ID));

        // commit() writes at once. The key for widget 8 must survive the delete of widget 7, which
        // shows that clearing is per id.
        widgetPrefs.edit().putString("appwidget_" + WIDGET_ID, "x").putString("appwidget_8", "y").commit();
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(context, SimpleWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
        ShadowLooper.idleMainLooper();
        assertFalse(widgetPrefs.contains("appwidget_" + WIDGET_ID));
        assertTrue(widgetPrefs.contains("appwidget_8"));
    }

    @Test
    public void configureSavesTheChoicesAndRedrawsTheWidget() {
        // Categories are a JSON array string under "categories". The spinner puts "All Tasks"
        // first, so two categories give a count of 3, and position 2 is "Home".
        HomeWidgetPlugin.getData(context).edit().putString("categories", "[\"Work\",\"Home\"]").commit();
        SimpleWidgetConfigureActivity activity =
                configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
        Spinner categories = activity.findViewById(R.id.categorySpinner);
        assertEquals(3, categories.getCount());
        assertEquals("All Tasks", categories.getItemAtPosition(0));
        categories.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Home", ShadowToast.getTextOfLatestToast());
        // Changing the time scope is expected to show no toast, so the count is taken before the
        // change and compared after it.
        int toasts = ShadowToast.shownToastCount();
        ((Spinner) activity.findViewById(R.id.timeScopeSpinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        activity.completedTaskSwitch.setChecked(true);

        // Nothing is drawn for widget 7 before Save.
        assertNull(widgets.getViewFor(WIDGET_ID));
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(WIDGET_ID, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Every key carries the "w3_appwidget_" prefix. Opacity was never touched, so 50 is what
        // Save stores unchanged.
        assertEquals(50, widgetPrefs.getInt("w3_appwidget_opacity", 0));
        assertEquals(1, widgetPrefs.getInt("w3_appwidget_timescope", 0));
        assertEquals("Home", widgetPrefs.getString("w3_appwidget_category", null));
        assertTrue(widgetPrefs.getBoolean("w3_appwidget_showcompleted", false));
        assertNotNull(widgets.getViewFor(WIDGET_ID));
    }

    @Test
    public void configureWithoutWidgetIdOrCategoriesFallsBack() {
        // With no EXTRA_APPWIDGET_ID, the activity finishes at once with RESULT_CANCELED.
        SimpleWidgetConfigureActivity noId = configure(new Intent());
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());

        SimpleWidgetConfigureActivity noCategories =
                configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
        noCategories.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(noCategories).getResultCode());
        // With no categories stored, Save records the "All Tasks" entry.
        assertEquals("All Tasks", widgetPrefs.getString("w3_appwidget_category", null));

        // With an unterminated array, the category spinner gets no adapter, yet the activity stays
        // open instead of finishing.
        HomeWidgetPlugin.getData(context).edit().putString("categories", "[\"Work\"").commit();
        SimpleWidgetConfigureActivity badCategories =
                configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID));
        assertNull(((Spinner) badCategories.findViewById(R.id.categorySpinner)).getAdapter());
        assertFalse(badCategories.isFinishing());
    }
}
