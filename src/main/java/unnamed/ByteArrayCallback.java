/*
 * Callback interface that receives a loaded byte array in a single call.
 */
package unnamed;

public interface ByteArrayCallback {

	public void onBytesLoaded(byte[] bytes);
}
