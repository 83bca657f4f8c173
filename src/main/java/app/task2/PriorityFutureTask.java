package app.task2;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Integer here is a type parameter that shadows java.lang.Integer, so compareTo takes whatever
 * type the caller binds.
 */
public class PriorityFutureTask<Result, Integer> extends FutureTask<Result> implements Comparable<Integer> {

    private int priority;

    public PriorityFutureTask(@NonNull Callable<Result> callable, int priority) {
        super(callable);
        this.priority = priority;
    }

    // Always 0: every task compares as equal
    @Override
    public int compareTo(@NonNull Integer integer) {
        // Subtracting the field from itself ignores the argument, so a priority queue holding
        // these keeps no priority order.
        return priority - priority;
    }
}
