/*
 * Declares the typed handle for the news layout. It exposes the native ad container, the news list
 * and the swipe-refresh view as public fields, holds a bindable view model slot, and offers static
 * factories. Each inflate and bind overload ends in the data binding library with
 * R.layout.fragment_news, which creates the concrete subclass. That subclass implements
 * setViewModel, storing into mViewModel and scheduling a rebind.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentNewsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout nativeAdLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView newsRecycler;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh;
    @Bindable
    protected app.gallelio.coach.screens.main.news.NewsViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass listens to. The views
     * arrive already cast from the subclass's mapped bindings array.
     */
    protected FragmentNewsBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.FrameLayout nativeAdLayout
            , androidx.recyclerview.widget.RecyclerView newsRecycler
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nativeAdLayout = nativeAdLayout;
        this.newsRecycler = newsRecycler;
        this.refresh = refresh;
    }

    public static app.gallelio.coach.databinding.FragmentNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the application-wide default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the library creates the subclass registered for
        // R.layout.fragment_news.
        return (app.gallelio.coach.databinding.FragmentNewsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news, root, attachToRoot, bindingComponent);
    }

    public static app.gallelio.coach.databinding.FragmentNewsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // No parent is given, so nothing is attached; the caller adds the returned root view
        // itself.
        return (app.gallelio.coach.databinding.FragmentNewsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news, null, false, bindingComponent);
    }

    public static app.gallelio.coach.databinding.FragmentNewsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentNewsBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Wraps a view already inflated from R.layout.fragment_news in a binding of this type.
        return (app.gallelio.coach.databinding.FragmentNewsBinding) bind(bindingComponent, view, R.layout.fragment_news);
    }

    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.main.news.NewsViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.main.news.NewsViewModel getViewModel() {
        // Holds whatever was last passed to setViewModel, which may be null.
        return mViewModel;
    }
}
