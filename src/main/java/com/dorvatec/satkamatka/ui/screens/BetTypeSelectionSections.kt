/*
 * Parts of the bet-type selection screen: a title taken from the game's market name, a divider
 * with the section heading, and a grid holding every BetType. The grid passes each bet type to
 * BetTypeGridItem together with the navigation controller, the game id and a State holding the
 * latest game.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game

@Composable
internal fun topBarTitle(game: Game?) {
    // Prefers the market object's name, then marketName, then "Select Bet Type" while the game is
    // null.
    Text(
        text = game?.marketId?.name ?: game?.marketName ?: "Select Bet Type",
        fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun sectionDivider() {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HorizontalDivider()
        Text(
            text = "Choose Bet Type",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Two-column grid of every bet type; it sits inside one list item, so its height is bounded and it
 * does not scroll by itself.
 */
@Composable
internal fun betTypeList(game: Game?, navController: NavController, gameId: String?) {
    // rememberUpdatedState gives a State that always holds the newest game, so items that read it
    // later, even from callbacks created earlier, see the game once it has loaded.
    val selectedGame = rememberUpdatedState(game)
    // Enum declaration order sets the grid order.
    val betTypes = BetType.values().toList()
    // A lazy grid with unbounded height inside a vertically scrolling parent throws, so the grid's
    // height is capped at 1000.dp. Scrolling is turned off so drags reach the outer list, and rows
    // past 1000.dp stay out of view.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 1000.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        userScrollEnabled = false
    ) {
        // With a null key the items are keyed by position; index runs from 0 to betTypes.size - 1
        // and indexes the same list.
        items(
            count = betTypes.size,
            key = null,
            span = null,
            contentType = BetTypeContentTypeLambda(BetTypeNullContentTypeLambda.INSTANCE, betTypes)
        ) { index ->
            BetTypeGridItem(betTypes[index], navController, gameId, selectedGame)
        }
    }
}
