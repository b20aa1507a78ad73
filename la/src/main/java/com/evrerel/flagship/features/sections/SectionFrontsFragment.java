/*
 * Loads the section list once from the host's page manager, then builds a state-keeping pager over
 * it. Subjects publish the section names, the active section and the swipe progress to whoever
 * subscribes. Page selections also go to the title and tracking listeners. The host activity must
 * implement both PreferenceProvider and SectionActivity, and the pages list is shared by the
 * adapter, the pager helper and the listeners.
 */
package com.evrerel.flagship.features.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.sections.model.Section;
import com.evrerel.flagship.features.sections.tracking.SectionsScrollOnTrackEventListener;
import com.lorvalor.android.sections.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The section pager of the main screen: one page per section the page source lists, each made by
 * the host's SectionFragmentFactory. It reports the sections, the one on screen and the swipe
 * between them, and tells the listeners when a section comes on screen.
 */
public class SectionFrontsFragment extends Fragment implements SectionsFragment {
    private static final String TAG = SectionFrontsFragment.class.getSimpleName();

    /**
     * Set by the host and may be null; each is skipped when unset.
     */
    public OnSectionChangedListener _sectionListener;
    public SectionsScrollOnTrackEventListener sectionsScrollOnTrackEventListener;

    /**
     * BehaviorSubjects replay their latest value, so a late subscriber still learns the sections
     * and the active one. Swipe progress is a PublishSubject and only reaches current subscribers.
     */
    private final BehaviorSubject<Collection<String>> sectionsSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> activeSectionSubject = BehaviorSubject.create();
    private final PublishSubject<SectionTransitEvent> transitSubject = PublishSubject.create();
    private final List<Section> pages = new ArrayList<>();
    private final SectionPager pager = new SectionPager();
    private Subscription pagesSubscription;

    /**
     * The pager and the section it shows.
     */
    public final class SectionPager {
        ViewPager viewPager;

        public BaseSectionFragment getCurrentFragment() {
            // Null before the view exists, before the sections load, or when there are none.
            if (viewPager == null || viewPager.getAdapter() == null || pages.isEmpty()) {
                return null;
            }
            // On a FragmentStatePagerAdapter, instantiateItem hands back the page's existing
            // fragment when there is one. The cast needs every factory fragment to be a
            // BaseSectionFragment.
            return (BaseSectionFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        }

        public String getSectionTitle() {
            // Without a pager this falls back to the first section, and gives null when there are
            // no sections.
            int position = viewPager == null ? 0 : viewPager.getCurrentItem();
            return position < pages.size() ? pages.get(position).getName() : null;
        }
    }

    public SectionPager getPager() {
        return pager;
    }

    @Override
    public Observable<String> getActiveSection() {
        return activeSectionSubject.asObservable();
    }

    @Override
    public Observable<Collection<String>> getSections() {
        return sectionsSubject.asObservable();
    }

    @Override
    public Observable<SectionTransitEvent> getSectionTransitProgress() {
        return transitSubject.asObservable();
    }

    @Override
    public void onPageTapped(int position) {
        // Taps out of range, or while no view exists, are ignored.
        if (pager.viewPager != null && position >= 0 && position < pages.size()) {
            pager.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_fronts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager.viewPager = (ViewPager) view.findViewById(R.id.section_pager);
        // The notifier is given a lookup of section names by position, which returns null out of
        // range, and the two subjects it feeds.
        pager.viewPager.addOnPageChangeListener(new PageChangeNotifier(new PageChangeNotifier.SectionPosition() {
            @Override
            public String getSectionAt(int position) {
                return position >= 0 && position < pages.size() ? pages.get(position).getName() : null;
            }
        }, transitSubject, activeSectionSubject));
        pager.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSectionShown(position);
            }
        });
        // The activity must implement PreferenceProvider; the unchecked cast narrows its wildcard
        // page manager type.
        @SuppressWarnings("unchecked")
        Observable<PageManager> pageManager = (Observable<PageManager>) ((PreferenceProvider) getActivity()).getPageManager();
        // Both take(1) calls keep only the first manager and its first section list, so later
        // section changes do not rebuild the pager. Results come back on the main thread because
        // showSections touches views.
        pagesSubscription = pageManager.take(1).flatMap(new Func1<PageManager, Observable<List<Section>>>() {
            @Override
            public Observable<List<Section>> call(PageManager manager) {
                return manager.getPages();
            }
        }).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Section>>() {
            @Override
            public void call(List<Section> sections) {
                showSections(sections);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.e(TAG, "Unable to load the sections", e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops a late section list from reaching showSections after viewPager
        // is nulled.
        if (pagesSubscription != null) {
            pagesSubscription.unsubscribe();
            pagesSubscription = null;
        }
        pager.viewPager = null;
        super.onDestroyView();
    }

    private void showSections(List<Section> sections) {
        // The list is replaced in place because the adapter and the helpers read this same object.
        pages.clear();
        pages.addAll(sections);
        // The activity must implement SectionActivity; its factory makes each page from the
        // section's bundle name and title.
        final SectionFragmentFactory factory = ((SectionActivity) getActivity()).getSectionFragmentFactory();
        pager.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Section section = pages.get(position);
                return factory.createFragment(section.getBundleName(), section.getName());
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).getName();
            }
        });
        List<String> names = new ArrayList<>();
        for (Section section : pages) {
            names.add(section.getName());
        }
        sectionsSubject.onNext(names);
        // A restored page other than the first was already reported by the pager's selection as
        // the adapter was set.
        if (!pages.isEmpty() && pager.viewPager.getCurrentItem() == 0) {
            // Page 0 brings no selection change when the adapter is set, so it is announced here
            // by hand.
            activeSectionSubject.onNext(pages.get(0).getName());
            onSectionShown(0);
        }
    }

    /**
     * Positions are reported one-based to tracking: the third section is tracked as "3".
     */
    private void onSectionShown(int position) {
        if (position < 0 || position >= pages.size()) {
            return;
        }
        Section section = pages.get(position);
        if (_sectionListener != null) {
            _sectionListener.onTitleChanged(section.getBundleName(), section.getName(), null);
        }
        if (sectionsScrollOnTrackEventListener != null) {
            sectionsScrollOnTrackEventListener.trackSectionEvent(section.getName(), section.getBundleName(),
                    String.valueOf(position + 1));
        }
    }
}
