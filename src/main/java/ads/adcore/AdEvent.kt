/*
 * Defines an open, empty, parameterless event type that other event classes can extend.
 */
package ads.adcore

open class AdEvent() {
}
