package com.selmera.jushaadsdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class TaskExecutor
{
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable task)
	{
		executor.execute(task);
	}
}
