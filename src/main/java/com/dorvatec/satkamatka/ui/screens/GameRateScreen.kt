/*
 * Shows a scrollable, read-only list of payout rates with one card per bet type. GameRateScreen
 * builds a fixed list of BettingType entries and passes each one, in list order, to the private
 * BettingTypeCard. That card lays out the icon, name, description, an optional star, and the
 * payout and win strings exactly as given. No state is held apart from the scroll position. The
 * back arrow hands control to the NavController, and each entry's backendRate is the only value
 * read from the BetType model.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType

/**
 * The NavController is used only for the back action. The bettingTypes list is a plain val and is
 * not wrapped in remember, so it is rebuilt on every recomposition. That costs little because
 * every field is a constant or an enum lookup.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameRateScreen(
    navController: NavController
) {
    // Card order on screen follows this list order. backendRate is the BetType's payout rate; the
    // payoutRate and winAmount strings are typed by hand and are not built from it. Each one matches
    // a ₹10 stake times backendRate, e.g. 10 × 140 = ₹1,400 for Single Panna. Changing a BetType's
    // rate means changing its two strings by hand.
    val bettingTypes = listOf(
        BettingType(
            name = "Single Ank",
            description = "Bet on a single digit (0-9)",
            example = "Bet ₹10 on digit 5",
            payoutRate = "₹10 : ₹90",
            winAmount = "₹90",
            backendRate = BetType.SINGLE_ANK.payoutRate,
            icon = "🎯"
        ),
        BettingType(
            name = "Jodi",
            description = "Bet on two digits combination",
            example = "Bet ₹10 on combination 25",
            payoutRate = "₹10 : ₹900",
            winAmount = "₹900",
            backendRate = BetType.JODI.payoutRate,
            icon = "🎲"
        ),
        BettingType(
            name = "Single Panna",
            description = "Bet on three unique digits (all different)",
            example = "Bet ₹10 on combination 123",
            payoutRate = "₹10 : ₹1,400",
            winAmount = "₹1,400",
            backendRate = BetType.SINGLE_PANNA.payoutRate,
            icon = "🎰"
        ),
        BettingType(
            name = "Double Panna",
            description = "Bet on three digits with one repeat",
            example = "Bet ₹10 on combination 122",
            payoutRate = "₹10 : ₹2,900",
            winAmount = "₹2,900",
            backendRate = BetType.DOUBLE_PANNA.payoutRate,
            icon = "🎲"
        ),
        BettingType(
            name = "Triple Panna",
            description = "Bet on three same digits",
            example = "Bet ₹10 on combination 555",
            payoutRate = "₹10 : ₹7,000",
            winAmount = "₹7,000",
            backendRate = BetType.TRIPLE_PANNA.payoutRate,
            icon = "🎯"
        ),
        BettingType(
            name = "Half Sangam",
            description = "Combined Ank + Panna bet",
            example = "Bet ₹10 on Ank 5 + Panna 123",
            payoutRate = "₹10 : ₹14,000",
            winAmount = "₹14,000",
            backendRate = BetType.HALF_SANGAM.payoutRate,
            icon = "🏆"
        ),
        BettingType(
            name = "Full Sangam",
            description = "Combined Open + Close Panna bet",
            example = "Bet ₹10 on Open 123 + Close 456",
            payoutRate = "₹10 : ₹100,000",
            winAmount = "₹100,000",
            backendRate = BetType.FULL_SANGAM.payoutRate,
            icon = "👑"
        )
    )

    // The Scaffold supplies paddingValues sized to the top bar, and the content column applies
    // them so the first card is not drawn under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Game Rates", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.navigateUp()
                        }
                    ) {
                        // navigateUp pops to the previous destination on the back stack. When
                        // there is none it returns false and this click has no visible effect.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // In the column's modifier, padding(paddingValues) comes before verticalScroll, so the
            // scrolling area starts below the top bar. The padding(16.dp) after it applies inside
            // the scrolled content, so that margin scrolls along with the cards. A 16dp spacer
            // follows every card, including the last one. The list therefore ends with 16 + 16 =
            // 32dp of space below the final card.
            bettingTypes.forEach { betType ->
                BettingTypeCard(
                    bettingType = betType,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Renders one entry in two parts: a header row with the icon, the name, the description and a
 * possible star, then two label/value rows. The payoutRate and winAmount strings are shown as
 * plain text, with no parsing or formatting.
 */
@Composable
private fun BettingTypeCard(
    bettingType: BettingType,
    modifier: Modifier = Modifier
) {
    // The surface container colour matches the top bar. A 1dp outline at 10% alpha gives a faint
    // edge that still separates cards if the elevation shadow is hard to see.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outline.copy(alpha = 0.1f)
        )
    ) {
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            // Header with icon and title
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is an emoji drawn as text inside a fixed 40dp box. Every header
                // therefore starts its name column at the same x position, whatever the glyph's
                // own width.
                Text(
                    text = bettingType.icon,
                    modifier = Modifier.size(40.dp),
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives this column all the width left over after the icon, the spacer
                // and the star. This pushes the star to the right edge. When there is no star, the
                // column reaches the card's inner padding.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = bettingType.name,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        text = bettingType.description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // The star is chosen by an exact match on the display name, not by BetType.
                // Renaming "Single Ank" or "Jodi" in the list removes its star, and no other entry
                // can get one without changing this condition.
                if (bettingType.name == "Single Ank" || bettingType.name == "Jodi") {
                    // The tint is a fixed ARGB literal and not a theme colour, so it stays the
                    // same in light and dark themes.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Popular",
                        modifier = Modifier.size(24.dp),
                        tint = androidx.compose.ui.graphics.Color(0xFFFFD700)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Payout Rate
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceBetween puts the label at the left edge and the value at the right.
                // Alignment.Top lines up their top edges, because the label uses bodyMedium and
                // the value uses the larger bodyLarge.
                Text(
                    text = "Payout Rate:",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = bettingType.payoutRate,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // You Win
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "You Win:",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The win amount uses the secondary colour while the payout rate uses primary, so
                // the two values can be told apart at a glance.
                Text(
                    text = bettingType.winAmount,
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
