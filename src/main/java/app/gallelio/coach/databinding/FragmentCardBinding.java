/*
 * Typed handle for the fragment_card layout: it exposes two pressing buttons and two selection
 * views, and it holds a WorkoutViewModel. The inflate and bind overloads route through
 * ViewDataBinding with R.layout.fragment_card and cast the result. setViewModel is left to the
 * concrete binding, which stores into mViewModel and schedules a rebind.
 */
package app.gallelio.coach.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gallelio.coach.R;

public abstract class FragmentCardBinding extends ViewDataBinding {
    @NonNull
    public final app.gallelio.coach.custom.PressingButton endTraining;
    @NonNull
    public final android.view.View selectionName;
    @NonNull
    public final android.view.View selectionPhoto;
    @NonNull
    public final app.gallelio.coach.custom.PressingButton share;
    @Bindable
    protected app.gallelio.coach.screens.main.workout.WorkoutViewModel mViewModel;

    /**
     * Views arrive in field order. FragmentCardBindingImpl fills them from its slot array, for
     * example endTraining from slot 5.
     */
    protected FragmentCardBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , app.gallelio.coach.custom.PressingButton endTraining
            , android.view.View selectionName
            , android.view.View selectionPhoto
            , app.gallelio.coach.custom.PressingButton share
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endTraining = endTraining;
        this.selectionName = selectionName;
        this.selectionPhoto = selectionPhoto;
        this.share = share;
    }

    /**
     * Inflates fragment_card under root with the default binding component, attaching it when
     * attachToRoot is true.
     */
    public static app.gallelio.coach.databinding.FragmentCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCardBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_card, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and does not attach.
     */
    public static app.gallelio.coach.databinding.FragmentCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCardBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_card, null, false, bindingComponent);
    }

    /**
     * Wraps a view tree already inflated from fragment_card.
     */
    public static app.gallelio.coach.databinding.FragmentCardBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.gallelio.coach.databinding.FragmentCardBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (app.gallelio.coach.databinding.FragmentCardBinding) bind(bindingComponent, view, R.layout.fragment_card);
    }

    /**
     * FragmentCardBindingImpl implements this by setting dirty bit 0x2 and requesting a rebind.
     * Null is accepted and leaves the bitmap value null on the next pass.
     */
    public abstract void setViewModel(@Nullable app.gallelio.coach.screens.main.workout.WorkoutViewModel ViewModel);

    @Nullable
    public app.gallelio.coach.screens.main.workout.WorkoutViewModel getViewModel() {
        return mViewModel;
    }
}
