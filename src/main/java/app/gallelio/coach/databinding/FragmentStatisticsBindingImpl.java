/*
 * Switches between a progress bar and the statistics NestedScrollView, depending on the
 * StatisticsViewModel's isLoading flag. Three events record a bit in mDirtyFlags and request a
 * rebind: setStatVM, a change to that observable field, and invalidateAll. executeBindings takes a
 * copy of the bits and clears them, fetches the field from the current model and moves the slot 0
 * listener onto it. It then writes both visibilities. The other views it locates (the pie chart,
 * the tag grid and the linear layouts) are exposed, never changed in this code.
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

public class FragmentStatisticsBindingImpl extends FragmentStatisticsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The five views found by id fill slots 3 to 7. Slots 0 to 2 have no entry here; the
        // constructor casts them to the root, the progress bar and the scroll view.
        sViewsWithIds.put(R.id.personal_stats, 3);
        sViewsWithIds.put(R.id.stat_progress, 4);
        sViewsWithIds.put(R.id.personal_attention, 5);
        sViewsWithIds.put(R.id.pieChart, 6);
        sViewsWithIds.put(R.id.stat_focus_tag, 7);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    /**
     * Bit 0x1 means isLoading changed, 0x2 means statVM was replaced and 0x4 means invalidateAll
     * ran. The starting -1L already reads as pending before the constructor finishes.
     */
    private long mDirtyFlags = -1L;

    public FragmentStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indices 0 to 7, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: personalAttention is
        // slot 5, personalStats slot 3 and scroll slot 2. Two LinearLayouts swapped here would
        // still compile but expose the wrong views.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (app.gallelio.coach.custom.PieChart) bindings[6]
                , (androidx.core.widget.NestedScrollView) bindings[2]
                , (android.widget.GridLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        // Only the views taken by index (root, progress bar and scroll) have their tags cleared.
        this.scroll.setTag(null);
        setRootTag(root);
        // The first pass runs with no model, so the scroll view starts VISIBLE and the progress
        // bar GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x4 drops the leftover bits of -1L. That bit alone already forces a
            // full pass in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any recorded change until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.statVM is handled. Any other id returns false and stores nothing; a non-null
        // object of the wrong type makes the cast throw.
        if (BR.statVM == variableId) {
            setStatVM((app.gallelio.coach.screens.main.profile.StatisticsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatVM(@Nullable app.gallelio.coach.screens.main.profile.StatisticsViewModel StatVM) {
        this.mStatVM = StatVM;
        synchronized (this) {
            // ORing preserves bits recorded since the last pass, so several changes before one
            // frame still lead to a single pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.statVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatVMIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatVMIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> StatVMIsLoading, int fieldId) {
        // Only a whole-field change (BR._all) sets bit 0x1 and returns true, which lets the caller
        // schedule a rebind. Other ids return false.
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
            // Taking a copy and clearing under one lock means changes made during the pass set new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> statVMIsLoading = null;
        java.lang.Boolean statVMIsLoadingGet = null;
        boolean statVMIsLoadingSafeUnbox = false;
        int statVMIsLoadingViewVisibleViewGone = 0;
        int statVMIsLoadingViewGoneViewVisible = 0;
        app.gallelio.coach.screens.main.profile.StatisticsViewModel statVM = mStatVM;

        if ((dirtyFlags & 0x7L) != 0) {
            if (statVM != null) {
                // With a null statVM the field stays null, and updateRegistration(0, null) removes
                // a listener left on a former model's field.
                statVMIsLoading = statVM.isLoading();
            }
            updateRegistration(0, statVMIsLoading);

            if (statVMIsLoading != null) {
                statVMIsLoadingGet = statVMIsLoading.get();
            }
            // For example, a field holding null or false gives a GONE progress bar and a VISIBLE
            // scroll view; true reverses both.
            statVMIsLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(statVMIsLoadingGet);
            if ((dirtyFlags & 0x7L) != 0) {
                if (statVMIsLoadingSafeUnbox) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            statVMIsLoadingViewVisibleViewGone = statVMIsLoadingSafeUnbox ? View.VISIBLE : View.GONE;
            statVMIsLoadingViewGoneViewVisible = statVMIsLoadingSafeUnbox ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView1.setVisibility(statVMIsLoadingViewVisibleViewGone);
            // The scroll view always gets the opposite of the progress bar, from the same unboxed
            // flag.
            this.scroll.setVisibility(statVMIsLoadingViewGoneViewVisible);
        }
    }
}
