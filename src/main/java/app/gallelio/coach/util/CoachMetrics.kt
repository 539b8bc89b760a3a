/*
 * Sends user-action events to analytics services. Each public method of this stateless singleton
 * maps one screen action to fixed event names and optional payloads, then passes them to up to
 * three private reporters. reportYandex gives the name and the raw payload text to AppMetrica.
 * reportAmplitude parses the payload into a JSONObject before logging. reportAdjust accepts a
 * token but sends nothing. Payloads are written as JSON text in string templates, and the methods
 * may be called in any order.
 */
package app.gallelio.coach.util

import com.amplitude.api.Amplitude
import io.appmetrica.analytics.AppMetrica
import org.json.JSONObject

object CoachMetrics {

    /**
     * The payload string goes through as given, and a null data reports the bare event name with
     * no parameters.
     */
    private fun reportYandex(event: String, data: String? = null) {
        AppMetrica.reportEvent(event, data)
    }

    /**
     * Data is parsed before logging, so any non-null payload must be a JSON object literal.
     * Malformed text makes the JSONObject constructor throw JSONException, which escapes through
     * the public method that called it. Null skips parsing through let and logs the event with no
     * properties.
     */
    private fun reportAmplitude(event: String, data: String? = null) {
        Amplitude.getInstance().logEvent(event, data?.let { JSONObject(it) })
    }

    // Adjust reporting is currently disabled; calls are kept so event tokens stay in place.
    private fun reportAdjust(event: String, data: String? = null) {
    }

    // INTRO
    fun firstOpen() {
        reportAmplitude("Launch first time")
    }

