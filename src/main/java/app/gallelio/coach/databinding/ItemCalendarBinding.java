/*
 * Declares the typed view holder for the item_calendar row layout, exposing the completed checkbox
 * and three text views plus a protected CalendarTraining slot. The inflate and bind overloads
 * either inflate R.layout.item_calendar or wrap an existing row root. Calls without a component
 * use DataBindingUtil.getDefaultComponent(). The concrete subclass's setItem drives what the row
 * shows.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;
import app.gallelio.coach.models.CalendarTraining;

public abstract class ItemCalendarBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox completed;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView partNum;

  @NonNull
  public final TextView repeat;

  @Bindable
  protected CalendarTraining mItem;

  /**
   * The subclass passes 0 as _localFieldCount because the row observes no fields and updates only
   * when a new item is set.
   */
  protected ItemCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox completed, TextView name, TextView partNum, TextView repeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completed = completed;
    this.name = name;
    this.partNum = partNum;
    this.repeat = repeat;
  }

  public abstract void setItem(@Nullable CalendarTraining item);

  @Nullable
  public CalendarTraining getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides the binding class created, so it must stay R.layout.item_calendar.
    return ViewDataBinding.<ItemCalendarBinding>inflateInternal(inflater, R.layout.item_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row with no parent, so the root is unattached and gets no parent layout
    // parameters.
    return ViewDataBinding.<ItemCalendarBinding>inflateInternal(inflater, R.layout.item_calendar, null, false, component);
  }

  public static ItemCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_calendar layout for the lookup and the cast to
    // succeed.
    return (ItemCalendarBinding)bind(component, view, R.layout.item_calendar);
  }
}
