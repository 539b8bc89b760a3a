/*
 * Typed handle for the fragment_cart layout: it exposes its id-mapped views as final fields and
 * holds a ShopViewModel for the concrete binding. Each inflate or bind overload resolves
 * R.layout.fragment_cart through ViewDataBinding and casts the result to this type. Overloads
 * without a component argument use DataBindingUtil's default component.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentCartBinding extends ViewDataBinding {
    @NonNull
    public final app.gallelio.coach.custom.PressingButton cartOrder;
    @NonNull
    public final android.widget.TextView cartPrice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView cartRecycler;
    @NonNull
    public final android.widget.LinearLayout panel;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh;
    @Bindable
    protected app.gallelio.coach.screens.main.shop.ShopViewModel mViewModel;

    /**
     * Views arrive in alphabetical field order. _localFieldCount is how many observable fields the
     * concrete binding may watch.
     */
    protected FragmentCartBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , app.gallelio.coach.custom.PressingButton cartOrder
            , android.widget.TextView cartPrice
            , androidx.recyclerview.widget.RecyclerView cartRecycler
            , android.widget.LinearLayout panel
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartOrder = cartOrder;
        this.cartPrice = cartPrice;
        this.cartRecycler = cartRecycler;
        this.panel = panel;
        this.refresh = refresh;
    }

    /**
     * Inflates fragment_cart under root with the default component, attaching only when
     * attachToRoot is true. Root still supplies layout parameters when not attaching.
     */
    public static app.gallelio.coach.databinding.FragmentCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCartBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cart, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and no attachment, using the default component.
     */
    public static app.gallelio.coach.databinding.FragmentCartBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCartBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cart, null, false, bindingComponent);
    }

    /**
     * Wraps a view tree already inflated from fragment_cart, using the default component.
     */
    public static app.gallelio.coach.databinding.FragmentCartBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCartBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCartBinding) bind(bindingComponent, view, R.layout.fragment_cart);
    }

    /**
     * The concrete binding implements this, and it accepts null.
     */
    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.main.shop.ShopViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.main.shop.ShopViewModel getViewModel() {
        return mViewModel;
    }
}
