/*
 * Keeps a process-wide registry of single instances keyed by their class, created lazily on first
 * request. bind returns the cached instance, or builds one through the class's public no-argument
 * constructor and caches it. A failed creation is logged and returns null without caching, so a
 * later bind tries again. requireServices runs bind over a list to check that each service can be
 * obtained. Both public methods are static synchronized, so they share one lock on the class, and
 * the map is only accessed inside them.
 */
package com.news.services.locator;

import com.lorsavan.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point for the services.
 */
public final class ServiceLocator {

  /**
   * Entries are added by bind and never removed.
   */
  private final static Map<Class<?>, Object> SERVICES = new HashMap<>();


  private ServiceLocator() {
  }

  /**
   * Stops at the first service that bind returns null for, so later classes in the list are not
   * created. An empty list returns true.
   */
  public static synchronized boolean requireServices(final List<Class<?>> services) {
    try {
      for (Class<?> serviceClass : services) {
        if (null != bind(serviceClass)) {
          continue;
        }
        Logger.w("%s is not ready.", serviceClass.getSimpleName());

        return false;
      }
      Logger.i("All required services are ready.");
    }
    catch (Exception e) {
      Logger.e(e);

      return false;
    }

    return true;
  }

  /**
   * Gets the service with the type {@code T}
   *
   * @param clazz required service type
   *
   * @return the service instance or {@code null} in case of error
   */
  public static synchronized <T> T bind(final Class<T> clazz) {
    String serviceName = clazz.getSimpleName();

    try {
      Logger.d("Service %s is requested", serviceName);

      Object service = SERVICES.get(clazz);
      if (null == service) {
        Logger.d("Service %s doesn't exist. Creating..", serviceName);
        service = create(clazz);
        if (null != service) {
          // Logs size + 1 because the count is read before the put. The first service logs as 1.
          Logger.d("Service [%d, %s] is now created", SERVICES.size() + 1, serviceName);
          SERVICES.put(clazz, service);

          //noinspection unchecked
          return (T) service;
        }
        Logger.e("Failed to create %s", serviceName);
      }
      else {
        Logger.d("Using already created service %s", serviceName);

        //noinspection unchecked
        return (T) service;
      }
    }
    catch (Exception e) {
      Logger.e("Error while trying to create service %s", serviceName);
      Logger.e(e);
    }

    return null;
  }


  private static <T> T create(final Class<T> clazz) {
    try {
      // getConstructor finds only a public no-argument constructor. Without one,
      // NoSuchMethodException is logged and null is returned.
      final Constructor<T> constructor = clazz.getConstructor();

      return constructor.newInstance();
    }
    catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
      Logger.e(clazz.getSimpleName() + ": " + e.getMessage());
    }
    catch (Exception e) {
      // any other failure leaves the service uncreated
    }

    return null;
  }
}
