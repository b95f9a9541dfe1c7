/*
 * Page position plus counts: current page, total pages and total items.
 */
package com.dorvatec.satkamatka.data.models

data class Pagination(
    val current: Int,
    val pages: Int,
    val total: Int
)
