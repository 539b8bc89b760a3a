/*
 * Base binding for the item_course layout: it exposes the sync image and the things RecyclerView,
 * keeps the bound CoursePart in mItem and offers inflate and bind factories that reach
 * ViewDataBinding.inflateInternal or bind with R.layout.item_course. A concrete subclass supplies
 * setItem; callers create the binding, then set the item, and can read it back with getItem, which
 * stays null until then.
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
import androidx.recyclerview.widget.RecyclerView;

import app.gallelio.coach.R;
import app.gallelio.coach.models.CoursePart;

/**
 * Binding for one course part row; its trainings are listed in things.
 */
public abstract class ItemCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sync;

  @NonNull
  public final RecyclerView things;

  @Bindable
  protected CoursePart mItem;

  protected ItemCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sync,
      RecyclerView things) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sync = sync;
    this.things = things;
  }

  public abstract void setItem(@Nullable CoursePart item);

  @Nullable
  public CoursePart getItem() {
    return mItem;
  }

  /**
   * Uses the default component; attachToRoot true adds the row to root, false leaves it detached
   * and uses root only for layout parameters.
   */
  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseBinding>inflateInternal(inflater, R.layout.item_course, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the inflated row has no parent.
    return ViewDataBinding.<ItemCourseBinding>inflateInternal(inflater, R.layout.item_course, null, false, component);
  }

  /**
   * Binds to a view that already has the item_course layout rather than inflating a new one.
   */
  public static ItemCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCourseBinding)bind(component, view, R.layout.item_course);
  }
}
