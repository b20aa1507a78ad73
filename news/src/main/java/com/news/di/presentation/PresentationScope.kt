/*
 * Custom Dagger scope whose bindings live as long as the component annotated with it.
 */
package com.news.di.presentation

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PresentationScope
