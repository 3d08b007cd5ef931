package ads.adcore

/**
 * [AwaitableJob] 完成时尝试选中 [selectInstance]，成功后交由 job 以 [block] 继续处理的节点。
 */
internal class SelectAwaitOnCompletion<T, R>(
    job: AwaitableJob,
    private val selectInstance: SelectInstance<R>,
    private val block: suspend (T) -> R
) : SelectNode<AwaitableJob>(job) {

    /**
     * The cause is unused; block is handed on only if this node wins the select, so a lost race
     * does nothing.
     */
    override fun invoke(cause: Throwable?) {
        if (selectInstance.trySelect()) {
            job.selectAwaitCompletion(selectInstance, block)
        }
    }

    override fun toString(): String = "SelectAwaitOnCompletion[$selectInstance]"
}
