package task;

/** Told when a pay task starts and ends. */
public interface TaskListener {

    void onStart(TaskRecord task);

    void onEnd(TaskRecord task);
}
