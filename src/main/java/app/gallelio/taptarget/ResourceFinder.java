package app.gallelio.taptarget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a prompt get its context, resources and views from an activity, dialog or fragment host.
 */
public interface ResourceFinder {

    Context getContext();

    String getString(int resId);

    Resources getResources();

    Resources.Theme getTheme();

    Drawable getDrawable(int resId);

    /**
     * The caller owns the returned TypedArray and must recycle it.
     */
    TypedArray obtainStyledAttributes(int resId, int[] attrs);

    /**
     * Gets the view in the hierarchy.
     * @param id of the view
     * @return the specified view
     */
    View findViewById(int id);

    /**
     * A context under which a TapTargetPrompt's view can be inserted.
     *
     * @return a ViewGroup that can act as a parent for a TapTargetPrompt
     */
    ViewGroup getPromptParentView();
}
