/*
 * Base binding for the item_shop_product layout; it exposes no view fields, only the bound Product
 * in mItem. The inflate overloads call ViewDataBinding.inflateInternal with
 * R.layout.item_shop_product and the bind overloads wrap an existing view of that layout. The
 * concrete subclass implements setItem, and getItem returns the last stored product or null.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class ItemShopProductBinding extends ViewDataBinding {
    @Bindable
    protected app.gallelio.coach.models.Product mItem;

    protected ItemShopProductBinding(Object _bindingComponent, View _root
            , int _localFieldCount
    ) {
        // No views are passed up, so the item is the only state held at this level.
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * With attachToRoot true the row is added to root; otherwise root only provides layout
     * parameters.
     */
    public static app.gallelio.coach.databinding.ItemShopProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemShopProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.ItemShopProductBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_shop_product, root, attachToRoot, bindingComponent);
    }

    public static app.gallelio.coach.databinding.ItemShopProductBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemShopProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // A null root and attachToRoot false give a row without a parent.
        return (app.gallelio.coach.databinding.ItemShopProductBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_shop_product, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_shop_product, using the default component.
     */
    public static app.gallelio.coach.databinding.ItemShopProductBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemShopProductBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.ItemShopProductBinding) bind(bindingComponent, view, R.layout.item_shop_product);
    }

    public abstract void setItem(@Nullable app.gallelio.coach.models.Product Item);

    @Nullable
    public app.gallelio.coach.models.Product getItem() {
        return mItem;
    }
}
