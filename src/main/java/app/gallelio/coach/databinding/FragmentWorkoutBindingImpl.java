/*
 * Keeps the title text of the default workout layout equal to the title of the Exercise held in
 * the view model's exercise field. The other fourteen named views go to the shared base class
 * unbound. setViewModel, invalidateAll and each new value on that field mark mDirtyFlags and
 * request a rebind; executeBindings takes the bits, re-registers on the current field and writes
 * the title.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

public class FragmentWorkoutBindingImpl extends FragmentWorkoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This variant includes selection_video at slot 2; slot 0 is the root and slot 1 the
        // title, which has no entry here and is the child whose tag the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selection_video, 2);
        sViewsWithIds.put(R.id.video, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.w_part, 5);
        sViewsWithIds.put(R.id.w_training_part, 6);
        sViewsWithIds.put(R.id.info, 7);
        sViewsWithIds.put(R.id.timer, 8);
        sViewsWithIds.put(R.id.prev, 9);
        sViewsWithIds.put(R.id.next, 10);
        sViewsWithIds.put(R.id.start, 11);
        sViewsWithIds.put(R.id.start_pos, 12);
        sViewsWithIds.put(R.id.done_pos, 13);
        sViewsWithIds.put(R.id.pause_pos, 14);
        sViewsWithIds.put(R.id.pause_text, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentWorkoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentWorkoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // names its slot; mixing up two indexes would hand the base class the wrong view or fail
        // the cast.
        super(bindingComponent, root, 1
            , (app.gallelio.coach.custom.AnimatedLayout) bindings[13]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[10]
            , (app.gallelio.coach.custom.CircularProgressView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (app.gallelio.coach.custom.AnimatedLayout) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title is the only child cleared of its tag, being the only child that
        // executeBindings writes.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh; assigning it replaces the all-ones start value, and
                // the mask 0x7 in executeBindings makes it read everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((WorkoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable WorkoutViewModel ViewModel) {
        // Bit 0x2 records the new model; a null model leaves the title cleared on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelExercise((androidx.databinding.ObservableField<app.gallelio.coach.models.Exercise>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelExercise(androidx.databinding.ObservableField<app.gallelio.coach.models.Exercise> ViewModelExercise, int fieldId) {
        // Only BR._all, the id that ObservableField.set notifies with, sets bit 0x1 and returns
        // true so the base class schedules the rebind; the new value is re-read in executeBindings
        // rather than taken from the parameter.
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
        // Bits are swapped out under the lock, so a change made during the write schedules another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelExerciseGetTitle = null;
        app.gallelio.coach.models.Exercise viewModelExerciseGet = null;
        app.gallelio.coach.screens.main.workout.WorkoutViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<app.gallelio.coach.models.Exercise> viewModelExercise = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.exercise
                    viewModelExercise = viewModel.getExercise();
                }
                // Slot 0 is re-registered on every pass, which moves the listener to the current
                // model's field or drops it when there is none.
                updateRegistration(0, viewModelExercise);


                if (viewModelExercise != null) {
                    // read viewModel.exercise.get()
                    viewModelExerciseGet = viewModelExercise.get();
                }


                    // Any null on the chain leaves the title null, which clears the text. Example:
                    // a field holding an Exercise titled Squat writes Squat; a later set(null) on
                    // the field sets bit 0x1, and the next pass clears it.
                    if (viewModelExerciseGet != null) {
                        // read viewModel.exercise.get().getTitle()
                        viewModelExerciseGetTitle = viewModelExerciseGet.getTitle();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Edits inside the Exercise object are not observed; only a new field value, a new
            // model or invalidateAll refreshes the title, and the adapter skips the write when the
            // text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelExerciseGetTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
