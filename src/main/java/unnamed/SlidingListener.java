package unnamed;

/**
 * Told by a SlidingPanel when it starts and finishes opening or closing.
 */
public interface SlidingListener {
	/**
	 * onOpening and onClosing come before the change. onOpened and onClosed come after it ends, or
	 * at once when there is no animation.
	 */
	public void onOpening();

	public void onOpened();

	public void onClosing();

	public void onClosed();
}
