/*
 * Callback pair for an operation yielding a String or an exception.
 */
package unnamed;

public interface StringCallback {
    public void onSuccess(String result);
    public void onFailure(Exception exception);
}
