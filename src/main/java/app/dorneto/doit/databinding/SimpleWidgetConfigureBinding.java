/*
 * Typed holder for the views of the simple_widget_configure layout. inflate creates the layout,
 * and bind then finds the four required child views by id, throwing if any one is absent. The root
 * must be a LinearLayout, because bind casts it. The saveButton field is taken from the view with
 * id btnSave.
 */
package app.dorneto.doit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dorneto.doit.R;

public final class SimpleWidgetConfigureBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final Switch completedTaskSwitch;

  @NonNull
  public final Spinner timeScopeSpinner;

  private SimpleWidgetConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
      @NonNull Spinner categorySpinner, @NonNull Switch completedTaskSwitch,
      @NonNull Spinner timeScopeSpinner) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.categorySpinner = categorySpinner;
    this.completedTaskSwitch = completedTaskSwitch;
    this.timeScopeSpinner = timeScopeSpinner;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SimpleWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses the parent to build layout params. The root is
    // attached by hand below, so the returned binding always points at this root and not at the
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.simple_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleWidgetConfigureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block with id still holding the id
    // that failed, which the code after the block reports.
    missingId: {
      id = R.id.btnSave;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      Spinner categorySpinner = rootView.findViewById(id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.completedTaskSwitch;
      Switch completedTaskSwitch = rootView.findViewById(id);
      if (completedTaskSwitch == null) {
        break missingId;
      }

      id = R.id.timeScopeSpinner;
      Spinner timeScopeSpinner = rootView.findViewById(id);
      if (timeScopeSpinner == null) {
        break missingId;
      }

      return new SimpleWidgetConfigureBinding((LinearLayout) rootView, saveButton, categorySpinner,
          completedTaskSwitch, timeScopeSpinner);
    }
    // getResourceName yields the full "package:id/name" form, so the message names exactly which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
