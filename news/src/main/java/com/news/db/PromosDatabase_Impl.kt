/*
 * Supplies Room with the concrete database: how to create, drop and check the promo table, which
 * tables to watch for changes, and the DAO. Room calls createOpenDelegate when it opens the file.
 * On a fresh file createAllTables runs; after a migration onValidateSchema compares the real table
 * with the expected one; and onOpen starts change tracking. The table layout here must match both
 * PromoEntity and the version 2 table that MIGRATION_1_2 produces, or validation fails.
 */
package com.news.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

public class PromosDatabase_Impl : PromosDatabase() {
  /**
   * Lazy, so the DAO is built only when promoDao is first read, only once per database instance,
   * and it shares this database object.
   */
  private val _promoDao: Lazy<PromoDao> = lazy {
    PromoDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 here must equal DATABASE_VERSION. The second string is the identity value that
    // createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "0f5c3efef33b127c500ad6044b6e66bd", "b9af5bd6f6fd37a1537e220e03db6eb9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite primary key on linkUrl and typeKey lets one link be stored once per
        // typeKey, never twice under the same typeKey.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `promo` (`id` TEXT NOT NULL, `typeKey` TEXT NOT NULL, `typeInternalName` TEXT, `view` TEXT, `publishDate` TEXT, `caption` TEXT, `credit` TEXT, `creditOverride` TEXT, `captionOverride` TEXT, `url180x180` TEXT, `url1125x750` TEXT, `url300x200` TEXT, `urlXLarge` TEXT, `height` INTEGER, `width` INTEGER, `promoDate` TEXT, `linkUrl` TEXT NOT NULL, `promoView` TEXT, `title` TEXT, `titleOverride` TEXT, `kickerBackgroundColorHex` TEXT, `kickerDisplayName` TEXT, `kickerFontColorHex` TEXT, `paywallTier` TEXT, `savedOn` TEXT, PRIMARY KEY(`linkUrl`, `typeKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f5c3efef33b127c500ad6044b6e66bd')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Used when the destructive fallback recreates the database. It drops only promo and
        // leaves room_master_table in place.
        connection.execSQL("DROP TABLE IF EXISTS `promo`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before migrations. This database declares no full-text tables, so the call finds no
        // triggers of its own to remove.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each Column gives name, type affinity, not-null flag and primary key position. linkUrl is
      // 1 and typeKey is 2, matching the key order, and 0 marks a column outside the key.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsPromo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPromo.put("id", TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("typeKey", TableInfo.Column("typeKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("typeInternalName", TableInfo.Column("typeInternalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("view", TableInfo.Column("view", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("publishDate", TableInfo.Column("publishDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("caption", TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("credit", TableInfo.Column("credit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("creditOverride", TableInfo.Column("creditOverride", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("captionOverride", TableInfo.Column("captionOverride", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("url180x180", TableInfo.Column("url180x180", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("url1125x750", TableInfo.Column("url1125x750", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("url300x200", TableInfo.Column("url300x200", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("urlXLarge", TableInfo.Column("urlXLarge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("height", TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("width", TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("promoDate", TableInfo.Column("promoDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("linkUrl", TableInfo.Column("linkUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("promoView", TableInfo.Column("promoView", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("titleOverride", TableInfo.Column("titleOverride", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("kickerBackgroundColorHex", TableInfo.Column("kickerBackgroundColorHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("kickerDisplayName", TableInfo.Column("kickerDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("kickerFontColorHex", TableInfo.Column("kickerFontColorHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("paywallTier", TableInfo.Column("paywallTier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromo.put("savedOn", TableInfo.Column("savedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPromo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPromo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPromo: TableInfo = TableInfo("promo", _columnsPromo, _foreignKeysPromo, _indicesPromo)
        // Reads the live columns, foreign keys and indices of promo and compares them with the
        // expected set. Any difference returns false with both descriptions, and Room then refuses
        // to open the database.
        val _existingPromo: TableInfo = read(connection, "promo")
        if (!_infoPromo.equals(_existingPromo)) {
          return ValidationResult(false, """
              |promo(com.news.db.PromoEntity).
              | Expected:
              |""".trimMargin() + _infoPromo + """
              |
              | Found:
              |""".trimMargin() + _existingPromo)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only promo is watched, with no shadow or view tables, so queries that observe it are
    // notified when its rows change.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "promo")
  }

  public override fun clearAllTables() {
    // Deletes every row of promo but keeps the table itself.
    super.performClear(false, "promo")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Reports, keyed by PromoDao, the converter classes that PromoDao_Impl lists as required.
    _typeConvertersMap.put(PromoDao::class, PromoDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Empty because the only upgrade step, version 1 to 2, is the manual migration registered in
    // getInstance.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override val promoDao: PromoDao
    get() = _promoDao.value
}
