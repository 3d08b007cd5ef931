/*
 * Holds no property: value is only a constructor parameter.
 */
package ads.adcore

class IntWrapper(value: Int) {
}
