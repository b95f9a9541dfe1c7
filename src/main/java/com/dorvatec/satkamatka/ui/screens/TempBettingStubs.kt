package com.dorvatec.satkamatka.ui.screens

// TEMPORARY compile stubs: each is replaced by its real implementation; delete this file when done.

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.WinningRecord
import com.dorvatec.satkamatka.data.models.WinningStats
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel

@Composable fun BettingScreen(navController: NavController, gameId: String?, betType: String?) {}
@Composable internal fun BetInputFields(betType: BetType, existingNumbers: Map<String, String>, onNumbersChanged: (Map<String, String>) -> Unit, game: Game?) {}
@Composable internal fun BetSlipContent(currentGame: State<Game?>, walletBalance: State<Double>, navController: NavController, selectedBetType: State<BetType?>) {}
internal fun calculateWinning(gameId: String, betType: BetType, betNumbers: Map<String, String>, betAmount: String, betViewModel: BetViewModel) {}
@Composable internal fun topBarTitle(game: Game?) {}
@Composable internal fun topBarNavigationIcon(navController: NavController) {}
@Composable internal fun gameInfoSection(game: Game?) {}
@Composable internal fun balanceSection(balance: Double) {}
@Composable internal fun sectionDivider() {}
@Composable internal fun betTypeList(game: Game?, navController: NavController, gameId: String?) {}
@Composable fun BetHistoryScreen(navController: NavController) {}
@Composable fun WinningHistoryScreen(navController: NavController) {}
@Composable internal fun WinningStatsCard(stats: WinningStats) {}
@Composable internal fun WinningRecordCard(winningRecord: WinningRecord) {}
