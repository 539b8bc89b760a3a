package app.gallelio.taptarget;

import android.app.Activity;

/**
 * The library's activity finder, also usable where this package's ResourceFinder is expected.
 */
public class ActivityResourceFinder extends uk.co.samuelwall.materialtaptargetprompt.ActivityResourceFinder
        implements ResourceFinder {

    /**
     * This adds no behaviour: every lookup is the library's, made against the given activity.
     */
    public ActivityResourceFinder(final Activity activity) {
        super(activity);
    }
}
