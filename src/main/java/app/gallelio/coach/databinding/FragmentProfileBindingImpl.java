/*
 * Binds the profile layout to a ProfileViewModel through two observable fields. The first is
 * profile, whose User fills the full name, age and location, training mode, trainings count,
 * progress text and bar, avatar and notifications switch. The second is isLoading, which swaps the
 * progress bar and the scroll container. Each field has its own dirty bit, so executeBindings
 * redoes only the group that changed, while setting the view model or invalidating redoes both.
 * Setters and field callbacks only record bits and request a rebind; all view writes happen in
 * executeBindings.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(app.gallelio.coach.R.id.refresh, 11);
        sViewsWithIds.put(R.id.info, 12);
        sViewsWithIds.put(app.gallelio.coach.R.id.counter, 13);
        sViewsWithIds.put(app.gallelio.coach.R.id.cc, 14);
        sViewsWithIds.put(app.gallelio.coach.R.id.weekdays, 15);
        sViewsWithIds.put(app.gallelio.coach.R.id.stats, 16);
        sViewsWithIds.put(app.gallelio.coach.R.id.rewards, 17);
        sViewsWithIds.put(app.gallelio.coach.R.id.all_rewards, 18);
        sViewsWithIds.put(app.gallelio.coach.R.id.rewards_horizontal, 19);
    }

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final android.widget.ProgressBar mboundView8;
    /**
     * Bit 0x1 means profile changed, 0x2 means isLoading changed, 0x4 means a new view model and
     * 0x8 means invalidate all. Starting at -1 reports pending work until the constructor narrows
     * it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots, indexes 0 to 19; the casts below must use the same indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields are tracked: profile in listener slot 0 and isLoading in slot 1,
        // matching onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
                , (android.widget.Switch) bindings[10]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[17]
                , (androidx.recyclerview.widget.RecyclerView) bindings[19]
                , (androidx.core.widget.NestedScrollView) bindings[2]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
        );
        // Tags on bound views were only needed to locate them while mapping, so each is cleared,
        // including the base-class views count, photo, profileNotifications and scroll.
        this.count.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.photo.setTag(null);
        this.profileNotifications.setTag(null);
        this.scroll.setTag(null);
        // Stores this binding on the root so lookups from the root view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks used by executeBindings, 0xd and 0xe, so a full invalidation
            // recomputes and rewrites every bound view.
            mDirtyFlags = 0x8L;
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
        // Only the viewModel variable is handled; other ids return false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((app.gallelio.coach.screens.main.profile.ProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallelio.coach.screens.main.profile.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 is also in both masks, because a new view model can bring both a new profile
            // field and a new isLoading field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot passed to updateRegistration: 0 for profile, 1 for
        // isLoading.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProfile((androidx.databinding.ObservableField<app.gallelio.coach.models.User>) object, fieldId);
            case 1:
                return onChangeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProfile(androidx.databinding.ObservableField<app.gallelio.coach.models.User> ViewModelProfile, int fieldId) {
        // Only a whole-field change marks the profile group dirty. Other field ids return false
        // and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Same rule for isLoading, which sets its own bit 0x2 so only the visibility group reruns.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so changes that arrive while views are written get
            // a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.gallelio.coach.models.User viewModelProfileGet = null;
        java.lang.String viewModelProfileGetAvatar = null;
        java.lang.String viewModelProfileGetAge = null;
        java.lang.String viewModelProfileGetName = null;
        java.lang.String viewModelProfileGetCountryAndCity = null;
        java.lang.String viewModelProfileGetTrainingMode = null;
        java.lang.String viewModelProfileGetSurname = null;
        int viewModelProfileGetTrainings = 0;
        int viewModelProfileGetProgress = 0;
        boolean viewModelProfileGetNotifications = false;
        androidx.databinding.ObservableField<app.gallelio.coach.models.User> viewModelProfile = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVisibleViewGone = 0;
        int viewModelIsLoadingViewGoneViewVisible = 0;
        java.lang.String stringFormatProgress = null;
        java.lang.String stringFormatTrainings = null;
        java.lang.String viewModelProfileGetAgeCountryAndCity = null;
        java.lang.String viewModelProfileGetNameSpace = null;
        java.lang.String viewModelProfileGetFullName = null;
        app.gallelio.coach.screens.main.profile.ProfileViewModel viewModel = mViewModel;

        // 0xf covers all four bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

            // Example: if only isLoading changed, the flags are 0x2. 0x2 & 0xd is 0, so the
            // profile reads and text writes are skipped. 0x2 & 0xe is 0x2, so the visibilities are
            // refreshed.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelProfile = viewModel.getProfile();
                }
                // Moves listener slot 0 to the current view model's profile field, or clears it
                // when there is none.
                updateRegistration(0, viewModelProfile);

                if (viewModelProfile != null) {
                    viewModelProfileGet = viewModelProfile.get();
                }

                // With no User, the strings stay null, the trainings and progress counts stay 0
                // and notifications stay false. The switch is then unchecked, the progress reads
                // 0% and the trainings read 0.
                if (viewModelProfileGet != null) {
                    viewModelProfileGetProgress = viewModelProfileGet.getProgress();
                    viewModelProfileGetAge = viewModelProfileGet.getAge();
                    viewModelProfileGetCountryAndCity = viewModelProfileGet.getCountryAndCity();
                    viewModelProfileGetAvatar = viewModelProfileGet.getAvatar();
                    viewModelProfileGetTrainings = viewModelProfileGet.getTrainings();
                    viewModelProfileGetTrainingMode = viewModelProfileGet.getTraining_mode();
                    viewModelProfileGetName = viewModelProfileGet.getName();
                    viewModelProfileGetNotifications = viewModelProfileGet.getNotifications();
                    viewModelProfileGetSurname = viewModelProfileGet.getSurname();
                }
                // In "%d%%" the doubled percent sign is a literal, so progress 75 becomes "75%".
                stringFormatProgress = java.lang.String.format("%d%%", viewModelProfileGetProgress);
                viewModelProfileGetAgeCountryAndCity = (viewModelProfileGetAge) + (viewModelProfileGetCountryAndCity);
                stringFormatTrainings = java.lang.String.format("%d", viewModelProfileGetTrainings);
                // The full name is the name, one space, then the surname.
                viewModelProfileGetNameSpace = (viewModelProfileGetName) + (" ");
                viewModelProfileGetFullName = (viewModelProfileGetNameSpace) + (viewModelProfileGetSurname);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Listener slot 1 tracks the current isLoading field in the same way.
                updateRegistration(1, viewModelIsLoading);

                if (viewModelIsLoading != null) {
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                }
                // A null Boolean unboxes to false, so a missing value shows the scroll content.
                viewModelIsLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelIsLoadingSafeUnbox) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
                // the progress bar shows while loading, the profile content is hidden meanwhile
                viewModelIsLoadingViewVisibleViewGone = viewModelIsLoadingSafeUnbox ? View.VISIBLE : View.GONE;
                viewModelIsLoadingViewGoneViewVisible = viewModelIsLoadingSafeUnbox ? View.GONE : View.VISIBLE;
            }
        }
        // Must match the 0xd mask above: outside it the locals still hold their null and 0
        // defaults and would blank the views.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.count, stringFormatTrainings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelProfileGetFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelProfileGetAgeCountryAndCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelProfileGetTrainingMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, stringFormatProgress);
            this.mboundView8.setProgress(viewModelProfileGetProgress);
            // Passes the avatar value, null when there is no profile, to the app's loadImageAvatar
            // extension for the circular photo view.
            app.gallelio.coach.extensions.BindingExtensionsKt.loadImageAvatar(this.photo, viewModelProfileGetAvatar);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.profileNotifications, viewModelProfileGetNotifications);
        }
        // Example: isLoading true gives progress bar VISIBLE and scroll GONE; false gives the
        // reverse.
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(viewModelIsLoadingViewVisibleViewGone);
            this.scroll.setVisibility(viewModelIsLoadingViewGoneViewVisible);
        }
    }
}
