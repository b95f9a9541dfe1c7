/*
 * Shows a screen for choosing a bet type for one game. The game comes from GameViewModel's
 * selectedGame and the balance from AuthViewModel. Game details are loaded once on the IO
 * dispatcher when a gameId is given and no game is selected yet, and the screen pops back when the
 * id is null. A spinner shows while selectedGame is null; after that, a LazyColumn shows game
 * info, the balance, a divider and the bet type list. BetTypeCard draws one tappable card with a
 * press-shrink animation and a grey disabled look. formatBettingTime turns an instant string into
 * a local 12-hour clock time.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both view models default to viewModel() with a new ViewModelFactory built from the current
 * context, so callers can pass their own instances instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BetTypeSelectionScreen(
    navController: NavController,
    gameId: String?,
    gameViewModel: GameViewModel = viewModel(factory = ViewModelFactory(LocalContext.current)),
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    // This line is in the composable body, so it prints on every recomposition, not only the first
    // display.
    println("🎯 BetTypeSelectionScreen composable called with gameId: $gameId")
    val context = LocalContext.current
    val selectedGame by gameViewModel.selectedGame.collectAsState()
    // balance is kept as a State object instead of a delegated value because BalanceCard receives
    // the State itself.
    val balance = authViewModel.balance.collectAsState()

    // Load game details when screen is first displayed
    LaunchedEffect(gameId) {
        println("🎯 BetTypeSelectionScreen LaunchedEffect called with gameId: $gameId")
        if (gameId != null) {
            // selectedGame is read when the effect starts. The effect is keyed only on gameId, so
            // a later change to selectedGame does not rerun it. The check tests only for null, so
            // any game that is already selected skips the load.
            if (selectedGame == null) {
                println("✅ Loading game details for gameId: $gameId")
                // loadGameDetails runs off the main thread, and the effect coroutine waits for it.
                // Leaving composition cancels the coroutine.
                withContext(Dispatchers.IO) {
                    loadGameDetails(context, gameId, navController, gameViewModel)
                }
            }
        } else {
            // A null gameId gives nothing to load, so the screen removes itself from the back
            // stack.
            println("❌ No gameId provided, navigating back")
            // No game ID provided, navigate back
            navController.popBackStack()
        }
    }

    // The title and navigation icon use onPrimary so they stay readable on the primary-coloured
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { topBarTitle(selectedGame) },
                navigationIcon = { NavigationIconContent(navController) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { paddingValues ->
        if (selectedGame != null) {
            // The Scaffold's paddingValues are applied first, then a further 16dp on all sides.
            // contentPadding adds 32dp after the last item so it can scroll clear of the bottom
            // edge.
            LazyColumn(
                contentPadding = PaddingValues(bottom = 32.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // selectedGame is collected again here and passed as a State, so this item reads
                // the game through that State.
                item {
                    // Game information section
                    BetTypeSelectionItem(gameViewModel.selectedGame.collectAsState())
                }
                item {
                    // Balance section
                    BalanceCard(balance)
                }
                item {
                    // Divider
                    sectionDivider()
                }
                // This is only reached when selectedGame is non-null, though the delegated value
                // is still passed as is.
                item {
                    // Bet type selection list
                    betTypeList(
                        game = selectedGame,
                        navController = navController,
                        gameId = gameId
                    )
                }
            }
        } else {
            // Loading state
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                // The spinner stays until selectedGame becomes non-null, which then swaps in the
                // list on recomposition.
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Draws one bet type as a fixed-height card; onClick fires only while isDisabled is false.
 */
@Composable
fun BetTypeCard(
    betType: BetType,
    onClick: () -> Unit,
    isDisabled: Boolean
) {
    // Once a tap sets this true, nothing in this function sets it back, so the card stays at 0.95
    // scale while this instance stays composed.
    var isPressed by remember { mutableStateOf(false) }
    // The scale moves between 1 and 0.95 over 100 ms.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.95f else 1f,
        animationSpec = tween(100)
    )

    // indication = null removes the ripple, which leaves the scale change as the only tap
    // feedback. enabled and the check inside onClick both block taps when disabled.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .scale(scale)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {
                    if (!isDisabled) {
                        // The pressed flag is set before onClick so the shrink starts even if
                        // onClick navigates away.
                        isPressed = true
                        onClick()
                    }
                },
                enabled = !isDisabled
            ),
        colors = CardDefaults.cardColors(
            containerColor = if (isDisabled) Color(0xFF6B7280) else BrandPrimary
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (isDisabled) 2.dp else 8.dp
        ),
        shape = RoundedCornerShape(16.dp)
    ) {
        // The border uses the same 16dp rounded shape as the Card so its outline follows the
        // card's corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = 2.dp,
                    color = if (isDisabled) Color(0xFF9CA3AF) else Color(0xFFDC2626),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The when is an expression over the enum, so Kotlin requires it to cover every
                // BetType. A new constant will not compile until a branch is added here.
                Icon(
                    imageVector = when (betType) {
                        BetType.SINGLE_ANK -> Icons.Default.Star
                        BetType.JODI -> Icons.Default.Star
                        BetType.SINGLE_PANNA -> Icons.Default.Star
                        BetType.DOUBLE_PANNA -> Icons.Default.Star
                        BetType.TRIPLE_PANNA -> Icons.Default.Star
                        BetType.HALF_SANGAM -> Icons.Default.Star
                        BetType.FULL_SANGAM -> Icons.Default.Star
                    },
                    contentDescription = betType.displayName,
                    modifier = Modifier.size(32.dp),
                    tint = if (isDisabled) Color(0xFF9CA3AF) else Color.White
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = betType.displayName,
                    color = if (isDisabled) Color(0xFF9CA3AF) else Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // The extra spacer and the red label appear only on disabled cards.
                if (isDisabled) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Disabled",
                        color = Color(0xFFEF4444),
                        style = MaterialTheme.typography.bodySmall,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Turns a time string into a local clock time, or returns the input unchanged when parsing fails.
 */
internal fun formatBettingTime(timeString: String?): String {
    // A null or empty string short-circuits to "N/A" without parsing.
    return if (timeString.isNullOrEmpty()) {
        "N/A"
    } else {
        try {
            val inputFormatter = DateTimeFormatter.ISO_DATE_TIME
            // Instant.parse needs an instant with a zone marker, such as a trailing Z. The instant
            // is then moved to the device's default zone. A string with no zone or offset throws
            // here.
            val dateTime = LocalDateTime.ofInstant(Instant.parse(timeString), ZoneId.systemDefault())
            // A 12-hour pattern with a two-digit hour and AM/PM marker, so a local time of 14:05
            // formats as 02:05 PM in an English default locale.
            val outputFormatter = DateTimeFormatter.ofPattern("hh:mm a")
            dateTime.format(outputFormatter)
        } catch (e: Exception) {
            // Any parse or format exception falls back to showing the raw input string.
            timeString
        }
    }
}
