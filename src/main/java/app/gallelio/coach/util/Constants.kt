/*
 * App-wide values: navigation slide animations, the server base address, notification and cache
 * names, a list separator, an email pattern, status codes and ad unit identifiers.
 */
package app.gallelio.coach.util

import androidx.navigation.NavOptions

import app.gallelio.coach.R

/**
 * Forward moves use the _left animations and popping back uses the _right ones.
 */
val options = NavOptions.Builder()
    .setEnterAnim(R.anim.slide_in_left)
    .setExitAnim(R.anim.slide_out_left)
    .setPopEnterAnim(R.anim.slide_in_right)
    .setPopExitAnim(R.anim.slide_out_right)
    .build()

const val BASE_URL = "https://fitness-app.example/"

const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
const val PICASSO_CACHE_FOLDER = "picasso_cache"

const val SEPARATOR = ", "

val emailRegex = Regex("\\w[A-Za-z0-9\\-_.]*@[A-Za-z0-9]+\\.\\w+")

const val UNAUTHORIZED_CODE = 401
const val NO_CONNECTION_CODE = 999

// Ad unit IDs
const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"
const val NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"
const val REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID"
const val INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"
const val APP_OPEN_AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID"
