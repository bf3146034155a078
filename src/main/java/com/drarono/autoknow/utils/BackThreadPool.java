/*
 * Runs background Runnables on one shared fixed pool and remembers each task's Future under the
 * Context that posted it. cancelRequests can then stop all of one owner's outstanding work at
 * once. Every method is synchronized on the class, so the pool and the owner map are only touched
 * under that lock.
 */
package com.drarono.autoknow.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One background thread pool; the work posted for an owner can be cancelled together.
 */
public class BackThreadPool {

	/**
	 * Created lazily with 5 threads. At most 5 tasks run at once and the rest wait in the queue.
	 */
	private static ExecutorService pool;
	/**
	 * Weak keys let an owner Context be collected even if it never calls cancelRequests. Its list
	 * then goes with it.
	 */
	private static final Map<Context, List<Future<?>>> requests = new WeakHashMap<Context, List<Future<?>>>();

	public static synchronized void init() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(5);
		}
	}

	/** Runs r in the pool; owner (may be null) is the Context whose cancelRequests stops it. */
	public static synchronized void post(Runnable r, Context owner) {
		// Posting works even when init was never called.
		init();
		Future<?> f = pool.submit(r);
		if (owner != null) {
			List<Future<?>> list = requests.get(owner);
			if (list == null) {
				list = new ArrayList<Future<?>>();
				requests.put(owner, list);
			}
			// Finished futures are dropped before the new one is added, so an owner that posts
			// often keeps only its unfinished work.
			for (Iterator<Future<?>> it = list.iterator(); it.hasNext();) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			list.add(f);
		}
	}

	public static synchronized void cancelRequests(Context owner, boolean mayInterrupt) {
		if (owner == null) {
			return;
		}
		// The owner's list is removed, so a later post from the same owner starts a fresh list.
		List<Future<?>> list = requests.remove(owner);
		if (list != null) {
			for (Future<?> f : list) {
				// Queued tasks will not start. A running task is interrupted only when
				// mayInterrupt is true and otherwise runs to its end.
				f.cancel(mayInterrupt);
			}
		}
	}
}
