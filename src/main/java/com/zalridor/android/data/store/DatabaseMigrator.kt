/*
 * Brings the local Room database up to date, using the schema version stored in AppPreferences to
 * decide which one-time steps still have to run. migrate reads that version, runs every step whose
 * threshold is above it in ascending order, and finally records database.schemaVersion, so on the
 * next call the steps already passed are skipped. The three seeding methods each insert a fixed
 * table of currency rows through currencyDao; the default seeder inserts its own four rows and
 * then calls the other two. An exception midway leaves the version unrecorded, so the earlier
 * steps run again on the next call.
 */
package com.zalridor.android.data.store

import android.annotation.SuppressLint
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.RoomDb
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity
import com.zalridor.android.model.CurrencyCode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import timber.log.Timber

class DatabaseMigrator(
    private val preferences: AppPreferences,
    private val database: RoomDb
) {

    /**
     * Inserts the first group of non-default currencies. It is called from
     * seedDefaultCurrencyRates on a fresh database and from migrate for versions below 18.
     */
    private fun seedInitialCurrencyRates() {
        // The lint suppression covers building a SimpleDateFormat without an explicit Locale.
        @SuppressLint("SimpleDateFormat") var simpleDateFormat = SimpleDateFormat("")
        val date: Date?
        // Stays 0 (undated) when the date does not parse, so the rates are seeded all the same.
        var currTimeMs = 0L
        try {
            date = simpleDateFormat.parse("")
            if (date == null) return
            currTimeMs = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Arguments are positional and follow CurrencyEntity's constructor order: the code, two
        // Float values, two strings, a flag and the timestamp shared by every row of this call.
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.COP.code, 3830.85f, 3878.3394f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.MXN.code, 20.3974f, 22.8793f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.CLP.code, 775.215f, 808.1744f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.BOB.code, 6.905f, 6.9174f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.ARS.code, 95.966f, 75.9725f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.PEN.code, 3.9582f, 3.5963f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.KZT.code, 428.829f, 429.7716f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.UZS.code, 10630f, 10293.398f, "", "", false, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.AZN.code, 1.7f, 1.7002f, "", "", false, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.INR.code, 75.9427f, 75.9427f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.PLN.code, 3.9274f, 4.0355f, "", "", false, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.ILS.code, 3.279f, 3.4712f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.BRL.code, 5.5887f, 6.0553f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.MAD.code, 9.2946f, 9.2946f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.TND.code, 2.7692f, 2.7692f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.CRC.code, 600.803f, 600.803f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.MDL.code, 18.06f, 16.8061f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.DZD.code, 134.663f, 129.5413f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.PKR.code, 166.0277f, 166.0277f, "", "", true, currTimeMs))
    }

    /**
     * Second group, reached on a fresh database through seedDefaultCurrencyRates and for any
     * stored version below 22.
     */
    private fun seedExtraCurrencyRates() {
        @SuppressLint("SimpleDateFormat") var simpleDateFormat = SimpleDateFormat("")
        val date: Date?
        // Stays 0 (undated) when the date does not parse, so the rates are seeded all the same.
        var currTimeMs = 0L
        try {
            date = simpleDateFormat.parse("")
            if (date == null) return
            currTimeMs = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Every row is written by its own DAO call with no enclosing transaction, so a failure
        // partway leaves the rows before it inserted.
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.AUD.code, 1.2990f, 1.3283f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.CAD.code, 1.2386f, 1.2860f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.GBP.code, 0.7294f, 0.7497f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.GEL.code, 3.1350f, 3.4249f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.GHS.code, 5.7842f, 5.7842f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.IQD.code, 1460.3274f, 1460.3274f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.KRW.code, 1155.8790f, 1155.8790f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.LKR.code, 201.1212f, 201.1212f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.NGN.code, 381.0651f, 381.0651f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.SAR.code, 3.8509f, 3.8509f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.TRY.code, 8.6796f, 8.5235f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.XCD.code, 2.6997f, 2.6997f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.XOF.code, 551.6505f, 551.6505f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.ZAR.code, 14.5273f, 14.5273f, "", "", true, currTimeMs))
    }

    /**
     * Used only for version 0: inserts USD at 1.0 for both figures and the other base currencies,
     * then the two remaining groups.
     */
    private fun seedDefaultCurrencyRates() {
        @SuppressLint("SimpleDateFormat") var simpleDateFormat = SimpleDateFormat("")
        val date: Date?
        // Stays 0 (undated) when the date does not parse, so the rates are seeded all the same.
        var currTimeMs = 0L
        try {
            date = simpleDateFormat.parse("")
            if (date == null) return
            currTimeMs = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        database.currencyDao.insert(CurrencyEntity(CurrencyCode.USD.code, 1.0f, 1.0f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.RUB.code, 76.2470f, 69.0000f, "", "", false, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.EUR.code, 0.8437f, 0.8850f, "", "", true, currTimeMs))
        database.currencyDao.insert(CurrencyEntity(CurrencyCode.UAH.code, 28.1731f, 27.8500f, "", "", false, currTimeMs))

        // Because the other seeders run here, a fresh install gets every group before migrate's
        // later version checks are even reached.
        seedInitialCurrencyRates()
        seedExtraCurrencyRates()
    }

    /**
     * Example: a stored version of 15 skips the full seed, the item wipe and the date backfill,
     * and runs only the steps below 18 and 22; a stored 20 runs only the extra rates.
     */
    fun migrate() {
        Timber.d("")

        val currentVersion = preferences.getRoomDbVersion()
        // For 0 every later check is also true, so the initial and extra groups are inserted a
        // second time by the below-18 and below-22 steps; the effect of a repeated insert depends
        // on currencyDao's insert.
        if (currentVersion == 0) {
            seedDefaultCurrencyRates()
        }
        if (currentVersion < 11) {
            // Clears all saved items for databases older than 11; the backfill below still runs
            // afterwards and finds an empty list.
            database.itemDao.deleteAll()
        }
        if (currentVersion < 12) {
            // Entries saved before a save date was recorded get one dated 60 days back
            val feedbackEntities = database.itemDao.items
            // Throws IllegalStateException if the DAO returns null, which stops migrate before the
            // version is recorded.
            checkNotNull(feedbackEntities)
            for (feedbackEntity in feedbackEntities) {
                if (feedbackEntity?.dateSaved == null) {
                    // The calendar is rebuilt for each entity, so each backfilled date is 60 days
                    // before that moment. DAY_OF_YEAR crosses year ends, so 10 February becomes 12
                    // December of the previous year.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, -60)
                    feedbackEntity.dateSaved = calendar.timeInMillis
                    // Only entities that lacked a date are written back, each through its entity
                    // form.
                    database.itemDao.updateItem(feedbackEntity.entity)
                }
            }
        }
        if (currentVersion < 18) {
            seedInitialCurrencyRates()
        }
        if (currentVersion < 22) {
            seedExtraCurrencyRates()
        }
        // Recorded last, so a failure above leaves the old version in place and the steps rerun.
        // Once the stored value is 22 or more, a later call runs no step and only rewrites the
        // version.
        preferences.setRoomDbVersion(database.schemaVersion)
    }

}
