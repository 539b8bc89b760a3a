/*
 * Shows one course part: the title text is built from the part number, and a progress bar shows
 * the progress value only while the part is progressing. setItem and invalidateAll set bits in
 * mDirtyFlags and request a rebind; executeBindings swaps the bits out under the lock and, when
 * either bit is present, computes and writes the title, progress and visibility together. Views
 * found by tag are held privately, while sync and things, found by id, go to the base class.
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

public class ItemCourseBindingImpl extends ItemCourseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 3 and 4 follow the tagged slots 0 to 2 and match the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sync, 3);
    sViewsWithIds.put(R.id.things, 4);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.ProgressBar mboundView2;

  /**
   * Bit 0x1 is set by setItem and bit 0x2 by invalidateAll; the constructor replaces the all-ones
   * start value with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemCourseBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: the root, the part title and progress bar by tag, sync and things by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.ProgressBar) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Requests the first binding pass so the title and bar are filled even if no item is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replacing the whole value is enough because 0x2 alone makes executeBindings refresh
        // every view.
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
    // Returns false for any other variable id; a value that is not a CoursePart makes the cast
    // throw.
    if (BR.item == variableId) {
      setItem((app.gallelio.coach.models.CoursePart) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.gallelio.coach.models.CoursePart Item) {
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
    // Reads and clears the flags in one locked step, so a setItem arriving during the pass sets a
    // fresh bit and requests another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemNumber = 0;
    int itemProgress = 0;
    boolean itemIsProgressing = false;
    int itemIsProgressingViewVISIBLEViewGONE = 0;
    java.lang.String mboundView1AndroidStringCalendarPart = null;
    java.lang.String stringFormatMboundView1AndroidStringCalendarPartStringFormatItemNumber = null;
    app.gallelio.coach.models.CoursePart item = mItem;

    // A null item leaves number 0, progress 0 and progressing false, so the bar is GONE and the
    // title gets "0". The number is first made text with %d and then passed to the calendar_part
    // resource, so that resource must take a string argument: number 3 becomes "3" before the
    // outer format.
    if ((dirtyFlags & 0x3L) != 0) {



      if (item != null) {
        // read item.number
        itemNumber = item.getNumber();
        // read item.progress
        itemProgress = item.getProgress();
        // read item.isProgressing()
        itemIsProgressing = item.isProgressing();
      }


      // read item.isProgressing() ? View.VISIBLE : View.GONE
      itemIsProgressingViewVISIBLEViewGONE = ((itemIsProgressing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read (mboundView1.getResources()).getString(R.string.calendar_part)
      mboundView1AndroidStringCalendarPart = this.mboundView1.getResources().getString(R.string.calendar_part);
      // read String.format((mboundView1.getResources()).getString(R.string.calendar_part), String.format("%d", item.number))
      stringFormatMboundView1AndroidStringCalendarPartStringFormatItemNumber = java.lang.String.format(mboundView1AndroidStringCalendarPart, java.lang.String.format("%d", itemNumber));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringFormatMboundView1AndroidStringCalendarPartStringFormatItemNumber);
      // Progress is set even while the bar is hidden, so it already holds the current value when
      // isProgressing turns true.
      this.mboundView2.setProgress(itemProgress);
      this.mboundView2.setVisibility(itemIsProgressingViewVISIBLEViewGONE);
    }
  }
}
