/*
 * Exposes the views of the fragment_statistics layout as final fields and holds a
 * StatisticsViewModel that subclasses set through setStatVM. FragmentStatisticsBindingImpl is one
 * such subclass. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_statistics. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated twin. The constructor assigns every
 * view field once.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentStatisticsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout personalAttention;
    @NonNull
    public final android.widget.LinearLayout personalStats;
    @NonNull
    public final app.gallelio.coach.custom.PieChart pieChart;
    @NonNull
    public final androidx.core.widget.NestedScrollView scroll;
    @NonNull
    public final android.widget.GridLayout statFocusTag;
    @NonNull
    public final android.widget.LinearLayout statProgress;
    @Bindable
    protected app.gallelio.coach.screens.main.profile.StatisticsViewModel mStatVM;

    /**
     * _localFieldCount is the number of observable slots a subclass can register listeners in;
     * FragmentStatisticsBindingImpl passes 1. The views arrive already located in the inflated
     * hierarchy, and each is stored as given.
     */
    protected FragmentStatisticsBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.LinearLayout personalAttention
            , android.widget.LinearLayout personalStats
            , app.gallelio.coach.custom.PieChart pieChart
            , androidx.core.widget.NestedScrollView scroll
            , android.widget.GridLayout statFocusTag
            , android.widget.LinearLayout statProgress
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalAttention = personalAttention;
        this.personalStats = personalStats;
        this.pieChart = pieChart;
        this.scroll = scroll;
        this.statFocusTag = statFocusTag;
        this.statProgress = statProgress;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
     * layout parameters and the view stays detached.
     */
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates with a caller-chosen component and casts the ViewDataBinding result to this
        // type.
        return (app.gallelio.coach.databinding.FragmentStatisticsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_statistics, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the view is neither attached nor given parent layout parameters.
     */
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Passes a null root and false, as the single-argument overload above expects.
        return (app.gallelio.coach.databinding.FragmentStatisticsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_statistics, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_statistics, using the default component.
     */
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentStatisticsBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentStatisticsBinding) bind(bindingComponent, view, R.layout.fragment_statistics);
    }

    /**
     * FragmentStatisticsBindingImpl stores the model, marks bit 0x2 dirty, notifies BR.statVM and
     * requests a rebind. Null is accepted and is treated as not loading.
     */
    public abstract void setStatVM(@Nullable app.gallelio.coach.screens.main.profile.StatisticsViewModel StatVM);

    @Nullable
    public app.gallelio.coach.screens.main.profile.StatisticsViewModel getStatVM() {
        return mStatVM;
    }
}
