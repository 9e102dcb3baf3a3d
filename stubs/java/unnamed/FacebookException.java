package unnamed;

/**
 * Stand-in for the Facebook SDK's error type (Facebook sign-in is an outside service): a failure
 * reported by the Facebook app's sign-in, carried by its message.
 */
public class FacebookException extends Exception {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
