/*
 * Runs when the timeout armed by the first fix of a run expires. Unless the run was started by
 * restart(true), it reports bestLocation as final and stops tracking. When forced, it does nothing
 * and the handler stays set, so no further timeout is armed in that run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimeoutCallback implements Handler.Callback
{
    final LocationTracker tracker;

    TimeoutCallback(LocationTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if (!tracker.forced)
        {
            if (tracker.callback != null)
            {
                tracker.callback.onFinalLocation(tracker.bestLocation);
            }
            tracker.stopTracking();
        }
        return false;
    }
}
