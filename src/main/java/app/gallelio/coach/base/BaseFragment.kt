/*
 * Gives subclasses a private Bundle that the property delegates returned by savable() are built
 * on, restores it from the saved state in onCreate and writes it back under one key in
 * onSaveInstanceState.
 */
package app.gallelio.coach.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.gallelio.coach.util.InstanceSaver

/**
 * Base fragment class
 * Contains functions and variables to save instance
 * and handle activity
 */
abstract class BaseFragment : Fragment() {

  protected var activity: AppCompatActivity? = null
  private val savable = Bundle()

  protected fun <T> savable() = InstanceSaver.Nullable<T>(savable)
  protected fun <T> savable(defValue: T) = InstanceSaver.NotNull(savable, defValue)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // putAll merges the restored values into the existing bundle rather than swapping it, so
    // delegates already handed this bundle keep working on the same object.
    savedInstanceState?.let { savable.putAll(it.getBundle(SAVE_INSTANCE)) }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBundle(SAVE_INSTANCE, savable)
  }

  private companion object {
    @Deprecated("deprecated")
    private const val SAVE_INSTANCE = "save_instance"
  }
}
