package task;

/** The pay task a processor works for: its course and the process that asked for it. */
public interface ProcessListener {

    TaskState getTaskState();

    int getId();
}
