/*
 * Fills five fields of a WorkoutViewModel from their own providers: the API client, the workout
 * database, two SimpleCache instances and a data source factory. injectMembers calls the five
 * static setters in a fixed order, with one get() per provider per call. The setters can also be
 * called one at a time to set a single field.
 */
package app.gallelio.coach.screens.main.workout;

import app.gallelio.coach.api.CoachApi;
import app.gallelio.coach.room.database.WorkoutDatabase;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutViewModel_MembersInjector implements MembersInjector<WorkoutViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  private final Provider<WorkoutDatabase> workoutDatabaseProvider;

  /**
   * Provider for the cache field. It shares its type with downloadsProvider, so only constructor
   * parameter position tells the two apart.
   */
  private final Provider<SimpleCache> cacheProvider;

  /**
   * Provider for the downloads field; it must not be mixed up with cacheProvider, since both yield
   * SimpleCache.
   */
  private final Provider<SimpleCache> downloadsProvider;

  private final Provider<DefaultDataSourceFactory> dataSourceFactoryProvider;

  /**
   * Parameter order must match the field each provider feeds. Swapping the third and fourth
   * arguments still compiles but puts the downloads cache into cache and the other way round.
   */
  public WorkoutViewModel_MembersInjector(Provider<CoachApi> coachApiProvider,
      Provider<WorkoutDatabase> workoutDatabaseProvider,
      Provider<SimpleCache> cacheProvider,
      Provider<SimpleCache> downloadsProvider,
      Provider<DefaultDataSourceFactory> dataSourceFactoryProvider) {
    this.coachApiProvider = coachApiProvider;
    this.workoutDatabaseProvider = workoutDatabaseProvider;
    this.cacheProvider = cacheProvider;
    this.downloadsProvider = downloadsProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  public static MembersInjector<WorkoutViewModel> create(Provider<CoachApi> coachApiProvider,
      Provider<WorkoutDatabase> workoutDatabaseProvider,
      Provider<SimpleCache> cacheProvider,
      Provider<SimpleCache> downloadsProvider,
      Provider<DefaultDataSourceFactory> dataSourceFactoryProvider) {
    // Passes the providers on in the same order the constructor expects; reordering here would
    // swap fields just as silently.
    return new WorkoutViewModel_MembersInjector(coachApiProvider, workoutDatabaseProvider, cacheProvider, downloadsProvider, dataSourceFactoryProvider);
  }

  @Override
  public void injectMembers(WorkoutViewModel instance) {
    // Each get() runs just before its own setter. A provider that throws therefore leaves the
    // fields after it unset.
    injectCoachApi(instance, coachApiProvider.get());
    injectWorkoutDatabase(instance, workoutDatabaseProvider.get());
    injectCache(instance, cacheProvider.get());
    injectDownloads(instance, downloadsProvider.get());
    injectDataSourceFactory(instance, dataSourceFactoryProvider.get());
  }

  public static void injectCoachApi(WorkoutViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }

  public static void injectWorkoutDatabase(WorkoutViewModel instance, WorkoutDatabase workoutDatabase) {
    instance.workoutDatabase = workoutDatabase;
  }

  public static void injectCache(WorkoutViewModel instance, SimpleCache cache) {
    instance.cache = cache;
  }

  public static void injectDownloads(WorkoutViewModel instance, SimpleCache downloads) {
    instance.downloads = downloads;
  }

  /**
   * Each setter overwrites a single field; all five fields must be visible from this package.
   */
  public static void injectDataSourceFactory(WorkoutViewModel instance, DefaultDataSourceFactory dataSourceFactory) {
    instance.dataSourceFactory = dataSourceFactory;
  }
}
