/*
 * Thread factory for the image pool, giving each pool thread background priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return new PriorityThread(r);
	}

}
