/*
 * A Hilt entry point that lets code outside injected classes fetch the DisabledFeaturesManager
 * bound in the singleton component.
 */
package com.news.services

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DisabledFeaturesManagerEntryPointProvider {
    fun getDisabledFeaturesManager(): DisabledFeaturesManager
}
