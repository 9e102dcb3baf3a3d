package unnamed;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

class ConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener
{
    final LocationTracker tracker;

    ConnectionFailedListener(LocationTracker tracker)
    {
        this.tracker = tracker;

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution())
        {
            try
            {
                // Start an Activity that tries to resolve the error (request code 9000)
                connectionResult.startResolutionForResult((Activity) tracker.getContext(), 9000);
            }
            catch (IntentSender.SendIntentException e)
            {
                // A failed send is only printed. No retry is made and no dialog is shown on this
                // path.
                e.printStackTrace();
            }

            // Thrown if Google Play services canceled the original
            // PendingIntent
        }
        else
        {
            // If no resolution is available, display a dialog to the
            // user with the error.
            tracker.showErrorDialog(connectionResult);
        }
    }
}
