/*
 * Key names for stored preferences, grouped by use: tokens, startup and reminder settings, a
 * review flag, subscription state, tutorial flags and badge counters. The object holds only these
 * strings and no values or logic. Each key must stay unique and unchanged, because renaming one
 * leaves values saved under the old name unreadable.
 */
package app.gallelio.coach.util

object Preferences {

    const val FCM_TOKEN = "fcm_token"

    const val TOKEN = "user_token"
    const val DEMO = "demo"

    //STARTUP
    const val SHOW_ADS = "is_ads_enabled"
    /**
     * Counter and disable flag together decide whether the rate-app prompt may appear.
     */
    const val RATE_APP_COUNTER = "rate_app_counter"
    const val RATE_APP_DISABLE = "disable_rate_app"
    /**
     * The reminder flag plus its time, date, frequency and zone settings.
     */
    const val REMIND = "training_remind"
    const val REMIND_TIME = "training_remind_time"
    const val REMIND_DATE = "training_remind_date"
    const val REMIND_FREQUENCY = "training_remind_frequency"
    const val REMIND_ZONE = "training_remind_zone"

    const val IS_ON_REVIEW = "is_on_review"

    //subs
    const val SUB_RENEWING = "current_sub_auto_renewing"
    const val SUB_EXPIRATION = "current_sub_expiration_date"
    const val LATEST_SUB_DIALOG = "latest_sub_dialog"

    //Tutorials
    const val TUTORIAL_START = "tutorial_start"
    /**
     * One flag key per tutorial screen.
     */
    const val TUTORIAL_PROFILE = "tutorial_profile"
    const val TUTORIAL_NEWS = "tutorial_news"
    const val TUTORIAL_TRAINING = "tutorial_training"
    const val TUTORIAL_COURSE = "tutorial_course"
    const val TUTORIAL_EXERCISE = "tutorial_exercise"
    const val TUTORIAL_EXERCISE_REPETITIONS = "tutorial_exercise_repetitions"
    const val TUTORIAL_EXERCISE_TIMER = "tutorial_exercise_timer"
    const val TUTORIAL_CALENDAR = "tutorial_calendar"
    const val TUTORIAL_STATISTICS = "tutorial_statistics"
    const val TUTORIAL_SHOP = "tutorial_shop"
    const val TUTORIAL_DIPLOMA = "tutorial_diploma"
    const val INVENTORY_TEXT = "first_inventory_text"

    /**
     * Unlike the other keys, this one contains a space and not an underscore.
     */
    const val DISPLAY_SHOP = "display shop"
    const val WORKOUT_REPEAT_COURSE = "workout_repeat_course"
    const val CART_BADGE = "cart_badge_count"
    const val NEWS_BADGE = "news_badge_count"

    const val TUTORIAL_CONFIG = "tutorial_config"
}
