/*
 * An exception handler that records the extra exception as suppressed on the original cause.
 */
package ads.adcore

open class SuppressingExceptionHandler : ExceptionHandlerBase() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
