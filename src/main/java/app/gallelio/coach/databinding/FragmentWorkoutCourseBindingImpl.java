/*
 * Ties the fragment_workout_course views to a WorkoutViewModel so that its isLoading observable
 * switches a progress bar and the scroll content between shown and hidden. Construction maps the
 * view tree into a 16-slot array, hands the slots to the parent constructor and calls
 * invalidateAll to schedule the first pass. setViewModel and the isLoading change callback only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads isLoading once and applies two opposite visibilities. Bit 0x1 marks an
 * isLoading change, 0x2 a new view model and 0x4 a full invalidate.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;

public class FragmentWorkoutCourseBindingImpl extends FragmentWorkoutCourseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps view ids to fixed array slots that the private constructor reads. Slots 0 to 2 (root,
    // progress bar, scroll) are bound views found through their tags, so they are not listed here.
    sViewsWithIds.put(R.id.refresh, 3);
    sViewsWithIds.put(R.id.continue_course, 4);
    sViewsWithIds.put(R.id.inventory_section, 5);
    sViewsWithIds.put(R.id.inventory_icons, 6);
    sViewsWithIds.put(R.id.inventory, 7);
    sViewsWithIds.put(R.id.inventory_container, 8);
    sViewsWithIds.put(R.id.chevron, 9);
    sViewsWithIds.put(R.id.inventory_text, 10);
    sViewsWithIds.put(R.id.course_recycler, 11);
    sViewsWithIds.put(R.id.actions, 12);
    sViewsWithIds.put(R.id.all_trainings, 13);
    sViewsWithIds.put(R.id.restart_course, 14);
    sViewsWithIds.put(R.id.next_course, 15);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  @NonNull
  private final ProgressBar mboundView1;

  /**
   * Starts with every bit set. invalidateAll in the constructor then replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;

  public FragmentWorkoutCourseBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 is the slot count, covering indexes 0 through 15 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentWorkoutCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves registration slot 0 for the isLoading observable. The casts must match the
    // view types placed at these indexes by the layout.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.Button) bindings[13]
        , (android.widget.ImageView) bindings[9]
        , (app.gallelio.coach.custom.PressingButton) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (androidx.cardview.widget.CardView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (app.gallelio.coach.custom.PressingButton) bindings[15]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        , (android.widget.Button) bindings[14]
        , (androidx.core.widget.NestedScrollView) bindings[2]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // The tags were needed only for mapBindings to locate these views, so they are cleared once
    // the views are held.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    this.scroll.setTag(null);
    // Stores this binding on the root view so a later bind on the same root can find it instead of
    // mapping again.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending bits. Because 0x4 lies inside the 0x7 mask, the next pass still
        // recomputes every view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit means a pass is still owed. There are no child bindings to consult.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable exists here. Any other id returns false so the caller knows the
    // value was not taken.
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
    // The field is written outside the lock. Only the dirty bit is set under it.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies observers of this binding's own viewModel property, then schedules executeBindings.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the isLoading registration, is ever registered, so any other id is
    // ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
    // ObservableField reports set() calls with BR._all, so that is the case that marks isLoading
    // dirty. Returning true makes the base class schedule a rebind.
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
      // Snapshot and reset happen together, so changes arriving during this pass set new bits and
      // trigger another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelIsLoadingViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
    boolean viewModelIsLoadingGet = false;
    app.gallelio.coach.screens.main.workout.WorkoutViewModel viewModel = mViewModel;
    int viewModelIsLoadingViewGONEViewVISIBLE = 0;

    // Each of the three causes (isLoading change, new model, invalidate) leads to the same full
    // recomputation.
    if ((dirtyFlags & 0x7L) != 0) {


      if ((dirtyFlags & 0x7L) != 0) {
        // read viewModel != null ? viewModel.isLoading : null
        viewModelIsLoading = ((viewModel != null) ? viewModel.isLoading() : null);

        // Moves the change listener onto the current model's isLoading field, or removes it when
        // the model is null, so a replaced model's field stops driving this binding.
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
        // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
        viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read viewModel.isLoading.get() ? View.GONE : View.VISIBLE
        viewModelIsLoadingViewGONEViewVISIBLE = ((viewModelIsLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }
    }
    // Example: isLoading holding true gives progress bar VISIBLE and scroll GONE. A null model or
    // null value unboxes to false, giving progress bar GONE and scroll VISIBLE.
    if ((dirtyFlags & 0x7L) != 0) {

      this.mboundView1.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
      this.scroll.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
    }
  }
}
