/*
 * Closed set of notification payloads, so a when over it needs no else: declared results with
 * nullable pannas, balance changes with a reason, and titled general messages.
 */
package com.dorvatec.satkamatka.data.api

sealed class NotificationEvent {
    data class ResultDeclared(
        val marketName: String,
        val openPanna: String?,
        val closePanna: String?
    ) : NotificationEvent()

    data class BalanceUpdate(
        val newBalance: Double,
        val reason: String
    ) : NotificationEvent()

    data class General(
        val title: String,
        val message: String,
        val type: String
    ) : NotificationEvent()
}
