/*
 * Member injector that gives CalendarViewModel its coachApi. The CoachApi provider is held from
 * construction and queried once per injectMembers call. Its result is written by injectCoachApi
 * into the field, which therefore has to be visible outside the view model class.
 */
package app.gallelio.coach.screens.main.calendar;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarViewModel_MembersInjector implements MembersInjector<CalendarViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public CalendarViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<CalendarViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new CalendarViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(CalendarViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(CalendarViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
