package com.news.di.presentation

import javax.inject.Qualifier

/**
 * Qualifier for video section dependencies.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VideoSection
