/*
 * Loads saved Promo lists for two stores, bookmarks and recently viewed, from preferences, and
 * moves them into a Room-backed repository. Each store builds its preference keys from a fixed
 * base key plus the product code read from configuration. Construction sets that code and then
 * loads at once. Loading first reads and deletes an older string-set format, then appends entries
 * stored as a serialized list under the current key. migrateToRoom builds both stores, turns their
 * promos into entities and passes them, together with both full keys, to migratePromosToRoom.
 */
package com.news.services;

import android.content.Context;

import com.lorrebex.api.data.bs.articles.Promo;
import com.lorrebex.api.data.configuration.Settings;
import com.lorsavan.data.JacksonSerializer;
import com.lorsavan.utils.Logger;
import com.lorsavan.utils.Storage;
import com.news.db.PromoEntity;
import com.news.db.PromoRepository;
import com.news.db.PromoUtilsKt;
import com.news.services.locator.ConfigurationService;
import com.news.services.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.PredicateUtils;

/**
 * PromoStorage storing bookmark or history entries.
 * <p/>
 * Provides serialization/de-serialization functionality to load latest and
 * keep the backward compatibility.
 */
public abstract class PromoStorage {

  /**
   * Any value of 0 or less turns off the cap in loadFromPreferences, so -1 means unlimited.
   */
  private final static int COUNT_UNLIMITED = -1;

  private final static JacksonSerializer SERIALIZER = new JacksonSerializer();


  private static final class Bookmarks extends PromoStorage {

    /**
     * Caps only the entries read from the previous-key set. The current-key list is appended with
     * no cap.
     */
    private static final int LIMIT = 1000;
    private static final String PREFERENCE_KEY_OLD = "c6ed2502-1e4d-499f-af98-b169058df069";
    private static final String PREFERENCE_KEY_NEW = "7c21a2b0-c838-49aa-85db-ac88f68768b3";


    private Bookmarks(final Context context) {
      super(context);
    }

    @Override
    protected String getPreviousPreferenceKey() {
      // The product code is appended to the base key. If settings were null, code stays null and
      // Java string concatenation appends the text "null".
      return PREFERENCE_KEY_OLD + getCode();
    }

    @Override
    protected String getCurrentPreferenceKey() {
      return PREFERENCE_KEY_NEW + getCode();
    }

    /**
     * Each call builds a new instance and reloads from preferences. That load also deletes any
     * previous-key data.
     */
    public static PromoStorage.Bookmarks getInstance(final Context context) {
      return new PromoStorage.Bookmarks(context);
    }

    @Override
    protected int getLimit() {
      return LIMIT;
    }
  }

  /**
   * Bound once when the class is initialised. ServiceLocator.bind returns null if the repository
   * cannot be created.
   */
  private static final PromoRepository promoRepository =
          ServiceLocator.bind(PromoRepository.class);

  private static final class Recent extends PromoStorage {

    private static final String PREFERENCE_KEY_OLD = "4f83f57d-56de-4c2c-8252-4c50e362ff69";
    private static final String PREFERENCE_KEY_NEW = "0dc528f6-0a36-449a-a5ee-e61e5263b505";
    /**
     * Caps previous-key entries for recents at 100. For example, a stored set of 150 stops loading
     * after the 100th promo that deserializes to non-null.
     */
    private static final int LIMIT = 100;


    private Recent(final Context context) {
      super(context);
    }

    @Override
    protected String getPreviousPreferenceKey() {
      return PREFERENCE_KEY_OLD + getCode();
    }

    @Override
    protected String getCurrentPreferenceKey() {
      return PREFERENCE_KEY_NEW + getCode();
    }

    public static PromoStorage.Recent getInstance(final Context context) {
      return new PromoStorage.Recent(context);
    }

    @Override
    protected int getLimit() {
      return LIMIT;
    }
  }

  /**
   * Filled during construction. getPromos returns this live list rather than a copy.
   */
  private final List<Promo> promos = new LinkedList<>();
  private String code;


  /**
   * The code must be set before loading, because both key methods append it. Those overrides run
   * from this superclass constructor, so they may use only static constants and code.
   */
  private PromoStorage(final Context context) {
    Settings settings = ServiceLocator.bind(ConfigurationService.class).getConfiguration().getSettings();
    if (null != settings) {
      code = settings.getProductCode();
    }
    loadFromPreferences(context);
  }

