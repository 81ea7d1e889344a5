/*
 * Defines the actions the alarm page can send: resetting, running a search, and setting the type,
 * option, start, end and keyword filters.
 */
package com.velrivik.tsmart.ui.alarm

sealed class AlarmPageEvent {

    object Reset : AlarmPageEvent()

    object Search : AlarmPageEvent()

    data class Type(val type: Int) : AlarmPageEvent()

    data class Option(val option: Pair<Int?, String>) : AlarmPageEvent()

    data class Start(val start: Triple<Int, Int, Int>) : AlarmPageEvent()

    data class End(val end: Triple<Int, Int, Int>) : AlarmPageEvent()

    data class Keyword(val keyword: String) : AlarmPageEvent()

}
