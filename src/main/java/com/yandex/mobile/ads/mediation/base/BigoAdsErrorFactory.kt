/*
 * Builds MediatedAdRequestError values for internal, invalid-parameter, load and Bigo SDK
 * failures. Each gets an integer code and a message carrying the offending identifiers, size or
 * Bigo code.
 */
package com.yandex.mobile.ads.mediation.base

import com.monetization.ads.mediation.base.MediatedAdRequestError
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdSize

internal class BigoAdsErrorFactory {

    fun createInternalError(message: String?): MediatedAdRequestError {
        return MediatedAdRequestError(1, message)
    }

    fun createBannerNullError(): MediatedAdRequestError {
        return MediatedAdRequestError(
            1,
            BANNER_IS_NULL
        )
    }

    fun createInvalidParametersError(identifiers: BigoAdsIdentifiers?): MediatedAdRequestError {
        return MediatedAdRequestError(
            2,
            INVALID_AD_REQUEST_PARAMETERS +
                    ": identifiers = $identifiers"
        )
    }

    /**
     * Either argument may be null, and it is then printed as null in the message.
     */
    fun createBannerInvalidParametersError(identifiers: BigoAdsIdentifiers?, size: AdSize?): MediatedAdRequestError {
        return MediatedAdRequestError(
            2,
            INVALID_AD_REQUEST_PARAMETERS +
                    ": identifiers = $identifiers" +
                    ", size = $size"
        )
    }

    fun createFailedToLoadError(message: String?): MediatedAdRequestError {
        return MediatedAdRequestError(2, message)
    }

    /**
     * The raw Bigo code stays in the message while the mapped value becomes the error code; for
     * example, code 1003 with message m yields code 3 and the text "1003: m".
     */
    fun createBigoError(error: AdError): MediatedAdRequestError {
        return MediatedAdRequestError(
            convertBigoCodeToYandexCode(error.code),
            error.code.toString() + ": " + error.message
        )
    }

    // Maps Bigo SDK error codes to mediation error codes
    private fun convertBigoCodeToYandexCode(bigoCode: Int): Int {
        // Each listed Bigo code maps to a value from 1 to 4, and any other code, such as 9999,
        // falls to 0.
        return when(bigoCode) {
            1000 -> 1
            1001 -> 2
            1002 -> 1
            1003 -> 3
            1004 -> 4
            1005 -> 1
            1006 -> 1
            1007 -> 2
            2000 -> 1
            2001 -> 1
            2002 -> 1
            2003 -> 1
            2004 -> 1
            2005 -> 1
            else -> 0
        }
    }

    companion object {
        private const val BANNER_IS_NULL = "Failed to load ad - banner view is null"
        private const val INVALID_AD_REQUEST_PARAMETERS = "Invalid ad request parameters: "
    }
}
