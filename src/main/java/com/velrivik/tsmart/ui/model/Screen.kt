/*
 * Defines screen objects that each hold the route string naming them, such as the inspection
 * screen's route "inspection".
 */
package com.velrivik.tsmart.ui.model

sealed class Screen(val route: String) {
    object Inspection : Screen("inspection")
    object SimCard : Screen("sim_card")
    object SimCardDetail : Screen("sim_card_detail")
    object Ammeter : Screen("ammeter")
    object AmmeterDetail : Screen("ammeter_detail")
    object Alarm : Screen("alarm")
    object Fault : Screen("fault")
}
