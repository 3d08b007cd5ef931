/*
 * Declares an open, empty class that other classes can extend.
 */
package ads.adcore

open class SequenceHelper
