/*
 * The four social services whose logins SnsAuthManager stores.
 */
package unnamed;

public enum SnsType {
    FACEBOOK, TWITTER, FOURSQUARE, ME2DAY
}
