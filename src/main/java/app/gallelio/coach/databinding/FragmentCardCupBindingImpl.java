/*
 * Binds a Card to fragment_card_cup. The image is loaded from the card's card field, and three
 * TextViews show its title, congratulation text and description. setItem or invalidateAll marks
 * mDirtyFlags and requests a rebind. executeBindings snapshots and clears the flags, reads all
 * four strings from the item, and writes them to the views in one pass.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;

public class FragmentCardCupBindingImpl extends FragmentCardCupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so all five views reach their slots 0 to 4 through mapBindings without
     * ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    private long mDirtyFlags = -1L;

    public FragmentCardCupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root layout, one image and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentCardCupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 means the item was replaced, 0x2 a full invalidation.
            // executeBindings acts when either is set.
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
        if (BR.item == variableId) {
            setItem((app.gallelio.coach.models.Card) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.gallelio.coach.models.Card Item) {
        // The field is written before the flag, so a rebind already waiting will read the new
        // Card.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        java.lang.String itemCard = null;
        java.lang.String itemTitle = null;
        java.lang.String itemCongratulationText = null;
        java.lang.String itemDescription = null;
        app.gallelio.coach.models.Card item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all four values stay null and are still written to the views.
            if (item != null) {
                itemCard = item.getCard();
                itemTitle = item.getTitle();
                itemCongratulationText = item.getCongratulation_text();
                itemDescription = item.getDescription();
            }
        }
        // Example: setItem(card) leaves 0x1, and 0x1 & 0x3 is nonzero. The image and all three
        // texts are then rewritten, even if only one value changed.
        if ((dirtyFlags & 0x3L) != 0) {
            app.gallelio.coach.extensions.BindingExtensionsKt.loadImage(this.mboundView1, itemCard);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemCongratulationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemDescription);
        }
    }
}
