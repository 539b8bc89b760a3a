/*
 * Typed handle for the fragment_profile layout. Its id-mapped views, from the rewards list to the
 * notification switch and scroll container, are exposed as final fields, and a ProfileViewModel is
 * held for the concrete binding. The inflate and bind overloads pass R.layout.fragment_profile to
 * ViewDataBinding, supplying DataBindingUtil's default component when none is given, and cast the
 * result to this type.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentProfileBinding extends ViewDataBinding {
    /**
     * Every view field is marked non-null and assigned once in the constructor, so it stays fixed
     * for the life of the binding.
     */
    @NonNull
    public final android.widget.TextView allRewards;
    @NonNull
    public final android.widget.LinearLayout cc;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout counter;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout info;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView photo;
    @NonNull
    public final android.widget.Switch profileNotifications;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh;
    @NonNull
    public final android.widget.LinearLayout rewards;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rewardsHorizontal;
    @NonNull
    public final androidx.core.widget.NestedScrollView scroll;
    @NonNull
    public final android.widget.LinearLayout stats;
    @NonNull
    public final android.widget.LinearLayout weekdays;
    @Bindable
    protected app.gallelio.coach.screens.main.profile.ProfileViewModel mViewModel;

    /**
     * Parameters follow the alphabetical order of the fields: thirteen views after the base
     * arguments. The concrete binding must pass them in exactly this order.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.TextView allRewards
            , android.widget.LinearLayout cc
            , android.widget.TextView count
            , androidx.constraintlayout.widget.ConstraintLayout counter
            , androidx.constraintlayout.widget.ConstraintLayout info
            , de.hdodenhof.circleimageview.CircleImageView photo
            , android.widget.Switch profileNotifications
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh
            , android.widget.LinearLayout rewards
            , androidx.recyclerview.widget.RecyclerView rewardsHorizontal
            , androidx.core.widget.NestedScrollView scroll
            , android.widget.LinearLayout stats
            , android.widget.LinearLayout weekdays
    ) {
        // The base class receives the component, root and observable-field count before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.allRewards = allRewards;
        this.cc = cc;
        this.count = count;
        this.counter = counter;
        this.info = info;
        this.photo = photo;
        this.profileNotifications = profileNotifications;
        this.refresh = refresh;
        this.rewards = rewards;
        this.rewardsHorizontal = rewardsHorizontal;
        this.scroll = scroll;
        this.stats = stats;
        this.weekdays = weekdays;
    }

    /**
     * Inflates under root with the default component, attaching only when attachToRoot is true.
     */
    public static app.gallelio.coach.databinding.FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; passes the caller's component straight to inflateInternal.
     */
    @Deprecated
    public static app.gallelio.coach.databinding.FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentProfileBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent, so the root view gets no parent layout params.
     */
    public static app.gallelio.coach.databinding.FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentProfileBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, null, false, bindingComponent);
    }

    /**
     * Wraps views already inflated from fragment_profile, using the default component.
     */
    public static app.gallelio.coach.databinding.FragmentProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the resolved binding to this type. The layout id tells ViewDataBinding which binding
     * to build.
     */
    @Deprecated
    public static app.gallelio.coach.databinding.FragmentProfileBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentProfileBinding) bind(bindingComponent, view, R.layout.fragment_profile);
    }

    /**
     * The concrete binding implements this, and null is accepted.
     */
    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.main.profile.ProfileViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.main.profile.ProfileViewModel getViewModel() {
        return mViewModel;
    }
}
