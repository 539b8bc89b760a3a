package app.gallelio.coach.util

import android.os.Bundle

import kotlin.reflect.KProperty

/**
 * Property delegate that keeps the value in memory and also writes it to the Bundle under the
 * property's name.
 */
abstract class InstanceSaver<T>(protected val savable: Bundle) {
    protected var cache: T? = null

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val key = property.name
        cache = value
        when (value) {
            // A null is cached and removes any older Bundle entry, so the old value cannot come
            // back. Types other than String, Float, Int and Boolean are only cached.
            null -> savable.remove(key)
            is String -> savable.putString(key, value)
            is Float -> savable.putFloat(key, value)
            is Int -> savable.putInt(key, value)
            is Boolean -> savable.putBoolean(key, value)
        }
    }

    class Nullable<T>(savable: Bundle) : InstanceSaver<T>(savable) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return cache ?: when {
                savable.containsKey(property.name) -> savable[property.name] as T
                else -> null
            }
        }
    }

    class NotNull<T>(savable: Bundle, private val defaultValue: T)
        : InstanceSaver<T>(savable) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // The cache wins over the Bundle, and the default is used only when neither holds a
            // value.
            return (cache ?: savable[property.name] ?: defaultValue) as T
        }
    }
}
