/*
 * An open, empty task type that extends TaskBase without adding any behaviour.
 */
package ads.adcore

open class AdTaskBase : TaskBase() {
}
