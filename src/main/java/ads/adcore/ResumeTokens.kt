/*
 * Holds a shared named Symbol used as the resume token.
 */
package ads.adcore

object ResumeTokens {
    @JvmField
    val RESUME_TOKEN = Symbol("RESUME_TOKEN")
}
