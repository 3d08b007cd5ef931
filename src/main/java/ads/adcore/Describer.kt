/*
 * Describer's formatEntry throws NullPointerException for every entry and so never returns any
 * text.
 */
package ads.adcore

class Describer : FormatSource {
    fun formatEntry(e: Entry): String {
        throw NullPointerException()
    }
}
