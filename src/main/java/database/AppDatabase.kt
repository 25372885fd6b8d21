/*
 * Room schema, version 1. It has one auto_wallpaper table and a DAO that streams one random
 * enabled row.
 */
package database

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

@Database(entities = [AutoWallpaper::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun autoWallpaperDao(): AutoWallpaperDao
}

@Entity(tableName = "auto_wallpaper")
data class AutoWallpaper(@PrimaryKey val id: Long, val uri: String, val enabled: Boolean)

@Dao
interface AutoWallpaperDao {
    /**
     * Room re-runs the query whenever the table changes, so each emission may be a different row.
     * It emits null when no row has enabled = 1.
     */
    @Query("SELECT * FROM auto_wallpaper WHERE enabled = 1 ORDER BY RANDOM() LIMIT 1")
    fun getRandomEnabledWallpaper(): Flow<AutoWallpaper?>
}
