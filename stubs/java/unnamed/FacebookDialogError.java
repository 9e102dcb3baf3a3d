package unnamed;

/**
 * Stand-in for the Facebook SDK's dialog error (Facebook sign-in is an outside service): the
 * sign-in screen of the Facebook app could not be shown or failed with the given message.
 */
public class FacebookDialogError extends Exception {

    private static final long serialVersionUID = 1L;

    public FacebookDialogError(String message) {
        super(message);
    }
}
