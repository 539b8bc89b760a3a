/*
 * Declares the view fields and the inflate and bind entry points shared by the three workout
 * layout bindings in this document; each subclass fills the fields from its own slot array and
 * implements setViewModel. Callers get an instance through an inflate overload or bind, then hand
 * it a WorkoutViewModel, which the subclasses read in executeBindings. Every field is final and
 * set once in the constructor, so a view that a layout lacks stays null for the life of the
 * binding.
 */
package app.gallelio.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;
import app.gallelio.coach.custom.AnimatedLayout;
import app.gallelio.coach.custom.CircularProgressView;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class FragmentWorkoutBinding extends ViewDataBinding {
  @NonNull
  public final AnimatedLayout donePos;

  @NonNull
  public final ImageButton info;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final CircularProgressView pausePos;

  @NonNull
  public final TextView pauseText;

  @NonNull
  public final ImageButton prev;

  @NonNull
  public final ProgressBar progress;

  /**
   * Unlike the other views this one is Nullable: the Land and Notlong subclasses pass null because
   * their layouts have no selection_video view, so callers must check it before use.
   */
  @Nullable
  public final View selectionVideo;

  @NonNull
  public final ConstraintLayout start;

  @NonNull
  public final AnimatedLayout startPos;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final PlayerView video;

  @NonNull
  public final TextView wPart;

  @NonNull
  public final TextView wTrainingPart;

  /**
   * Written by each subclass's setViewModel and read in its executeBindings; null until a model is
   * set.
   */
  @Bindable
  protected WorkoutViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields; each subclass here passes 1,
   * for its single exercise field.
   */
  protected FragmentWorkoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatedLayout donePos, ImageButton info, ImageButton next, CircularProgressView pausePos,
      TextView pauseText, ImageButton prev, ProgressBar progress, View selectionVideo,
      ConstraintLayout start, AnimatedLayout startPos, TextView timer, TextView title,
      PlayerView video, TextView wPart, TextView wTrainingPart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.donePos = donePos;
    this.info = info;
    this.next = next;
    this.pausePos = pausePos;
    this.pauseText = pauseText;
    this.prev = prev;
    this.progress = progress;
    this.selectionVideo = selectionVideo;
    this.start = start;
    this.startPos = startPos;
    this.timer = timer;
    this.title = title;
    this.video = video;
    this.wPart = wPart;
    this.wTrainingPart = wTrainingPart;
  }

  public abstract void setViewModel(@Nullable WorkoutViewModel viewModel);

  @Nullable
  public WorkoutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent may return null, which this path accepts as meaning no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_workout under root and returns the binding for it typed as this
    // abstract class, so callers work the same with any of the subclasses.
    return ViewDataBinding.<FragmentWorkoutBinding>inflateInternal(inflater, R.layout.fragment_workout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attach give a detached root whose layout params are not resolved
    // against any parent.
    return ViewDataBinding.<FragmentWorkoutBinding>inflateInternal(inflater, R.layout.fragment_workout, null, false, component);
  }

  @NonNull
  public static FragmentWorkoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated fragment_workout layout; the result is
    // cast down to this type.
    return (FragmentWorkoutBinding)bind(component, view, R.layout.fragment_workout);
  }
}
