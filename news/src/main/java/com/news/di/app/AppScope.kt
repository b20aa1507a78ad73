/*
 * Custom Dagger scope; bindings annotated with it live as long as the component carrying the
 * scope.
 */
package com.news.di.app

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
