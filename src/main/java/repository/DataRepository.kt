/*
 * Singleton that owns the app's Room database and a settings DataStore. It exposes the
 * auto-changer flag and interval as Flows, with suspend setters.
 */
package repository

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import dagger.hilt.android.qualifiers.ApplicationContext
import database.AppDatabase
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

private val ENABLED = booleanPreferencesKey("enabled")
private val INTERVAL = intPreferencesKey("interval")

@Singleton
class DataRepository @Inject constructor(@ApplicationContext context: Context) {

    val database = Room.databaseBuilder(context, AppDatabase::class.java, "wallpaper.db").build()

    // DataStore allows only one active instance per file; the singleton scope keeps this to one
    // per process.
    private val dataStore = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }

    // Missing keys read as defaults, so a fresh install emits false here and 0 for interval.
    val isEnabled = dataStore.data.map { it[ENABLED] ?: false }
    val interval = dataStore.data.map { it[INTERVAL] ?: 0 }

    // Each edit is applied atomically and suspends until it is written.
    suspend fun setEnabled(enabled: Boolean) = dataStore.edit { it[ENABLED] = enabled }

    suspend fun setInterval(interval: Int) = dataStore.edit { it[INTERVAL] = interval }
}
