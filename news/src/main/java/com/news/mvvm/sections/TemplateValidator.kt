/*
 * Maps a module's template string to one of the known template kinds by substring match, which
 * selects how a section module is rendered.
 */
package com.news.mvvm.sections

class TemplateValidator {

    enum class SupportedTemplates(val template: String) {
        VerticalVideoCarousel("VerticalVideoCarousel"),
        TopStories("ListTopStories"),
        ImageCarousel(
            "ListQ"
        ),
        SpotlightPromo("PromoSpotlight"),
        VerticalVideoPromo("PromoVerticalVideo"),
        EndorsementListTemplate("EndorsementList")
    }

    companion object {
        // Returns the first supported template whose name is contained in the given template
        fun getTemplateType(template: String?): SupportedTemplates? {
            // Entries are tried in declaration order, so the earliest contained name wins; a null
            // template gives null.
            return SupportedTemplates.values().firstOrNull { template?.contains(it.template) == true }
        }
    }
}
