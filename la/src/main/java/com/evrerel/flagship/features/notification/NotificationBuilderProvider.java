/*
 * Supplies a main activity class, read- and save-article receiver classes, and small and large
 * push icon ids.
 */
package com.evrerel.flagship.features.notification;

public interface NotificationBuilderProvider {

    Class<?> getMainActivity();

    public Class<?> getReadArticleReceiver();

    public Class<?> getSaveArticleReceiver();

    int getPushIcon();
    int getLargePushIcon();

}
