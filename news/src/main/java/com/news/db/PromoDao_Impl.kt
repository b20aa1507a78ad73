/*
 * Maps rows of the promo table to PromoEntity objects and back. It offers suspending writes,
 * suspending reads and one observable LiveData query, with every read filtered by typeKey. Writes
 * go through two adapters built once in the init block: an insert adapter that binds all 25
 * columns into an INSERT OR REPLACE, and a delete adapter that matches rows on linkUrl and
 * typeKey. Reads prepare a statement on a connection lent by the database, bind their arguments,
 * step through the rows and close the statement in a finally block. The database handle and both
 * adapters are assigned during construction, so they exist before any method can run, and all
 * methods share that one database.
 */
package com.news.db

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Implements PromoDao over the given RoomDatabase. The constructor parameter has the same name as
 * the field below, and the init block copies it across with this.__db = __db.
 */
@Suppress("ktlint:standard:max-line-length")
public class PromoDao_Impl(
    __db: RoomDatabase,
) : PromoDao {
    /**
     * Database from which every suspending method borrows a connection through performSuspending,
     * and whose invalidation tracker drives the LiveData query. It is set once in init and never
     * reassigned.
     */
    private val __db: RoomDatabase

    /**
     * Holds the insert SQL and the binding of each entity field to its placeholder. The same
     * instance is reused by insert and insertAll, so their SQL and binding rules always agree.
     */
    private val __insertAdapterOfPromoEntity: EntityInsertAdapter<PromoEntity>

    /**
     * Matches rows on linkUrl and typeKey only, so an entity passed to deletePromo or deletePromos
     * needs just those two fields to equal a stored row. Every other field of the entity is
     * ignored.
     */
    private val __deleteAdapterOfPromoEntity: EntityDeleteOrUpdateAdapter<PromoEntity>

    /**
     * Runs on a writable connection inside a transaction. Because the SQL is INSERT OR REPLACE, a
     * row that clashes with an existing key or unique constraint is replaced rather than making
     * the call fail.
     */
    public override suspend fun insert(promo: PromoEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPromoEntity.insert(_connection, promo)
    }

    /**
     * Binds and executes the insert once per element, all on one connection inside a single
     * transaction, so a failure partway through rolls the whole batch back. An empty list writes
     * nothing.
     */
    public override suspend fun insertAll(promos: List<PromoEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPromoEntity.insert(_connection, promos)
    }

    /**
     * Returns the number of rows the delete removed. The result is 0 when no stored row has the
     * same linkUrl and typeKey, and no exception is raised in that case.
     */
    public override suspend fun deletePromo(promo: PromoEntity): Int = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPromoEntity.handle(_connection, promo)
    }

    /**
     * Adds up the rows removed for each element within one transaction. For example, two entities
     * that each match one row give 2, one matching and one missing give 1, and an empty list gives
     * 0.
     */
    public override suspend fun deletePromos(promos: List<PromoEntity>): Int = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPromoEntity.handleMultiple(_connection, promos)
    }

    /**
     * Counts rows whose id and typeKey both equal the arguments, so a result above 0 means at
     * least one such row exists. The match here uses id, while deletion matches on linkUrl.
     */
    public override suspend fun isPromoPresent(id: String, typeKey: String): Int {
        // The two placeholders are filled by position: id at 1 and typeKey at 2, since SQLite
        // parameters count from 1.
        val _sql: String = "SELECT COUNT (*) FROM promo WHERE id = ? AND typeKey = ?"
        // Runs on a read-only connection with no transaction, because a single COUNT query changes
        // nothing and needs no rollback scope.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the prepared statement even when binding or stepping throws.
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                _argIndex = 2
                _stmt.bindText(_argIndex, typeKey)
                val _result: Int
                // COUNT(*) yields exactly one row even when nothing matches. step() therefore
                // returns true for this query, and the else branch is only a fallback yielding 0.
                if (_stmt.step()) {
                    val _tmp: Int
                    // Result columns count from 0, unlike parameters. The count is read as a Long
                    // and narrowed with toInt, which keeps the low 32 bits, so 2147483648 would
                    // become -2147483648.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                // Frees the statement before performSuspending gives the connection back.
                _stmt.close()
            }
        }
    }

    /**
     * Not suspending: it returns the LiveData at once. The query runs when the LiveData becomes
     * active, and again whenever the promo table is invalidated by a write.
     */
    public override fun getAllPromosAsLiveData(typeKey: String): LiveData<List<PromoEntity>> {
        // Same SQL as getPromos, and the two readers map rows identically. A change to the columns
        // has to be made in both readers and in the insert adapter.
        val _sql: String = "SELECT * FROM promo WHERE typeKey = ?"
        // tableNames lists only promo, so only writes to that table trigger a recompute, including
        // the inserts and deletes in this class. Each recompute emits a freshly built list.
        return __db.invalidationTracker.createLiveData(
            tableNames = arrayOf("promo"),
            inTransaction = false,
            computeFunction = { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // typeKey is captured by the lambda, so every recompute filters by the value
                    // passed when this LiveData was created.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, typeKey)
                    // Column positions are looked up by name on each run rather than assumed, so
                    // the column order of SELECT * does not matter. A missing column makes
                    // getColumnIndexOrThrow throw, and that computation fails.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTypeKey: Int = getColumnIndexOrThrow(_stmt, "typeKey")
                    val _columnIndexOfTypeInternalName: Int = getColumnIndexOrThrow(_stmt, "typeInternalName")
                    val _columnIndexOfView: Int = getColumnIndexOrThrow(_stmt, "view")
                    val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                    val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                    val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
                    val _columnIndexOfCreditOverride: Int = getColumnIndexOrThrow(_stmt, "creditOverride")
                    val _columnIndexOfCaptionOverride: Int = getColumnIndexOrThrow(_stmt, "captionOverride")
                    val _columnIndexOfUrl180x180: Int = getColumnIndexOrThrow(_stmt, "url180x180")
                    val _columnIndexOfUrl1125x750: Int = getColumnIndexOrThrow(_stmt, "url1125x750")
                    val _columnIndexOfUrl300x200: Int = getColumnIndexOrThrow(_stmt, "url300x200")
                    val _columnIndexOfUrlXLarge: Int = getColumnIndexOrThrow(_stmt, "urlXLarge")
                    val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                    val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                    val _columnIndexOfPromoDate: Int = getColumnIndexOrThrow(_stmt, "promoDate")
                    val _columnIndexOfLinkUrl: Int = getColumnIndexOrThrow(_stmt, "linkUrl")
                    val _columnIndexOfPromoView: Int = getColumnIndexOrThrow(_stmt, "promoView")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfTitleOverride: Int = getColumnIndexOrThrow(_stmt, "titleOverride")
                    val _columnIndexOfKickerBackgroundColorHex: Int = getColumnIndexOrThrow(_stmt, "kickerBackgroundColorHex")
                    val _columnIndexOfKickerDisplayName: Int = getColumnIndexOrThrow(_stmt, "kickerDisplayName")
                    val _columnIndexOfKickerFontColorHex: Int = getColumnIndexOrThrow(_stmt, "kickerFontColorHex")
                    val _columnIndexOfPaywallTier: Int = getColumnIndexOrThrow(_stmt, "paywallTier")
                    val _columnIndexOfSavedOn: Int = getColumnIndexOrThrow(_stmt, "savedOn")
                    // Starts empty. If no row has this typeKey, the emitted value is an empty
                    // list, not null.
                    val _result: MutableList<PromoEntity> = mutableListOf()
                    // Each step() moves to the next row and returns false after the last one,
                    // which ends the loop.
                    while (_stmt.step()) {
                        val _item: PromoEntity
                        val _tmpId: String
                        // id, typeKey and linkUrl are read with getText and no null check,
                        // matching their non-null types. Every other column is checked with isNull
                        // first, so SQL NULL becomes Kotlin null.
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpTypeKey: String
                        _tmpTypeKey = _stmt.getText(_columnIndexOfTypeKey)
                        // Every nullable text column follows the same pattern: isNull chooses
                        // between null and getText for the current row.
                        val _tmpTypeInternalName: String?
                        if (_stmt.isNull(_columnIndexOfTypeInternalName)) {
                            _tmpTypeInternalName = null
                        } else {
                            _tmpTypeInternalName = _stmt.getText(_columnIndexOfTypeInternalName)
                        }
                        val _tmpView: String?
                        if (_stmt.isNull(_columnIndexOfView)) {
                            _tmpView = null
                        } else {
                            _tmpView = _stmt.getText(_columnIndexOfView)
                        }
                        val _tmpPublishDate: String?
                        if (_stmt.isNull(_columnIndexOfPublishDate)) {
                            _tmpPublishDate = null
                        } else {
                            _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                        }
                        val _tmpCaption: String?
                        if (_stmt.isNull(_columnIndexOfCaption)) {
                            _tmpCaption = null
                        } else {
                            _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                        }
                        val _tmpCredit: String?
                        if (_stmt.isNull(_columnIndexOfCredit)) {
                            _tmpCredit = null
                        } else {
                            _tmpCredit = _stmt.getText(_columnIndexOfCredit)
                        }
                        val _tmpCreditOverride: String?
                        if (_stmt.isNull(_columnIndexOfCreditOverride)) {
                            _tmpCreditOverride = null
                        } else {
                            _tmpCreditOverride = _stmt.getText(_columnIndexOfCreditOverride)
                        }
                        val _tmpCaptionOverride: String?
                        if (_stmt.isNull(_columnIndexOfCaptionOverride)) {
                            _tmpCaptionOverride = null
                        } else {
                            _tmpCaptionOverride = _stmt.getText(_columnIndexOfCaptionOverride)
                        }
                        // The four image URL columns are independent: any subset may be NULL in a
                        // row, and each maps to null on its own.
                        val _tmpUrl180x180: String?
                        if (_stmt.isNull(_columnIndexOfUrl180x180)) {
                            _tmpUrl180x180 = null
                        } else {
                            _tmpUrl180x180 = _stmt.getText(_columnIndexOfUrl180x180)
                        }
                        val _tmpUrl1125x750: String?
                        if (_stmt.isNull(_columnIndexOfUrl1125x750)) {
                            _tmpUrl1125x750 = null
                        } else {
                            _tmpUrl1125x750 = _stmt.getText(_columnIndexOfUrl1125x750)
                        }
                        val _tmpUrl300x200: String?
                        if (_stmt.isNull(_columnIndexOfUrl300x200)) {
                            _tmpUrl300x200 = null
                        } else {
                            _tmpUrl300x200 = _stmt.getText(_columnIndexOfUrl300x200)
                        }
                        val _tmpUrlXLarge: String?
                        if (_stmt.isNull(_columnIndexOfUrlXLarge)) {
                            _tmpUrlXLarge = null
                        } else {
                            _tmpUrlXLarge = _stmt.getText(_columnIndexOfUrlXLarge)
                        }
                        // Height and width are stored as SQLite integers, read as Long and
                        // narrowed with toInt. A NULL column yields null rather than 0.
                        val _tmpHeight: Int?
                        if (_stmt.isNull(_columnIndexOfHeight)) {
                            _tmpHeight = null
                        } else {
                            _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
                        }
                        val _tmpWidth: Int?
                        if (_stmt.isNull(_columnIndexOfWidth)) {
                            _tmpWidth = null
                        } else {
                            _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
                        }
                        val _tmpPromoDate: String?
                        if (_stmt.isNull(_columnIndexOfPromoDate)) {
                            _tmpPromoDate = null
                        } else {
                            _tmpPromoDate = _stmt.getText(_columnIndexOfPromoDate)
                        }
                        // linkUrl is non-null, and together with typeKey it forms the key the
                        // delete adapter matches on.
                        val _tmpLinkUrl: String
                        _tmpLinkUrl = _stmt.getText(_columnIndexOfLinkUrl)
                        val _tmpPromoView: String?
                        if (_stmt.isNull(_columnIndexOfPromoView)) {
                            _tmpPromoView = null
                        } else {
                            _tmpPromoView = _stmt.getText(_columnIndexOfPromoView)
                        }
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpTitleOverride: String?
                        if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                            _tmpTitleOverride = null
                        } else {
                            _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride)
                        }
                        val _tmpKickerBackgroundColorHex: String?
                        if (_stmt.isNull(_columnIndexOfKickerBackgroundColorHex)) {
                            _tmpKickerBackgroundColorHex = null
                        } else {
                            _tmpKickerBackgroundColorHex = _stmt.getText(_columnIndexOfKickerBackgroundColorHex)
                        }
                        val _tmpKickerDisplayName: String?
                        if (_stmt.isNull(_columnIndexOfKickerDisplayName)) {
                            _tmpKickerDisplayName = null
                        } else {
                            _tmpKickerDisplayName = _stmt.getText(_columnIndexOfKickerDisplayName)
                        }
                        val _tmpKickerFontColorHex: String?
                        if (_stmt.isNull(_columnIndexOfKickerFontColorHex)) {
                            _tmpKickerFontColorHex = null
                        } else {
                            _tmpKickerFontColorHex = _stmt.getText(_columnIndexOfKickerFontColorHex)
                        }
                        val _tmpPaywallTier: String?
                        if (_stmt.isNull(_columnIndexOfPaywallTier)) {
                            _tmpPaywallTier = null
                        } else {
                            _tmpPaywallTier = _stmt.getText(_columnIndexOfPaywallTier)
                        }
                        val _tmpSavedOn: String?
                        if (_stmt.isNull(_columnIndexOfSavedOn)) {
                            _tmpSavedOn = null
                        } else {
                            _tmpSavedOn = _stmt.getText(_columnIndexOfSavedOn)
                        }
                        // Arguments are passed by position, so their order must follow the
                        // PromoEntity constructor. Because most of them are String?, a reordering
                        // in the entity would still compile but would put values into the wrong
                        // properties.
                        _item =
                            PromoEntity(
                                _tmpId,
                                _tmpTypeKey,
                                _tmpTypeInternalName,
                                _tmpView,
                                _tmpPublishDate,
                                _tmpCaption,
                                _tmpCredit,
                                _tmpCreditOverride,
                                _tmpCaptionOverride,
                                _tmpUrl180x180,
                                _tmpUrl1125x750,
                                _tmpUrl300x200,
                                _tmpUrlXLarge,
                                _tmpHeight,
                                _tmpWidth,
                                _tmpPromoDate,
                                _tmpLinkUrl,
                                _tmpPromoView,
                                _tmpTitle,
                                _tmpTitleOverride,
                                _tmpKickerBackgroundColorHex,
                                _tmpKickerDisplayName,
                                _tmpKickerFontColorHex,
                                _tmpPaywallTier,
                                _tmpSavedOn,
                            )
                        // Rows are appended in the order SQLite returns them. The query has no
                        // ORDER BY, so the SQL itself does not fix that order.
                        _result.add(_item)
                    }
                    // This list is the return value of computeFunction, and so becomes the
                    // LiveData's next value.
                    _result
                } finally {
                    // Closing in finally releases the statement even if mapping a row throws
                    // partway through.
                    _stmt.close()
                }
            },
        )
    }

    /**
     * One-shot version of getAllPromosAsLiveData: same SQL and same row mapping, run once on a
     * read-only connection. It returns the list directly and does not observe later writes.
     */
    public override suspend fun getPromos(typeKey: String): List<PromoEntity> {
        val _sql: String = "SELECT * FROM promo WHERE typeKey = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Single placeholder, bound at index 1.
                _stmt.bindText(_argIndex, typeKey)
                // Columns are looked up by name, as in the LiveData query. A missing column throws
                // before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTypeKey: Int = getColumnIndexOrThrow(_stmt, "typeKey")
                val _columnIndexOfTypeInternalName: Int = getColumnIndexOrThrow(_stmt, "typeInternalName")
                val _columnIndexOfView: Int = getColumnIndexOrThrow(_stmt, "view")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
                val _columnIndexOfCreditOverride: Int = getColumnIndexOrThrow(_stmt, "creditOverride")
                val _columnIndexOfCaptionOverride: Int = getColumnIndexOrThrow(_stmt, "captionOverride")
                val _columnIndexOfUrl180x180: Int = getColumnIndexOrThrow(_stmt, "url180x180")
                val _columnIndexOfUrl1125x750: Int = getColumnIndexOrThrow(_stmt, "url1125x750")
                val _columnIndexOfUrl300x200: Int = getColumnIndexOrThrow(_stmt, "url300x200")
                val _columnIndexOfUrlXLarge: Int = getColumnIndexOrThrow(_stmt, "urlXLarge")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                val _columnIndexOfPromoDate: Int = getColumnIndexOrThrow(_stmt, "promoDate")
                val _columnIndexOfLinkUrl: Int = getColumnIndexOrThrow(_stmt, "linkUrl")
                val _columnIndexOfPromoView: Int = getColumnIndexOrThrow(_stmt, "promoView")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfTitleOverride: Int = getColumnIndexOrThrow(_stmt, "titleOverride")
                val _columnIndexOfKickerBackgroundColorHex: Int = getColumnIndexOrThrow(_stmt, "kickerBackgroundColorHex")
                val _columnIndexOfKickerDisplayName: Int = getColumnIndexOrThrow(_stmt, "kickerDisplayName")
                val _columnIndexOfKickerFontColorHex: Int = getColumnIndexOrThrow(_stmt, "kickerFontColorHex")
                val _columnIndexOfPaywallTier: Int = getColumnIndexOrThrow(_stmt, "paywallTier")
                val _columnIndexOfSavedOn: Int = getColumnIndexOrThrow(_stmt, "savedOn")
                // Empty when no row has this typeKey.
                val _result: MutableList<PromoEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PromoEntity
                    val _tmpId: String
                    // Non-null columns are read directly. All the columns that follow, except
                    // linkUrl, go through the isNull check.
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTypeKey: String
                    _tmpTypeKey = _stmt.getText(_columnIndexOfTypeKey)
                    val _tmpTypeInternalName: String?
                    if (_stmt.isNull(_columnIndexOfTypeInternalName)) {
                        _tmpTypeInternalName = null
                    } else {
                        _tmpTypeInternalName = _stmt.getText(_columnIndexOfTypeInternalName)
                    }
                    val _tmpView: String?
                    if (_stmt.isNull(_columnIndexOfView)) {
                        _tmpView = null
                    } else {
                        _tmpView = _stmt.getText(_columnIndexOfView)
                    }
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                    }
                    val _tmpCaption: String?
                    if (_stmt.isNull(_columnIndexOfCaption)) {
                        _tmpCaption = null
                    } else {
                        _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    }
                    val _tmpCredit: String?
                    if (_stmt.isNull(_columnIndexOfCredit)) {
                        _tmpCredit = null
                    } else {
                        _tmpCredit = _stmt.getText(_columnIndexOfCredit)
                    }
                    val _tmpCreditOverride: String?
                    if (_stmt.isNull(_columnIndexOfCreditOverride)) {
                        _tmpCreditOverride = null
                    } else {
                        _tmpCreditOverride = _stmt.getText(_columnIndexOfCreditOverride)
                    }
                    val _tmpCaptionOverride: String?
                    if (_stmt.isNull(_columnIndexOfCaptionOverride)) {
                        _tmpCaptionOverride = null
                    } else {
                        _tmpCaptionOverride = _stmt.getText(_columnIndexOfCaptionOverride)
                    }
                    val _tmpUrl180x180: String?
                    if (_stmt.isNull(_columnIndexOfUrl180x180)) {
                        _tmpUrl180x180 = null
                    } else {
                        _tmpUrl180x180 = _stmt.getText(_columnIndexOfUrl180x180)
                    }
                    val _tmpUrl1125x750: String?
                    if (_stmt.isNull(_columnIndexOfUrl1125x750)) {
                        _tmpUrl1125x750 = null
                    } else {
                        _tmpUrl1125x750 = _stmt.getText(_columnIndexOfUrl1125x750)
                    }
                    val _tmpUrl300x200: String?
                    if (_stmt.isNull(_columnIndexOfUrl300x200)) {
                        _tmpUrl300x200 = null
                    } else {
                        _tmpUrl300x200 = _stmt.getText(_columnIndexOfUrl300x200)
                    }
                    val _tmpUrlXLarge: String?
                    if (_stmt.isNull(_columnIndexOfUrlXLarge)) {
                        _tmpUrlXLarge = null
                    } else {
                        _tmpUrlXLarge = _stmt.getText(_columnIndexOfUrlXLarge)
                    }
                    // Narrowed from Long with toInt, so values outside the Int range would wrap. A
                    // NULL column gives null.
                    val _tmpHeight: Int?
                    if (_stmt.isNull(_columnIndexOfHeight)) {
                        _tmpHeight = null
                    } else {
                        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
                    }
                    val _tmpWidth: Int?
                    if (_stmt.isNull(_columnIndexOfWidth)) {
                        _tmpWidth = null
                    } else {
                        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
                    }
                    val _tmpPromoDate: String?
                    if (_stmt.isNull(_columnIndexOfPromoDate)) {
                        _tmpPromoDate = null
                    } else {
                        _tmpPromoDate = _stmt.getText(_columnIndexOfPromoDate)
                    }
                    val _tmpLinkUrl: String
                    // Read without an isNull check, like id and typeKey.
                    _tmpLinkUrl = _stmt.getText(_columnIndexOfLinkUrl)
                    val _tmpPromoView: String?
                    if (_stmt.isNull(_columnIndexOfPromoView)) {
                        _tmpPromoView = null
                    } else {
                        _tmpPromoView = _stmt.getText(_columnIndexOfPromoView)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpTitleOverride: String?
                    if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                        _tmpTitleOverride = null
                    } else {
                        _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride)
                    }
                    val _tmpKickerBackgroundColorHex: String?
                    if (_stmt.isNull(_columnIndexOfKickerBackgroundColorHex)) {
                        _tmpKickerBackgroundColorHex = null
                    } else {
                        _tmpKickerBackgroundColorHex = _stmt.getText(_columnIndexOfKickerBackgroundColorHex)
                    }
                    val _tmpKickerDisplayName: String?
                    if (_stmt.isNull(_columnIndexOfKickerDisplayName)) {
                        _tmpKickerDisplayName = null
                    } else {
                        _tmpKickerDisplayName = _stmt.getText(_columnIndexOfKickerDisplayName)
                    }
                    val _tmpKickerFontColorHex: String?
                    if (_stmt.isNull(_columnIndexOfKickerFontColorHex)) {
                        _tmpKickerFontColorHex = null
                    } else {
                        _tmpKickerFontColorHex = _stmt.getText(_columnIndexOfKickerFontColorHex)
                    }
                    val _tmpPaywallTier: String?
                    if (_stmt.isNull(_columnIndexOfPaywallTier)) {
                        _tmpPaywallTier = null
                    } else {
                        _tmpPaywallTier = _stmt.getText(_columnIndexOfPaywallTier)
                    }
                    val _tmpSavedOn: String?
                    if (_stmt.isNull(_columnIndexOfSavedOn)) {
                        _tmpSavedOn = null
                    } else {
                        _tmpSavedOn = _stmt.getText(_columnIndexOfSavedOn)
                    }
                    // Positional construction in PromoEntity's parameter order, identical to the
                    // LiveData query.
                    _item =
                        PromoEntity(
                            _tmpId,
                            _tmpTypeKey,
                            _tmpTypeInternalName,
                            _tmpView,
                            _tmpPublishDate,
                            _tmpCaption,
                            _tmpCredit,
                            _tmpCreditOverride,
                            _tmpCaptionOverride,
                            _tmpUrl180x180,
                            _tmpUrl1125x750,
                            _tmpUrl300x200,
                            _tmpUrlXLarge,
                            _tmpHeight,
                            _tmpWidth,
                            _tmpPromoDate,
                            _tmpLinkUrl,
                            _tmpPromoView,
                            _tmpTitle,
                            _tmpTitleOverride,
                            _tmpKickerBackgroundColorHex,
                            _tmpKickerDisplayName,
                            _tmpKickerFontColorHex,
                            _tmpPaywallTier,
                            _tmpSavedOn,
                        )
                    _result.add(_item)
                }
                // Returned from the lambda, so performSuspending hands it back as the result of
                // getPromos.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Counts the rows with this typeKey, whatever their id or linkUrl. A typeKey with no rows
     * gives 0.
     */
    public override suspend fun getPromoCount(typeKey: String): Int {
        val _sql: String = "SELECT COUNT(*) from promo WHERE typeKey = ?"
        // Read-only connection with no transaction, as in isPromoPresent.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, typeKey)
                val _result: Int
                // As with isPromoPresent, the single COUNT row is always present for this SQL, so
                // the else branch is only a fallback.
                if (_stmt.step()) {
                    val _tmp: Int
                    // The count is narrowed to Int in the same way and with the same wrap beyond
                    // Int.MAX_VALUE.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                // Released here whether the read succeeds or throws.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Empty because every column is bound and read as plain text or integer, so no type
         * converter is involved.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

    /**
     * Runs at construction and assigns all three fields, which have no initializer of their own.
     * The adapters are anonymous subclasses, created once and reused for every call.
     */
    init {
        this.__db = __db
        // createQuery supplies the SQL and bind fills its placeholders for one entity. The insert
        // overloads used above call bind and execute once per entity.
        this.__insertAdapterOfPromoEntity =
            object : EntityInsertAdapter<PromoEntity>() {
                // 25 column names and 25 placeholders. The order of names here fixes the index
                // each field gets in bind: for example linkUrl is 17th, so it is bound at 17.
                // Adding or moving a column means renumbering bind to match.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `promo` (`id`,`typeKey`,`typeInternalName`,`view`,`publishDate`,`caption`,`credit`,`creditOverride`,`captionOverride`,`url180x180`,`url1125x750`,`url300x200`,`urlXLarge`,`height`,`width`,`promoDate`,`linkUrl`,`promoView`,`title`,`titleOverride`,`kickerBackgroundColorHex`,`kickerDisplayName`,`kickerFontColorHex`,`paywallTier`,`savedOn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: PromoEntity,
                ) {
                    // Indexes 1 and 2 are id and typeKey, the first two names in the column list.
                    // Both are non-null and bound directly.
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.typeKey)
                    // Each nullable field binds NULL when it is null and its text otherwise. This
                    // keeps stored NULLs in step with the isNull checks in the readers.
                    val _tmpTypeInternalName: String? = entity.typeInternalName
                    if (_tmpTypeInternalName == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpTypeInternalName)
                    }
                    val _tmpView: String? = entity.view
                    if (_tmpView == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpView)
                    }
                    val _tmpPublishDate: String? = entity.publishDate
                    if (_tmpPublishDate == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpPublishDate)
                    }
                    val _tmpCaption: String? = entity.caption
                    if (_tmpCaption == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpCaption)
                    }
                    val _tmpCredit: String? = entity.credit
                    if (_tmpCredit == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpCredit)
                    }
                    val _tmpCreditOverride: String? = entity.creditOverride
                    if (_tmpCreditOverride == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpCreditOverride)
                    }
                    val _tmpCaptionOverride: String? = entity.captionOverride
                    if (_tmpCaptionOverride == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpCaptionOverride)
                    }
                    val _tmpUrl180x180: String? = entity.url180x180
                    if (_tmpUrl180x180 == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmpUrl180x180)
                    }
                    val _tmpUrl1125x750: String? = entity.url1125x750
                    if (_tmpUrl1125x750 == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindText(11, _tmpUrl1125x750)
                    }
                    val _tmpUrl300x200: String? = entity.url300x200
                    if (_tmpUrl300x200 == null) {
                        statement.bindNull(12)
                    } else {
                        statement.bindText(12, _tmpUrl300x200)
                    }
                    val _tmpUrlXLarge: String? = entity.urlXLarge
                    if (_tmpUrlXLarge == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindText(13, _tmpUrlXLarge)
                    }
                    // Bound as an integer rather than text, which is why the readers use getLong
                    // for this column.
                    val _tmpHeight: Int? = entity.height
                    if (_tmpHeight == null) {
                        statement.bindNull(14)
                    } else {
                        // The Int is widened to Long for bindLong, which loses nothing. The
                        // readers narrow it back with toInt.
                        statement.bindLong(14, _tmpHeight.toLong())
                    }
                    val _tmpWidth: Int? = entity.width
                    if (_tmpWidth == null) {
                        statement.bindNull(15)
                    } else {
                        statement.bindLong(15, _tmpWidth.toLong())
                    }
                    val _tmpPromoDate: String? = entity.promoDate
                    if (_tmpPromoDate == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmpPromoDate)
                    }
                    // linkUrl is non-null and bound directly at 17, its position in the column
                    // list.
                    statement.bindText(17, entity.linkUrl)
                    val _tmpPromoView: String? = entity.promoView
                    if (_tmpPromoView == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmpPromoView)
                    }
                    val _tmpTitle: String? = entity.title
                    if (_tmpTitle == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmpTitle)
                    }
                    val _tmpTitleOverride: String? = entity.titleOverride
                    if (_tmpTitleOverride == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmpTitleOverride)
                    }
                    val _tmpKickerBackgroundColorHex: String? = entity.kickerBackgroundColorHex
                    if (_tmpKickerBackgroundColorHex == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmpKickerBackgroundColorHex)
                    }
                    val _tmpKickerDisplayName: String? = entity.kickerDisplayName
                    if (_tmpKickerDisplayName == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmpKickerDisplayName)
                    }
                    val _tmpKickerFontColorHex: String? = entity.kickerFontColorHex
                    if (_tmpKickerFontColorHex == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmpKickerFontColorHex)
                    }
                    val _tmpPaywallTier: String? = entity.paywallTier
                    if (_tmpPaywallTier == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpPaywallTier)
                    }
                    // savedOn fills the 25th and last placeholder. A new column would take index
                    // 26 and need a matching name and placeholder in createQuery.
                    val _tmpSavedOn: String? = entity.savedOn
                    if (_tmpSavedOn == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindText(25, _tmpSavedOn)
                    }
                }
            }
        // handle binds one entity and returns the rows removed. handleMultiple does this for each
        // element and adds the counts.
        this.__deleteAdapterOfPromoEntity =
            object : EntityDeleteOrUpdateAdapter<PromoEntity>() {
                // The WHERE clause lists linkUrl first and typeKey second, and bind below follows
                // that order.
                protected override fun createQuery(): String = "DELETE FROM `promo` WHERE `linkUrl` = ? AND `typeKey` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: PromoEntity,
                ) {
                    // Only these two fields are read from the entity. For example, an entity whose
                    // title differs from the stored row still deletes it when linkUrl and typeKey
                    // are equal.
                    statement.bindText(1, entity.linkUrl)
                    statement.bindText(2, entity.typeKey)
                }
            }
    }
}
