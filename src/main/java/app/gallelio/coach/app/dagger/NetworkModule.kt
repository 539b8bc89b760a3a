/*
 * Builds the Retrofit CoachApi that VMComponent injects, on top of an OkHttp client with the two
 * app interceptors and 20-second connect, read and write timeouts. @Reusable lets Dagger reuse
 * these instances but does not promise a single one.
 */
package app.gallelio.coach.app.dagger

import app.gallelio.coach.api.AuthInterceptor
import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.api.ResponseInterceptor
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {
    @JvmStatic @Provides
    @Reusable
    fun provideOkHttpClient(): OkHttpClient{
        return OkHttpClient()
            .newBuilder()
            .addInterceptor(AuthInterceptor())
            .addInterceptor(ResponseInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic @Provides
    @Reusable
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit{
        return Retrofit.Builder()
            .baseUrl(System.getProperty("coach.api.url", "https://fitness-api.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @JvmStatic @Provides
    @Reusable
    fun provideCoachApi(retrofit: Retrofit): CoachApi{
        return retrofit.create(CoachApi::class.java)
    }
}
