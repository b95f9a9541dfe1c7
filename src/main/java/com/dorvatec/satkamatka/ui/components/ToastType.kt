/*
 * Lists the four kinds of toast: success, error, warning and info.
 */
package com.dorvatec.satkamatka.ui.components

enum class ToastType {
    SUCCESS, ERROR, WARNING, INFO
}
