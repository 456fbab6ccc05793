package co.kr.dorvelix.master.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.kr.dorvelix.master.R;

/**
 * Binding for R.layout.mobile_activity_intro. It declares no view fields, so callers reach the
 * layout only through getRoot().
 */
public abstract class MobileActivityIntroBinding extends ViewDataBinding {
  protected MobileActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Delegates with the default component from DataBindingUtil, which is null unless one has been
   * registered.
   */
  @NonNull
  public static MobileActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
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
  public static MobileActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MobileActivityIntroBinding>inflateInternal(inflater, R.layout.mobile_activity_intro, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's XML layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static MobileActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not used by the project.
   */
  @Deprecated
  @NonNull
  public static MobileActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MobileActivityIntroBinding>inflateInternal(inflater, R.layout.mobile_activity_intro, null, false, component);
  }

  /**
   * Wraps a view already inflated from mobile_activity_intro instead of inflating a new one.
   */
  public static MobileActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compatibility library is not used by the project.
   */
  @Deprecated
  public static MobileActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (MobileActivityIntroBinding)bind(component, view, R.layout.mobile_activity_intro);
  }
}
