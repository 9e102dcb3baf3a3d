/*
 * Callback pair for an operation yielding a TappBaseModel or an exception.
 */
package unnamed;

import com.eltevia.tappplace.model.TappBaseModel;

public interface ModelCallback {
    public void onSuccess(TappBaseModel result);
    public void onFailure(Exception exception);
}
