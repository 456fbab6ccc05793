package co.kr.dorvelix.master.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.kr.dorvelix.master.R;

/**
 * Binding for R.layout.popup_printselector. Each field holds one view of that layout, looked up
 * once when the binding is created.
 */
public abstract class PopupPrintselectorBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton buttonBluetooth;

  @NonNull
  public final RadioButton buttonWifi1;

  @NonNull
  public final RadioButton buttonWifi2;

  @NonNull
  public final RadioButton buttonWifi3;

  @NonNull
  public final EditText editWifi1;

  @NonNull
  public final EditText editWifi2;

  @NonNull
  public final EditText editWifi3;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The fields are final and set only here, so a binding always refers to the one hierarchy it was
   * created for. Inflating again gives a separate binding with different views.
   */
  protected PopupPrintselectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton buttonBluetooth, RadioButton buttonWifi1, RadioButton buttonWifi2,
      RadioButton buttonWifi3, EditText editWifi1, EditText editWifi2, EditText editWifi3,
      RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBluetooth = buttonBluetooth;
    this.buttonWifi1 = buttonWifi1;
    this.buttonWifi2 = buttonWifi2;
    this.buttonWifi3 = buttonWifi3;
    this.editWifi1 = editWifi1;
    this.editWifi2 = editWifi2;
    this.editWifi3 = editWifi3;
    this.radioGroup = radioGroup;
  }

  /**
   * When attachToRoot is true the views are added to root. When false, root only supplies layout
   * parameters and may be null.
   */
  @NonNull
  public static PopupPrintselectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not used by the project.
   */
  @Deprecated
  @NonNull
  public static PopupPrintselectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Callers get the same hierarchy as a plain inflate of popup_printselector, but with every
    // bound view already located.
    return ViewDataBinding.<PopupPrintselectorBinding>inflateInternal(inflater, R.layout.popup_printselector, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and false, so the returned root is detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static PopupPrintselectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not used by the project.
   */
  @Deprecated
  @NonNull
  public static PopupPrintselectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupPrintselectorBinding>inflateInternal(inflater, R.layout.popup_printselector, null, false, component);
  }

  /**
   * Use this for a view already inflated from popup_printselector; it does not inflate anything.
   */
  public static PopupPrintselectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not used by the project.
   */
  @Deprecated
  public static PopupPrintselectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id passed is the one this class binds.
    return (PopupPrintselectorBinding)bind(component, view, R.layout.popup_printselector);
  }
}
