/*
 * Runs a workout screen: it holds the loaded course, training and current exercise, plays each
 * exercise's video through a cached ExoPlayer, and keeps Room progress in step with statistics
 * sent to CoachApi. Server and database results travel through Rx chains added to the inherited
 * disposable, with the work on the io scheduler and callbacks on the main thread, and land in
 * LiveResult or ObservableField holders. Exercise navigation shares currentEx, nextEx and proceed:
 * toNextExercise or continueTraining pick nextEx, and startExercise promotes it through
 * setCurrent. Progress 0 is treated as not started, 1 is set on start and 2 counts as completed.
 * initPlayer must come before disposePlayer, and it can be called again after disposePlayer to
 * rebuild the player.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.cacheImage
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.Course
import app.gallelio.coach.models.Downloads
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.models.RequestStatistics
import app.gallelio.coach.models.Training
import app.gallelio.coach.room.database.WorkoutDatabase
import app.gallelio.coach.room.entities.CachedTraining
import app.gallelio.coach.util.LiveResult
import app.gallelio.coach.util.ServerError

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WorkoutViewModel : BaseViewModel() {
    /**
     * Injected fields are lateinit, so calling any database or network method before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var workoutDatabase: WorkoutDatabase

    /**
     * Timestamps are sent in this pattern with the zone offset, for example "2020-01-31 14:05:00
     * +0300", with Latin digits whatever the device language.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)

    val course   = LiveResult<Course>()
    val training = LiveResult<Training>()
    /**
     * Set by setCurrent to the entry of the training's exercises at currentEx, or to null when no
     * training is loaded; continueTraining clears it.
     */
    val exercise = ObservableField<Exercise>()
    val unique   = LiveResult<ArrayList<Exercise>>()
    val status   = LiveResult<Boolean>()
    val card     = LiveResult<String>()
    val cardBitmap = ObservableField<Bitmap>()

    /**
     * Both are indexes into the training's exercises list: currentEx is the shown exercise and
     * nextEx is where startExercise will move.
     */
    var currentEx: Int? = null
    var nextEx   : Int? = null
    /**
     * setCurrent clears this, so startExercise does nothing until a caller sets it back to true.
     */
    var proceed = false
    var completed = false
    /**
     * When it equals the courseId given to loadTraining, the server training is posted with true
     * and then overlaid by the local copy; -1 leaves that branch off for ordinary ids.
     */
    var repeatingCourse = -1

    /**
     * Created lazily by initPlayer and initSource, and released and nulled by disposePlayer.
     */
    var player       : SimpleExoPlayer? = null
    var mediaSource  : ProgressiveMediaSource? = null

    @Inject
    lateinit var dataSourceFactory: DefaultDataSourceFactory

    @Inject
    lateinit var cache: SimpleCache

    @Inject
    @Named("downloads")
    lateinit var downloads: SimpleCache

    @Inject
    lateinit var coachApi: CoachApi

    /**
     * URL last handed to initSource, compared so the same video is not reloaded; disposePlayer
     * resets it to an empty string.
     */
    private var source: String? = ""

    /**
     * check picks currentEx instead of nextEx, and a null index counts as 0; with nextEx = 2 and
     * check false, exercises[2] is played. Indexing is direct, so an out-of-range index throws.
     */
    fun initPlayer(context: Context, check: Boolean = false) {
        val exercises = training.get()?.exercises
        val e = if (training.get() != null && exercises != null) {
            if (check) {
                exercises[currentEx ?: 0]
            } else {
                exercises[nextEx ?: 0]
            }
        } else { null }

        val url = e?.video
        // Exits before any player is built or lookup started when this video is already the loaded
        // source.
        if (source == url) { return }

        if (player == null) {
            player = SimpleExoPlayer.Builder(context).build()
        }

        // A stored exercise with a non-empty video is played through the downloads cache;
        // otherwise the remote url goes through the regular cache. A failed lookup, including a
        // null result, which RxJava 2 reports as an error, also falls back to the remote url.
        disposable += Single.fromCallable { workoutDatabase.exerciseDao().getExercise(e?.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null && it.video != "") {
                    initSource(it.video, downloads)
                } else {
                    initSource(url, cache)
                }
            },{
                initSource(url, cache)
            })
    }

    private fun initSource(url: String?, cache: SimpleCache) {
        // initSource runs again after the asynchronous lookup, so the check is repeated here; a
        // player disposed meanwhile leaves source for the next initPlayer. source is set before
        // the empty check, which means an empty url also counts as already loaded.
        if (source == url || player == null) return
        source = url
        // Nothing is replaced for a null or empty url, so the player keeps its previous media.
        if (source == null || source == "") return
        // Создание медиа-ресурса из ссылки на видео url
        val factory = CacheDataSource.Factory().apply {
            setCache(cache)
            setUpstreamDataSourceFactory(dataSourceFactory)
        }

        if (source != null) {
            val mediaItem = MediaItem.fromUri(Uri.parse(source))
            mediaSource = ProgressiveMediaSource.Factory(factory)
                .createMediaSource(mediaItem)
            player?.setMediaSource(mediaSource!!)
            // Only buffering is started; playWhenReady is not changed here.
            player?.prepare()
        }
    }

    /**
     * Clearing source lets the next initPlayer reload even the same url, and nulling player makes
     * initPlayer build a fresh one.
     */
    fun disposePlayer() {
        source = ""
        player?.stop()
        player?.release()
        mediaSource = null
        player      = null
    }

    /**
     * Empties every Room table on the io scheduler; the result is discarded.
     */
    fun clearDB() {
        disposable += Single.fromCallable { workoutDatabase.clearAllTables() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * A null index is ignored; otherwise exercise becomes the entry at that index, which throws if
     * it is out of range, and proceed is cleared.
     */
    fun setCurrent(index: Int?) {
        if (index == null) return
        currentEx = index
        exercise.set(
            if (training.get() != null) {
                training.get()?.exercises?.get(currentEx!!)
            } else { null }
        )
        proceed = false
    }

    /**
     * Only a training whose progress is null or 0 is marked. Its progress is set to 1 in memory,
     * stored on an IO coroutine and reported as "started" with skip true, so a second call sees 1
     * and does nothing.
     */
    fun markTrainingStarted() {
        val t = training.get() ?: return
        if (t.progress == null || t.progress == 0) {
            t.progress = 1
            GlobalScope.launch(Dispatchers.IO) {
                workoutDatabase.trainingDao().updateProgress(t.id, course.get()?.id, 1)
            }
            begin("started", true)
        }
    }

    /**
     * Moves to nextEx, then treats only progress exactly 0 as not started; a null progress sends
     * nothing. begin runs after setCurrent, so the statistics carry the new exercise's id and
     * number.
     */
    fun startExercise() {
        if (!proceed) return
        setCurrent(nextEx)

        val e = exercise.get()
        val state: Int? = e?.progress
        val isNotStarted = e != null && state != null && state == 0
        if (isNotStarted) {
            begin()
            // The list entry is matched by both id and number, so the same exercise appearing
            // twice only updates the occurrence being started.
            training.get()?.exercises?.find { it.id == e?.id && it.number == e?.number }?.progress = 1
            GlobalScope.launch(Dispatchers.IO) {
                workoutDatabase.exerciseDao().updateProgress(e?.id,
                    training.get()?.id, course.get()?.id, e?.number, 1)
            }
        }
    }

    /**
     * True only when currentEx is set, in range and pointing at progress 2; getOrNull turns an
     * out-of-range index into false.
     */
    fun isCurrentExCompleted(): Boolean {
        currentEx?.let {
            val e = training.get()?.exercises?.getOrNull(it)
            if (e != null && e.progress != null && e.progress == 2) {
                return true
            }
        }
        return false
    }

    /**
     * skip false marks the current exercise completed if it is not already 2, storing progress 2
     * and sending complete(). skip true moves on without marking, and null steps back.
     */
    fun toNextExercise(skip: Boolean? = false): Boolean {
        val e = exercise.get()
        val state: Int? = e?.progress
        if (skip == false && !(e != null && state != null && state == 2)) {
            // Matched by equality with the current exercise rather than by id and number as in
            // startExercise.
            training.get()?.exercises?.find { it == e }?.progress = 2
            viewModelScope.launch(Dispatchers.IO) {
                workoutDatabase.exerciseDao().updateProgress(e?.id,
                    training.get()?.id, course.get()?.id, e?.number, 2)
            }
            complete()
        }

        // Forward for true or false, back for null but never below 0: currentEx 2 with null gives
        // 1, and 0 stays 0; a null currentEx counts as 0.
        var next = (currentEx ?: 0)
        if (skip != null) {
            next++
        } else if (next > 0) {
            next--
        }
        nextEx = next

        // With no training lastIndex is -1, so any nextEx of 0 or more reports the training
        // finished.
        val lastIndex = if (training.get() != null) {
            (training.get()?.exercises?.size ?: 0) - 1
        } else { -1 }

        // True once nextEx runs past the last index, which means the training is finished. With 4
        // exercises, lastIndex is 3, so nextEx = 4 returns true.
        return (nextEx ?: 0) > lastIndex
    }

    /**
     * Scans circularly, first from current + 1 to the end and then from 0 to current. It returns
     * the original index of the first exercise whose progress is not 2, -1 when all are done, and
     * 0 with no training.
     */
    fun findUncompletedExercise(current: Int = 0): Int {
        val exercises: ArrayList<Exercise> = training.get()?.exercises ?: return 0

        val rightArray = ArrayList<Exercise>()
        rightArray.addAll(exercises.slice(IntRange(current + 1, exercises.size - 1)))
        val rightOffset = rightArray.size

        val leftArray  = ArrayList<Exercise>()
        leftArray.addAll(exercises.slice(IntRange(0, current)))

        val finalArray = ArrayList<Exercise>()
        finalArray.addAll(rightArray)
        finalArray.addAll(leftArray)

        // Example with 5 exercises, current 3 and only index 1 unfinished: finalArray is [4, 0, 1,
        // 2, 3] and rightOffset is 1, so index 1 sits at i = 2 and 2 - 1 = 1 is returned. With
        // current -1 the right part is the whole list and the left part is empty.
        finalArray.forEachIndexed { i, exercise ->
            if (exercise.progress == null || exercise.progress != 2) {
                return if (i < rightOffset) current + i + 1
                       else i - rightOffset
            }
        }
        return -1
    }

    /**
     * Loads, with continueTraining true, the first training in part order whose progress is not 2.
     * The return inside forEach leaves continueCourse itself, so only one load happens. If every
     * training is done, the first training of the first part is loaded; with no course nothing
     * happens.
     */
    fun continueCourse() {
        course.get()?.let { c ->
            var t: Training? = null
            c.parts?.forEach { cp ->
                if (t == null) {
                    t = cp.trainings.find { it.progress != 2 }
                    if (t != null) {
                        loadTraining(t?.id, c.id, true)
                        return
                    }
                }
            }
            loadTraining(c.parts?.get(0)?.trainings?.get(0)?.id, c.id, true)
        }
    }

    // Сохранение курса в локальную базу с категорией, типом и специализацией
    fun insertCourse(category: Int?, type: Int?, speciality: Int?, course: Course?) {
        if (course == null) return
        course.category       = category
        course.type           = type
        course.specialization = speciality

        disposable += Single.fromCallable {
            workoutDatabase.courseDao().insertCourse(course)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            getLocalCourse(course.id)
        }, {
            this.course.postError(ServerError(0, it.message))
        })
    }

    /**
     * Posts the stored course for these filters first, then fetches from the server; insertCourse
     * stores element 0 of the response and posts it again. Errors go to loadCourseRetry with the
     * same arguments.
     */
    fun loadCourse(
        category: Int, type: Int, speciality: Int,
        statistics: Boolean = false, expand: Boolean = false, retry: Boolean = true
    ) {
        getLocalCourse(category, type, speciality)
        disposable += coachApi.getCourse(category, type, speciality, statistics, expand).handle(
            { insertCourse(category, type, speciality, it?.get(0)) },
            loadCourseRetry(retry, this, category, type, speciality, statistics, expand)
        )
    }

    /**
     * Inserts every training of every part as one merged Flowable, and only on completion resets
     * the local statistics and reloads the course. A failing insert posts an error instead; null
     * parts complete at once and go straight to the reset. isLoading is set here but not cleared
     * in this method.
     */
    fun saveFullCourseThenReset(id: Int) {
        isLoading.set(true)
        disposable += coachApi.getCourse(id).handle(
            { r ->
                r?.get(0)?.let { c ->
                    Single.merge(c.parts?.flatMap { cp ->
                        cp.trainings.map  { ts ->
                            trainingInsertion(ts, id)
                        }
                    } ?: emptyList())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( { },{ course.postError(ServerError(0, it.message)) },{ resetLocalCourse(id) } )
                }
            },
            saveFullCourseThenResetError()
        )
    }

    /**
     * Failures are ignored, so course keeps its previous value.
     */
    fun resetLocalCourse(id: Int) {
        disposable += Single.fromCallable { workoutDatabase.courseDao().resetStatistics(id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getLocalCourse(id) },{ })
    }

    // Метод для получения данных о курсе из локальной базы
    fun getLocalCourse(category: Int, type: Int, speciality: Int) {
        disposable += Single.fromCallable {
            workoutDatabase.courseDao().getCourseId(category, type, speciality)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            it?.let { id -> getLocalCourse(id) }
        }, {
            it.printStackTrace()
        })
    }
    /**
     * force makes a failed read post a bare Course(id), so observers still get the id; otherwise
     * errors are dropped. loadTraining calls it with force true.
     */
    fun getLocalCourse(id: Int, force: Boolean = false) {
        disposable += Single.fromCallable {
            workoutDatabase.courseDao().getCourseWithProgress(id)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            course.postData(it)
        }, {
            if (force) {
                course.postData(Course(id))
            }
        })
    }

    /**
     * Returns an unsubscribed Single, so callers choose schedulers and saveFullCourseThenReset can
     * merge several inserts.
     */
    fun trainingInsertion(training: Training, courseId: Int?): Single<Unit> {
        return Single.fromCallable { workoutDatabase.courseDao().insertTraining(training, courseId) }
    }

    fun insertTraining(training: Training?, courseId: Int?) {
        if (training == null) return

        disposable += Single.fromCallable {
            workoutDatabase.courseDao().insertTraining(training, courseId)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
    }

    /**
     * Fetches the loaded course again and hands the reply, with part and training ids, to
     * loadAndSaveCoursePartSuccess.
     */
    fun loadAndSaveCoursePart(part: Int?, trainings: ArrayList<Int>) {
        val courseId = course.get()?.id
        disposable += coachApi.getCourse(courseId).handle(
            loadAndSaveCoursePartSuccess(part,this,courseId,trainings),
            loadAndSaveCoursePartError()
        )
    }

    /**
     * The courseId default is read from course when the call is made. After the training is
     * stored, only that training's id is passed to checkDownloads.
     */
    fun loadAndSaveTraining(id: Int?, courseId: Int? = course.get()?.id) {
        if (id == null) return
        disposable += coachApi.getTraining(id, courseId).handle(
            { training ->
                if (training != null) {
                    trainingInsertion(training, courseId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            checkDownloads(listOf(id))
                        },{
                            it.printStackTrace()
                        })
                }
            },
            loadAndSaveTrainingError()
        )
    }

    /**
     * Once the list is stored, cachedTrainings is refreshed from the database.
     */
    fun updateCachedTrainings(list: List<CachedTraining>) {
        disposable += Single.fromCallable { workoutDatabase.trainingDao().insertCachedTrainings(list) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getCachedTrainingsList() }, { })
    }

    /**
     * Filled only by getCachedTrainingsList; cachedTrainingsLive instead hands out the DAO's
     * LiveData directly.
     */
    var cachedTrainings = MutableLiveData<ArrayList<CachedTraining>>()
    fun cachedTrainingsLive(): LiveData<List<CachedTraining>> = workoutDatabase.trainingDao().getCachedTrainings()
    fun getCachedTrainingsList() {
        disposable += Single.fromCallable { workoutDatabase.trainingDao().getCachedTrainingsList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Assigning value needs the main thread, which observeOn guarantees here.
                cachedTrainings.value = ArrayList(it)
                course.notifyChange()
            }, { })
    }

    /**
     * The server's answer is narrowed by getDownloadsList before it reaches downloadsList, while
     * failures are posted directly.
     */
    fun checkDownloads(list: List<Int>) {
        disposable += coachApi.getDownloads(list).handle(
            { res -> getDownloadsList(res) },
            { downloadsList.postError(it) }
        )
    }
    val downloadsList = LiveResult<ArrayList<Downloads>>()
    /**
     * Collects the ids of every training in that part of the loaded course; a null index is
     * ignored.
     */
    fun checkPartDownloads(index: Int?) {
        if (index == null) return

        val ids = ArrayList<Int>()
        course.get()?.parts?.get(index)?.trainings?.forEach {
            ids.add(it.id)
        }
        checkDownloads(ids)
    }
    /**
     * Keeps only the entries whose ids getMissingVideoIds returns. If the server lists ids 3, 5
     * and 8 and the DAO returns [5], only the entry for 5 is posted.
     */
    fun getDownloadsList(list: ArrayList<Downloads>?) {
        if (list == null) return

        val ids = ArrayList<Int>()
        list.forEach {
            ids.add(it.id)
        }

        disposable += Single.fromCallable { workoutDatabase.exerciseDao().getMissingVideoIds(ids) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val filteredList = list.filter { result.contains(it.id) }
                downloadsList.postData(ArrayList(filteredList))
            },{
                downloadsList.postError(ServerError(0, it.message))
                it.printStackTrace()
            })
    }
    /**
     * initPlayer prefers a non-empty stored video and plays it through the downloads cache, so
     * this url decides the source for that exercise.
     */
    fun updateExerciseVideo(id: Int, url: String) {
        disposable += Single.fromCallable {
            workoutDatabase.exerciseDao().updateExerciseVideo(id, url)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * The course is read from the database first with force, so a missing row still posts
     * Course(courseId). For the repeating course, the server copy is posted with true and then
     * getLocalTraining overlays the stored copy.
     */
    fun loadTraining(
        id: Int?,
        courseId: Int? = course.get()?.id,
        continueTraining: Boolean = false,
        retry: Boolean = true
    ) {
        if (id == null) return
        if (courseId != null) { getLocalCourse(courseId, true) }

        disposable += coachApi.getTraining(id, courseId).handle(
            {
                if (courseId != null && repeatingCourse == courseId) {
                    training.postData(it, true)
                    getLocalTraining(id, courseId, continueTraining)
                } else { training.postData(it) }
            },
            loadTrainingRetry(retry, this, id, courseId, continueTraining)
        )
    }

    /**
     * For the repeating course, exercises with a null or empty video take the video of the same-id
     * exercise in training's value when the read finishes. Errors are ignored.
     */
    fun getLocalTraining(id: Int?, courseId: Int? = course.get()?.id, continueTraining: Boolean = false) {
        disposable += Single.fromCallable {
            workoutDatabase.trainingDao().getTrainingWithExercises(id, courseId)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            if (courseId != null && repeatingCourse == courseId) {
                val repeatTraining = training.get()
                it?.exercises?.forEach { e ->
                    if (e.video == null || e.video == "") {
                        e.video = repeatTraining?.exercises?.find { it.id == e.id }?.video
                    }
                }
            }
            training.postData(it)
        }, {

        })
    }

    /**
     * findUncompletedExercise(-1) scans from index 0; if everything is done nextEx becomes 0.
     * Clearing the current exercise leaves startExercise to move to it.
     */
    fun continueTraining() {
        val found = this.findUncompletedExercise(-1)
        this.nextEx = if (found == -1) 0 else found
        this.currentEx = null
        this.exercise.set(null)
    }

    /**
     * A null id makes no request and posts nothing.
     */
    fun loadUniqueExercises(id: Int?) {
        if (id != null) {
            disposable += coachApi.getUniqueExercises(id).handle(
                { unique.postData(it) },
                { unique.postError(it) }
            )
        }
    }

    /**
     * Posts the card url, which may be null, for the current course and training.
     */
    fun loadCard() {
        disposable += coachApi.getCard(course.get()?.id, training.get()?.id).handle(
            {
                card.postData(it?.url)
            },
            {
                card.postError(it)
            }
        )
    }

    /**
     * Like loadCard, but uses the pre-card request and also passes the url to cacheImage.
     */
    fun preLoadCard() {
        disposable += coachApi.getPreCard(course.get()?.id, training.get()?.id).handle(
            {
                card.postData(it?.url)
                cacheImage(it?.url)
            },
            {
                card.postError(it)
            }
        )
    }

    /**
     * isLoading is cleared only on success; an error leaves it as it was.
     */
    fun getDemoCourse() {
        disposable += coachApi.getDemoCourse().handle(
            {
                course.postData(it)
                isLoading.set(false)
            },
            { course.postError(it) }
        )
    }

    fun getDemoTraining() {
        disposable += coachApi.getDemoTraining().handle(
            {
                training.postData(it)
                isLoading.set(false)
            },
            { training.postError(it) }
        )
    }

    fun getDemoCard(country: String) {
        disposable += coachApi.getDemoCard(country).handle(
            { card.postData(it?.url) },
            { card.postError(it) }
        )
    }

    /**
     * The current time fills the slot before the null, whereas complete leaves that slot null and
     * puts its time in the next one.
     */
    fun begin(status: String? = null, skip: Boolean = false) = send(RequestStatistics(
        course.get()?.id,
        training.get()?.id,
        exercise.get()?.id,
        exercise.get()?.number,
        format.format(Date()),
        null,
        status,
        skip
    ))

    /**
     * With an index set, a "finished" status also stores training progress 2 and end-time
     * statistics are sent. Without currentEx nothing is sent and status is posted true instead.
     */
    fun complete(status: String? = null, skip: Boolean = false) {
        if (currentEx != null) {
            if (status == "finished") {
                GlobalScope.launch(Dispatchers.IO) {
                    workoutDatabase.trainingDao().updateProgress(
                        training.get()?.id,
                        course.get()?.id, 2)
                }
            }
            send(RequestStatistics(
                course.get()?.id,
                training.get()?.id,
                exercise.get()?.id,
                exercise.get()?.number,
                null,
                format.format(Date()),
                status,
                skip
            ))
        } else {
            this.status.postData(true)
        }
    }

    /**
     * The outcome is handled by sendSuccess and sendError, which both receive the request body.
     */
    fun send(body: RequestStatistics) {
        disposable += coachApi.sendStatistics(body).handle(
            sendSuccess(body, this),
            sendError(body, this)
        )
    }
}
