/*
 * Builds a horizontal bar of tabs, each inflated from its own layout and shown as a text view plus
 * an icon layered under a count badge. addTab appends the Tab and its view together, so the Tab at
 * index i always belongs to child view i. setActiveTabId and state restoring both go through
 * onTabChanged, which rebinds every child so only the selected tab shows its text and active tint.
 * A click on a tab reports through TabClickListener only and does not change the selection.
 * Selection changes report through OnTabSelectedListener, and only when notify is true.
 */
package com.selrator

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selrator.maincontroller.R
import com.selrator.views.BadgeDrawable
import com.evrerel.text.WpTextAppearanceSpan

class NavigationPanelView : LinearLayout {
  @JvmOverloads constructor(
      context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
      super(context, attrs, defStyleAttr, defStyleRes)

  val tabs: MutableList<Tab> = ArrayList()

  var onTabSelectedListener: OnTabSelectedListener? = null
  var tabClickListener: TabClickListener? = null

  /**
   * Finds the index of the clicked child and uses it to pick the Tab from the parallel tabs list.
   */
  private val tabClickListenerInternal = object : View.OnClickListener {
    override fun onClick(view: View?) {
      var pressedTab: Tab? = null
      // count is the last child index, and with no children the search is skipped.
      val count = childCount - 1
      if (count >= 0) {

        var i = 0
        while (true) {
          val child = getChildAt(i)
          if (child == view) {
            pressedTab = tabs[i]
            break
          }
          if (i == count) {
            break
          }
          i++
        }
      }

      if (pressedTab != null) {
        tabClickListener?.onTabClicked(pressedTab)
      }
    }
  }

  /**
   * -1 stands for no selection until an id is set or restored.
   */
  private var activeTabId = -1

  /**
   * Adds [tab].
   */
  fun addTab(tab: Tab) {
    tabs.add(tab)
    // Inflating with this panel as root attaches the new tab view as the last child, which the
    // next lines rely on.
    LinearLayout.inflate(context, tab.layoutResId, this)
    // The ids are looked up across the whole panel, so a view found in any tab passes the check.
    assertTabViewIds()

    val tabView = getChildAt(childCount - 1)
    tabView.setOnClickListener(tabClickListenerInternal)
    setupTab(tabView, tab)
    // Passing false starts each new tab unselected, with its text hidden and its default tint.
    bindTab(tabView, tab, false)
  }

  private fun assertTabViewIds() {

    (findViewById(R.id.mc_tab_icon) as? ImageView) ?: throw IllegalStateException("NavigationPanelView.Tab layout must have ImageView for tabs with id=\"@id/tab_icon\"")
    (findViewById(R.id.mc_tab_text) as? TextView) ?: throw IllegalStateException("NavigationPanelView.Tab layout must have TextView for tabs with id=\"@id/tab_text\"")
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    // Only a SavedState is handled, and re-selecting the restored tab does not notify the
    // listener.
    if (state is SavedState) {
      super.onRestoreInstanceState(state.superState)
      activeTabId = state.activeTabId
      onTabChanged(activeTabId, false)
    }
  }

  override fun onSaveInstanceState(): Parcelable? {
    return SavedState(activeTabId, super.onSaveInstanceState()!!)
  }

  fun setActiveTabId(id: Int) {
    activeTabId = id
    onTabChanged(id, true)
  }

  private fun setupTab(tabView: View, tab: Tab) {
    val textView = tabView.findViewById<View>(R.id.mc_tab_text) as TextView

    setText(tab, textView)

    val iconView = tabView.findViewById<View>(R.id.mc_tab_icon) as ImageView

    val icon = ContextCompat.getDrawable(context, tab.imageResId)
    val badge = BadgeDrawable(context)
    badge.setCount(1)

    // Layer ids 0 and 1 let bindTab find the icon and the badge again.
    val layer = LayerDrawable(arrayOf(icon, badge))
    layer.setId(0, 0)
    layer.setId(1, 1)

    iconView.setImageDrawable(layer)
  }

  private fun bindTab(tabView: View, tab: Tab, isSelected: Boolean?) {
    val textView = tabView.findViewById<View>(R.id.mc_tab_text) as TextView
    val iconView = tabView.findViewById<View>(R.id.mc_tab_icon) as ImageView

    setText(tab, textView)

    // This cast relies on setupTab having put a LayerDrawable in the icon view.
    val layerDrawable = iconView.drawable as LayerDrawable
    val icon: Drawable? = layerDrawable.findDrawableByLayerId(0)
    val badge = layerDrawable.findDrawableByLayerId(1) as BadgeDrawable

    badge.setCount(tab.count)

    // With a null flag, only the text and the badge count are refreshed, and tint and visibility
    // stay as they were.
    if (isSelected != null) {
      if (isSelected) {
        textView.visibility = View.VISIBLE
        tint(icon, ContextCompat.getColor(context, tab.activeTintColorResId))
      } else {
        textView.visibility = View.GONE
        // A zero resource id means no default tint, so the icon keeps whatever filter it had, such
        // as an earlier active tint.
        if (tab.defaultTintColorResId != 0) {
          tint(icon, ContextCompat.getColor(context, tab.defaultTintColorResId))
        }
      }

      iconView.setImageDrawable(layerDrawable)
    }
  }

  private fun setText(tab: Tab, textView: TextView) {
    // Null or empty tab text leaves the text view empty.
    var text: SpannableStringBuilder? = null
    if (!TextUtils.isEmpty(tab.text)) {
      text = SpannableStringBuilder(tab.text)
      text.setSpan(
          WpTextAppearanceSpan(context, tab.textStyleResId),
          0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = text
  }

  private fun onTabChanged(selectedTabId: Int, notify: Boolean) {
    // An unknown id gives a null tab and position -1, so nothing is rebound and nobody is
    // notified.
    val selectedTab = tabs.firstOrNull { tab -> tab.tabId == selectedTabId }
    val selectedTabPosition = tabs.indexOf(selectedTab)
    if (selectedTab != null) {
      // A non-selectable tab leaves the display unchanged, but with notify set the listener still
      // hears of it.
      if (selectedTab.isSelectable) {
        val count = childCount - 1
        if (count >= 0) {
          var i = 0
          while (true) {
            val child = getChildAt(i)
            val isSelected = i == selectedTabPosition
            bindTab(child, tabs[i], isSelected)
            if (i == count) {
              break
            }
            i++
          }
        }
      }
    }
    if (notify && selectedTab != null) {
      onTabSelectedListener?.onTabSelected(selectedTab)
    }
  }

  class Tab(
      internal val tabId: Int, var text: String?, var imageResId: Int, var layoutResId: Int,
      var textStyleResId: Int, var activeTintColorResId: Int, var defaultTintColorResId: Int) {
    internal var isSelectable = true
    var count = -1
  }

  companion object {
    private fun tint(drawable: Drawable?, color: Int) {
      // mutate keeps the filter from spreading to other drawables that share this resource's
      // state.
      drawable?.mutate()
      // SRC_IN keeps the icon's alpha shape and fills it with the single color.
      val porterDuffColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
      drawable?.colorFilter = porterDuffColorFilter
    }
  }

  interface TabClickListener {
    fun onTabClicked(tab: NavigationPanelView.Tab)
  }

  interface OnTabSelectedListener {
    fun onTabSelected(tab: NavigationPanelView.Tab)
  }

  class SavedState : View.BaseSavedState {
    val activeTabId: Int

    constructor(activeTabId: Int, parcelable: Parcelable) : super(parcelable) {
      this.activeTabId = activeTabId
    }

    private constructor(source: Parcel) : super(source) {
      // The int is read after the superclass state, in the same order writeToParcel writes it.
      activeTabId = source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      super.writeToParcel(dest, flags)
      dest.writeInt(activeTabId)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<NavigationPanelView.SavedState> =
          object : Parcelable.Creator<NavigationPanelView.SavedState> {

            override fun createFromParcel(source: Parcel): NavigationPanelView.SavedState {
              return NavigationPanelView.SavedState(source)
            }

            override fun newArray(size: Int): Array<NavigationPanelView.SavedState?> {
              return arrayOfNulls(size)
            }
          }
    }
  }
}