  String getCode() {
    return code;
  }

  protected abstract String getPreviousPreferenceKey();

  protected abstract String getCurrentPreferenceKey();

  /**
   * The default means no cap. Both subclasses shown override it.
   */
  protected int getLimit() {
    return COUNT_UNLIMITED;
  }

  public static void migrateToRoom(Context context) {
    Bookmarks bookmarks = Bookmarks.getInstance(context);
    List<Promo> bookmarksPromoList = bookmarks.getPromos();
    String bookmarkPreferenceKey = bookmarks.getCurrentPreferenceKey();
    Recent recents = Recent.getInstance(context);
    List<Promo> recentsPromoList = recents.getPromos();
    String recentsPreferenceKey = recents.getCurrentPreferenceKey();

    List<PromoEntity> promoEntityList = new ArrayList<>();
    // Entities are tagged with the bare base key, without the product code. The full current keys
    // are passed separately to migratePromosToRoom.
    promoEntityList.addAll(fromPromoToPromoEntity(bookmarksPromoList, Bookmarks.PREFERENCE_KEY_NEW));
    promoEntityList.addAll(fromPromoToPromoEntity(recentsPromoList, Recent.PREFERENCE_KEY_NEW));

    // Nothing is handed over when both stores are empty.
    if (!promoEntityList.isEmpty()) {
      // Reverses the combined list, so recents come first, each store in reverse. For example,
      // bookmarks [b1, b2] plus recents [r1] becomes [r1, b2, b1].
      Collections.reverse(promoEntityList);
      PromoUtilsKt.migratePromosToRoom(context, promoRepository, promoEntityList, bookmarkPreferenceKey, recentsPreferenceKey);
    }
  }

  private static List<PromoEntity> fromPromoToPromoEntity(List<Promo> list, String preferenceKey) {
    if (!list.isEmpty()) {
      return list
              .stream()
              .map(promo -> PromoUtilsKt.toPromoEntity(promo, preferenceKey))
              .collect(Collectors.toList());
    }
    // Returns a fresh empty list, so the caller's addAll works the same either way.
    return new ArrayList<>();
  }

  public List<Promo> getPromos() {
    return promos;
  }

  private void loadFromPreferences(final Context context) {
    String previousPreferenceKey = getPreviousPreferenceKey();
    if (Storage.has(context, previousPreferenceKey)) {
      Logger.i("Previous key property is detected.");
      int limit = getLimit();
      // getPreviousPreferenceKey is called again here and yields the same key checked above.
      Set<String> promoStringSet = Storage.getSet(context, getPreviousPreferenceKey());
      if (null != promoStringSet) {
        for (String serializedPromo : promoStringSet) {
          final Promo promo = SERIALIZER.deserialize(serializedPromo, Promo.class);

          if (null != promo) {
            // Only entries from the older format get this view value; current-format entries are
            // left as deserialized.
            promo.setView("PromoModule");
            promos.add(promo);
            // The size is checked after each add, so loading stops with exactly limit entries.
            // Entries that deserialize to null are skipped and do not count.
            if (limit > 0) {
              if (promos.size() == limit) {
                Logger.w("Limit reached. Breaking..");
                break;
              }
            }
          }
        }
      }
      Logger.i("Loaded: %d entries", promos.size());
      // removing previous properties since they are no longer in use!
      Storage.remove(context, previousPreferenceKey);
    }
    Logger.i("Previous key property is not detected.");

    // A missing key yields null and an empty string is also skipped, so no list is deserialized in
    // either case.
    String promosString = Storage.get(context, getCurrentPreferenceKey(), null);
    if (null != promosString && !promosString.isEmpty()) {

      List<Promo> promos = SERIALIZER.deserializeList(promosString, Promo.class);
      if (null != promos && promos.size() > 0) {
        // Removes null elements from the deserialized list in place. The rest are appended after
        // any previous-key entries, so the total can exceed getLimit.
        CollectionUtils.filter(promos, PredicateUtils.notNullPredicate());
        this.promos.addAll(promos);
      }
      Logger.i("Loaded: %d entries", this.promos.size());
    }
  }
}
