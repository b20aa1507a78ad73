package com.dorbeza.config;

/**
 * Where an A9 ad slot sits.
 */
public enum AdsA9SlotUUIDType {
  ARTICLE,
  SECTION,
  GALLERY
}
