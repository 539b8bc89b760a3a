/*
 * Looks up views, the prompt parent and the context through a Dialog, while the remaining lookups
 * come from ActivityResourceFinder, which is built on the dialog's owner activity.
 */
package app.gallelio.taptarget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DialogResourceFinder extends ActivityResourceFinder {

    private final Dialog mDialog;

    public DialogResourceFinder(final Dialog dialog) {
        // getOwnerActivity returns whatever activity was set as the dialog's owner, and that value
        // is passed to the superclass as is.
        super(dialog.getOwnerActivity());
        this.mDialog = dialog;
    }

    @Override
    public View findViewById(final int resId) {
        return mDialog.findViewById(resId);
    }

    @Override
    public ViewGroup getPromptParentView() {
        // Using the decor view, the root of the dialog's window, lets a prompt be drawn over the
        // whole dialog.
        return (ViewGroup) mDialog.getWindow().getDecorView();
    }

    @Override
    public Context getContext() {
        return mDialog.getContext();
    }
}
