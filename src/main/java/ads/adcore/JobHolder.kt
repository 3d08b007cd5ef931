package ads.adcore

/**
 * 持有 Job 句柄并提供活跃状态的接口。
 */
interface JobHolder {
    /** 返回内部 Job 句柄。 */
    val job: JobHandle
    /** 返回活跃状态。 */
    val isActive: Boolean
}
