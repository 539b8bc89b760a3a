/*
 * Shows the end-of-demo screen and clears the stored demo flag when it is created. Both buttons go
 * through onBackPressed, so leaving by either button runs the same token check before the activity
 * finishes.
 */
package app.gallelio.coach.screens

import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.gallelio.coach.app.App
import app.gallelio.coach.databinding.ActivityFinishDemoBinding

import javax.inject.Inject

class FinishDemoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFinishDemoBinding

    @Inject lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFinishDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The preferences field is lateinit, so injection must happen before it is first read
        // below.
        App.appComponent.inject(this)

        preferences.edit().putBoolean("demo", false).apply()

        binding.close.setOnClickListener { onBackPressed() }

        binding.complete.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        if (preferences.getString("user_token", null) == null) {
            preferences.edit().putString("user_token", "demo").apply()
            preferences.edit().putString("user_token", null).apply()
        }
        super.onBackPressed()
    }
}
