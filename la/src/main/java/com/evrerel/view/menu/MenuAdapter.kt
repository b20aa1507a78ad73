/*
 * Drives a RecyclerView menu from the mutable items list. Each MenuItem's exact runtime class is
 * mapped through TypesMap to a view type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder lets that holder set its text, divider and click handling. Header
 * and regular rows report clicks, with their current position, to sectionClickListener. Collapse
 * and expand rows edit items in place: they swap the toggle for its opposite, remove or insert its
 * children just before it, and then refresh the whole list.
 */
package com.evrerel.view.menu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrerel.view.R

internal class MenuAdapter(
      context: Context,
      private val headerLayoutId: Int, private val categoryLayoutId: Int,
      private val collapseLayoutId: Int, private val expandLayoutId: Int,
      private val itemLayoutId: Int,
      var recentTitle: CharSequence,
      var sectionsTitle: CharSequence
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val density: Float = context.getResources().getDisplayMetrics().density

  var recentItemsCount = 0
  var sectionClickListener: SectionClickListener? = null
  private val inflater: LayoutInflater
  val items: ArrayList<MenuItem> = ArrayList()

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemId(position: Int): Long {
    // Equal items hash alike, so they also share an id.
    return items.get(position).hashCode().toLong()
  }

  override fun getItemViewType(position: Int): Int {
    // The lookup uses the exact class, so a subclass of a mapped type is not found and throws.
    return TypesMap[items.get(position).javaClass] ?: throw IllegalStateException("Unsupported item type " + items.get(position).javaClass)
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as BaseMenuHolder
    val menuItem = items[position]
    holder.bind(menuItem)
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val baseMenuHolder: BaseMenuHolder
    if (viewType == TYPE_HEADER) {
      val view = inflater.inflate(headerLayoutId, viewGroup, false)
      baseMenuHolder = MenuHeaderHolder(view)
    } else if (viewType == TYPE_CATEGORY) {
      val view = inflater.inflate(categoryLayoutId, viewGroup, false)
      baseMenuHolder = MenuCategoryHeaderHolder(view)
    } else if (viewType == TYPE_COLLAPSE) {
      val view = inflater.inflate(collapseLayoutId, viewGroup, false)
      baseMenuHolder = CollapseMenuItemHolder(view)
    } else if (viewType == TYPE_EXPAND) {
      val view = inflater.inflate(expandLayoutId, viewGroup, false)
      baseMenuHolder = ExpandMenuItemHolder(view)
    } else if (viewType == TYPE_REGULAR) {
      val view = inflater.inflate(itemLayoutId, viewGroup, false)
      baseMenuHolder = MenuItemHolder(view)
    } else {
      throw IllegalStateException("Unsupported item")
    }
    return baseMenuHolder
  }

  /**
   * The default bind does nothing; each holder below overrides it for its own row.
   */
  internal open inner class BaseMenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal open fun bind(menuItem: MenuItem) {

    }
  }

  private inner class MenuHeaderHolder(itemView: View) : BaseMenuHolder(itemView) {

    private val nameTextView: TextView? = itemView.findViewById(R.id.menu_item_name)
    private val dividerView: View? = itemView.findViewById(R.id.section_divider)

    override fun bind(menuItem: MenuItem) {
      nameTextView?.text = menuItem.name
      // The divider shows only under a header that has no children.
      if (menuItem is HeaderItem && !menuItem.hasChildren ) {
        dividerView?.visibility = View.VISIBLE
      } else {
        dividerView?.visibility = View.GONE
      }

      itemView.setOnClickListener {
        sectionClickListener?.onSectionClick(menuItem, adapterPosition)
      }
    }
  }


  private inner class MenuCategoryHeaderHolder(itemView: View) : BaseMenuHolder(itemView) {

    private val nameTextView: TextView? = itemView.findViewById(R.id.menu_item_name)

    override fun bind(menuItem: MenuItem) {
      nameTextView?.text = menuItem.name
    }
  }


  private inner class MenuItemHolder(itemView: View) : BaseMenuHolder(itemView) {

    private val nameTextView: TextView? = itemView.findViewById(R.id.menu_item_name)
    private val dividerView: View? = itemView.findViewById(R.id.section_divider)

    override fun bind(menuItem: MenuItem) {
      nameTextView?.text = menuItem.name
      // Only a regular item flagged as the last in its group draws the divider.
      if (menuItem is RegularItem && menuItem.isLastItem) {
        dividerView?.visibility = View.VISIBLE
      } else {
        dividerView?.visibility = View.GONE
      }

      itemView.setOnClickListener {
        sectionClickListener?.onSectionClick(menuItem, adapterPosition)
      }
    }
  }

  private inner class CollapseMenuItemHolder(itemView: View) : BaseMenuHolder(itemView) {

    override fun bind(menuItem: MenuItem) {
      val collapseItem = menuItem as CollapseItem
      itemView.setOnClickListener {
        // The position is read at click time, since earlier toggles may have shifted this row.
        val position = adapterPosition
        items.removeAt(position)
        items.add(position, ExpandItem(collapseItem.items))

        // Expanded children sit right before the toggle item; remove them walking backwards
        var i = position - 1
        // j walks the children from last to first. A match removes the row at i and moves i up,
        // while a child that is not found is skipped without moving i. For example, with children
        // [a, b] at rows 3 and 4 and the toggle at row 5, b is removed from row 4, then a from row
        // 3, and the new ExpandItem ends up at row 3.
        var j = collapseItem.items.size - 1

        while (i >= 0 && j >= 0) {
          if (collapseItem.items[j] == items[i]) {
            items.removeAt(i)
            i--

          }
          j--
        }
        notifyDataSetChanged()
      }
    }
  }

  private inner class ExpandMenuItemHolder(itemView: View) : BaseMenuHolder(itemView) {

    override fun bind(menuItem: MenuItem) {
      val expandItem = menuItem as ExpandItem
      // Clears any listener left over from a recycled row, so a toggle with no children stays
      // inert.
      itemView.setOnClickListener(null)
      if (!expandItem.items.isEmpty()) {
        itemView.setOnClickListener {
          val position = adapterPosition
          items.removeAt(position)
          items.add(position, CollapseItem(expandItem.items))

          // Children are inserted from the toggle's old position onward, which pushes the new
          // CollapseItem after them. A toggle at row 3 with [a, b] leaves a at 3, b at 4 and the
          // CollapseItem at 5, which is the layout the collapse walk expects.
          var n = 0
          for (it in expandItem.items) {
            items.add(position + n, it)
            n++
          }
          notifyDataSetChanged()
        }
      }
    }
  }


  companion object {

    private val TYPE_REGULAR = 0
    private val TYPE_HEADER = 1
    private val TYPE_COLLAPSE = 2
    private val TYPE_EXPAND = 3
    private val TYPE_CATEGORY = 4

    /**
     * Keys are exact classes, and every type listed here needs a branch in onCreateViewHolder.
     */
    private val TypesMap = mapOf<Class<out MenuItem>, Int>(
            Pair(RegularItem::class.java, TYPE_REGULAR),
            Pair(HeaderItem::class.java, TYPE_HEADER),
            Pair(CollapseItem::class.java, TYPE_COLLAPSE),
            Pair(ExpandItem::class.java, TYPE_EXPAND),
            Pair(CategoryItem::class.java, TYPE_CATEGORY))
  }

  init {
    // Assigned here because the property is declared without an initializer.
    this.inflater = LayoutInflater.from(context)
  }
}
