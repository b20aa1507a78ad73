package com.evrerel.flagship.features.sections

import rx.Observable

/**
 * Section state is exposed as Rx Observables; onPageTapped is the only input.
 */
interface SectionsFragment {
    val activeSection: Observable<String>
    val sections: Observable<Collection<String>>
    val sectionTransitProgress: Observable<SectionTransitEvent>

    /** Call when the page with position [position] has been tapped */
    fun onPageTapped(position: Int)

    // Progress of the transition between sections, keyed by the leftmost section involved
    data class SectionTransitEvent(val leftMostSection: String, val progress: Float)
}
