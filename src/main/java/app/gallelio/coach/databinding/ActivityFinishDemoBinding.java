/*
 * Typed entry point for the finish-demo layout. Every inflate and bind overload ends in
 * ViewDataBinding, which resolves R.layout.activity_finish_demo to its concrete binding, and the
 * result is cast back to this type. Overloads without a component argument fill in
 * DataBindingUtil's default component.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

/**
 * Abstract binding for activity_finish_demo; exposes the close and complete buttons.
 */
public abstract class ActivityFinishDemoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button close;
    @NonNull
    public final android.widget.Button complete;

    /**
     * The concrete binding passes the two buttons it found in the layout. _localFieldCount tells
     * the base class how many observable fields may be watched, and ActivityFinishDemoBindingImpl
     * passes zero.
     */
    protected ActivityFinishDemoBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , android.widget.Button close
            , android.widget.Button complete
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.complete = complete;
    }

    /**
     * When attachToRoot is true the new view tree is added to root; in either case root supplies
     * the layout params.
     */
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.ActivityFinishDemoBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_finish_demo, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the returned root view has no parent layout params until it is
     * added somewhere.
     */
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.ActivityFinishDemoBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_finish_demo, null, false, bindingComponent);
    }

    /**
     * Wraps a view tree already inflated from activity_finish_demo instead of creating one.
     */
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.ActivityFinishDemoBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.ActivityFinishDemoBinding) bind(bindingComponent, view, R.layout.activity_finish_demo);
    }
}
