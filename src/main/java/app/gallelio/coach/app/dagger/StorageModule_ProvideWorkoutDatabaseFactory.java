/*
 * Supplies the WorkoutDatabase by passing a resolved Context to StorageModule's static
 * provideWorkoutDatabase method, unlike the Exo factories, which go through ExoModule.INSTANCE.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import app.gallelio.coach.room.database.WorkoutDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideWorkoutDatabaseFactory implements Factory<WorkoutDatabase> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideWorkoutDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkoutDatabase get() {
    return provideWorkoutDatabase(contextProvider.get());
  }

  public static StorageModule_ProvideWorkoutDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideWorkoutDatabaseFactory(contextProvider);
  }

  public static WorkoutDatabase provideWorkoutDatabase(Context context) {
    // The method is called on the StorageModule class directly, so no module instance is needed. A
    // null database is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(StorageModule.provideWorkoutDatabase(context));
  }
}
