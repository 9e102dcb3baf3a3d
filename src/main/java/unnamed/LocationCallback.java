/*
 * Receives LocationTracker results; either method may get null when no fix arrived.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback
{
    void onLocationUpdate(Location location);

    void onFinalLocation(Location location);
}
