/*
 * Declares the typed view holder for the fragment_workout_list layout, with public final fields
 * for the views that have ids and a protected WorkoutViewModel slot. The static inflate and bind
 * entry points create an instance by inflating R.layout.fragment_workout_list or by wrapping an
 * existing root view. Overloads without a component forward to their component-taking twin with
 * DataBindingUtil.getDefaultComponent(). The concrete subclass decides through setViewModel which
 * views react to the model.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gallelio.coach.R;
import app.gallelio.coach.custom.AnimatedLayout;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

public abstract class FragmentWorkoutListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final AnimatedLayout continueTraining;

  @NonNull
  public final RecyclerView exercisesRecycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Typed as a plain View, so only base View operations are available on it without a cast.
   */
  @NonNull
  public final View selection;

  @NonNull
  public final TextView trainingCount;

  @NonNull
  public final TextView trainingPart;

  @Bindable
  protected WorkoutViewModel mViewModel;

  /**
   * The views arrive already located by the subclass, in this exact parameter order. The list
   * subclass passes 1 as _localFieldCount for its single observable.
   */
  protected FragmentWorkoutListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottom, AnimatedLayout continueTraining, RecyclerView exercisesRecycler,
      SwipeRefreshLayout refresh, View selection, TextView trainingCount, TextView trainingPart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.continueTraining = continueTraining;
    this.exercisesRecycler = exercisesRecycler;
    this.refresh = refresh;
    this.selection = selection;
    this.trainingCount = trainingCount;
    this.trainingPart = trainingPart;
  }

  /**
   * Implementations record the model and schedule a rebind rather than touching views immediately.
   */
  public abstract void setViewModel(@Nullable WorkoutViewModel viewModel);

  @Nullable
  public WorkoutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding class from the layout id, so the id and the return type
    // must correspond.
    return ViewDataBinding.<FragmentWorkoutListBinding>inflateInternal(inflater, R.layout.fragment_workout_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is detached and gets no parent layout parameters.
    return ViewDataBinding.<FragmentWorkoutListBinding>inflateInternal(inflater, R.layout.fragment_workout_list, null, false, component);
  }

  public static FragmentWorkoutListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkoutListBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated fragment_workout_list layout.
    return (FragmentWorkoutListBinding)bind(component, view, R.layout.fragment_workout_list);
  }
}
