/*
 * Binds the news layout to a NewsViewModel, switching between a progress bar and the scrolling
 * content according to the view model's isLoading field. The constructor maps the views, clears
 * their mapping tags and schedules a first pass. setViewModel and the isLoading callback record
 * bits in mDirtyFlags and request a rebind. executeBindings later consumes those bits, keeps the
 * listener on the current isLoading field and writes the two opposite visibilities.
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

public class FragmentNewsBindingImpl extends FragmentNewsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refresh, 3);
        sViewsWithIds.put(R.id.native_ad_layout, 4);
        sViewsWithIds.put(R.id.news_recycler, 5);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView2;
    /**
     * Bit 0x1 means isLoading changed, 0x2 means a new view model and 0x4 means invalidate all.
     * The -1 start reports pending bindings until the constructor narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5: root, progress bar and scroll view first, then the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is tracked, isLoading, in listener slot 0.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.core.widget.NestedScrollView) bindings[2];
        // Clearing the tags removes the markers used to find bound views while mapping.
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first pass with 0x4 set, so the visibilities are written even with no view
        // model yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The same lock guards mDirtyFlags in the setters, callbacks and executeBindings.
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
            setViewModel((app.gallelio.coach.screens.main.news.NewsViewModel) variable);
        } else {
            // Unknown variable ids leave the binding untouched and return false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.main.news.NewsViewModel ViewModel) {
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
        // Only a whole-field change (BR._all) marks isLoading dirty. Other ids return false and
        // trigger no rebind.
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
            // Snapshot and clear in one locked step, so a change that lands while views are being
            // written schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVisibleViewGone = 0;
        int viewModelIsLoadingViewGoneViewVisible = 0;
        app.gallelio.coach.screens.main.news.NewsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            }
            // Registers the listener on the current view model's isLoading field. A replaced view
            // model thus stops driving this layout.
            updateRegistration(0, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                viewModelIsLoadingGet = viewModelIsLoading.get();
            }
            // A null view model or null value unboxes to false: content shown, progress hidden.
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
            // the progress bar shows while loading, the content is hidden meanwhile
            viewModelIsLoadingViewVisibleViewGone = viewModelIsLoadingSafeUnbox ? View.VISIBLE : View.GONE;
            viewModelIsLoadingViewGoneViewVisible = viewModelIsLoadingSafeUnbox ? View.GONE : View.VISIBLE;
        }
        // Writes happen only under the same 0x7 mask used to compute the values, so default zeros
        // never reach the views.
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView1.setVisibility(viewModelIsLoadingViewVisibleViewGone);
            this.mboundView2.setVisibility(viewModelIsLoadingViewGoneViewVisible);
        }
    }
}
