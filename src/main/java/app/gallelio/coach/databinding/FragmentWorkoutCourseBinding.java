/*
 * Declares the typed view holder for the fragment_workout_course layout, with one public final
 * field per view that has an id and a protected WorkoutViewModel slot. The static inflate and bind
 * entry points build an instance either by inflating the layout or by wrapping a view tree that
 * was already inflated. Overloads without a component argument forward to their component-taking
 * twin with DataBindingUtil.getDefaultComponent(). Every route ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_workout_course.
 * How a view model reaches the views is left to the concrete subclass through the abstract
 * setViewModel.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gallelio.coach.R;
import app.gallelio.coach.custom.PressingButton;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

public abstract class FragmentWorkoutCourseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final Button allTrainings;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final PressingButton continueCourse;

  @NonNull
  public final RecyclerView courseRecycler;

  @NonNull
  public final CardView inventory;

  @NonNull
  public final LinearLayout inventoryContainer;

  @NonNull
  public final RecyclerView inventoryIcons;

  @NonNull
  public final LinearLayout inventorySection;

  @NonNull
  public final TextView inventoryText;

  @NonNull
  public final PressingButton nextCourse;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final Button restartCourse;

  @NonNull
  public final NestedScrollView scroll;

  @Bindable
  protected WorkoutViewModel mViewModel;

  /**
   * Receives each view already located by the subclass, in this fixed order. _localFieldCount
   * tells the base class how many observable fields may be registered for change listening; the
   * course subclass passes 1.
   */
  protected FragmentWorkoutCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actions, Button allTrainings, ImageView chevron, PressingButton continueCourse,
      RecyclerView courseRecycler, CardView inventory, LinearLayout inventoryContainer,
      RecyclerView inventoryIcons, LinearLayout inventorySection, TextView inventoryText,
      PressingButton nextCourse, SwipeRefreshLayout refresh, Button restartCourse,
      NestedScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.allTrainings = allTrainings;
    this.chevron = chevron;
    this.continueCourse = continueCourse;
    this.courseRecycler = courseRecycler;
    this.inventory = inventory;
    this.inventoryContainer = inventoryContainer;
    this.inventoryIcons = inventoryIcons;
    this.inventorySection = inventorySection;
    this.inventoryText = inventoryText;
    this.nextCourse = nextCourse;
    this.refresh = refresh;
    this.restartCourse = restartCourse;
    this.scroll = scroll;
  }

  /**
   * Implementations store the model, mark the binding dirty and schedule a rebind. A null model is
   * accepted.
   */
  public abstract void setViewModel(@Nullable WorkoutViewModel viewModel);

  @Nullable
  public WorkoutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. With attachToRoot false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding class inflateInternal creates, so it must stay
    // R.layout.fragment_workout_course for the cast to this type to hold.
    return ViewDataBinding.<FragmentWorkoutCourseBinding>inflateInternal(inflater, R.layout.fragment_workout_course, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is neither attached nor given parent
    // layout parameters.
    return ViewDataBinding.<FragmentWorkoutCourseBinding>inflateInternal(inflater, R.layout.fragment_workout_course, null, false, component);
  }

  public static FragmentWorkoutCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkoutCourseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_workout_course layout, because bind looks
    // up the binding class by that layout id before the cast.
    return (FragmentWorkoutCourseBinding)bind(component, view, R.layout.fragment_workout_course);
  }
}
