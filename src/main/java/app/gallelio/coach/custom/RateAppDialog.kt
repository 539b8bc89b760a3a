/*
 * Shows a star-rating dialog on a counted schedule and routes the result: ratings above the bound
 * open the app's store page, others open an email to support. Callers chain the setters and then
 * call show. show builds the dialog, which injects preferences, and then reads and writes the
 * prompt counter and the disable flag stored there. The same object handles all three buttons in
 * onClick, using the rating captured by the bar's listener and the bound set earlier.
 */
package app.gallelio.coach.custom

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.widget.RatingBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRatingBar

import app.gallelio.coach.R
import app.gallelio.coach.app.App

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import javax.inject.Inject

class RateAppDialog(private val context: Context) : DialogInterface.OnClickListener {

    private var point = 0
    private var title = ""
    private var supportEmail = ""
    private var showNegative = true
    /**
     * -1 marks that the rating bar has not been touched yet.
     */
    private var rate = -1f
    private var bound = 3f
    private var onRateListener: ((Float) -> Unit) = { _ -> }
    @Inject
    lateinit var preferences: SharedPreferences

    private fun build(): AlertDialog {
        // Injection must run before show or onClick read preferences; it happens only here, which
        // is why show calls build first.
        App.appComponent.inject(this)
        val alertBuilder = MaterialAlertDialogBuilder(context)
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_app, null)

        view.findViewById<AppCompatRatingBar>(R.id.rate).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, value, _ -> rate = value }

        alertBuilder.setPositiveButton(context.getString(R.string.dialog_ok), this)
        // The neutral button, labelled with dialog_negative, turns off non-forced prompting; the
        // negative button, labelled with dialog_neutral, only dismisses.
        if (showNegative) alertBuilder.setNeutralButton(context.getString(R.string.dialog_negative), this)
        alertBuilder.setNegativeButton(context.getString(R.string.dialog_neutral), this)
        alertBuilder.setTitle(title)
        alertBuilder.setView(view)
        return alertBuilder.create()
    }

    fun setTitle(newTitle: String?): RateAppDialog {
        if (newTitle != null) this.title = newTitle
        return this
    }

    fun setSupportEmail(email: String?): RateAppDialog {
        if (email != null) this.supportEmail = email
        return this
    }

    fun setPoint(newPoint: Int): RateAppDialog {
        this.point = newPoint
        return this
    }

    fun setBound(newBound: Int): RateAppDialog {
        this.bound = newBound.toFloat()
        return this
    }

    fun setBound(newBound: Float): RateAppDialog {
        this.bound = newBound
        return this
    }

    fun showNegative(show: Boolean): RateAppDialog {
        this.showNegative = show
        return this
    }

    fun setRateListener(listener: ((Float) -> Unit)): RateAppDialog {
        this.onRateListener = listener
        return this
    }

    fun show(force: Boolean) {
        // The dialog is built on every call, even when it is not shown, so preferences are always
        // injected before use.
        val alert = build()
        var counter = preferences.getInt("rate_app_counter", 0)
        val disabled = preferences.getBoolean("disable_rate_app", false)
        val editor = preferences.edit()
        if (force) {
            alert.show()
            editor.putInt("rate_app_counter", 0)
        } else {
            if (!disabled) {
                // For example, with point 3, the first three calls raise the counter to 1, 2 and
                // 3. The fourth call sees 3, shows the dialog and resets the counter to 0, so the
                // dialog appears on every (point + 1)th call.
                if (counter == point) {
                    alert.show()
                    editor.putInt("rate_app_counter", 0)
                } else {
                    counter++
                    editor.putInt("rate_app_counter", counter)
                }
            }
        }
        editor.apply()
    }

    private fun sendEmail() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/email"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App report (${context.packageName})")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.give_response)))
    }

    private fun openStore() {
        val packageName = context.packageName
        try {
            // Tries the store app's market scheme first and falls back to the store's web page
            // when no activity handles it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Pressing OK with no rating just closes the dialog, without calling the listener.
                if (rate == -1f) {
                    dialog?.dismiss();return
                }
                // The bound is exclusive: with bound 3, a rating of 3 sends email and a rating of
                // 3.5 opens the store.
                if (rate > bound)
                    openStore()
                else sendEmail()
                onRateListener.invoke(rate)
                dialog?.dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog?.dismiss()
            DialogInterface.BUTTON_NEUTRAL -> {
                preferences.edit().putBoolean("disable_rate_app", true).apply()
                dialog?.dismiss()
            }
        }
    }


}
