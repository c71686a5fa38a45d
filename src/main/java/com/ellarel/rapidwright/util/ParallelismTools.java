/*
 * Wraps one static ForkJoinPool sized to the processor count. submit, invokeAll and
 * invokeFirstSubmitRest check getParallel and run tasks directly on the calling thread when the
 * pool has one thread. join, joinFirst and get wait on either pool tasks or FutureTasks and turn
 * task failures into unchecked exceptions.
 */
package com.ellarel.rapidwright.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * Runs tasks on one shared fork/join pool with one thread per available processor. Work runs in
 * parallel only when there is more than one such thread; otherwise every task runs on the
 * calling thread when it is submitted. A task that waits on another task of the pool helps run
 * queued tasks, so tasks may submit and wait on tasks of their own.
 */
public class ParallelismTools {

    /**
     * Created once and shared by every caller; nothing here changes its parallelism, so
     * getParallel gives the same answer throughout a run.
     */
    private static final ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors());

    /**
     * @return True if tasks run in parallel.
     */
    public static boolean getParallel() {
        return maxParallelism() > 1;
    }

    /**
     * @return The number of threads that run tasks at once.
     */
    public static int maxParallelism() {
        return pool.getParallelism();
    }

    /**
     * Starts a task; without parallelism it runs at once on the calling thread.
     * @param task The task.
     * @return The future of its result.
     */
    public static <T> Future<T> submit(Callable<T> task) {
        if (!getParallel()) {
            // The FutureTask runs before it is returned, so a failure is stored in it and surfaces
            // only when get is called.
            FutureTask<T> future = new FutureTask<>(task);
            future.run();
            return future;
        }
        return pool.submit(ForkJoinTask.adapt(task));
    }

    /**
     * Wraps a task so that it can be run later, on any thread, by calling run() on the result.
     * @param task The task.
     * @return The task and the future of its result.
     */
    public static <T> RunnableFuture<T> adapt(Callable<T> task) {
        return new FutureTask<>(task);
    }

    /**
     * Runs tasks and returns when all have finished. The first runs on the calling thread while
     * the others run on the pool; without parallelism they run in order on the calling thread.
     * @param tasks The tasks.
     */
    public static void invokeAll(Runnable... tasks) {
        if (!getParallel()) {
            for (Runnable task : tasks) {
                task.run();
            }
            return;
        }
        List<Future<Object>> rest = new ArrayList<>();
        for (int i = 1; i < tasks.length; i++) {
            // All other tasks are queued before the first runs, so pool threads can work on them
            // meanwhile.
            rest.add(pool.submit(ForkJoinTask.adapt(tasks[i], null)));
        }
        try {
            if (tasks.length > 0) {
                tasks[0].run();
            }
        } finally {
            // Waits for the pool tasks even if the first task throws, so none is still running
            // when the method returns.
            join(rest);
        }
    }

    /**
     * Runs the first task on the calling thread and the others on the pool; without parallelism
     * all run in order on the calling thread.
     * @param tasks The tasks.
     * @return The futures of the results, in the order of the tasks.
     */
    @SafeVarargs
    public static <T> Deque<Future<T>> invokeFirstSubmitRest(Callable<T>... tasks) {
        Deque<Future<T>> futures = new ArrayDeque<>(tasks.length);
        // tasks must not be empty, since tasks[0] is read unconditionally; wrapping it in a
        // FutureTask lets its result sit in the deque with the others.
        FutureTask<T> first = new FutureTask<>(tasks[0]);
        futures.add(first);
        boolean parallel = getParallel();
        // Without parallelism submit runs each task at once, so the first must run before them to
        // keep task order; with parallelism it runs last, after the others are queued.
        if (!parallel) {
            first.run();
        }
        for (int i = 1; i < tasks.length; i++) {
            futures.add(submit(tasks[i]));
        }
        if (parallel) {
            first.run();
        }
        return futures;
    }

    /**
     * Waits for all futures to finish.
     * @param futures The futures.
     */
    public static <T> void join(List<Future<T>> futures) {
        for (Future<T> future : futures) {
            get(future);
        }
    }

    /**
     * Removes the first future of a queue and waits for its result.
     * @param futures The queue.
     * @return The result of the first future.
     */
    public static <T> T joinFirst(Deque<Future<T>> futures) {
        // Together with invokeFirstSubmitRest this takes results in task order; removeFirst throws
        // on an empty deque.
        return get(futures.removeFirst());
    }

    /**
     * Waits for the result of a future. A failure of the task is thrown again unchecked.
     * @param future The future.
     * @return Its result.
     */
    public static <T> T get(Future<T> future) {
        if (future instanceof ForkJoinTask) {
            // ForkJoinTask.join rethrows an unchecked failure of the task directly and, on a pool
            // thread, helps run queued tasks while it waits.
            return ((ForkJoinTask<T>) future).join();
        }
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            // A FutureTask failure arrives wrapped in ExecutionException; unwrapping it makes both
            // kinds of future throw the task's own unchecked exception, and a checked cause is
            // wrapped once.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
