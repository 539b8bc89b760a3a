/*
 * Shows a progress bar or the subscription NestedScrollView, depending on the SubViewModel's
 * isLoading flag, inside a root FrameLayout. Three events add a bit to mDirtyFlags and request a
 * rebind: setViewModel, a change to that observable field, and invalidateAll. executeBindings
 * takes a copy of the bits and clears them under the instance lock, fetches the field again,
 * re-registers its listener in slot 0 and sets the two visibilities. The twenty other views are
 * only located and handed to the superclass.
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

public class FragmentSubscriptionBindingImpl extends FragmentSubscriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Twenty views are found by id, filling slots 3 to 22. Slots 0 to 2 have no entry; the
        // constructor casts them to the root FrameLayout, the ProgressBar and the
        // NestedScrollView.
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.monthly, 4);
        sViewsWithIds.put(R.id.name_1, 5);
        sViewsWithIds.put(R.id.desc_1, 6);
        sViewsWithIds.put(R.id.price_1, 7);
        sViewsWithIds.put(R.id.free_period, 8);
        sViewsWithIds.put(R.id.monthree, 9);
        sViewsWithIds.put(R.id.name_2, 10);
        sViewsWithIds.put(R.id.desc_2, 11);
        sViewsWithIds.put(R.id.price_2, 12);
        sViewsWithIds.put(R.id.yearly, 13);
        sViewsWithIds.put(R.id.name_3, 14);
        sViewsWithIds.put(R.id.desc_3, 15);
        sViewsWithIds.put(R.id.price_3, 16);
        sViewsWithIds.put(R.id.layout_promo, 17);
        sViewsWithIds.put(R.id.promo, 18);
        sViewsWithIds.put(R.id.promo_check, 19);
        sViewsWithIds.put(R.id.sub_restore, 20);
        sViewsWithIds.put(R.id.sub_policy, 21);
        sViewsWithIds.put(R.id.sub_close, 22);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView2;
    /**
     * Bit 0x1 means isLoading changed, 0x2 means the view model was replaced and 0x4 means
     * invalidateAll ran. -1L marks the binding as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentSubscriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots cover indices 0 to 22, the highest index in sViewsWithIds plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. For example, desc1 is
        // slot 6, desc2 slot 11, image slot 3 and yearly slot 13, each matching its id entry
        // above.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[8]
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
                , (android.widget.LinearLayout) bindings[17]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[16]
                , (android.widget.EditText) bindings[18]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[20]
                , (androidx.cardview.widget.CardView) bindings[13]
        );
        // Of the three views taken by index, only the NestedScrollView has no public field; it is
        // kept here because executeBindings sets its visibility.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags of the index-located views after mapBindings has used them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.core.widget.NestedScrollView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass has no model, so the scroll view starts VISIBLE and the progress bar
        // GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any bits instead of ORing. 0x4 on its own falls within the 0x7 mask and
            // forces the full pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from the first change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Other ids return false without storing anything, and a
        // non-null object of another type makes the cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((app.gallelio.coach.screens.subscription.SubViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.subscription.SubViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORing keeps earlier pending bits. For example, a flag change (0x1) followed by a new
            // model (0x2) gives 0x3, and one pass applies both.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that viewModel changed, before the views themselves
        // update.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only a whole-field change sets 0x1 and returns true, which lets the caller request a
        // rebind. Any other field id returns false.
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
            // Taking the copy and zeroing under one lock means a change that arrives mid-pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVisibleViewGone = 0;
        int viewModelIsLoadingViewGoneViewVisible = 0;
        app.gallelio.coach.screens.subscription.SubViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // isLoading() is read again on every pass, so a model that returns a different
                // field later gets the listener moved to it by the next line.
                viewModelIsLoading = viewModel.isLoading();
            }
            // With no model this passes null, which removes any listener still on the previous
            // model's field.
            updateRegistration(0, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                viewModelIsLoadingGet = viewModelIsLoading.get();
            }
            // safeUnbox turns null into false. For example, no model or a null flag leaves the
            // progress bar GONE and the scroll view VISIBLE; true gives VISIBLE and GONE.
            viewModelIsLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelIsLoadingSafeUnbox) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            viewModelIsLoadingViewVisibleViewGone = viewModelIsLoadingSafeUnbox ? View.VISIBLE : View.GONE;
            viewModelIsLoadingViewGoneViewVisible = viewModelIsLoadingSafeUnbox ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both visibilities come from the same flag with opposite results, so the progress bar
            // and the scroll view never share a visibility.
            this.mboundView1.setVisibility(viewModelIsLoadingViewVisibleViewGone);
            this.mboundView2.setVisibility(viewModelIsLoadingViewGoneViewVisible);
        }
    }
}
