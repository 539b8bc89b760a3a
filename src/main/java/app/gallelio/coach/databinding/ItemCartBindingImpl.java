/*
 * Fills a cart row from a CartProduct. The constructor resolves nine views with mapBindings, keeps
 * the six tagged ones privately and hands the three id-found text controls to the base class.
 * setItem and invalidateAll mark bits in mDirtyFlags and request a rebind; executeBindings later
 * takes and clears those bits under the object lock and, when either bit is set, copies image,
 * title, size, formatted price and amount into the views. mDirtyFlags is the state shared between
 * the setters and the binding pass, so every access to it is synchronized.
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

public class ItemCartBindingImpl extends ItemCartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cart_dec, 6);
        sViewsWithIds.put(R.id.cart_inc, 7);
        sViewsWithIds.put(R.id.cart_rem, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Bit 0x1 means the item changed and bit 0x2 means a full refresh; the all-ones start value is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 must cover the highest index read below (8); the array is built before
        // this() so the private constructor can read it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the view, now that the view is held in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Sets the full-refresh bit so the first binding pass fills every view even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, which also drops a pending 0x1 bit; nothing is lost
            // because 0x2 alone already triggers the whole update in executeBindings.
            mDirtyFlags = 0x2L;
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
        // Only the item variable is known here; any other id returns false so the caller can tell
        // it was not applied, and a value of another type makes the cast throw ClassCastException.
        if (BR.item == variableId) {
            setItem((app.gallelio.coach.models.CartProduct) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.gallelio.coach.models.CartProduct Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified right away, but the views change only when the requested
        // executeBindings pass runs.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImage = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSize = null;
        int itemPrice = 0;
        int itemAmount = 0;
        java.lang.String mboundView4AndroidStringCartPriceSumItemPrice = null;
        java.lang.String stringValueOfItemAmount = null;
        app.gallelio.coach.models.CartProduct item = mItem;

        // Mask 0x3 covers both the item bit and the full-refresh bit. With a null item the strings
        // stay null and both numbers stay 0, so the price is still formatted with 0 and the amount
        // shows "0". Example: price 1500 and amount 2 give getString(cart_price_sum, 1500) and
        // "2".
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemImage = item.getImage();
                itemTitle = item.getTitle();
                itemSize = item.getSize();
                itemPrice = item.getPrice();
                itemAmount = item.getAmount();
            }
            mboundView4AndroidStringCartPriceSumItemPrice = mboundView4.getResources().getString(R.string.cart_price_sum, itemPrice);
            stringValueOfItemAmount = java.lang.String.valueOf(itemAmount);
        }
        // Same mask as above, so views are written only in a pass where the values were just
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            app.gallelio.coach.extensions.BindingExtensionsKt.loadImage(this.mboundView1, itemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidStringCartPriceSumItemPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, stringValueOfItemAmount);
        }
    }
}
