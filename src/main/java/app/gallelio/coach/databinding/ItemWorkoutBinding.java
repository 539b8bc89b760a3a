/*
 * Abstract binding for the item_workout layout that keeps the info image view and the bound
 * Exercise. Its static inflate and bind helpers create the concrete binding through
 * ViewDataBinding. Overloads without a component use DataBindingUtil's default one.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;
import app.gallelio.coach.models.Exercise;

/**
 * Binding for one exercise row of a training.
 */
public abstract class ItemWorkoutBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass from its id-mapped slot and set once in the constructor.
   */
  @NonNull
  public final ImageView info;

  /**
   * Written by the subclass's setItem, which also notifies BR.item observers; null until then.
   */
  @Bindable
  protected Exercise mItem;

  protected ItemWorkoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView info) {
    super(_bindingComponent, _root, _localFieldCount);
    this.info = info;
  }

  public abstract void setItem(@Nullable Exercise item);

  @Nullable
  public Exercise getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWorkoutBinding>inflateInternal(inflater, R.layout.item_workout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the layout is not added to any container.
   */
  @NonNull
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWorkoutBinding>inflateInternal(inflater, R.layout.item_workout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast assumes the view came from item_workout.
   */
  public static ItemWorkoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWorkoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWorkoutBinding)bind(component, view, R.layout.item_workout);
  }
}
