package com.dorbeza.config;

import java.util.List;

/**
 * A9 ad settings: whether they run, how galleries place them, and the slot id of each place and
 * size.
 */
public final class AdsA9Config {
  public boolean enabled;
  public int galleryCountBeforeAd;
  public boolean galleryAdOnlyOnce;
  public boolean enableSampleTestIds;
  public List<Slot> slots;

  public static final class Slot {
    public AdsA9SlotUUIDType type;
    public int width;
    public int height;
    public String uuid;
  }

  /**
   * The id of the slot for this place and size, or null when none is configured.
   */
  public final String getSlotUuid(AdsA9SlotUUIDType type, int width, int height) {
    if (slots != null) {
      for (Slot slot : slots) {
        if (slot.type == type && slot.width == width && slot.height == height) {
          return slot.uuid;
        }
      }
    }
    return null;
  }
}
