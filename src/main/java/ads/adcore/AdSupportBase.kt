package ads.adcore

/**
 * [AdTaskBase] 的可继承子类，不添加任何行为。
 */
open class AdSupportBase : AdTaskBase()
