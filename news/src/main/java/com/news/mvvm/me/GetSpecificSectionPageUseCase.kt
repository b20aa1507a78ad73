/*
 * Fixes a section at construction, so callers load its modules with a no-argument call that reuses
 * the parent's checks.
 */
package com.news.mvvm.me

import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.news.mvvm.cms.usecase.GetModulesUseCase

class GetSpecificSectionPageUseCase(
        val specificSection: Section?,
        getModulesUseCase: GetModulesUseCase
) : GetSectionPageUseCase(getModulesUseCase) {

    suspend operator fun invoke(): Modules? = invoke(specificSection)
}
