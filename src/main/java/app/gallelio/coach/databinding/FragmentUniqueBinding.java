/*
 * Holds the SwipeRefreshLayout and RecyclerView of the fragment_unique layout, plus a
 * WorkoutViewModel whose setter a subclass supplies. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_unique. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to their deprecated twin.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gallelio.coach.R;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

/**
 * Binding for the list of all exercises of a course; the view model drives the loading state.
 */
public abstract class FragmentUniqueBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView uniqueRecycler;

  @Bindable
  protected WorkoutViewModel mViewModel;

  /**
   * The views arrive already located in the inflated hierarchy, and each is stored once.
   */
  protected FragmentUniqueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout refresh,
      RecyclerView uniqueRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
    this.uniqueRecycler = uniqueRecycler;
  }

  /**
   * Declared without a body here; a concrete subclass decides how a new or null model reaches the
   * views.
   */
  public abstract void setViewModel(@Nullable WorkoutViewModel viewModel);

  @Nullable
  public WorkoutViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the layout is added to root. With false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this type directly, so no cast is
    // written here, unlike in bind below.
    return ViewDataBinding.<FragmentUniqueBinding>inflateInternal(inflater, R.layout.fragment_unique, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUniqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentUniqueBinding>inflateInternal(inflater, R.layout.fragment_unique, null, false, component);
  }

  public static FragmentUniqueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUniqueBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_unique and casts the ViewDataBinding result to
    // this type.
    return (FragmentUniqueBinding)bind(component, view, R.layout.fragment_unique);
  }
}
