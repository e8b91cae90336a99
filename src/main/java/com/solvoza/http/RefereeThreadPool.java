package com.solvoza.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs RefereeHostManager's downloads in the background, in the order they are queued.
 */
class RefereeThreadPool extends ThreadPoolExecutor {

	RefereeThreadPool(int corePoolSize, int maximumPoolSize) {
		super(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
