/*
 * Shared Room write methods for the typed DAOs; insert and update replace any row whose key
 * conflicts instead of failing.
 */
package app.gallelio.coach.room.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg entities: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg entities: T)

    @Delete
    fun delete(vararg entities: T)
}
