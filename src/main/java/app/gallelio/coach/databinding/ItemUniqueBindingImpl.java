/*
 * Binds one Exercise to a row's image and two text views. setItem sets bit 0x1 and invalidateAll
 * sets 0x2 in mDirtyFlags under the instance lock, and each then asks for a rebind.
 * executeBindings later reads the title, preview and repetitions and pushes them to the name text,
 * the preview image and the repetitions text.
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

public class ItemUniqueBindingImpl extends ItemUniqueBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These ids fill slots 3 to 5, which the constructor hands to the base class as info, name and
    // play.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.info, 3);
    sViewsWithIds.put(R.id.unique_name, 4);
    sViewsWithIds.put(R.id.unique_play, 5);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  /**
   * All bits are set at first; the constructor's invalidateAll narrows this to 0x2, which still
   * counts as dirty.
   */
  private long mDirtyFlags = -1L;

  public ItemUniqueBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 slots: the root, the preview and repetitions by tag, info, name and play by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemUniqueBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (app.gallelio.coach.custom.PressingButton) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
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
    if (BR.item == variableId) {
      setItem((app.gallelio.coach.models.Exercise) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.gallelio.coach.models.Exercise Item) {
    this.mItem = Item;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base class was given 0 observed fields, so no change reported here calls for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing together under the lock means a setItem that races with this pass leaves
    // its bit for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemTitle = null;
    java.lang.String itemPreview = null;
    java.lang.String itemRepetitions = null;
    app.gallelio.coach.models.Exercise item = mItem;

    // Mask 0x3 matches either bit, e.g. 0x1 after setItem or 0x2 after invalidateAll, and both
    // reread all three values.
    if ((dirtyFlags & 0x3L) != 0) {



      // Without an item the three values stay null and are still passed to the views below.
      if (item != null) {
        // read item.title
        itemTitle = item.getTitle();
        // read item.preview
        itemPreview = item.getPreview();
        // read item.repetitions
        itemRepetitions = item.getRepetitions();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      app.gallelio.coach.extensions.BindingExtensionsKt.loadImage(this.mboundView1, itemPreview);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemRepetitions);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uniqueName, itemTitle);
    }
  }
}
