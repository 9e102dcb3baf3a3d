/*
 * Receives fixes from both the fused Play services client and the platform LocationManager. It
 * drops null fixes and fixes equal to the tracker's lastLocation, and passes the rest to
 * LocationTracker.handleLocation. The GPS, network and fused instances all share the tracker's
 * lastLocation.
 */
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

        // The comparison is against the last fix handled by any listener instance, so a fix equal
        // to the previous one is not handled twice.
        if (location.equals(tracker.lastLocation))
        {
            return;
        }
        tracker.handleLocation(location);
        // Updated only after handling, so a fix that was skipped above never replaces the
        // remembered one.
        tracker.lastLocation = location;
    }

    // Abstract in android.location.LocationListener before API 30; the tracker needs none of them.
    @Override
    public void onStatusChanged(String provider, int status, android.os.Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}
