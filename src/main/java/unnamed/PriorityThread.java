/*
 * Thread that drops to Android background priority before running its task.
 */
package unnamed;

class PriorityThread extends Thread {

	public PriorityThread(Runnable runnable) {
		super(runnable);
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		super.run();
	}

}
