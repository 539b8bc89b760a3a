/*
 * Declares the binding for the item_unique layout: it exposes the info image, the uniqueName text
 * and the uniquePlay PressingButton, and stores the bound Exercise in mItem for getItem to return.
 * Instances come from the inflate overloads, which call ViewDataBinding.inflateInternal with
 * R.layout.item_unique, or from bind on a view already inflated from that layout. setItem is left
 * to a concrete subclass.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;
import app.gallelio.coach.custom.PressingButton;
import app.gallelio.coach.models.Exercise;

/**
 * Binding for one exercise row of the all-exercises list.
 */
public abstract class ItemUniqueBinding extends ViewDataBinding {
  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView uniqueName;

  @NonNull
  public final PressingButton uniquePlay;

  @Bindable
  protected Exercise mItem;

  protected ItemUniqueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView info,
      TextView uniqueName,
      PressingButton uniquePlay) {
    // The three views are assigned once from the inflated tree and are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.info = info;
    this.uniqueName = uniqueName;
    this.uniquePlay = uniquePlay;
  }

  public abstract void setItem(@Nullable Exercise item);

  @Nullable
  public Exercise getItem() {
    return mItem;
  }

  /**
   * attachToRoot true adds the row to root; false leaves it detached with root supplying layout
   * parameters.
   */
  @NonNull
  public static ItemUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUniqueBinding>inflateInternal(inflater, R.layout.item_unique, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUniqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the row is inflated without a parent.
    return ViewDataBinding.<ItemUniqueBinding>inflateInternal(inflater, R.layout.item_unique, null, false, component);
  }

  public static ItemUniqueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUniqueBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUniqueBinding)bind(component, view, R.layout.item_unique);
  }
}
