/*
 * Callback contract for avatar source choices and a resulting bitmap.
 */
package app.gallelio.coach.screens.main.profile

import android.graphics.Bitmap

interface SelectListener{
    fun onSelect(type: SelectType)
    fun onResult(bitmap: Bitmap)
}
