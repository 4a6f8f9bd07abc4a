/*
 * Keeps a single Room database for the app holding the post table, with PostConverter storing the
 * column types Room can't hold directly. Callers get it through getInstance, which builds it once
 * and then reuses it, and reach posts through getPostDao.
 */
package com.zalverel.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zalverel.data.database.converter.PostConverter
import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.database.entity.PostEntity

/***
 * A room database class
 */
@Database(version = 1, entities = [PostEntity::class], exportSchema = false)
@TypeConverters(PostConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getPostDao(): PostDao

    companion object {
        /**
         * Volatile so a thread that skips the lock still sees an instance another thread has just
         * set.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private const val DATABASE_NAME = "ZALVEREL_DB"

        fun getInstance(context: Context): AppDatabase {
            // The first check avoids locking once built; the second, inside the lock, stops two
            // threads that both saw null from each building a database.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val newInstance = buildDatabase(context)
                    instance = newInstance
                    newInstance
                }
            }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            ).build()
    }
}
