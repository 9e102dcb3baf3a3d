/*
 * Receives the outcome of a web login: either an access token or an error description.
 */
package unnamed;

public interface AuthCallback {
    void onToken(String accessToken);
    void onError(String description);
}
