/*
 * Retrofit description of the coaching backend: courses and trainings, statistics and calendars,
 * demo content, users and sign-in, trophies and cards, store, cart, subscriptions and mobile
 * settings. Every call returns an RxJava Single of a Retrofit Response. HTTP error codes therefore
 * arrive as values whose code callers inspect, including the no-connection response built by
 * AuthInterceptor. Only I/O or conversion failures are signalled as errors. AuthInterceptor adds
 * the Authorization and Locale headers, and ResponseInterceptor empties the bodies of the listed
 * server errors before they reach these calls.
 */
package app.gallelio.coach.api

import app.gallelio.coach.models.CalendarMonth
import app.gallelio.coach.models.Card
import app.gallelio.coach.models.CartProduct
import app.gallelio.coach.models.Course
import app.gallelio.coach.models.Downloads
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.models.News
import app.gallelio.coach.models.Product
import app.gallelio.coach.models.RequestAuth
import app.gallelio.coach.models.RequestCartBody
import app.gallelio.coach.models.RequestOrder
import app.gallelio.coach.models.RequestSettings
import app.gallelio.coach.models.RequestStatistics
import app.gallelio.coach.models.RequestSub
import app.gallelio.coach.models.ResponseSub
import app.gallelio.coach.models.ResponseToken
import app.gallelio.coach.models.ResponseUrl
import app.gallelio.coach.models.Reward
import app.gallelio.coach.models.Statistics
import app.gallelio.coach.models.Subscription
import app.gallelio.coach.models.Training
import app.gallelio.coach.models.User
import app.gallelio.coach.models.WeekDays

