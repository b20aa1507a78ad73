/*
 * Qualifier separating the featured-promos Section binding from the other nullable Section
 * bindings.
 */
package com.news.di.presentation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FeaturePromosSection
