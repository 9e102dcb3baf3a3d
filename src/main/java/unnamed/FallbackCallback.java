/*
 * Runs when the delayed message posted by LocationTracker.restart arrives. If no fix has reached
 * the tracker by then, it reports null as both the update and the final location.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FallbackCallback implements Handler.Callback
{
    final LocationTracker tracker;

    FallbackCallback(LocationTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if (tracker.callback != null && !tracker.hasLocation)
        {
            tracker.callback.onLocationUpdate(null);
            tracker.callback.onFinalLocation(null);
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
