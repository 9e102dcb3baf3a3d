/*
 * Collects the device location from three sources at once (the Play services fused client, GPS and
 * the network provider) and reports it through a LocationCallback. Every fix reaches
 * handleLocation through a ClientLocationListener. handleLocation keeps the most accurate fix in
 * bestLocation, and on the first fix of a run it also reports a final location and arms a
 * 20-second timeout, handled by TimeoutCallback. The constructor checks providers and Play
 * services and starts connecting the client. start and restart request updates once the client is
 * connected, either at once or later from ConnectionCallbacks.onConnected. restart and
 * handleLocation create Handlers, so they must run on a thread with a Looper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import com.cyrilmottier.polaris2.maps.MapsInitializer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

public class LocationTracker
{
    static final String TAG = LocationTracker.class.getSimpleName();

    private static final int RESOLVE_REQUEST_CODE = 9000;

    /**
     * Update interval asked of the fused client, in milliseconds.
     */
    private static final int REQUEST_INTERVAL_MS = 10000;

    /**
     * How long after restart FallbackCallback waits before reporting null if no fix has come.
     */
    private static final int FALLBACK_DELAY_MS = 3000;

    /**
     * How long after the first fix of a run TimeoutCallback reports bestLocation as final.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final int CHECK_REQUEST_INITIAL = 4055;
    private static final int CHECK_REQUEST_RESTART = 4056;

    LocationCallback callback;
    /**
     * Last fix handled, read by ClientLocationListener to drop repeats.
     */
    Location lastLocation;
    /**
     * Most accurate accepted fix of the current run, reported as final by handleLocation and
     * TimeoutCallback.
     */
    Location bestLocation;

    private Context context;
    private LocationManager locationManager;
    private ClientLocationListener clientListener = new ClientLocationListener(this);

    /**
     * GPS and network use their own listener instances so each registration can be removed
     * separately; all of them still share lastLocation.
     */
    private LocationListener gpsListener = new ClientLocationListener(this);
    private LocationListener networkListener = new ClientLocationListener(this);

    /**
     * Non-null while a timeout is armed; handleLocation treats null as "first fix of this run",
     * and stopTracking clears it so the next run arms a new one.
     */
    private Handler timeoutHandler;
    /**
     * 0.0 means no fix accepted yet in this run; a fix whose accuracy is 0.0 keeps it at 0.0, so
     * the next fix is accepted unconditionally.
     */
    private double bestAccuracy = 0.0;

    LocationClient locationClient;

    /**
     * Set by startTracking and cleared by stopTracking; ConnectionCallbacks reads it to decide
     * whether to request updates on connect.
     */
    boolean started = false;
    /**
     * Set on every fix and not cleared by stop or restart, so after any fix FallbackCallback stays
     * silent.
     */
    boolean hasLocation = false;
    /**
     * Set by restart and cleared by stop; while true, TimeoutCallback neither reports nor stops
     * tracking.
     */
    boolean forced = false;
    /**
     * Decided once in the constructor; enabling GPS or network later does not change it for this
     * tracker.
     */
    private boolean providerEnabled;

    private GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks(this);

    private GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener = new ConnectionFailedListener(this);

    /**
     * A MapsInitializer failure is only printed. With a location provider enabled, Play services
     * are checked and, if available, the fused client is created and starts connecting.
     */
    public LocationTracker(Context context)
    {
        this.context = context;

        try
        {
            MapsInitializer.initialize(context);
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }

        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        if (hasEnabledProvider())
        {
            providerEnabled = true;
            checkPlayServices(CHECK_REQUEST_INITIAL);
        }
        else
        {
            providerEnabled = false;
            onNoServices();
        }
    }

    public void start()
    {
        startTracking();
    }

    /**
     * Clears forced first, so a timeout armed in a later run acts normally again.
     */
    public void stop()
    {
        forced = false;
        stopTracking();
    }

    /**
     * checkPlayServices creates the client only if none exists, then startUpdates either connects
     * it or requests updates at once.
     */
    private void startTracking()
    {
        started = true;
        bestAccuracy = 0.0;

        if (providerEnabled)
        {
            checkPlayServices(CHECK_REQUEST_RESTART);
            startUpdates();
        }
    }

    /**
     * Removes all listeners and disconnects the client but keeps the object, so the next
     * startUpdates reconnects it; cancelling and dropping the timeout lets the next run report a
     * first fix again.
     */
    final void stopTracking()
    {
        started = false;
        bestAccuracy = 0.0;

        if (providerEnabled)
        {
            removeAllUpdates();
            if (locationClient != null && locationClient.isConnected())
            {
                locationClient.disconnect();
            }
        }

        if (timeoutHandler != null)
        {
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }
    }

    /**
     * Fused updates are removed only from a connected client; the LocationManager listeners are
     * always removed.
     */
    public void removeAllUpdates()
    {
        if (locationClient != null && locationClient.isConnected())
        {
            locationClient.removeLocationUpdates(clientListener);
        }
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    /**
     * At most one client exists per tracker; a later call with a client present does nothing, even
     * if that client is disconnected.
     */
    private void createClient()
    {
        if (locationClient != null)
        {
            return;
        }

        locationClient = new LocationClient(getContext(), connectionCallbacks, connectionFailedListener);

        if (!locationClient.isConnected() && !locationClient.isConnecting())
        {
            locationClient.connect();
        }
    }

    /**
     * With no client (Play services unavailable), the callback gets null as both update and final
     * location at once, and GPS and network updates are not requested either.
     */
    public void startUpdates()
    {
        if (locationClient == null)
        {
            if (callback != null)
            {
                callback.onLocationUpdate(null);
                callback.onFinalLocation(null);
            }
            return;
        }

        // While the client is still connecting, onConnected requests the updates once it connects;
        // a connected client gets them requested here.
        if (!locationClient.isConnected() && !locationClient.isConnecting())
        {
            Log.d(TAG, "connecting!");
            locationClient.connect();
        }
        else
        {
            requestAllUpdates();
        }
    }

    /**
     * Fused updates are skipped unless the client is connected; GPS and network are requested
     * regardless.
     */
    public void requestAllUpdates()
    {
        requestFusedUpdates();
        requestGpsUpdates();
        requestNetworkUpdates();
    }

    private void requestGpsUpdates()
    {
        // At most one update per 1000 ms, and only after moving at least 5 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5f, gpsListener);
    }

    private void requestNetworkUpdates()
    {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5f, networkListener);
    }

    private void requestFusedUpdates()
    {
        if (locationClient == null || !locationClient.isConnected())
            return;

        LocationRequest request = LocationRequest.create().setInterval(REQUEST_INTERVAL_MS).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationClient.requestLocationUpdates(request, clientListener);
    }

    /**
     * Only a SUCCESS result creates the client; a recoverable error is neither shown nor logged
     * here, so tracking proceeds with no client.
     */
    private void checkPlayServices(int requestCode)
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (resultCode == ConnectionResult.SUCCESS)
        {
            createClient();
        }
        else if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode))
        {
            Log.d(TAG, "unrecoverable play services error");
        }

    }

    /**
     * Accepts a fix if none was accepted yet, if it is at least as accurate as the best, or if it
     * is within 5 m of the best; bestAccuracy only ever decreases. With best 10, a fix of 14 is
     * accepted and reported but best stays 10, a fix of 20 is rejected, and a fix of 8 is accepted
     * and sets best to 8.
     */
    void handleLocation(Location location)
    {
        hasLocation = true;

        if (bestAccuracy == 0.0 ||
            location.getAccuracy() <= bestAccuracy ||
            Math.abs(location.getAccuracy() - bestAccuracy) < 5.0f)
        {

            bestLocation = location;

            if (bestAccuracy == 0.0 || location.getAccuracy() <= bestAccuracy)
            {
                bestAccuracy = location.getAccuracy();
            }

            if (callback != null)
            {
                callback.onLocationUpdate(location);
            }
        }


        // The first fix of a run is always accepted (bestAccuracy starts at 0), so the early final
        // report carries that fix.
        if (timeoutHandler == null)
        {
            // send an initial location and start the timeout timer
            if (callback != null)
            {
                callback.onFinalLocation(bestLocation);
            }

            timeoutHandler = new Handler(new TimeoutCallback(this));
            // Message what 0 is the one stopTracking removes.
            timeoutHandler.sendEmptyMessageDelayed(0, TIMEOUT_MS);
        }
    }

    private boolean hasEnabledProvider()
    {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void onNoServices()
    {
        // do nothing for now
    }

    /**
     * getContext must be an Activity, or the cast throws ClassCastException;
     * ConnectionFailedListener calls this when a failure has no resolution.
     */
    void showErrorDialog(ConnectionResult connectionResult)
    {
        // Get the error code
        int errorCode = connectionResult.getErrorCode();
        // Get the error dialog from Google Play services
        GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity) getContext(), RESOLVE_REQUEST_CODE);
    }

    public Context getContext()
    {
        return context;
    }

    public LocationCallback getCallback()
    {
        return callback;
    }

    public void setCallback(LocationCallback callback)
    {
        this.callback = callback;
    }

    /**
     * forced is stored before stopTracking, which does not touch it, so it survives the cycle. The
     * fallback message is posted on each call and is not cancelled by stop.
     */
    public void restart(boolean forced)
    {
        this.forced = forced;
        // disconnect/reconnect
        stopTracking();

        startTracking();

        // set up a fallback timer that reports a null location
        // if no location has arrived by then
        new Handler(new FallbackCallback(this)).sendEmptyMessageDelayed(0, FALLBACK_DELAY_MS);
    }

}
