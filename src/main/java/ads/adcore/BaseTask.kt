/*
 * Declares BaseTask as an abstract GenericBase specialised to Any.
 */
package ads.adcore

abstract class BaseTask : GenericBase<Any>()
