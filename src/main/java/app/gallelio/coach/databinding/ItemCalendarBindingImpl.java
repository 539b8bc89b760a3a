/*
 * Fills a calendar row from a CalendarTraining: the name text, a checkbox that is checked when
 * status is 2, the calendar_part string filled with "number.position", and a repeat view shown
 * only for status 2. There are no observed fields, so only setItem (bit 0x1) and invalidateAll
 * (bit 0x2) lead to a refresh. executeBindings snapshots and clears the bits, reads the item once
 * and writes all four views together.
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

public class ItemCalendarBindingImpl extends ItemCalendarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No id map is needed: every view is a tagged bound view, placed at slots 0 to 4.
    sViewsWithIds = null;
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: the root plus the four row views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields means no listener is registered, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.completed.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    this.partNum.setTag(null);
    this.repeat.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 lies inside the 0x3 mask, so the next pass writes every view.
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
      setItem((app.gallelio.coach.models.CalendarTraining) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.gallelio.coach.models.CalendarTraining Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered, so no field change can affect this row.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean itemCompleted = false;
    int itemNumber = 0;
    int itemPosition = 0;
    java.lang.String itemName = null;
    android.content.res.Resources partNumResources = null;
    java.lang.String partNumAndroidStringCalendarPart = null;
    int repeatViewVISIBLEViewINVISIBLE = 0;
    java.lang.String stringFormatItemNumberItemPosition = null;
    app.gallelio.coach.models.CalendarTraining item = mItem;
    int itemStatus = 0;
    java.lang.Object stringFormatItemNumberItemPositionJavaLangObjectItemNumberJavaLangObjectItemPosition = null;

    if ((dirtyFlags & 0x3L) != 0) {



      // A null item leaves name null and number, position and status 0. The row then shows an
      // unchecked box, an invisible repeat view and "0.0" as the formatted part.
      if (item != null) {
        // read item.name
        itemName = item.getName();
        // read item.number
        itemNumber = item.getNumber();
        // read item.status
        itemStatus = item.getStatus();
        // read item.position
        itemPosition = item.getPosition();
      }


      // read item.status == 2
      itemCompleted = (itemStatus) == (2);
      // read String.format("%d.%d", item.number, item.position)
      stringFormatItemNumberItemPosition = java.lang.String.format("%d.%d", itemNumber, itemPosition);
      if((dirtyFlags & 0x3L) != 0) {
        if(itemCompleted) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
        }
      }
      // INVISIBLE rather than GONE keeps the repeat view's space in the layout for rows that are
      // not completed.
      if((dirtyFlags & 0x3L) != 0) {
        // read item.status == 2 ? View.VISIBLE : View.INVISIBLE
        repeatViewVISIBLEViewINVISIBLE = ((itemCompleted) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
      }
      // read partNum.getResources()
      partNumResources = this.partNum.getResources();
      // read (partNum.getResources()).getString(R.string.calendar_part)
      partNumAndroidStringCalendarPart = (partNumResources).getString(R.string.calendar_part);
      // read String.format((partNum.getResources()).getString(R.string.calendar_part), String.format("%d.%d", item.number, item.position))
      stringFormatItemNumberItemPositionJavaLangObjectItemNumberJavaLangObjectItemPosition = java.lang.String.format((partNumAndroidStringCalendarPart), (stringFormatItemNumberItemPosition));
    }
    // Example: number 3, position 2 and status 2 give "3.2" as the argument to the calendar_part
    // pattern, a checked box and a visible repeat view. Any other status unchecks the box and
    // hides the repeat view.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.completed, itemCompleted);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partNum, (java.lang.String)stringFormatItemNumberItemPositionJavaLangObjectItemNumberJavaLangObjectItemPosition);
      this.repeat.setVisibility(repeatViewVISIBLEViewINVISIBLE);
    }
  }
}
