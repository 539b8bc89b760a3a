/*
 * Base binding for the item_news layout: it exposes the adContainer frame and the cover image and
 * holds the bound News in mItem, which getItem returns and a subclass's setItem writes. All
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.item_news, and bind wraps
 * a view that already uses that layout. The overloads without a component argument use
 * DataBindingUtil's default component.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;
import app.gallelio.coach.models.News;

public abstract class ItemNewsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView cover;

  @Bindable
  protected News mItem;

  protected ItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView cover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.cover = cover;
  }

  public abstract void setItem(@Nullable News item);

  @Nullable
  public News getItem() {
    return mItem;
  }

  /**
   * attachToRoot true adds the row to root; false leaves it detached while root supplies layout
   * parameters.
   */
  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNewsBinding>inflateInternal(inflater, R.layout.item_news, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and attachToRoot false: the row is inflated without a parent.
    return ViewDataBinding.<ItemNewsBinding>inflateInternal(inflater, R.layout.item_news, null, false, component);
  }

  public static ItemNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNewsBinding)bind(component, view, R.layout.item_news);
  }
}
