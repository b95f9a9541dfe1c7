/*
 * Draws one game card in a lazy list and decides what a tap on it does. The invoke body manages
 * Compose groups by hand: it may skip, then remembers three callbacks, each in its own replace
 * group, and passes them with the current balance and navigating flag to GameCard. A tap either
 * navigates to bet type selection, guarded by the shared isNavigating flag that a delayed
 * coroutine clears, or raises one of the dialog flags. The caller owns those flags; this class
 * sets them.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ExplicitGroupsComposable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DashboardGameCardItem(
    private val game: Game,
    private val balance: State<Double>,
    private val navController: NavController,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isNavigating: MutableState<Boolean>,
    private val showPartialResultDialog: MutableState<Boolean>,
    private val selectedGameForDialog: MutableState<Game?>,
    private val showGameClosedDialog: MutableState<Boolean>,
    private val showResultDeclaredDialog: MutableState<Boolean>,
    private val showBalanceZeroDialog: MutableState<Boolean>,
) {
    @Composable
    @ExplicitGroupsComposable // the groups are written out below; the compiler must add none
    operator fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(
            composer,
            "C666@30495L5729,742@36485L107,745@36652L285,663@30319L6656:DashboardScreen.kt#b66kab"
        )
        // Skips when changed masked with 0x11 equals 0x10 and the composer allows skipping. For
        // example, 0x12 gives 0x10 and skips, while 0x11 stays 0x11 and runs the body. Returning
        // before traceEventStart keeps trace start and end paired.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1502585071,
                changed,
                -1,
                "com.dorvatec.satkamatka.ui.screens.DashboardScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:663)"
            )
        }
        // Reading balance here subscribes this item to balance changes. The click handler reads
        // balance.value again at tap time rather than using this snapshot.
        val balanceValue = balance.value
        composer.startReplaceGroup(964219072)
        sourceInformation(
            composer,
            "CC(remember):DashboardScreen.kt#9igjgp"
        )
        // The click lambda is rebuilt only when game, balance, navController, coroutineScope or
        // context differs from the last composition. Otherwise the remembered one is reused.
        val keysChanged = composer.changedInstance(game) or
            composer.changed(balance) or
            composer.changedInstance(
                navController
            ) or
            composer.changedInstance(
                coroutineScope
            ) or
            composer.changedInstance(
                context
            )
        val rememberedClick = composer.rememberedValue()
        val onClick = (if (keysChanged || rememberedClick == Composer.Empty) {
            val newClick: () -> Unit = {
                val bettingAllowed = game.isBettingAllowed()
                if (bettingAllowed && balance.value > 0.0) {
                    // Ignores taps while a navigation is in progress. The flag is set before
                    // navigate, so any tap before the delayed reset is dropped.
                    if (!isNavigating.value) {
                        isNavigating.value = true
                        navController.navigate(
                            Screen.BetTypeSelection.createRoute(game.id),
                            {
                                // All four transition animations are set to zero, so moving to bet
                                // type selection and back plays no animation.
                                anim {
                                    enter = 0
                                    exit = 0
                                    popEnter = 0
                                    popExit = 0
                                }
                            }
                        )
                        // Opens the guard again after 500 ms, the same delay as
                        // clearNavigatingAfterDelay. If coroutineScope is cancelled first, the
                        // flag stays true.
                        coroutineScope.launch {
                            delay(500L)
                            isNavigating.value = false
                        }
                    }
                } else if (!bettingAllowed) {
                    val bettingReasonText = game.getBettingReasonText()
                    val winningNumbers = game.winningNumbers
                    // A partial result whose reason text mentions close-only bets gets a light
                    // click and the partial result dialog instead of the closed one.
                    if (winningNumbers != null && winningNumbers.isPartialResult && bettingReasonText.contains(
                            "Only CLOSE type bets allowed"
                        )
                    ) {
                        HapticUtils.performHapticFeedback(
                            context,
                            type = HapticType.LIGHT_CLICK
                        )
                        showPartialResultDialog.value = true
                        selectedGameForDialog.value = game
                    } else if (game.timing?.getTimeStatusString() ?: game.timingStatus == "CLOSED"
                    ) {
                        // The CLOSED test uses the timing's status string, or timingStatus when
                        // timing is null, because the elvis binds tighter than ==.
                        HapticUtils.performHapticFeedback(context, type = HapticType.ERROR)
                        showGameClosedDialog.value = true
                        selectedGameForDialog.value = game
                    } else if (game.status == "RESULT_DECLARED") {
                        // A declared result plays success feedback. Any other blocked case falls
                        // through to the closed dialog below.
                        HapticUtils.performHapticFeedback(context, type = HapticType.SUCCESS)
                        showResultDeclaredDialog.value = true
                        selectedGameForDialog.value = game
                    } else {
                        HapticUtils.performHapticFeedback(context, type = HapticType.ERROR)
                        showGameClosedDialog.value = true
                        selectedGameForDialog.value = game
                    }
                } else if (balance.value <= 0.0) {
                    // Reached when betting is allowed but the balance is zero or negative. Unlike
                    // the other dialogs, this one stores no game in selectedGameForDialog.
                    HapticUtils.performHapticFeedback(context, type = HapticType.ERROR)
                    showBalanceZeroDialog.value = true
                }
            }
            composer.updateRememberedValue(newClick)
            newClick
        } else {
            rememberedClick
        }) as () -> Unit
        composer.endReplaceGroup()
        // Read during composition, so a change to isNavigating recomposes the card with the new
        // value.
        val navigating = isNavigating.value
        composer.startReplaceGroup(964405130)
        sourceInformation(
            composer,
            "CC(remember):DashboardScreen.kt#9igjgp"
        )
        val rememberedStart = composer.rememberedValue()
        // Remembered with no keys, so this lambda is created once and then reused.
        val onNavigationStart = (if (rememberedStart == Composer.Empty) {
            val newStart: () -> Unit = { isNavigating.value = true }
            composer.updateRememberedValue(newStart)
            newStart
        } else {
            rememberedStart
        }) as () -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(964410652)
        sourceInformation(
            composer,
            "CC(remember):DashboardScreen.kt#9igjgp"
        )
        val scopeChanged = composer.changedInstance(coroutineScope)
        val rememberedEnd = composer.rememberedValue()
        // Rebuilt when coroutineScope changes, so the reset always launches in the current scope.
        // It clears the flag 500 ms after being called.
        val onNavigationEnd = (if (scopeChanged or (rememberedEnd == Composer.Empty)) {
            val newEnd: () -> Unit = {
                coroutineScope.launch {
                    delay(500L)
                    isNavigating.value = false
                }
            }
            composer.updateRememberedValue(newEnd)
            newEnd
        } else {
            rememberedEnd
        }) as () -> Unit
        composer.endReplaceGroup()
        GameCard(
            game,
            balanceValue,
            onClick,
            navController,
            context,
            navigating,
            onNavigationStart,
            onNavigationEnd
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
