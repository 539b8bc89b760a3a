/*
 * Declares the typed handle for the shop layout. It exposes the swipe-refresh view and the shop
 * list as public fields, holds a bindable ShopViewModel and offers static factories. The inflate
 * and bind overloads route into the data binding library with R.layout.fragment_shop, which
 * returns the concrete subclass. That subclass implements setViewModel and turns view model
 * changes into view updates.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentShopBinding extends ViewDataBinding {
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView shopRecycler;
    @Bindable
    protected app.gallelio.coach.screens.main.shop.ShopViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register
     * listeners for.
     */
    protected FragmentShopBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh
            , androidx.recyclerview.widget.RecyclerView shopRecycler
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refresh = refresh;
        this.shopRecycler = shopRecycler;
    }

    public static app.gallelio.coach.databinding.FragmentShopBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component kept by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentShopBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast is valid because the library instantiates the subclass tied to
        // R.layout.fragment_shop.
        return (app.gallelio.coach.databinding.FragmentShopBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shop, root, attachToRoot, bindingComponent);
    }

    public static app.gallelio.coach.databinding.FragmentShopBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentShopBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Inflates without a parent and without attaching; the caller places the returned root
        // view itself.
        return (app.gallelio.coach.databinding.FragmentShopBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shop, null, false, bindingComponent);
    }

    public static app.gallelio.coach.databinding.FragmentShopBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentShopBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Wraps a view already inflated from R.layout.fragment_shop instead of inflating a new
        // one.
        return (app.gallelio.coach.databinding.FragmentShopBinding) bind(bindingComponent, view, R.layout.fragment_shop);
    }

    /**
     * The subclass stores the value, marks the binding dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.main.shop.ShopViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.main.shop.ShopViewModel getViewModel() {
        // Returns the last value given to setViewModel, which may be null.
        return mViewModel;
    }
}
