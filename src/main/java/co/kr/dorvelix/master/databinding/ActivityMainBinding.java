package co.kr.dorvelix.master.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.kr.dorvelix.master.R;

/**
 * Binding for R.layout.activity_main: the page's WebView and the loading view shown over it.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar Loading;

  @NonNull
  public final WebView webView;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar Loading, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Loading = Loading;
    this.webView = webView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return (ActivityMainBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
