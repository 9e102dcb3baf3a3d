package unnamed;

/**
 * The host that AnalyticsKeys, ApiConstants, DeviceInfoKeys and IntentKeys keep; none of them reads it.
 */
public class Host {
}
