/*
 * Provides ExoPlayer storage, download and data source objects for VMComponent. The playback
 * cache, the download cache and the DownloadManager all share one ExoDatabaseProvider. The two
 * SimpleCache bindings are told apart by the "downloads" qualifier. Every binding is created once
 * per component.
 */
package app.gallelio.coach.app.dagger

import android.content.Context
import app.gallelio.coach.custom.ProgressNotification
import app.gallelio.coach.util.DOWNLOAD_NOTIFICATION_CHANNEL_ID
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import javax.inject.Named
import javax.inject.Singleton

@Module
object ExoModule {
    @Provides
    @Singleton
    fun provideExoDatabaseProvider(context: Context): ExoDatabaseProvider {
        return ExoDatabaseProvider(context)
    }
    @Provides
    @Singleton @Named("exoUserAgent")
    fun provideUserAgent(context: Context): String {
        return Util.getUserAgent(context, "simpleExoPlayer")
    }
    @Provides
    @Singleton
    fun provideCache(context: Context, exoDatabaseProvider: ExoDatabaseProvider): SimpleCache {
        // Uses external cache storage, or falls back to cacheDir when externalCacheDir is null.
        // NoOpCacheEvictor never removes entries on its own.
        return SimpleCache(context.externalCacheDir?: context.cacheDir, NoOpCacheEvictor(), exoDatabaseProvider)
    }
    /**
     * Files go to the app-private coach_videos directory rather than a cache directory, so the
     * system does not clear them as cache.
     */
    @Provides
    @Singleton @Named("downloads")
    fun provideDownloads(context: Context, exoDatabaseProvider: ExoDatabaseProvider): SimpleCache {
        // A separate directory from provideCache, because two SimpleCache instances cannot share
        // one folder.
        return SimpleCache(context.getDir("coach_videos", Context.MODE_PRIVATE), NoOpCacheEvictor(), exoDatabaseProvider)
    }
    @Provides
    @Singleton
    fun provideDownloadManager(
        exoDatabaseProvider: ExoDatabaseProvider, context: Context,
        @Named("downloads") downloads: SimpleCache,
        @Named("exoUserAgent") userAgent: String
    ): DownloadManager {
        // Downloads are written into the "downloads" cache through DefaultHttpDataSource requests
        // that carry the shared user agent. The executor runs each task on the calling thread.
        return DownloadManager(
            context, exoDatabaseProvider, downloads, DefaultHttpDataSource.Factory().apply {
                setUserAgent(userAgent)
            }, Executor { it.run() })
    }
    @Provides
    @Singleton
    fun provideDownloadNotificationHelper(context: Context): DownloadNotificationHelper {
        // Both notification helpers post to DOWNLOAD_NOTIFICATION_CHANNEL_ID. On Android 8 and
        // later that channel must exist before their notifications can show.
        return DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID)
    }
    @Provides
    @Singleton
    fun provideProgressNotification(context: Context): ProgressNotification {
        return ProgressNotification(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID)
    }
    @Provides
    @Singleton
    fun provideDataSourceFactory(context: Context, @Named("exoUserAgent") userAgent: String): DefaultDataSourceFactory {
        // Playback reads through this factory, which handles both local and network URIs and sends
        // the same user agent as downloads.
        return DefaultDataSourceFactory(context, userAgent)
    }
}
