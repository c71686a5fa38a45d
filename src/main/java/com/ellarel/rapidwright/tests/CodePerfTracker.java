/*
 * Records how long named phases take and prints them as a table. Each start stores System.nanoTime
 * under the phase name in running. Each stop removes that entry and appends the name, the elapsed
 * nanoseconds and a parallel flag to three lists that share one index. Only one phase at a time is
 * current: stop() ends it, and other running phases must be ended by name. All methods lock the
 * tracker, and when print is false start does nothing, so stop finds nothing to end.
 */
package com.ellarel.rapidwright.tests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times the named phases of a task and prints them on request. Phases started one after another
 * are ended with {@link #stop()}; phases that run at the same time as others (on other threads)
 * are started as parallel and ended by name. The methods may be called from several threads.
 */
public class CodePerfTracker {

    /** A tracker that records and prints nothing */
    public static final CodePerfTracker SILENT = new CodePerfTracker("", false);

    private final String name;

    private final boolean print;

    /** Start times (System.nanoTime) of the running phases by name */
    private final Map<String, Long> running = new HashMap<>();

    /** The running phase that {@link #stop()} ends, or null */
    private String current;

    /** Ended phases in the order they ended */
    private final List<String> phaseNames = new ArrayList<>();

    /**
     * Elapsed nanoseconds of each ended phase, at the same index as its name in phaseNames.
     */
    private final List<Long> phaseNanos = new ArrayList<>();

    private final List<Boolean> phaseParallel = new ArrayList<>();

    /**
     * @param name The name of the task, printed above the summary.
     * @param print False for a tracker that records and prints nothing.
     */
    public CodePerfTracker(String name, boolean print) {
        this.name = name;
        this.print = print;
    }

    /**
     * Starts a phase that runs after the previous one; {@link #stop()} ends it.
     * @param phase The name of the phase.
     */
    public synchronized void start(String phase) {
        if (!print) {
            return;
        }
        // Starting a new current phase while another is current only replaces current; the earlier
        // phase stays in running and, when ended later by name, is reported as parallel.
        current = phase;
        running.put(phase, System.nanoTime());
    }

    /**
     * Starts a phase.
     * @param phase The name of the phase.
     * @param parallel True if the phase runs at the same time as others and is ended with
     *        {@link #stop(String)}; false to start it as {@link #start(String)} does.
     */
    public synchronized void start(String phase, boolean parallel) {
        if (!parallel) {
            start(phase);
        } else if (print) {
            running.put(phase, System.nanoTime());
        }
    }

    /**
     * Ends the phase last started with {@link #start(String)}.
     * @return This tracker.
     */
    public synchronized CodePerfTracker stop() {
        if (current != null) {
            stop(current);
        }
        return this;
    }

    /**
     * Ends a phase by name.
     * @param phase The name of the phase, or null to end the phase {@link #stop()} ends.
     * @return This tracker.
     */
    public synchronized CodePerfTracker stop(String phase) {
        if (phase == null) {
            return stop();
        }
        // An unknown or already ended phase gives null here and is ignored, so stopping a phase
        // twice records it once.
        Long startTime = running.remove(phase);
        if (startTime != null) {
            phaseNames.add(phase);
            phaseNanos.add(System.nanoTime() - startTime);
            // A phase is flagged parallel exactly when it is not the current phase at the moment
            // it ends, and that flag decides whether printSummary adds it to the total.
            phaseParallel.add(!phase.equals(current));
            if (phase.equals(current)) {
                current = null;
            }
        }
        return this;
    }

    /**
     * Prints the ended phases with their times, parallel ones indented, and the total of the
     * others.
     */
    public synchronized void printSummary() {
        if (!print) {
            return;
        }
        long total = 0;
        System.out.println("==== " + name + " ====");
        for (int i = 0; i < phaseNames.size(); i++) {
            boolean parallel = phaseParallel.get(i);
            // Each row pads the name, with any prefix, to 40 characters and shows seconds with
            // three decimals, so 1,500,000,000 ns prints as 1.500s.
            System.out.printf("%-40s: %10.3fs%n", (parallel ? "  (parallel) " : "") + phaseNames.get(i),
                    phaseNanos.get(i) / 1e9);
            // Parallel phases overlap the sequential ones, so only sequential times are added up.
            if (!parallel) {
                total += phaseNanos.get(i);
            }
        }
        System.out.printf("%-40s: %10.3fs%n", "Total", total / 1e9);
    }
}
