/*
 * A sealed set of fault-page events: data subclasses carry a type, a status option, start and end
 * Int triples, or a keyword, while Reset and Search carry nothing.
 */
package com.velrivik.tsmart.ui.fault

sealed class FaultPageEvent {

    data class Type(val type: Int) : FaultPageEvent()

    data class Option(val option: Pair<Int?, String>) : FaultPageEvent()

    data class Start(val start: Triple<Int, Int, Int>) : FaultPageEvent()

    data class End(val end: Triple<Int, Int, Int>) : FaultPageEvent()

    data class Keyword(val keyword: String) : FaultPageEvent()

    object Reset : FaultPageEvent()

    object Search : FaultPageEvent()
}
