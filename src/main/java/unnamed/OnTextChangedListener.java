/*
 * Callback for text changes, taking the same arguments as TextWatcher.onTextChanged.
 */
package unnamed;

public interface OnTextChangedListener {
    void onTextChanged(CharSequence s, int start, int before, int count);
}
