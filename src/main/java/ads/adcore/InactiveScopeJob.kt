/*
 * Wraps a JobScope as a JobHolder that always reports itself inactive.
 */
package ads.adcore

class InactiveScopeJob(
    override val job: JobScope
) : JobHolder {
    override val isActive: Boolean
        get() = false

    /**
     * When debugging is enabled, it is described through the job with the "New" label.
     */
    override fun toString(): String = if (Debugging.isEnabled()) job.describe("New") else super.toString()
}
