/*
 * Answers a prompt's lookups for views, resources, strings, theme, styled attributes and drawables
 * through an AndroidX Fragment. View lookups go through the fragment's own view, while theme and
 * styled attributes come from its host activity. The prompt parent is found once by walking up
 * from the fragment's view and is then cached in a field.
 */
package app.gallelio.taptarget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

public class SupportFragmentResourceFinder implements ResourceFinder {

    private final Fragment fragment;
    /**
     * Cached result of getPromptParentView; stays null until the first call.
     */
    private ViewGroup parent;

    public SupportFragmentResourceFinder(final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View findViewById(int resId) {
        // This works only while the fragment has a view, because getView returns null before
        // onCreateView and after onDestroyView.
        return fragment.getView().findViewById(resId);
    }

    @Override
    public ViewGroup getPromptParentView() {
        if (parent == null) {
            ViewParent parent = fragment.getView().getParent();
            // Skips every ancestor whose class name contains FragmentContainerView; for example,
            // view, then FragmentContainerView, then LinearLayout yields the LinearLayout.
            while (parent.getClass().getName().contains("FragmentContainerView")) {
                parent = parent.getParent();
            }
            this.parent = (ViewGroup) parent;
        }
        return parent;
    }

    @Override
    public Context getContext() {
        // requireContext throws IllegalStateException if the fragment is not attached, instead of
        // returning null.
        return fragment.requireContext();
    }

    @Override
    public Resources getResources() {
        return fragment.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        // The theme is taken from the host activity, so styles set only on the fragment's inflater
        // are not applied here.
        return fragment.requireActivity().getTheme();
    }

    @Override
    public String getString(int resId) {
        return fragment.getString(resId);
    }

    @Override
    public TypedArray obtainStyledAttributes(int resId, int[] attrs) {
        return fragment.requireActivity().obtainStyledAttributes(resId, attrs);
    }

    @Override
    public Drawable getDrawable(int resId) {
        //noinspection deprecation
        return fragment.getResources().getDrawable(resId);
    }
}
