/*
 * Wires four dependencies into an existing DownloadService as a Dagger MembersInjector: a
 * DownloadManager, a DownloadNotificationHelper, a ProgressNotification and a WorkoutDatabase.
 * Providers are handed in through the constructor or create and kept as final fields. Each
 * injectMembers call asks every provider once and passes the value to a matching static inject
 * method, which assigns one field of the service. The static methods can also be called one by
 * one, for example to set a single field with a prepared object.
 */
package app.gallelio.coach.service;

import app.gallelio.coach.custom.ProgressNotification;
import app.gallelio.coach.room.database.WorkoutDatabase;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  /**
   * Supplies the DownloadManager that injectDM writes into the service's dM field.
   */
  private final Provider<DownloadManager> dMProvider;

  private final Provider<DownloadNotificationHelper> downloadNotificationHelperProvider;

  private final Provider<ProgressNotification> progressNotificationProvider;

  private final Provider<WorkoutDatabase> workoutDatabaseProvider;

  public DownloadService_MembersInjector(Provider<DownloadManager> dMProvider,
      Provider<DownloadNotificationHelper> downloadNotificationHelperProvider,
      Provider<ProgressNotification> progressNotificationProvider,
      Provider<WorkoutDatabase> workoutDatabaseProvider) {
    this.dMProvider = dMProvider;
    this.downloadNotificationHelperProvider = downloadNotificationHelperProvider;
    this.progressNotificationProvider = progressNotificationProvider;
    this.workoutDatabaseProvider = workoutDatabaseProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<DownloadManager> dMProvider,
      Provider<DownloadNotificationHelper> downloadNotificationHelperProvider,
      Provider<ProgressNotification> progressNotificationProvider,
      Provider<WorkoutDatabase> workoutDatabaseProvider) {
    // Argument order must match the constructor: DownloadManager, notification helper, progress
    // notification, then database, since neighbouring parameters have different types but are easy
    // to swap when edited.
    return new DownloadService_MembersInjector(dMProvider, downloadNotificationHelperProvider, progressNotificationProvider, workoutDatabaseProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // Fields are set in a fixed order, dM first and workoutDatabase last, with one get per
    // provider, so a provider that throws leaves the later fields unset.
    injectDM(instance, dMProvider.get());
    injectDownloadNotificationHelper(instance, downloadNotificationHelperProvider.get());
    injectProgressNotification(instance, progressNotificationProvider.get());
    injectWorkoutDatabase(instance, workoutDatabaseProvider.get());
  }

  /**
   * Plain field assignment with no checks, so a null dM passes through unchanged.
   */
  public static void injectDM(DownloadService instance,
      DownloadManager dM) {
    instance.dM = dM;
  }

  public static void injectDownloadNotificationHelper(DownloadService instance,
      DownloadNotificationHelper downloadNotificationHelper) {
    instance.downloadNotificationHelper = downloadNotificationHelper;
  }

  public static void injectProgressNotification(DownloadService instance,
      ProgressNotification progressNotification) {
    instance.progressNotification = progressNotification;
  }

  /**
   * Like the other static injectors, this only writes instance.workoutDatabase and never touches
   * the provider fields of this class.
   */
  public static void injectWorkoutDatabase(DownloadService instance,
      WorkoutDatabase workoutDatabase) {
    instance.workoutDatabase = workoutDatabase;
  }
}
