package unnamed;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

class ClientLocationListener implements LocationListener, android.location.LocationListener
{
    final LocationTracker tracker;

    ClientLocationListener(LocationTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (location == null)
        {
            Log.v(LocationTracker.TAG, "onLocationChanged: location == null");
            return;
        }

        if (location.equals(tracker.lastLocation))
        {
            return;
        }
        tracker.handleLocation(location);
        tracker.lastLocation = location;
    }
}