    fun viewIntro(fullViewed: Boolean, time: Int) {
        // The time field is added only for partial views. fullViewed=true gives { "fullViewed":
        // true }, while false with time 12 gives { "fullViewed": false, "time": 12 }.
        val message = "{ \"fullViewed\": $fullViewed${if (fullViewed) "" else ", \"time\": $time"} }"
        reportAmplitude("Intro video viewed", message)
        reportAdjust("vlm58d", message)
    }

    // LOGIN
    fun loginWithEmail() {
        reportYandex("Вход: вход с помощью почты")
        reportAmplitude("Enter account")
        // Email login uses the same Adjust token as the Google, Facebook and VK logins but passes
        // no login payload. The Amplitude name also differs from their shared "User has logged".
        reportAdjust("1ugzd9")

    }

    fun loginWithGoogle() {
        reportYandex("Вход: вход с помощью Google")
        // Google and Facebook share one Amplitude event name, so the login source is visible only
        // in the "login" field of the payload.
        reportAmplitude("User has logged", "{ \"login\": \"google\" }")
        reportAdjust("1ugzd9", "{ \"login\": \"google\" }")
    }

    fun loginWithFB() {
        reportYandex("Вход: вход с помощью Facebook")
        reportAmplitude("User has logged", "{ \"login\": \"facebook\" }")
        reportAdjust("1ugzd9", "{ \"login\": \"facebook\" }")
    }

    fun loginWithVK() {
        reportYandex("Вход: вход с помощью Вконтакте")
        reportAmplitude("User has logged")
        reportAdjust("1ugzd9", "{ \"login\": \"vk\" }")

    }

    fun newAccount() {
        reportYandex("Вход: регистрация нового пользователя")
        reportAmplitude("New account")
    }

    fun viewRegistration() {
        reportAmplitude("View registration")
        reportAdjust("q1zfxm")
    }

    // MENU
    fun navigateCalendar() {
        reportYandex("Навигация: календарь")
        reportAmplitude("View calendar")
        reportAdjust("h83dta")
    }

    fun navigateNews() {
        reportYandex("Навигация: новости")
        reportAmplitude("View news")
        reportAdjust("bccjxm")
    }

    fun navigateWorkout() {
        reportYandex("Навигация: тренировка")
        reportAmplitude("View map")
        reportAdjust("p9232v")
    }

    fun navigateShop() {
        reportYandex("Навигация: магазин")
    }

    fun navigateProfile() {
        reportYandex("Навигация: профиль")
        reportAmplitude("View screen profile")
        reportAdjust("ijbyl1")
    }

    fun navigateStatistics() {
        reportAmplitude("View statistics")
        reportAdjust("2we3ey")
    }

    // CALENDAR
    fun openPost(id: Int) {
        // The id is inserted as a bare JSON number, e.g. id 42 gives { "news": 42 }.
        val message = "{ \"news\": $id }"
        reportAmplitude("Take news", message)
        reportAdjust("x9c9s9", message)
    }

    fun openNotifications() {
        reportYandex("Календарь: переход к уведомлениям")
    }

    fun toggleNotifications(enabled: Boolean) {
        // The switch state becomes a JSON key with an empty value, so enabled=true sends
        // {"вкл":""} and false sends {"выкл":""}.
        reportYandex("Календарь: переключение уведомлений", "{ \"${if (enabled)  "вкл" else "выкл"}\":\"\" }")
    }

    fun calendarRepeatTraining() {
        reportYandex("Календарь: повтор тренировки")
    }

    // WORKOUT
    fun openCourse() {
        reportAmplitude("View screen course")
        reportAdjust("ryz2pd")
    }

    fun startNewCourse() {
        reportYandex("Тренировка: начать новый курс")
        reportAmplitude("Start training")
    }

    fun continueTrainings() {
        reportYandex("Тренировка: продолжить тренировки")
        reportAmplitude("Continue training")
    }

    fun selectCourse(selected: Int) {
        // Only 1 to 6 have their own labels. Every other value, including 0 and negatives, falls
        // to the else label. For selected=3, Yandex gets the label as a key, while Amplitude and
        // Adjust get the number as { "program": 3 }.
        val name = when(selected) {
            1 ->  "8-11 лет"
            2 -> "12-16 лет"
            3 -> "17 лет и старше"
            4 -> "Новичок"
            5 -> "Любитель"
            6 -> "Профессионал"
            else -> "5-7 лет"
        }
        reportYandex("Фильтры, курс", "{ \"$name\":\"\"}")
        reportAmplitude("View screen program", "{ \"program\": $selected }")
        reportAdjust("8310q0", "{ \"program\": $selected }")
    }

    fun selectDifficulty(selected: Int) {
        // Values 1 to 3 get their own labels. Any other value, such as 0 or 7, reports the else
        // label to Yandex, while the other services still receive that raw number.
        val name = when(selected) {
            1 -> "Любитель"
            2 -> "Опытный"
            3 -> "Профессионал"
            else -> "Новичок"
        }
        reportYandex("Фильтры, уровень", "{ \"$name\":\"\" }")
        reportAmplitude("View level program", "{ \"level\": ${selected} }")
        reportAdjust("p5k25n", "{ \"level\": ${selected} }")
    }

    fun selectType(selected: Int) {
        // Only 1 and 2 are mapped. Every other value reports the else label but keeps its own
        // number in the "type" field.
        val name = when(selected) {
            1 -> "Вратарская"
            2 -> "Тренировка мышц"
            else -> "Персональная"
        }
        reportYandex("Фильтры, тип", "{ \"$name\":\"\" }")
        reportAmplitude("View type program", "{ \"type\": $selected }")
        reportAdjust("ilde2l", "{ \"type\": $selected }")
    }

    fun selectBody(selected: Int) {
        // Only 4 and 5 have labels of their own. Every other value gets the else label.
        val name = when(selected) {
            4 -> "Нижняя часть тела"
            5 -> "Пресс"
            else -> "Верхняя часть тела"
        }
        // This uses the same Yandex event name as selectType, so the two filters can be told apart
        // only by the label key.
        reportYandex("Фильтры, тип", "{ \"$name\":\"\" }")
    }

    fun selectLocation(selected: Int) {
        // Only 1, 2 and 6 are mapped, so 3, 4, 5 and all other values report the else label.
        val name = when(selected) {
            1 -> "Дома"
            2 -> "Со стенкой"
            6 -> "С воротами"
            else -> "На улице"
        }
        reportYandex("Фильтры, место", "{ \"$name\":\"\" }")
    }

    fun startCourse() {
        reportYandex("Курс: начать курс")
    }

    fun selectTraining(id: Int) {
        reportYandex("Курс: выбор тренировки")
        reportAmplitude("View training map", "{ \"training\": $id }")
        reportAdjust("louyiz", "{ \"training\": $id }")
    }

    fun uniqueExercises() {
        reportYandex("Курс: все занятия")
    }

    fun repeatCourse() {
        reportYandex("Курс: повторить курс")
    }

    fun nextCourse() {
        reportYandex("Курс: перейти к следующему")
    }

    fun startTraining(id: Int) {
        reportYandex("Тренировка: начать тренировку")
        // The Amplitude name matches the one in startNewCourse. This call is distinguished only by
        // its { "start": id } payload.
        reportAmplitude("Start training", "{ \"start\": $id }")
        reportAdjust("mfl9hj", "{ \"start\": $id }")
    }

    fun continueTraining(id: Int) {
        reportAmplitude("Continue training", "{ \"continue\": $id }")
        reportAdjust("c3sofy", "{ \"continue\": $id }")
    }

    fun completeTraining(id: Int) {
        reportAmplitude("Training completed", "{ \"complete\": $id }")
        reportAdjust("tvqufu", "{ \"complete\": $id }")
    }

    fun shareDiploma(id: Int) {
        reportYandex("Тренировка: поделиться дипломом")
        reportAmplitude("Share training", "{ \"share\": $id }")
        reportAdjust("yqvbrw", "{ \"share\": $id }")
    }

    fun startExercise() {
        reportYandex("Упражнение: старт упражнения")
    }

    fun skipRest() {
        reportYandex("Упражнение: пропуск отдыха")
    }

    fun exerciseInfo() {
        reportYandex("Упражнение: просмотр подробной информации")
    }

    // SETTINGS
    fun usePromocode(code: String) {
        // The code is placed unescaped as the JSON key. The payload is therefore valid JSON only
        // when the code has no double quote or backslash.
        reportYandex("Подписка: отправка промокода", "{ \"$code\":\"\" }")
    }

    fun subOneMonth() {
        reportYandex("Подписка: на месяц")
    }

    fun subThreeMonths() {
        reportYandex("Подписка: на три месяца")
    }

    fun subYear() {
        reportYandex("Подписка: на год")
    }

    fun viewSubs() {
        reportAmplitude("View screen subscription")
        reportAdjust("x9ifuy")
    }

    fun pressSub(id: String) {
        // The id is wrapped in quotes without escaping. reportAmplitude parses this text, so an id
        // containing a double quote makes JSONObject throw.
        reportAmplitude("Subscription button pressed", "{ \"subscription\": \"$id\" }")
        reportAdjust("s8eecy", "{ \"subscription\": \"$id\" }")
    }

    fun activateSub(id: String) {
        reportAmplitude("Subscription activation", "{ \"subscription\": \"$id\" }")
        reportAdjust("cboelc")
    }

    fun openCart() {
        reportYandex("Магазин: открытие корзины")
    }

    fun checkout() {
        reportYandex("Магазин: оформление заказа")
    }

    fun saveAllExercises() {
        reportYandex("Оффлайн: сохранить все упражнения")
    }

    fun saveCoursePart() {
        reportYandex("Оффлайн: сохранить часть курса")
        reportAmplitude("Download course")
        reportAdjust("ww4wtr")
    }

    fun saveTraining() {
        reportYandex("Оффлайн: сохранить тренировку")
    }

    // PROFILE
    fun profileEditOpened() {
        reportAmplitude("View screen profile registration")
        reportAdjust("yumdcv")
    }

    fun editFirstName() {
        reportAmplitude("Edit name")
        reportAdjust("uy1or2")
    }

    fun editLastName() {
        reportAmplitude("Edit last name")
        reportAdjust("hidrkt")
    }

    fun editCity() {
    }

    fun editCountry(country: String) {
        // The country value is quoted but not escaped, so a name containing a double quote or
        // backslash makes the Amplitude parse fail with JSONException.
        reportAmplitude("Add country", "{ \"country\": \"$country\" }")
        reportAdjust("ziarrc", "{ \"country\": \"$country\" }")
    }

    fun editGender(gender: String) {
        // As with editCountry, the gender text goes unescaped into a string that reportAmplitude
        // parses.
        reportAmplitude("Take gender", "{ \"gender\": \"$gender\" }")
        reportAdjust("aeeigu", "{ \"gender\": \"$gender\" }")
    }

    fun editPhoto() {
        reportAmplitude("Take photo")
        reportAdjust("elnxpe")
    }

    fun fillProfileInfo() {
        reportYandex("Профиль: добавление информации о пользователе")
    }

    fun globalNotifications(enabled: Boolean) {
        reportYandex("Профиль: общие уведомления", "{ \"${if (enabled) "вкл" else "выкл"}\":\"\" }")
    }

    fun openStatistics() {
        reportYandex("Профиль: переход к статистике")
    }

    fun trophyList() {
        reportYandex("Профиль: смотреть все трофеи")
        reportAmplitude("View screen award")
        reportAdjust("r1pqff")
    }

    fun openTrophy() {
        reportYandex("Профиль: просмотр трофея")
    }

    fun shareTrophy() {
        reportYandex("Профиль: поделиться трофеем")
    }

    fun inviteFriends() {
        reportYandex("Настройки: пригласить друзей")
        reportAmplitude("Take share")
        reportAdjust("9kqjwg")
    }

    fun appLanguage() {
        reportYandex("Настройки: язык приложения")
    }

    fun logout() {
        reportYandex("Настройки: выход из аккаунта")
        reportAmplitude("Exit profile")
        reportAdjust("sf4c5g")
    }

    fun rateApp() {
        reportYandex("Настройки: оценить приложение")
    }

    fun restoreSub() {
        reportYandex("Подписка: восстановить")
    }

    fun takeRating(rate: Float) {
        // The float is printed through its toString, so a rating of 4.5f yields { "rating": 4.5 }.
        // Only Amplitude receives the value, and Adjust gets the bare token.
        reportAmplitude("Take rating", "{ \"rating\": $rate }")
        reportAdjust("4rpto0")
    }

    fun clearCache() {
        reportAmplitude("Clear cache")
        reportAdjust("ksv318")
    }

    fun debugCalendar(data: String) {
        // The data text is inserted raw as the value of "calendar". Callers must pass valid JSON
        // text (an object, array, number or quoted string) for AppMetrica to receive well-formed
        // JSON.
        reportYandex("Debug", "{ \"calendar\": $data }")
    }
}
