/*
 * Turns an Android layout resource id plus an inflated root view into the matching generated
 * binding object. The inflated root view carries a tag string naming its layout folder and file.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns the resource id into a small local id. getDataBinder then
 * switches on that local id and compares the view's tag to pick the binding class, and throws when
 * the tag does not fit. The two holder classes run the other way: getLayoutId maps a tag string
 * back to a resource id, and convertBrIdToString maps a variable id to its name.
 */
package app.gallelio.coach;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.databinding.ActivityFinishDemoBindingImpl;
import app.gallelio.coach.databinding.FragmentCardBindingImpl;
import app.gallelio.coach.databinding.FragmentCardCupBindingImpl;
import app.gallelio.coach.databinding.FragmentCartBindingImpl;
import app.gallelio.coach.databinding.FragmentNewsBindingImpl;
import app.gallelio.coach.databinding.FragmentProfileBindingImpl;
import app.gallelio.coach.databinding.FragmentShopBindingImpl;
import app.gallelio.coach.databinding.FragmentStatisticsBindingImpl;
import app.gallelio.coach.databinding.FragmentSubscriptionBindingImpl;
import app.gallelio.coach.databinding.FragmentUniqueBindingImpl;
import app.gallelio.coach.databinding.FragmentWorkoutBindingImpl;
import app.gallelio.coach.databinding.FragmentWorkoutBindingLandImpl;
import app.gallelio.coach.databinding.FragmentWorkoutBindingNotlongImpl;
import app.gallelio.coach.databinding.FragmentWorkoutCourseBindingImpl;
import app.gallelio.coach.databinding.FragmentWorkoutListBindingImpl;
import app.gallelio.coach.databinding.ItemCalendarBindingImpl;
import app.gallelio.coach.databinding.ItemCartBindingImpl;
import app.gallelio.coach.databinding.ItemCourseBindingImpl;
import app.gallelio.coach.databinding.ItemNewsBindingImpl;
import app.gallelio.coach.databinding.ItemShopProductBindingImpl;
import app.gallelio.coach.databinding.ItemUniqueBindingImpl;
import app.gallelio.coach.databinding.ItemWorkoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's layouts only; collectDependencies adds the base adapters mapper, so
 * callers that merge mappers can also resolve ids this class returns null or 0 for.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run from 1 to 20 with no gaps. INTERNAL_LAYOUT_ID_LOOKUP and the case labels in
   * getDataBinder use these constants; adding a layout means adding it to all three.
   */
  private static final int LAYOUT_ACTIVITYFINISHDEMO = 1;

  private static final int LAYOUT_FRAGMENTCARD = 2;

  private static final int LAYOUT_FRAGMENTCARDCUP = 3;

  private static final int LAYOUT_FRAGMENTCART = 4;

  private static final int LAYOUT_FRAGMENTNEWS = 5;

  private static final int LAYOUT_FRAGMENTPROFILE = 6;

  private static final int LAYOUT_FRAGMENTSHOP = 7;

  private static final int LAYOUT_FRAGMENTSTATISTICS = 8;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 9;

  private static final int LAYOUT_FRAGMENTUNIQUE = 10;

  /**
   * One local id serves three tag variants of fragment_workout, so getDataBinder tests the tag
   * three times under this case.
   */
  private static final int LAYOUT_FRAGMENTWORKOUT = 11;

  private static final int LAYOUT_FRAGMENTWORKOUTCOURSE = 12;

  private static final int LAYOUT_FRAGMENTWORKOUTLIST = 13;

  private static final int LAYOUT_ITEMCALENDAR = 14;

  private static final int LAYOUT_ITEMCART = 15;

  private static final int LAYOUT_ITEMCOURSE = 16;

  private static final int LAYOUT_ITEMNEWS = 17;

  private static final int LAYOUT_ITEMSHOPPRODUCT = 18;

  private static final int LAYOUT_ITEMUNIQUE = 19;

  private static final int LAYOUT_ITEMWORKOUT = 20;

  /**
   * Keyed by R.layout resource id, valued by the local ids above; the initial capacity of 20
   * matches the twenty entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
      // Every layout id is put exactly once, so each key is distinct and insertion order does not
      // affect lookups.
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.activity_finish_demo, LAYOUT_ACTIVITYFINISHDEMO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_card, LAYOUT_FRAGMENTCARD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_card_cup, LAYOUT_FRAGMENTCARDCUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_cart, LAYOUT_FRAGMENTCART);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_statistics, LAYOUT_FRAGMENTSTATISTICS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_subscription, LAYOUT_FRAGMENTSUBSCRIPTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_unique, LAYOUT_FRAGMENTUNIQUE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_workout, LAYOUT_FRAGMENTWORKOUT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_workout_course, LAYOUT_FRAGMENTWORKOUTCOURSE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.fragment_workout_list, LAYOUT_FRAGMENTWORKOUTLIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_calendar, LAYOUT_ITEMCALENDAR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_cart, LAYOUT_ITEMCART);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_course, LAYOUT_ITEMCOURSE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_news, LAYOUT_ITEMNEWS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_shop_product, LAYOUT_ITEMSHOPPRODUCT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_unique, LAYOUT_ITEMUNIQUE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(app.gallelio.coach.R.layout.item_workout, LAYOUT_ITEMWORKOUT);
  }

  /**
   * Returns null for a layout this mapper does not know, throws for a known layout whose root view
   * has no tag or an unexpected tag, and otherwise builds the binding over the given view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
// SparseIntArray.get yields 0 for an absent key, and local ids start at 1, so 0 here means the
// layout does not belong to this mapper.
int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
// Skipping the whole block on 0 sends unknown layouts straight to the final return null instead of
// demanding a tag from a view this mapper cannot bind.
if(localizedLayoutId > 0) {
    final Object tag = view.getTag();
    // A missing tag is reported before the switch, so every known layout fails the same way on an
    // untagged view.
    if(tag == null) {
        throw new RuntimeException("view must have a tag");
    }
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYFINISHDEMO: {
        // Calling equals on the constant string gives false for any tag that is not a String, so
        // such a tag reaches the IllegalArgumentException rather than failing with a
        // ClassCastException.
        if ("layout/activity_finish_demo_0".equals(tag)) {
          return new ActivityFinishDemoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finish_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCARD: {
        if ("layout/fragment_card_0".equals(tag)) {
          return new FragmentCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCARDCUP: {
        if ("layout/fragment_card_cup_0".equals(tag)) {
          return new FragmentCardCupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_card_cup is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCART: {
        if ("layout/fragment_cart_0".equals(tag)) {
          return new FragmentCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWS: {
        if ("layout/fragment_news_0".equals(tag)) {
          return new FragmentNewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOP: {
        if ("layout/fragment_shop_0".equals(tag)) {
          return new FragmentShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTATISTICS: {
        if ("layout/fragment_statistics_0".equals(tag)) {
          return new FragmentStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBSCRIPTION: {
        if ("layout/fragment_subscription_0".equals(tag)) {
          return new FragmentSubscriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUNIQUE: {
        if ("layout/fragment_unique_0".equals(tag)) {
          return new FragmentUniqueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unique is invalid. Received: " + tag);
      }
      // Example: a view tagged "layout-land/fragment_workout_0" fails the first two tests and
      // returns FragmentWorkoutBindingLandImpl; the three tags are distinct, so the order of the
      // tests never changes which class is built.
      case  LAYOUT_FRAGMENTWORKOUT: {
        if ("layout-notlong/fragment_workout_0".equals(tag)) {
          return new FragmentWorkoutBindingNotlongImpl(component, view);
        }
        if ("layout/fragment_workout_0".equals(tag)) {
          return new FragmentWorkoutBindingImpl(component, view);
        }
        if ("layout-land/fragment_workout_0".equals(tag)) {
          return new FragmentWorkoutBindingLandImpl(component, view);
        }
        // Reached when the tag names no fragment_workout variant listed above, for example one
        // from another layout folder.
        throw new IllegalArgumentException("The tag for fragment_workout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWORKOUTCOURSE: {
        if ("layout/fragment_workout_course_0".equals(tag)) {
          return new FragmentWorkoutCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_workout_course is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWORKOUTLIST: {
        if ("layout/fragment_workout_list_0".equals(tag)) {
          return new FragmentWorkoutListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_workout_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALENDAR: {
        if ("layout/item_calendar_0".equals(tag)) {
          return new ItemCalendarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCART: {
        if ("layout/item_cart_0".equals(tag)) {
          return new ItemCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSE: {
        if ("layout/item_course_0".equals(tag)) {
          return new ItemCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWS: {
        if ("layout/item_news_0".equals(tag)) {
          return new ItemNewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHOPPRODUCT: {
        if ("layout/item_shop_product_0".equals(tag)) {
          return new ItemShopProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shop_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNIQUE: {
        if ("layout/item_unique_0".equals(tag)) {
          return new ItemUniqueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_unique is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORKOUT: {
        if ("layout/item_workout_0".equals(tag)) {
          return new ItemWorkoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_workout is invalid. Received: " + tag);
      }
    }
}
    // Reached only when the local id is 0, because every case in the switch either returns or
    // throws.
    return null;
  }

  /**
   * Array form used for layouts whose root yields several views; it returns null for a null or
   * empty array and for any layout id unknown here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
if(views == null || views.length == 0) {
    return null;
}
int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
if(localizedLayoutId > 0) {
    // Only the first view's tag is read; the other elements are not touched.
    final Object tag = views[0].getTag();
    if(tag == null) {
        throw new RuntimeException("view must have a tag");
    }
}
    // No layout in this mapper is bound through the array form, so after the tag check this path
    // returns null even for a known layout.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder, returning 0 when the tag is null or not one of the
   * listed tags, matching the 0 that means unknown elsewhere.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout-land/fragment_workout_0" and "layout/fragment_workout_0" both give
    // R.layout.fragment_workout, because the three workout tags share one value.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null check avoids unboxing a missing entry, which would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 2 gives "statVM"; an id with no entry, such as 4, gives null, since SparseArray.get
   * returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on each call; nothing is cached here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder whose static map is built the first time convertBrIdToString reads it, following
   * Java's rule that a class is initialized on first use.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 3 mirror the BR constants, so a variable added to BR needs a matching entry here
     * for its name to resolve.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "statVM");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Holder built on first use by getLayoutId; it keeps twenty-two tag keys but only twenty
   * distinct resource ids.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the exact tag string the inflated root view carries, so a lookup matches only when
     * the folder prefix and the _0 suffix are both identical.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/activity_finish_demo_0", app.gallelio.coach.R.layout.activity_finish_demo);
      sKeys.put("layout/fragment_card_0", app.gallelio.coach.R.layout.fragment_card);
      sKeys.put("layout/fragment_card_cup_0", app.gallelio.coach.R.layout.fragment_card_cup);
      sKeys.put("layout/fragment_cart_0", app.gallelio.coach.R.layout.fragment_cart);
      sKeys.put("layout/fragment_news_0", app.gallelio.coach.R.layout.fragment_news);
      sKeys.put("layout/fragment_profile_0", app.gallelio.coach.R.layout.fragment_profile);
      sKeys.put("layout/fragment_shop_0", app.gallelio.coach.R.layout.fragment_shop);
      sKeys.put("layout/fragment_statistics_0", app.gallelio.coach.R.layout.fragment_statistics);
      sKeys.put("layout/fragment_subscription_0", app.gallelio.coach.R.layout.fragment_subscription);
      sKeys.put("layout/fragment_unique_0", app.gallelio.coach.R.layout.fragment_unique);
      // The notlong, default and land variants of fragment_workout all resolve to one resource id,
      // which getDataBinder then splits again by the tag.
      sKeys.put("layout-notlong/fragment_workout_0", app.gallelio.coach.R.layout.fragment_workout);
      sKeys.put("layout/fragment_workout_0", app.gallelio.coach.R.layout.fragment_workout);
      sKeys.put("layout-land/fragment_workout_0", app.gallelio.coach.R.layout.fragment_workout);
      sKeys.put("layout/fragment_workout_course_0", app.gallelio.coach.R.layout.fragment_workout_course);
      sKeys.put("layout/fragment_workout_list_0", app.gallelio.coach.R.layout.fragment_workout_list);
      sKeys.put("layout/item_calendar_0", app.gallelio.coach.R.layout.item_calendar);
      sKeys.put("layout/item_cart_0", app.gallelio.coach.R.layout.item_cart);
      sKeys.put("layout/item_course_0", app.gallelio.coach.R.layout.item_course);
      sKeys.put("layout/item_news_0", app.gallelio.coach.R.layout.item_news);
      sKeys.put("layout/item_shop_product_0", app.gallelio.coach.R.layout.item_shop_product);
      sKeys.put("layout/item_unique_0", app.gallelio.coach.R.layout.item_unique);
      sKeys.put("layout/item_workout_0", app.gallelio.coach.R.layout.item_workout);
    }
  }
}
