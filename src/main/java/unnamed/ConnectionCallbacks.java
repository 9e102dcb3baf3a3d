/*
 * When the fused location client connects, pushes its last known fix into the tracker right away.
 * If tracking has started, it then registers for updates from all three sources.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient;

class ConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks
{
    final LocationTracker tracker;

    ConnectionCallbacks(LocationTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d(LocationTracker.TAG, "connected!");
        Location init = tracker.locationClient == null ? null : tracker.locationClient.getLastLocation();

        if (init != null)
        {
            tracker.handleLocation(init);
        }

        // The constructor may connect the client before start() is called; in that case nothing is
        // registered here, and start() later finds the client connected and requests updates
        // itself.
        if (tracker.started)
        {
            tracker.requestAllUpdates();
        }
    }

    @Override
    public void onDisconnected()
    {
    }

}
