/*
 * Builds the drawer section list from the ConfigurationService configuration: the consumer API's
 * sections first, then, if secondary navigation pages exist, a Section with id "divider" followed
 * by one Section per page made from its display name and link. The list, a title and a logo id are
 * posted to LiveData that NewsFragment observes. Selections are reported to analytics, and the
 * last tab index is stored as text in Storage.
 */
package com.news.mvvm.news

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.utils.Storage
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.mvvm.BaseViewModel
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

/**
 * Provides the drawer sections, the title and the logo for the news screen.
 */
class NewsModel(
    application: Application,
    private val storage: Storage = Storage
) : BaseViewModel(application) {

    val sections = MutableLiveData<List<Section>>()
    val title = MutableLiveData<String>()
    val logoId = MutableLiveData<Int?>()

    fun refresh() {
        val configurationService = ServiceLocator.bind(ConfigurationService::class.java)

        // If the service, its configuration or consumerApi is null, sections is never posted and
        // the fragment's tabs stay hidden.
        configurationService?.configuration?.run configuration@{
            consumerApi?.run {
                val sections = ArrayList<Section>()
                this.sections?.let { sections.addAll(it) }

                val secondarySections = this@configuration.secondaryNavigation?.pages?.map {
                    Section().also { section ->
                        section.displayName = it.displayName
                        section.path = it.link
                    }
                }

                // For example, 4 sections and 2 pages give 7 entries, with the divider at index 4;
                // with no pages, no divider is added.
                if(secondarySections != null && secondarySections.isNotEmpty()){
                    // add divider for secondary navigation
                    val divider   = Section()
                    divider.id = "divider"
                    sections.add(divider)
                    sections.addAll(secondarySections)
                }

                // The qualified name targets the LiveData field, not the local list of the same
                // name.
                this@NewsModel.sections.postValue(sections)
            }
        }

        // Tablets get the app name as title and no logo; phones get an empty title and the logo
        // drawable.
        val isTablet = getApplication<Application>().resources.getBoolean(R.bool.isTablet)

        title.postValue(if (isTablet) getApplication<Application>().getString(R.string.app_name) else "")

        logoId.postValue(if (!isTablet) R.drawable.logo else null)
    }


    fun onMenuOpen(){
        Analytics.sendBottomMenuEvent(Analytics.ActionValue.SECTION_DROPDOWN)
    }

    /**
     * Sends an event only when both the section and its path are non-null, using the path as the
     * event value.
     */
    fun onSectionSelected(section:Section?) {
        section?.let {
            section.path?.let { sectionName ->
                Analytics.send(Event(Analytics.EventName.SECTION_MENU, Analytics.ActionType.ITEM_SELECTED, sectionName))
            }
        }
    }

    fun onSubsectionSelected(section:Section?) {
        section?.let {
            section.path?.let { sectionName ->
                Analytics.send(Event(Analytics.EventName.SECTION_MENU, Analytics.ActionType.ITEM_SELECTED, sectionName))
            }
        }
    }

    /**
     * Save last selected tab.
     *
     * @param index: index of the selected tab
     */
    fun saveLastTabIndex(index: Int) {
        // Stored as a string under the fragment's key, and parsed back by getLastTabIndex.
        Storage.set(context, NewsFragment.CURRENT_PAGE_INDEX, index.toString())
    }

    /**
     * Get last selected tab.
     */
    fun getLastTabIndex(): Int {
        val lastTabIndex = Storage.get(context, NewsFragment.CURRENT_PAGE_INDEX)
        // No stored value yields 0, the first tab.
        return lastTabIndex?.toInt() ?: 0
    }
}
