/*
 * Base for screen view models. On construction it injects dependencies through the application's
 * shared VMComponent, choosing the inject overload by the concrete subclass. It also owns a
 * CompositeDisposable that is disposed in onCleared, so Rx subscriptions that subclasses add to it
 * end with the view model.
 */
package app.gallelio.coach.base

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.gallelio.coach.app.App
import app.gallelio.coach.app.dagger.VMComponent
import app.gallelio.coach.screens.SettingsViewModel
import app.gallelio.coach.screens.login.LoginViewModel
import app.gallelio.coach.screens.main.calendar.CalendarViewModel
import app.gallelio.coach.screens.main.news.NewsViewModel
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.screens.main.profile.StatisticsViewModel
import app.gallelio.coach.screens.main.shop.ShopViewModel
import app.gallelio.coach.screens.main.workout.WorkoutViewModel
import app.gallelio.coach.screens.subscription.SubPaymentViewModel
import app.gallelio.coach.screens.subscription.SubViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base ViewModel class
 * Connected with Dagger,
 * Handle rx subscription
 */
abstract class BaseViewModel : ViewModel() {

  companion object {
    /**
     * Read when the class is first loaded, so App.vmComponent must be set before the first view
     * model is created.
     */
    private val vmComponent: VMComponent = App.vmComponent
  }

  protected val disposable = CompositeDisposable()
  /**
   * Starts true, so bound views show loading until a subclass sets it to false.
   */
  val isLoading: ObservableField<Boolean> = ObservableField(true)

  /**
   * Runs in the base constructor, before subclass property initialisers. A subclass field that has
   * its own initialiser would overwrite what was injected here.
   */
  init { initDagger() }

  /**
   * The smart cast in each branch picks a separate inject overload at compile time; a subclass
   * with no branch falls to else and gets no injection.
   */
  private fun initDagger() = when(this) {
    is LoginViewModel -> vmComponent.inject(this)
    is WorkoutViewModel -> vmComponent.inject(this)
    is ProfileViewModel -> vmComponent.inject(this)
    is CalendarViewModel -> vmComponent.inject(this)
    is StatisticsViewModel -> vmComponent.inject(this)
    is SubViewModel -> vmComponent.inject(this)
    is NewsViewModel -> vmComponent.inject(this)
    is ShopViewModel -> vmComponent.inject(this)
    is SettingsViewModel -> vmComponent.inject(this)
    is SubPaymentViewModel -> vmComponent.inject(this)
    else -> Unit
  }

  override fun onCleared() {
    super.onCleared()
    disposable.dispose()
  }
}
