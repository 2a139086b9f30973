/*
 * Configuration screen for one home-screen widget. onCreate reads the widget id from the launching
 * intent, binds the views, and fills a category spinner from the "categories" JSON list stored by
 * the home_widget plugin. On Save, opacity, time scope, category and the show-completed flag go to
 * "app.dorneto.doit.WidgetRegular" preferences, then the widget is redrawn and RESULT_OK is
 * returned with its id. The result is preset to RESULT_CANCELED, so leaving without saving does
 * not confirm the widget. The save listener reads the spinner and switch fields, so onCreate must
 * assign them before a click can arrive.
 */
package app.dorneto.doit;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import app.dorneto.doit.databinding.SimpleWidgetConfigureBinding;

import es.antonborri.home_widget.HomeWidgetPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SimpleWidgetConfigureActivity extends Activity implements AdapterView.OnItemSelectedListener {
    /**
     * This stays INVALID_APPWIDGET_ID when the launching intent carries no widget id extra, and
     * onCreate then finishes the activity.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private SimpleWidgetConfigureBinding binding;
    Spinner categorySpinner;
    Spinner timeScopeSpinner;
    Button saveButton;
    Switch completedTaskSwitch;

    /**
     * Only the "appwidget_<id>" key is removed. The w3_ keys written on save are left untouched.
     */
    static void clearWidgetPrefs(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("app.dorneto.doit.WidgetRegular", Context.MODE_PRIVATE).edit();
        prefs.remove("appwidget_" + appWidgetId);
        prefs.apply();
    }

    private void populateCategorySpinner(Context context) throws JSONException {
        categorySpinner = binding.categorySpinner;
        categorySpinner.setOnItemSelectedListener(this);
        SharedPreferences sharedPref = HomeWidgetPlugin.getData(context);
        String cachedCategories = sharedPref.getString("categories", null);
        // With nothing cached the spinner gets no adapter, so it has no selected item and the save
        // listener falls back to "All Tasks".
        if (cachedCategories != null) {
            ArrayList<String> categories = new ArrayList<>();
            // If the whole string is not a JSON array, the exception leaves this method and
            // onCreate prints it, leaving the spinner empty.
            JSONArray array = new JSONArray(cachedCategories);
            // "All Tasks" is always at position 0, ahead of the stored categories in their stored
            // order.
            categories.add("All Tasks");
            for (int i = 0, size = array.length(); i < size; i++) {
                try {
                    String category = array.getString(i);
                    categories.add(category);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
        }
    }

    private void setupTimeScopeSpinner() {
        timeScopeSpinner = binding.timeScopeSpinner;
        timeScopeSpinner.setOnItemSelectedListener(this);
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Context context = SimpleWidgetConfigureActivity.this;
            // Opacity is always saved as 50. No view on this screen changes it.
            int opacity = 50;
            // The time scope is stored as the spinner's item position, not as its text.
            int timeScope = timeScopeSpinner.getSelectedItemPosition();
            // With no cached categories there is no selected item, and "All Tasks" is saved.
            Object selectedCategory = categorySpinner.getSelectedItem();
            String category = selectedCategory != null ? selectedCategory.toString() : "All Tasks";
            boolean showCompleted = completedTaskSwitch.isChecked();

            // The keys carry no widget id, so each save overwrites the values left by any earlier
            // widget's save.
            SharedPreferences.Editor prefs = context.getSharedPreferences("app.dorneto.doit.WidgetRegular", MODE_PRIVATE).edit();

            prefs.putInt("w3_appwidget_opacity", opacity);
            prefs.putInt("w3_appwidget_timescope", timeScope);
            prefs.putString("w3_appwidget_category", category);
            prefs.putBoolean("w3_appwidget_showcompleted", showCompleted);

            prefs.apply();

            SimpleWidget.updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The launcher adds the widget only after RESULT_OK arrives with the widget id in
            // EXTRA_APPWIDGET_ID.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so any early exit, including the finish() below, reports cancellation.
        setResult(RESULT_CANCELED);
        this.binding = SimpleWidgetConfigureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        setTitle("Configure Widget");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() only schedules closing. The setup below still runs on this pass.
            finish();
        }

        setupTimeScopeSpinner();
        completedTaskSwitch = binding.completedTaskSwitch;
        saveButton = binding.saveButton;
        saveButton.setOnClickListener(saveClickListener);
        try {
            // A parse failure here is printed, and the screen stays usable with an empty category
            // spinner.
            populateCategorySpinner(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the category spinner reacts, by toasting the chosen name. Time scope changes are
        // read only when Save is pressed.
        switch (parent.getId()) {
            case R.id.categorySpinner:
                String item = parent.getItemAtPosition(position).toString();
                Toast.makeText(this, item, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
