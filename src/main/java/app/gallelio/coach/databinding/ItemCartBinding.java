/*
 * Declares the binding for a cart row inflated from R.layout.item_cart: it exposes the three text
 * controls cartDec, cartInc and cartRem and holds the bound CartProduct in mItem. Callers get an
 * instance through the inflate or bind factories, which all end in ViewDataBinding's
 * inflateInternal or bind with the item_cart layout id. They then call setItem, which a concrete
 * subclass implements to store the item and schedule a rebind. getItem returns whatever was last
 * stored, and null until setItem runs.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class ItemCartBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cartDec;
    @NonNull
    public final android.widget.TextView cartInc;
    @NonNull
    public final android.widget.TextView cartRem;
    @Bindable
    protected app.gallelio.coach.models.CartProduct mItem;

    protected ItemCartBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.TextView cartDec
            , android.widget.TextView cartInc
            , android.widget.TextView cartRem
    ) {
        // The caller passes the three views already resolved from the inflated tree; they are
        // assigned once here and are final.
        super(_bindingComponent, _root, _localFieldCount);
        this.cartDec = cartDec;
        this.cartInc = cartInc;
        this.cartRem = cartRem;
    }

    /**
     * Resolves the default component and delegates to the overload that does the inflation; with
     * attachToRoot true the new row is added to root, otherwise root only supplies layout
     * parameters.
     */
    public static app.gallelio.coach.databinding.ItemCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.ItemCartBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_cart, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with a null root and attachToRoot false, so the row comes back detached and without
     * parent layout parameters.
     */
    public static app.gallelio.coach.databinding.ItemCartBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemCartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.ItemCartBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_cart, null, false, bindingComponent);
    }

    /**
     * Wraps an already inflated item_cart view instead of inflating a new one, using the default
     * component.
     */
    public static app.gallelio.coach.databinding.ItemCartBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ItemCartBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.ItemCartBinding) bind(bindingComponent, view, R.layout.item_cart);
    }

    public abstract void setItem(@Nullable app.gallelio.coach.models.CartProduct Item);

    @Nullable
    public app.gallelio.coach.models.CartProduct getItem() {
        return mItem;
    }
}
