/*
 * Helpers for migration work: one deletes a migration file and only logs under the caller's tag
 * when the deletion fails; the other turns on alert topics through the shared AlertsManager.
 */
package com.dorbeza.migration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selrator.notifications.AlertsManager;

import java.io.File;

/**
 * Utils methods to manage migration related actions
 */
public final class UserMigrator {

  /**
   * Deletes the migration file, logging when the deletion fails
   */
  public static void deleteMigrationFile(@NonNull File migrationFile,
      @NonNull String logTag) {

    if (!migrationFile.delete()) {
      Log.i(logTag, "File not deleted");
    }
  }

  /**
   * A null array is ignored, and each entry, duplicates included, is passed to enableAlertsTopic
   * with on set to true.
   */
  public static void subscribeToTopics(@Nullable String[] segments) {
    if (segments == null) {
      return;
    }

    int length = segments.length;
    AlertsManager alertsManager = AlertsManager.getInstance();

    for (int i = 0; i < length; i++) {
      String segment = segments[i];
      alertsManager.enableAlertsTopic(segment, true);
    }
  }

}
