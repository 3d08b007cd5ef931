/*
 * Runs a Runnable as a scheduled task, keeping its submission time and task context.
 */
package ads.adcore

/**
 * Implementation of a task with all the boilerplate metadata.
 */
class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : ScheduledTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Runs in a finally block, so the task context is told the task ended even when the
            // block throws.
            taskContext.afterTask()
        }
    }

    /**
     * For example, this produces "Task[Foo@1b6d3586, 42, ctx]", with the hash in hexadecimal.
     */
    override fun toString(): String =
        "Task[" + DebugStrings.simpleClassName(block) + "@" + DebugStrings.identityHash(block) + ", $submissionTime, $taskContext]"
}