import io.reactivex.Single

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface CoachApi {

    /**
     * Query parameters left null are omitted from the URL, so calling with no arguments requests
     * api/v2/courses/ with no query string.
     */
    @GET("api/v2/courses/")
    fun getCourse(@Query("category")category: Int? = null, @Query("training_type") type: Int? = null, @Query("training_speciality") speciality: Int? = null, @Query("include_statistics") statistics: Boolean? = null,
    @Query("expand_exercises") expand: Boolean? = null): Single<Response<ArrayList<Course>>>

    /**
     * Overload keyed by path id. expanded defaults to 1, so getCourse(5) requests
     * api/v2/courses/5/?expanded=1.
     */
    @GET("api/v2/courses/{id}/")
    fun getCourse(@Path("id") id: Int?, @Query("expanded") expanded: Int = 1): Single<Response<ArrayList<Course>>>

    @GET("api/v2/courses/{id}/exercises/")
    fun getUniqueExercises(@Path("id") id: Int): Single<Response<ArrayList<Exercise>>>

    @GET("api/v1/demo/tags/")
    fun getDemoStatistics(): Single<Response<ArrayList<Statistics>>>

    @GET("api/v1/demo/course/")
    fun getDemoCourse(): Single<Response<Course>>

    @GET("api/v1/demo/training/")
    fun getDemoTraining(): Single<Response<Training>>

    @GET("api/v1/statistics/tags/")
    fun getStatistics(): Single<Response<ArrayList<Statistics>>>

    /**
     * course_id is appended only when a course is given.
     */
    @GET("api/v2/courses/trainings/{id}/exercises/")
    fun getTraining(@Path("id") id: Int, @Query("course_id") course: Int? = null): Single<Response<Training>>

    @POST("api/v1/users/notifications/")
    fun sendToken(@Body body: ResponseToken): Single<Response<Unit>>

    @GET("api/v1/posts/")
    fun getNews(@Query("page") page: Int): Single<Response<ArrayList<News>>>

    @POST("api/v1/users/login/social/{type}/")
    fun signSocial(@Path("type") type: String, @Body body: ResponseToken): Single<Response<ResponseToken>>

    /**
     * The token goes in as an explicit header, and AuthInterceptor replaces it whenever a
     * user_token is stored.
     */
    @POST("api/v1/users/logout/")
    fun logout(@Header("Authorization") token: String): Single<Response<Unit>>

    @POST("api/v1/users/signup/")
    fun signUp(@Body body: RequestAuth): Single<Response<ResponseToken>>

    @POST("api/v1/users/login/")
    fun signIn(@Body body: RequestAuth): Single<Response<ResponseToken>>

    @POST("api/v1/users/restore-password/")
    fun resetPassword(@Body body: RequestAuth): Single<Response<Unit>>

    @POST("api/v1/users/")
    fun updateUser(@Body body: EditUserModel): Single<Response<User>>

    @GET("api/v1/users/")
    fun getUser(): Single<Response<User>>

    @GET("api/v1/demo/card/")
    fun getDemoCard(@Query("country")country: String): Single<Response<ResponseUrl>>

    /**
     * The demo calendar takes a Long timestamp, while getCalendar below takes start and end as
     * strings.
     */
    @GET("api/v1/demo/calendar/")
    fun getDemoCalendar(@Query("today")timestamp: Long): Single<Response<ArrayList<CalendarMonth>>>

    @GET("api/v1/statistics/calendar/")
    fun getCalendar(@Query("start")start: String, @Query("end")end: String): Single<Response<ArrayList<CalendarMonth>>>

    @POST("api/v1/statistics/")
    fun sendStatistics(@Body body: RequestStatistics): Single<Response<Unit>>

    @GET("api/v1/users/trophies/")
    fun getAllTrophies(): Single<Response<ArrayList<Reward>>>

    /**
     * The list of ids is serialized as the JSON request body.
     */
    @POST("api/v2/courses/downloads/")
    fun getDownloads(@Body body: List<Int>): Single<Response<ArrayList<Downloads>>>

    @GET("api/v1/users/achievements/trophies/")
    fun getUserTrophies(): Single<Response<ArrayList<Reward>>>

    @GET("api/v1/users/achievements/cards/")
    fun getCard(@Query("course_id") course: Int?, @Query("training_id") training: Int?): Single<Response<ResponseUrl>>

    @GET("api/v1/users/achievements/cards/trainings/")
    fun getPreCard(@Query("course_id") course: Int?, @Query("training_id") training: Int?): Single<Response<ResponseUrl>>

    /**
     * Same path as updateUser, but sent as a multipart form that carries only the avatar part.
     */
    @Multipart
    @POST("api/v1/users/")
    fun updateAvatar(@Part avatar: MultipartBody.Part): Single<Response<User>>

    @GET("api/v1/demo/trophies/")
    fun getDemoTrophies(): Single<Response<ArrayList<Reward>>>

    @POST("api/v1/store/subscriptions/custom/link/")
    fun getPurchaseLink(): Single<Response<ResponseUrl>>

    @POST("api/v1/store/orders/")
    fun sendOrder(@Body body: RequestOrder): Single<Response<ResponseUrl>>

    @GET("api/v1/store/carts/")
    fun getCart(): Single<Response<ArrayList<CartProduct>>>

    /**
     * Same PUT as updateCartProduct with an extra new query parameter, which defaults to 0.
     */
    @PUT("api/v1/store/carts/")
    fun addToCart(@Body body: RequestCartBody, @Query("new") isNew: Int = 0): Single<Response<ArrayList<CartProduct>>>

    @PUT("api/v1/store/carts/")
    fun updateCartProduct(@Body body: RequestCartBody): Single<Response<ArrayList<CartProduct>>>

    @GET("api/v1/store/products/")
    fun getProducts(): Single<Response<ArrayList<Product>>>

    /**
     * updateSub and sendSub share one path and body type and differ only in PUT versus POST.
     */
    @PUT("api/v1/store/subscriptions/google/")
    fun updateSub(@Body body: RequestSub): Single<Response<ResponseSub>>

    @POST("api/v1/store/subscriptions/google/")
    fun sendSub(@Body body: RequestSub): Single<Response<ResponseSub>>

    @GET("api/v1/store/subscriptions/promocodes/")
    fun checkPromoCode(@Query("promocode")promocode: String): Single<Response<ArrayList<Subscription>>>

    @GET("api/v1/statistics/trainings/week/")
    fun getWeekTrainings(): Single<Response<WeekDays>>

    @GET("api/v1/store/subscriptions/")
    fun getCurrentSub(): Single<Response<ResponseSub>>

    @GET("api/v1/store/subscriptions/list/")
    fun getSubsList(): Single<Response<ArrayList<Subscription>>>

    /**
     * The caller supplies the MAPPKEY header on each request.
     */
    @GET("api/v1/settings/mobile/")
    fun getSettings(@Header("MAPPKEY") key: String): Single<Response<RequestSettings>>

    @GET("api/v1/users/achievements/trophies/{id}/")
    fun getTrophyCard(@Path("id") id: Int): Single<Response<Card>>

    /**
     * Path prefixes composed with string templates. For example, courses expands to api/v2/courses
     * and subscriptions to api/v1/store/subscriptions. The annotations above write their paths out
     * in full.
     */
    companion object {
        private const val api = "api/v1"
        private const val api2 = "api/v2"
        private const val settings = "$api/settings/mobile"
        private const val signin = "$api/users/login"
        private const val signup = "$api/users/signup"
        private const val users = "$api/users"
        private const val courses = "$api2/courses"
        private const val subscriptions = "$api/store/subscriptions"
        private const val store = "$api/store"
        private const val statistics = "$api/statistics"
        private const val demo = "$api/demo"
    }
}
