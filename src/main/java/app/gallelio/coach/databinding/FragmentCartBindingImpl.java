/*
 * Binds a layout holding the cart list to a ShopViewModel. The only thing kept in step is the
 * visibility of the progress bar and the cart list, driven by the view model's isLoading field.
 * The constructor maps the views and schedules a first pass. setViewModel and the isLoading change
 * callback only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, re-registers the isLoading listener and writes the two visibilities.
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

public class FragmentCartBindingImpl extends FragmentCartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refresh, 3);
        sViewsWithIds.put(R.id.panel, 4);
        sViewsWithIds.put(2131362091, 5);
        sViewsWithIds.put(2131362090, 6);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    /**
     * Bit 0x1 means the isLoading field changed, 0x2 means the view model was replaced and 0x4
     * means full invalidation. Starting at -1 keeps hasPendingBindings true until the
     * constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indexes 0 to 6; slots 0 to 2 are the views with binding expressions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding listens to: only isLoading, in
        // listener slot 0.
        super(bindingComponent, root, 1
                , (app.gallelio.coach.custom.PressingButton) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        );
        this.cartRecycler.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so later lookups from that view find it.
        setRootTag(root);
        // The first pass therefore runs with 0x4 set, so both visibilities get written even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes this same lock, since setters, field callbacks
        // and executeBindings may run at different times.
        synchronized (this) {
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
            setViewModel((app.gallelio.coach.screens.main.shop.ShopViewModel) variable);
        } else {
            // Any other variable id is reported as not handled, so a caller can try another
            // binding.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.main.shop.ShopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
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
        // Only BR._all, which a whole-field set reports, marks isLoading dirty. Other ids return
        // false and cause no rebind.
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
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVisibleViewGone = 0;
        int viewModelIsLoadingViewGoneViewVisible = 0;
        app.gallelio.coach.screens.main.shop.ShopViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            }
            // Keeps listener slot 0 on the current view model's isLoading field, so replacing the
            // view model moves the listener with it.
            updateRegistration(0, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                viewModelIsLoadingGet = viewModelIsLoading.get();
            }
            // safeUnbox turns a null Boolean into false. With no view model or an unset field, the
            // list is shown and the progress bar hidden.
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
            // the progress bar shows while loading, the list is hidden meanwhile
            viewModelIsLoadingViewVisibleViewGone = viewModelIsLoadingSafeUnbox ? View.VISIBLE : View.GONE;
            viewModelIsLoadingViewGoneViewVisible = viewModelIsLoadingSafeUnbox ? View.GONE : View.VISIBLE;
        }
        // Same mask as the block that computes the values, so the views are only written when the
        // locals hold real values and not their 0 defaults.
        if ((dirtyFlags & 0x7L) != 0) {
            this.cartRecycler.setVisibility(viewModelIsLoadingViewGoneViewVisible);
            this.mboundView1.setVisibility(viewModelIsLoadingViewVisibleViewGone);
        }
    }
}
