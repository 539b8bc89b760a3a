/*
 * Fills a news row with a cover image, title, preview and date from a News item. The constructor
 * resolves six views, passing the id-found adContainer and the tagged cover to the base class and
 * keeping the three text views. setItem and invalidateAll mark dirty bits and request a rebind,
 * and executeBindings clears the bits and writes all four values when either bit is set.
 */
package app.gallelio.coach.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.BR;
import app.gallelio.coach.R;

public class ItemNewsBindingImpl extends ItemNewsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only adContainer is found by id, at slot 5 after the tagged slots 0 to 4.
    sViewsWithIds.put(R.id.ad_container, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final android.widget.TextView mboundView2;

  @NonNull
  private final android.widget.TextView mboundView3;

  @NonNull
  private final android.widget.TextView mboundView4;

  private long mDirtyFlags = -1L;

  public ItemNewsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: 0 to 4 by tag, including the cover at 1, and 5 by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.ImageView) bindings[1]
        );
    // The cover is found by tag, unlike adContainer, so its tag is cleared like the other tagged
    // views; it is reached through the base field because the super call has already stored it.
    this.cover.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Starts with the full-refresh bit set so the first pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id is reported as not set by returning false.
    if (BR.item == variableId) {
      setItem((app.gallelio.coach.models.News) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.gallelio.coach.models.News Item) {
    this.mItem = Item;
    synchronized(this) {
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
    // Flags are read and cleared together under the lock so a concurrent setItem is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemCover = null;
    java.lang.String itemTitle = null;
    java.lang.String itemPreview = null;
    java.lang.String itemDate = null;
    app.gallelio.coach.models.News item = mItem;

    if ((dirtyFlags & 0x3L) != 0) {



      // With a null item all four values stay null, so the cover loader gets null and the three
      // texts are set to null.
      if (item != null) {
        // read item.cover
        itemCover = item.getCover();
        // read item.title
        itemTitle = item.getTitle();
        // read item.preview
        itemPreview = item.getPreview();
        // read item.date
        itemDate = item.getDate();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      app.gallelio.coach.extensions.BindingExtensionsKt.loadImage(this.cover, itemCover);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemPreview);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemDate);
    }
  }
}
