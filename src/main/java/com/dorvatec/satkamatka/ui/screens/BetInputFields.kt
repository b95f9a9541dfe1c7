/*
 * Number entry for a bet. BetInputFields picks one or two BetNumberField fields for the given bet
 * type. Each field reports back the whole map with only its own key replaced, so the caller stays
 * the sole holder of the numbers. betNumbersComplete checks the same keys and lengths the fields
 * write, so completeness matches what the fields allow to be typed.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.theme.BrandPrimary

/**
 * Number fields of one bet type, written in the keys BetViewModel.convertToBackendFormat reads:
 * ank_type/ank_value, panna_type/panna_value, jodi, open_panna/close_panna. Single bets take their
 * OPEN/CLOSE part from the game's preferred betting part.
 */
@Composable
internal fun BetInputFields(
    betType: BetType,
    existingNumbers: Map<String, String>,
    onNumbersChanged: (Map<String, String>) -> Unit,
    game: Game?
) {
    // A null game falls back to "OPEN".
    val part = game?.getPreferredBettingPart() ?: "OPEN"
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Enter Numbers",
                color = BrandPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            when (betType) {
                // ank_type is merged into the map the field writes from, so the first digit typed
                // also stores ank_type; until then the caller's map lacks that key. The panna
                // types below are handled the same way.
                BetType.SINGLE_ANK ->
                    BetNumberField("$part Ank (0-9)", "ank_value", 1, existingNumbers + ("ank_type" to part), onNumbersChanged)
                BetType.JODI ->
                    BetNumberField("Jodi (00-99)", "jodi", 2, existingNumbers, onNumbersChanged)
                BetType.SINGLE_PANNA, BetType.DOUBLE_PANNA, BetType.TRIPLE_PANNA ->
                    BetNumberField("$part Panna (3 digits)", "panna_value", 3, existingNumbers + ("panna_type" to part), onNumbersChanged)
                BetType.HALF_SANGAM -> {
                    // The ank is played on one part and the panna on the other.
                    val ankPart = existingNumbers["ank_type"] ?: "OPEN"
                    // The panna always sits on the other part: an OPEN ank gives a CLOSE panna.
                    val pannaPart = if (ankPart == "OPEN") "CLOSE" else "OPEN"
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A chip tap writes both types together, so they never match. Typed values
                        // are kept; tapping CLOSE stores ank_type CLOSE and panna_type OPEN.
                        listOf("OPEN", "CLOSE").forEach { option ->
                            FilterChip(
                                selected = ankPart == option,
                                onClick = {
                                    onNumbersChanged(existingNumbers + mapOf("ank_type" to option, "panna_type" to if (option == "OPEN") "CLOSE" else "OPEN"))
                                },
                                label = { Text("$option Ank") }
                            )
                        }
                    }
                    // Both types are merged so that any digit edit also stores them, just as with
                    // the single bets.
                    val numbers = existingNumbers + mapOf("ank_type" to ankPart, "panna_type" to pannaPart)
                    BetNumberField("$ankPart Ank (0-9)", "ank_value", 1, numbers, onNumbersChanged)
                    BetNumberField("$pannaPart Panna (3 digits)", "panna_value", 3, numbers, onNumbersChanged)
                }
                BetType.FULL_SANGAM -> {
                    // A full sangam stores no type keys, only two independent pannas.
                    BetNumberField("Open Panna (3 digits)", "open_panna", 3, existingNumbers, onNumbersChanged)
                    BetNumberField("Close Panna (3 digits)", "close_panna", 3, existingNumbers, onNumbersChanged)
                }
            }
        }
    }
}

@Composable
private fun BetNumberField(
    label: String,
    key: String,
    length: Int,
    numbers: Map<String, String>,
    onNumbersChanged: (Map<String, String>) -> Unit
) {
    // A missing key shows an empty field. Input is reduced to digits and cut to the field's
    // length: typing "4a7" into the ank field keeps "4", and pasting "12345" into a panna field
    // keeps "123". Clearing a field stores "" under its key rather than removing it.
    OutlinedTextField(
        value = numbers[key] ?: "",
        onValueChange = { onNumbersChanged(numbers + (key to it.filter(Char::isDigit).take(length))) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}

/**
 * True when every number the bet type needs has all its digits.
 */
internal fun betNumbersComplete(betType: BetType, numbers: Map<String, String>): Boolean {
    // The when covers the enum exhaustively as an expression, so adding a BetType without a branch
    // here fails to compile.
    val lengths = when (betType) {
        BetType.SINGLE_ANK -> mapOf("ank_value" to 1)
        BetType.JODI -> mapOf("jodi" to 2)
        BetType.SINGLE_PANNA, BetType.DOUBLE_PANNA, BetType.TRIPLE_PANNA -> mapOf("panna_value" to 3)
        BetType.HALF_SANGAM -> mapOf("ank_value" to 1, "panna_value" to 3)
        BetType.FULL_SANGAM -> mapOf("open_panna" to 3, "close_panna" to 3)
    }
    // Lengths must be equal exactly, and a missing key fails. For example, a half sangam with
    // {ank_value="5", panna_value="12"} returns false. The type keys are not checked.
    return lengths.all { (key, length) -> numbers[key]?.length == length }
}
