/*
 * Binds fragment_card to a WorkoutViewModel and shows its card bitmap in the ImageView at slot 1.
 * Setting the view model, a change to the observed bitmap field, or invalidateAll each sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the flags,
 * re-registers the bitmap field as local field 0, and pushes its current value to the image.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;

public class FragmentCardBindingImpl extends FragmentCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 are id-mapped. Slots 0 and 1, the root and the image, reach mapBindings
        // without ids.
        sViewsWithIds.put(R.id.selection_photo, 2);
        sViewsWithIds.put(R.id.selection_name, 3);
        sViewsWithIds.put(R.id.share, 4);
        sViewsWithIds.put(R.id.end_training, 5);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    private long mDirtyFlags = -1L;

    public FragmentCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, the image and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable fields watched, here only the card bitmap.
        super(bindingComponent, root, 1
                , (app.gallelio.coach.custom.PressingButton) bindings[5]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[2]
                , (app.gallelio.coach.custom.PressingButton) bindings[4]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 means the bitmap field changed, 0x2 the viewModel was replaced, 0x4
            // a full invalidation.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((app.gallelio.coach.screens.main.workout.WorkoutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.main.workout.WorkoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Example: setViewModel(vm) leaves mDirtyFlags at 0x2. The next executeBindings finds 0x2
        // & 0x7 nonzero, reads vm.getCardBitmap(), watches it again and draws its value.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the one registered through updateRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelCardBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCardBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelCardBitmap, int fieldId) {
        // Only a whole-field change, reported as BR._all, marks the bitmap dirty. Any other id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelCardBitmap = null;
        android.graphics.Bitmap viewModelCardBitmapGet = null;
        app.gallelio.coach.screens.main.workout.WorkoutViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelCardBitmap = viewModel.getCardBitmap();
            }
            // Runs even when the field is null, which drops any watcher left on a previous view
            // model's field.
            updateRegistration(0, viewModelCardBitmap);

            if (viewModelCardBitmap != null) {
                viewModelCardBitmapGet = viewModelCardBitmap.get();
            }
        }
        // Every dirty bit touches the image, so any of the three events redraws it.
        if ((dirtyFlags & 0x7L) != 0) {
            app.gallelio.coach.extensions.BindingExtensionsKt.bitmap(this.mboundView1, viewModelCardBitmapGet);
        }
    }
}
