/*
 * Binds the Land variant of the workout layout, which has no selection_video view. The title
 * follows the title of the Exercise in the view model's exercise field, and the other views, in
 * slots one lower than in FragmentWorkoutBindingImpl, go to the shared base class unbound. New
 * models, invalidateAll and new field values set dirty bits; executeBindings takes them,
 * re-registers on the current field and writes the title.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;

public class FragmentWorkoutBindingLandImpl extends FragmentWorkoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Without selection_video the slots start with video at 2 and end with pause_text at 14;
        // slot 1 is again the title, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.w_part, 4);
        sViewsWithIds.put(R.id.w_training_part, 5);
        sViewsWithIds.put(R.id.info, 6);
        sViewsWithIds.put(R.id.timer, 7);
        sViewsWithIds.put(R.id.prev, 8);
        sViewsWithIds.put(R.id.next, 9);
        sViewsWithIds.put(R.id.start, 10);
        sViewsWithIds.put(R.id.start_pos, 11);
        sViewsWithIds.put(R.id.done_pos, 12);
        sViewsWithIds.put(R.id.pause_pos, 13);
        sViewsWithIds.put(R.id.pause_text, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentWorkoutBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots, one fewer than FragmentWorkoutBindingImpl, since selection_video is absent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentWorkoutBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // selectionVideo is passed as null, which the base class declares Nullable; every other
        // cast names its shifted slot, for instance donePos at 12 and next at 9.
        super(bindingComponent, root, 1
            , (app.gallelio.coach.custom.AnimatedLayout) bindings[12]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (app.gallelio.coach.custom.CircularProgressView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ProgressBar) bindings[3]
            , (android.view.View) null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (app.gallelio.coach.custom.AnimatedLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the title carries a binding expression, so it alone among the children has its tag
        // cleared.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 overwrites the all-ones start value, and it is enough for
                // executeBindings, which tests the three low bits together.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while bit 0x1, 0x2 or 0x4 waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false without storing anything; a value of the wrong type throws
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((WorkoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable WorkoutViewModel ViewModel) {
        // The model is stored before bit 0x2 and the rebind request, so the next pass reads it.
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
                // Slot 0 is the exercise field registered in executeBindings; no other slot is
                // registered, so other ids fall through to false.
                return onChangeViewModelExercise((androidx.databinding.ObservableField<app.gallelio.coach.models.Exercise>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelExercise(androidx.databinding.ObservableField<app.gallelio.coach.models.Exercise> ViewModelExercise, int fieldId) {
        // A set on the field notifies with BR._all; returning true after bit 0x1 lets the base
        // class schedule the rebind.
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
        // Taking and zeroing the bits in one locked step keeps a change made during the write for
        // the next pass.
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
                // Registering the current field, or null, detaches the listener from any earlier
                // model's field.
                updateRegistration(0, viewModelExercise);


                if (viewModelExercise != null) {
                    // read viewModel.exercise.get()
                    viewModelExerciseGet = viewModelExercise.get();
                }


                    // A missing model, field, exercise or title leaves null, so the title is
                    // cleared; an Exercise titled Plank shows Plank.
                    if (viewModelExerciseGet != null) {
                        // read viewModel.exercise.get().getTitle()
                        viewModelExerciseGetTitle = viewModelExerciseGet.getTitle();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Only the title is written; changes inside the Exercise are not seen until the field
            // gets a new value or the binding is invalidated.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelExerciseGetTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
