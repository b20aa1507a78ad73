/*
 * Backs an ExpandableListView with a flat list of sections: each section is a group row showing
 * its display name, and its children are the child rows. A section whose id equals DIVIDER is
 * drawn as a divider layout instead of a titled group. Each group's indicator shows its expanded
 * state and appears only when the section has children. Tapping the indicator passes the group
 * position to OnExpandClickListener, so the caller decides whether to expand or collapse.
 * primarySectionsSize defaults to the number of consumer API sections in the configuration, or 0
 * when any link in that chain is null.
 */
package com.news.mvvm.news

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.lorrebex.api.data.configuration.Section
import com.news.databinding.ListGroupBinding
import com.news.databinding.ListItemBinding
import com.news.extensions.inflate
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

class SectionsAdapter(
    private val context: Context,
    private val sections: List<Section>,
    private val listener: OnExpandClickListener,
    val primarySectionsSize: Int = ServiceLocator.bind(ConfigurationService::class.java).configuration.consumerApi?.sections?.size ?: 0
) : BaseExpandableListAdapter() {
    /**
     * Receives the group position when a group's indicator is tapped; the adapter itself never
     * expands or collapses groups.
     */
    interface OnExpandClickListener {
        fun onExpand(position: Int)
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The divider check runs first, so divider sections skip title and indicator binding
        // entirely.
        if (sections[listPosition].id == DIVIDER) {
            val convertView = inflater.inflate(com.news.R.layout.menu_divider)
            convertView.setOnClickListener(null)
            return convertView
        }

        val view: View = inflater.inflate(com.news.R.layout.list_group)
        val binding = ListGroupBinding.bind(view)
        // getGroup yields the section's displayName, which becomes the bold group title.
        val listTitle = getGroup(listPosition) as String

        binding.listTitle.apply {
            setTypeface(null, Typeface.BOLD)
            text = listTitle
        }

        val childSections = sections[listPosition].children
        binding.indicator.apply {
            // The selected state mirrors isExpanded, so the indicator's look can follow expansion.
            isSelected = isExpanded
            // The indicator is visible only for a non-null, non-empty children list; for null or
            // an empty list it is GONE and takes no space.
            if (childSections != null && childSections.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE

            }
            setOnClickListener { listener.onExpand(listPosition) }
        }

        return view
    }

    /**
     * Returns null when the section has no children; otherwise it indexes the children list
     * directly, so the position must be below getChildrenCount.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any? {
        val children = sections[listPosition].children

        return if (children != null && children.isNotEmpty()) {
            children.get(expandedListPosition)
        } else null

    }


    // Custom for (group, child)
    fun getSection(groupPosition: Int, childPosition: Int): Section? {
        val children = sections[groupPosition].children

        return if (children != null && children.isNotEmpty()) {
            children.get(childPosition)
        } else null
    }

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        // The list only asks for child positions below getChildrenCount, so a child exists here
        // and the cast receives a Section.
        val child = getChild(listPosition, expandedListPosition) as Section

        var view = convertView

        // Reuses a recycled convertView when one is given and inflates list_item only otherwise;
        // the text is rebound either way.
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(com.news.R.layout.list_item)
        }

        ListItemBinding.bind(view!!).apply { expandedListItem.text = child.displayName }
        return view
    }

    override fun getChildrenCount(listPosition: Int): Int {
        val children = sections[listPosition].children
        // Null children count as 0, so such a group has no child rows to expand.
        return children?.size ?: 0
    }

    /**
     * Returns the whole group section, not just the display name that getGroup gives.
     */
    fun getSection(groupPosition: Int): Section = sections[groupPosition]

    override fun getGroup(listPosition: Int): String? = sections[listPosition].displayName

    override fun getGroupCount(): Int = sections.size

    /**
     * Child ids are positions within the group, so the same id appears in several groups (for
     * example, child 0 of every group has id 0).
     */
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long =
        expandedListPosition.toLong()

    override fun getGroupId(listPosition: Int): Long = listPosition.toLong()

    /**
     * Ids are plain positions rather than values tied to sections, so they are reported as not
     * stable.
     */
    override fun hasStableIds(): Boolean = false

    /**
     * Every child row is selectable, so child clicks reach the list's child click handling.
     */
    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean = true

    companion object {
        /**
         * Sentinel section id that marks a divider row in getGroupView.
         */
        const val DIVIDER = "divider"
    }

}
