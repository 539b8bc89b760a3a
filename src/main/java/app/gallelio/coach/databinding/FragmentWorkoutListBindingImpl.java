/*
 * Ties the fragment_workout_list views to a WorkoutViewModel so that isLoading shows a progress
 * bar while hiding the continue-training panel and the scroll container. The constructor maps the
 * view tree into 10 slots, clears the locating tags and calls invalidateAll to schedule the first
 * pass. setViewModel and isLoading change events set bits in mDirtyFlags (0x1 isLoading, 0x2
 * model, 0x4 invalidate) and request a rebind. executeBindings snapshots and clears those bits,
 * reads isLoading once and applies the visibilities.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;

public class FragmentWorkoutListBindingImpl extends FragmentWorkoutListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Fixed slot numbers that the private constructor reads. Slots 0 to 3 are tagged bound views
    // (root, progress bar, scroll container, continueTraining) and are not listed.
    sViewsWithIds.put(R.id.refresh, 4);
    sViewsWithIds.put(R.id.selection, 5);
    sViewsWithIds.put(R.id.training_part, 6);
    sViewsWithIds.put(R.id.training_count, 7);
    sViewsWithIds.put(R.id.exercises_recycler, 8);
    sViewsWithIds.put(R.id.bottom, 9);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  @NonNull
  private final ProgressBar mboundView1;

  @NonNull
  private final NestedScrollView mboundView2;

  private long mDirtyFlags = -1L;

  public FragmentWorkoutListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots cover indexes 0 through 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentWorkoutListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reserves one registration slot, index 0, for the isLoading observable.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[9]
        , (app.gallelio.coach.custom.AnimatedLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    // continueTraining is a bound view found through its tag, so that tag is cleared along with
    // those of the private bound views.
    this.continueTraining.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (androidx.core.widget.NestedScrollView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside the 0x7 mask, so the next pass refreshes every view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // A nonzero value means some change has not yet reached the views.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for ids other than viewModel, leaving those values unused.
    if (BR.viewModel == variableId) {
      setViewModel((app.gallelio.coach.screens.main.workout.WorkoutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable app.gallelio.coach.screens.main.workout.WorkoutViewModel ViewModel) {
    // Only the dirty bit is guarded by the lock; the field write is not.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only registration, so other ids report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
    // ObservableField.set notifies with BR._all, so only that id marks isLoading dirty and asks
    // for a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing inside the lock keeps changes made during this pass for a following pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelIsLoadingViewGONEViewVISIBLE = 0;
    int viewModelIsLoadingViewVISIBLEViewGONE = 0;
    app.gallelio.coach.screens.main.workout.WorkoutViewModel viewModel = mViewModel;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
    boolean viewModelIsLoadingGet = false;

    // Every trigger bit leads to the same recomputation of all three visibilities.
    if ((dirtyFlags & 0x7L) != 0) {


      if ((dirtyFlags & 0x7L) != 0) {
        // read viewModel != null ? viewModel.isLoading : null
        viewModelIsLoading = ((viewModel != null) ? viewModel.isLoading() : null);

        // Rebinds listener slot 0 to the current model's isLoading field, dropping the old one, or
        // unregisters it when the model is null.
        updateRegistration(0, viewModelIsLoading);


        // read viewModel.isLoading.get()
        viewModelIsLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.get() : null);
        if((dirtyFlags & 0x7L) != 0) {
          if(viewModelIsLoadingGet) {
                dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
          }
          else {
                dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
          }
        }
        // read viewModel.isLoading.get() ? View.GONE : View.VISIBLE
        viewModelIsLoadingViewGONEViewVISIBLE = ((viewModelIsLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
        viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    // Example: isLoading true makes continueTraining and the scroll container GONE and the
    // progress bar VISIBLE. False, a null model or a null value gives the reverse.
    if ((dirtyFlags & 0x7L) != 0) {

      this.continueTraining.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
      this.mboundView1.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
      this.mboundView2.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
    }
  }
}
