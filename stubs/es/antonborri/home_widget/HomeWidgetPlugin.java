// Stand-in for the home_widget Flutter plug-in (served by no registry here): getData returns the
// SharedPreferences file in which the Dart side saves the data that widgets read.
package es.antonborri.home_widget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class HomeWidgetPlugin {
    @NonNull
    public static SharedPreferences getData(@NonNull Context context) {
        return context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
    }
}
