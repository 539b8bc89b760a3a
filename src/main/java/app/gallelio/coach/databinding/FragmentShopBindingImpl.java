/*
 * Shows either a progress bar or a RecyclerView, depending on the isLoading flag of a
 * ShopViewModel, inside a root CoordinatorLayout that also holds a SwipeRefreshLayout. Three
 * events set a bit in mDirtyFlags and call requestRebind: setting the view model, a change to its
 * isLoading field, and invalidateAll. executeBindings later takes and clears those bits under the
 * instance lock, fetches the field again and moves the listener in local slot 0 onto it. It then
 * sets both visibilities. A missing view model or a null flag counts as not loading.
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

public class FragmentShopBindingImpl extends FragmentShopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the refresh view is looked up by id, into slot 3. Slots 0 to 2 have no entry here;
        // the private constructor casts them to the root layout, the progress bar and the list.
        sViewsWithIds.put(R.id.refresh, 3);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    /**
     * Bit 0x1 means isLoading changed, 0x2 means the view model was replaced and 0x4 means
     * invalidateAll ran. Starting at -1L sets every bit, so hasPendingBindings is true even before
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the length of the bindings array, one slot for each index from 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, the one updateRegistration(0, …) fills with
        // isLoading. The refresh view comes from slot 3 and shopRecycler from slot 2.
        super(bindingComponent, root, 1
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Only the views taken by index (root, progress bar and list) have their tag cleared after
        // mapBindings has used it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.shopRecycler.setTag(null);
        setRootTag(root);
        // Queues the first executeBindings pass, so the views show the not-loading state until a
        // view model says otherwise.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone lies inside the 0x7 mask, which triggers the same
            // full pass as any other bit, so the bits it replaces change nothing.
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
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.main.shop.ShopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORing keeps bits that were set but not yet applied. For example, after invalidateAll
            // (0x4) this gives 0x6, and one pass still handles both.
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
        // Only a change reported for the whole field counts. Returning true lets the caller
        // request a rebind; any other field id returns false and leaves the views as they are.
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
            // Copying and zeroing under the same lock means a change that arrives while the views
            // update sets fresh bits for the next pass instead of being lost.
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
            // Runs even when the field is null, so a listener on a former view model's field is
            // removed when the model is cleared or replaced.
            updateRegistration(0, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                viewModelIsLoadingGet = viewModelIsLoading.get();
            }
            // safeUnbox maps null to false. So with no view model the progress bar gets GONE and
            // the list VISIBLE; a field holding true gives VISIBLE and GONE.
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
            // Both values come from the same flag with opposite results, so the progress bar and
            // the list never share a visibility.
            this.mboundView1.setVisibility(viewModelIsLoadingViewVisibleViewGone);
            this.shopRecycler.setVisibility(viewModelIsLoadingViewGoneViewVisible);
        }
    }
}
