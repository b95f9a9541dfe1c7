/*
 * Holds the mobile number and password for a login request.
 */
package com.dorvatec.satkamatka.data.models

data class LoginRequest(val mobile: String, val password: String)
