#!/usr/bin/env python3
"""Prints the README's list of first-commit files still held (src/held/java), a line per folder.
Usage: build/held.py > held.md; a reason other than "not yet brought in" is given in REASONS."""
import os
from collections import defaultdict

REASONS = {
    "news/src/held/java/androidx/viewpager/R.java":
        "a copy of the R class that the build writes for the real androidx.viewpager library",
    "news/src/held/java/com/news/utils/Analytics.java":
        "an older copy of the promo analytics reporter (com.news.utils.PromoAnalyticsReporter is the current one) on "
        "the old event API; nothing uses it, and it needs the older app's HeadlinesModel (mvvm.models.lists), which is "
        "missing",
    "news/src/held/java/com/lorvemex/android/sdk/ConfigCDN.kt":
        "nothing calls it (only the ad-blocking SDK's absent entry classes would); its settings are typed by "
        "the SDK's missing config value types (ConfigMergePolicy, TimeInterval, Exclusion's environment matching and "
        "policy, Serializers) and it resolves against the SDK's missing runtime Environment and its filter matching, "
        "whose serialized forms and matching rules no file tells",
    "news/src/held/java/com/welredor/android/AdTrackerImpl.kt":
        "nothing creates it; the analytics SDK's internal ad tracker over a dozen of the SDK's missing internals "
        "(ScopedTracker and its default creator, the MediaState play-time machine, ConfigProvider and its "
        "configuration, ClientContextProvider, ClientInfo, ViewId, ContextualEventTracker, toEventProperties, "
        "EventProperties.merge), whose behaviour no file tells",
    "news/src/held/java/com/news/ui/fragments/preferences/Preferences.java":
        "an older copy of the settings screen (com.news.legacy.preferences.Preferences is the current one, opened by "
        "Settings) on the older app's service hub; nothing opens it, and it needs that app's missing "
        "com.news.services.Services (NewsApplication.getServices), com.news.ui.Navigation, its paywall "
        "(com.news.ui.fragments.paywall.Paywall) and com.lorsavan.ui.fragments.WebFragmentToolbar",
    "la/src/held/java/rx/internal/operators/BackpressureUtils.java": "a copy of a class of RxJava 1.2.10, which the build uses",
    "la/src/held/java/rx/observers/SafeCompletableSubscriber.java": "a copy of a class of RxJava 1.2.10, which the build uses",
    "la/src/held/java/rx/plugins/RxJavaCompletableExecutionHook.java": "a copy of a class of RxJava 1.2.10, which the build uses",
    "la/src/held/java/com/android/volley/toolbox/tribune/JsonArrayRequest.java":
        "a copy of Volley 1.2.1's com.android.volley.toolbox.JsonArrayRequest, which the build uses",
    "la/src/held/java/com/android/volley/toolbox/tribune/NoCache.java":
        "a copy of Volley 1.2.1's com.android.volley.toolbox.NoCache, which the build uses",
    "la/src/held/java/com/android/volley/toolbox/tribune/Authenticator.java":
        "a copy of Volley 1.2.1's com.android.volley.toolbox.Authenticator, which the build uses",
    "la/src/held/java/com/cyvarix/next/data/ThirdPartyContentManager.java":
        "nothing calls it (the LA app uses its newer copy, com.dorbeza.specialsection.ThirdPartyContentManager); it "
        "needs the older app's SpecialSection data class (com.cyvarix.next.data.dataobjects), which is missing",
    "la/src/held/java/com/cyvarix/next/util/SpecialSectionCallback.java":
        "nothing uses it; it needs the older app's SpecialSection data class, which is missing",
    "la/src/held/java/com/ixrovex/universalnews/BusyFragment.java":
        "nothing uses it; the LA app's busy layout, which com.dorbeza.specialsection.BusyFragment shows, has none of "
        "its logo, progress and offline views",
    "la/src/held/java/com/ixrovex/universalnews/animations/VerticalParallaxPageTransformer.java":
        "nothing uses it; it transforms the pages of a VerticalViewPager, a whole vertical pager that is missing",
    "la/src/held/java/com/lanvalor/sdk/YMWrapperPlacementView.java":
        "nothing uses it; it needs the SDK's missing wrapper controller (controller.WrapperController) and placement "
        "sizes (core.SdkConfig)",
    "la/src/held/java/com/lanvalor/sdk/view/YMConfigurationView.java":
        "nothing uses it; it needs the SDK's missing placement controller (internal.PlacementController) and scroller "
        "types",
    "la/src/held/java/com/lanvalor/sdk/dfp/DFPPlacementController.java":
        "nothing uses it; a mediation banner of Play Services ads (not served: CustomEventBanner, its listener and "
        "MediationAdRequest) over the SDK's missing PlacementBase and AdLoader",
    "la/src/held/java/com/lanvalor/sdk/mantis/VideoViewContainer.java":
        "nothing uses it; it needs the SDK's missing video player view (mantis.VideoPlayerView)",
    "la/src/held/java/com/syrodex/sdk/adissue/AdIssueReporter.java":
        "nothing calls it; it needs the SDK's missing report data, report listener, progress dialog and URL "
        "connection classes",
    "la/src/held/java/com/syrodex/sdk/ui/mediator/RFMMediatorUtils.java":
        "nothing calls it; it needs the platform's legacy Apache HTTP client classes (cookie store, HTTP context), "
        "which the LA build does not compile against, and the SDK's missing ScreenDisplayMetrics",
    "la/src/held/java/com/tornerix/android/adm/KruxTracker.java":
        "nothing calls it; it needs a dozen missing SDK classes (tracker chain, config, request factory, network "
        "receiver, response listeners, five utilities) and calls Volley under obfuscated names",
    "la/src/held/java/com/tornerix/androidsdk/aggregator/KruxEventAggregator.java":
        "nothing calls it; it needs the SDK's missing KruxManager, KruxSegments and PageViewEvent",
}
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
folders = defaultdict(list)
special = []
for module in ("news", "la"):
    root = os.path.join(top, module, "src/held/java")
    for d, _, files in os.walk(root):
        for f in sorted(files):
            path = os.path.relpath(os.path.join(d, f), top)
            if path in REASONS:
                special.append("- `%s`: %s." % (path, REASONS[path]))
            else:
                folders[os.path.relpath(d, top)].append(f)
for line in sorted(special):
    print(line)
for folder in sorted(folders):
    print("- `%s/`: %s: not yet brought in." % (folder, ", ".join(sorted(folders[folder]))))
