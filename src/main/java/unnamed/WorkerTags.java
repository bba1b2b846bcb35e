/*
 * Holds the log tag that LogSink builds from "WorkerFactory".
 */
package unnamed;

public abstract class WorkerTags {
    public static final String TAG = LogSink.tag("WorkerFactory");
}
