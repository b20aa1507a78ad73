/*
 * Turns ViewPager page events into RxJava subject emissions. A SectionPosition maps each pager
 * position to a section name. Scroll progress goes out as transit events that carry that name and
 * the offset, and each selected page sends its section name to the active-section subject.
 * Scroll-state changes are ignored.
 */
package com.evrerel.flagship.features.sections;

import android.support.v4.view.ViewPager;

import rx.subjects.Subject;

public final class PageChangeNotifier
        implements ViewPager.OnPageChangeListener {

    private Subject<String, String> activeSectionSubject;
    private Subject<SectionsFragment.SectionTransitEvent, SectionsFragment.SectionTransitEvent> sectionTransitsSubject;
    private SectionPosition sectionPosition;

    public PageChangeNotifier(SectionPosition sectionPosition,
            Subject<SectionsFragment.SectionTransitEvent, SectionsFragment.SectionTransitEvent> sectionTransitsSubject,
            Subject<String, String> activeSectionSubject) {
        this.sectionPosition = sectionPosition;
        this.activeSectionSubject = activeSectionSubject;
        this.sectionTransitsSubject = sectionTransitsSubject;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        String nextSection = sectionPosition.getSectionAt(position);
        // Positions with no section emit no transit event, but onPageSelected has no such check
        // and forwards whatever getSectionAt returns.
        if (nextSection == null) {
            return;
        }
        // ViewPager reports positionOffset in [0, 1) as the page at position slides away, so a
        // page dragged halfway gives 0.5.
        SectionsFragment.SectionTransitEvent event =
                new SectionsFragment.SectionTransitEvent(nextSection, positionOffset);
        sectionTransitsSubject.onNext(event);
    }

    @Override
    public final void onPageSelected(int position) {
        final String topSection = sectionPosition.getSectionAt(position);
        activeSectionSubject.onNext(topSection);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // maps a pager position to the name of the section shown there
    public interface SectionPosition {
        String getSectionAt(int position);
    }
}
