/*
 * Runs each handed-over Runnable on one shared background thread, one at a time in submission
 * order; after shutdown, queued tasks still finish, but any later submit or execute throws
 * RejectedExecutionException.
 */
package com.solsalia.precom.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class  TaskUtil {

    //创建线程池
    private static final ExecutorService threads = Executors.newSingleThreadExecutor();//创建只有一个线程的线程池

    public static ExecutorService getExecutorService() {
        return threads;
    }

    /**
     * 添加到线程池进行处理
     */
    public static void submit(Runnable runnable) {
        threads.submit(runnable);
    }
    public static void execute(Runnable runnable) {
//        执行当前的runnable任务
        threads.execute(runnable);
    }
    /**
     * 关闭线程池
     */
    public static void shutdown() {
        //执行完当前任务，停止接收下个任务，已终止线程池
        threads.shutdown();
    }
}
