/*
 * Loads a configuration section's modules page through GetModulesUseCase, using the section's
 * module path, module ids and page size, and returns only the result's data.
 */
package com.news.mvvm.me

import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.news.mvvm.cms.usecase.GetModulesUseCase

open class GetSectionPageUseCase(private val getModulesUseCase: GetModulesUseCase) {

    suspend operator fun invoke(section: Section?): Modules? {
        val listModulesPath = section?.listModulesPath
        val listModules = section?.listModules
        val pageSize = section?.pageSize
        // No request is made if the section or any of these fields is null, or if the path is
        // blank; the result is then null.
        return if (
            section == null ||
            listModulesPath == null ||
            listModulesPath.isBlank() ||
            listModules == null ||
            pageSize == null
        ) {
            null
        } else getModulesUseCase(
            path = listModulesPath,
            ids = listModules,
            size = pageSize
        ).data
    }
}
