/*
 * Exposes twenty views of the fragment_subscription layout as final fields, together with a
 * SubViewModel that subclasses set through setViewModel. The views are three CardViews with their
 * numbered name, description and price TextViews, a PlayerView, a free-period text, a promo input
 * row, and restore, policy and close controls. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_subscription. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentSubscriptionBinding extends ViewDataBinding {
    /**
     * In FragmentSubscriptionBindingImpl's id table, each numbered set follows one CardView in
     * consecutive slots: monthly 4 with name, desc and price 5 to 7, monthree 9 with 10 to 12, and
     * yearly 13 with 14 to 16.
     */
    @NonNull
    public final android.widget.TextView desc1;
    @NonNull
    public final android.widget.TextView desc2;
    @NonNull
    public final android.widget.TextView desc3;
    /**
     * freePeriod sits in slot 8, right after price1, and has no counterpart in the other two sets.
     */
    @NonNull
    public final android.widget.TextView freePeriod;
    /**
     * Typed as a PlayerView, so callers must use the player view's API rather than an ImageView's.
     */
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView image;
    @NonNull
    public final android.widget.LinearLayout layoutPromo;
    @NonNull
    public final androidx.cardview.widget.CardView monthly;
    @NonNull
    public final androidx.cardview.widget.CardView monthree;
    @NonNull
    public final android.widget.TextView name1;
    @NonNull
    public final android.widget.TextView name2;
    @NonNull
    public final android.widget.TextView name3;
    @NonNull
    public final android.widget.TextView price1;
    @NonNull
    public final android.widget.TextView price2;
    @NonNull
    public final android.widget.TextView price3;
    /**
     * promo is the only EditText among these fields. promoCheck, subClose and the CardViews are
     * the other non-text views a caller can attach listeners to.
     */
    @NonNull
    public final android.widget.EditText promo;
    @NonNull
    public final android.widget.ImageView promoCheck;
    @NonNull
    public final android.widget.ImageView subClose;
    @NonNull
    public final android.widget.TextView subPolicy;
    @NonNull
    public final android.widget.TextView subRestore;
    @NonNull
    public final androidx.cardview.widget.CardView yearly;
    @Bindable
    protected app.gallelio.coach.screens.subscription.SubViewModel mViewModel;

    /**
     * Parameters are in alphabetical field order, and FragmentSubscriptionBindingImpl passes its
     * casts in the same order. Since most of them are TextViews, two swapped arguments would
     * compile yet expose the wrong views, so the two lists must change together. _localFieldCount
     * is 1 there.
     */
    protected FragmentSubscriptionBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.TextView desc1
            , android.widget.TextView desc2
            , android.widget.TextView desc3
            , android.widget.TextView freePeriod
            , com.google.android.exoplayer2.ui.PlayerView image
            , android.widget.LinearLayout layoutPromo
            , androidx.cardview.widget.CardView monthly
            , androidx.cardview.widget.CardView monthree
            , android.widget.TextView name1
            , android.widget.TextView name2
            , android.widget.TextView name3
            , android.widget.TextView price1
            , android.widget.TextView price2
            , android.widget.TextView price3
            , android.widget.EditText promo
            , android.widget.ImageView promoCheck
            , android.widget.ImageView subClose
            , android.widget.TextView subPolicy
            , android.widget.TextView subRestore
            , androidx.cardview.widget.CardView yearly
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.desc3 = desc3;
        this.freePeriod = freePeriod;
        this.image = image;
        this.layoutPromo = layoutPromo;
        this.monthly = monthly;
        this.monthree = monthree;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.price1 = price1;
        this.price2 = price2;
        this.price3 = price3;
        this.promo = promo;
        this.promoCheck = promoCheck;
        this.subClose = subClose;
        this.subPolicy = subPolicy;
        this.subRestore = subRestore;
        this.yearly = yearly;
    }

    /**
     * With attachToRoot true, the layout is added to root. With false, root only provides layout
     * parameters.
     */
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates with a caller-chosen component and casts the ViewDataBinding result to this
        // type.
        return (app.gallelio.coach.databinding.FragmentSubscriptionBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_subscription, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates detached, with no parent layout parameters.
     */
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Passes a null root and false, matching the parent-less overload above.
        return (app.gallelio.coach.databinding.FragmentSubscriptionBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_subscription, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_subscription, using the default component.
     */
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentSubscriptionBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentSubscriptionBinding) bind(bindingComponent, view, R.layout.fragment_subscription);
    }

    /**
     * FragmentSubscriptionBindingImpl stores the model, sets dirty bit 0x2, notifies BR.viewModel
     * and requests a rebind. A null model reads as not loading.
     */
    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.subscription.SubViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.subscription.SubViewModel getViewModel() {
        return mViewModel;
    }
}
