package app.event;

import app.result.ProcessResult;

import task.ProcessListener;

/** Something that happened on a pay window: its kind and the values it carries. */
public interface Event {

    Enum getValue();

    /** The page the event leads to in the given task, if it leads to one itself. */
    ProcessResult resolve(ProcessListener env);

    String getField(String key);
}
