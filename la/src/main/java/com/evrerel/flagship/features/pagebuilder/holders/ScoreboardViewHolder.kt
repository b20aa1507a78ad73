/*
 * Binds a section item that holds a scoreboard feature into a card with a label and a
 * ScoreboardHeaderView. bind first works out a width, picks the top-line text size and adds up
 * line heights to size the card in simple view. It then clears the header's per-game state and
 * hands the header the scoreboard, the image loader and a new SportsService. Taps on the details
 * button and the timer container reach this holder from bind until unbind removes the listeners.
 */
package com.evrerel.flagship.features.pagebuilder.holders

import android.graphics.Color
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.evrerel.flagship.features.pagebuilder.CellLabelView
import com.evrerel.flagship.features.pagebuilder.ModelHelper
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.SportsService
import com.evrerel.flagship.features.pagebuilder.scoreboards.views.ScoreboardHeaderView
import com.evrerel.flagship.features.sections.SectionActivity
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.Label
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem
import com.lorvalor.android.sections.R

class ScoreboardViewHolder(itemView: View) : SectionLayoutView.VH(itemView), View.OnClickListener {
    /**
     * Set from the bound Feature's first item on each bind; null when the item is not a Feature or
     * that item is not a ScoreboardFeatureItem, which makes bind only refresh the header and makes
     * onClick drop detail taps.
     */
    private var scoreboard: ScoreboardFeatureItem? = null

    private val labelView: CellLabelView = itemView.findViewById(R.id.label)!!
    private val scoreboardCard: CardView = itemView.findViewById(R.id.scoreboard_card)!!
    private val scoreboardHeaderView: ScoreboardHeaderView = itemView.findViewById(R.id.scoreboard_header)!!

    override fun bind(currentItem: Item?, position: Int) {
        super.bind(currentItem, position)
        // A null item or a null items list gives null, but an empty items list makes first()
        // throw.
        scoreboard = (currentItem as? Feature)?.items?.first() as? ScoreboardFeatureItem
        val cellInfo = cellInfo

        // availableWidth is used while isInInitState holds, otherwise the cell's width; with
        // neither the width is 0, which later gives a relative width of 0 and the 22sp top line.
        val width : Int = when {
            isInInitState -> availableWidth
            cellInfo != null -> cellInfo!!.width
            else -> 0
        }

        val scoreboardCard = scoreboardCard

        val viewWidth: Float = width.toFloat()

        var requiredHeight = 0.toDouble()

        //details view
        var detailsButtonHeight = 0
        // The details row is shown only in simple view, so its height counts only then; the card
        // height below is also set only in simple view.
        if (scoreboardHeaderView.isSimpleView) {
            scoreboardHeaderView.detailsContainer?.visibility = View.VISIBLE
            detailsButtonHeight = ScoreboardHeaderView.getLineHeight(scoreboardHeaderView.detailsLink)
            requiredHeight += detailsButtonHeight
        } else {
            scoreboardHeaderView.detailsContainer?.visibility = View.GONE
        }
        val resources = scoreboardHeaderView.context.resources
        val displayMetrics = resources.displayMetrics
        val actualWidth: Int = displayMetrics.widthPixels
        // Fraction of the screen width the cell takes: a 540 px cell on a 1080 px screen gives
        // 0.5, which is not below 0.45, so the top line gets 30sp, while 432 px gives 0.4 and
        // 22sp.
        val relativeWidth = viewWidth / actualWidth

        val shouldShowSmallTopLine = !(relativeWidth < 0.45f)

        if (shouldShowSmallTopLine) {
            scoreboardHeaderView.largeTopLine?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        } else {
            scoreboardHeaderView.largeTopLine?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        }

        scoreboardHeaderView.shouldShowSmallTopLine = shouldShowSmallTopLine

        val topLineHeight = ScoreboardHeaderView.getLineHeight(scoreboardHeaderView.largeTopLine)

        //bottom line
        requiredHeight += topLineHeight
        val bottomLineHeight = ScoreboardHeaderView.getLineHeight(scoreboardHeaderView.bottomLine, 3f)
        requiredHeight += bottomLineHeight

        //scoreContainer
        val timerHeight = ScoreboardHeaderView.getLineHeight(scoreboardHeaderView.timerText)
        // Two density-independent pixels converted to pixels and truncated, so a density of 2.75
        // gives 5; the timer line plus this on top and bottom sets the score row height.
        val defaultPadding = (displayMetrics.density * 2f).toInt()
        val scoreContainerHeight = timerHeight + defaultPadding * 2
        // This one value becomes both the timer container's height and the score container's
        // bottom padding.
        scoreboardHeaderView.timerContainer?.layoutParams?.height = scoreContainerHeight
        scoreboardHeaderView.scoreContainer?.setPadding(0, 0, 0, scoreContainerHeight)
        requiredHeight += scoreContainerHeight

        //there is bottom padding after score container, the same size as header and score container.
        requiredHeight += scoreContainerHeight

        if (scoreboardHeaderView.isSimpleView) {
            val requiredTotalHeight = requiredHeight.toInt() // just made double so that adding numbers does not cause loss of percision.
            scoreboardCard.layoutParams?.height = requiredTotalHeight
        }

        val scoreboard = scoreboard

        val imageLoader = environment.imageLoader
        val isDarkMode = environment.isNightModeEnabled
        val scoreboardHeaderViewLocal = scoreboardHeaderView

        // reset the header state before showing the new scoreboard
        scoreboardHeaderViewLocal.numTries = 0
        scoreboardHeaderViewLocal.cachedSportsGame = null
        scoreboardHeaderViewLocal.gameStatus = null
        scoreboardHeaderViewLocal.scoreboard = null
        scoreboardHeaderViewLocal.nightModeEnabled = isDarkMode

        if (scoreboard == null) {
            Log.d(ScoreboardHeaderView.TAG, "Item is not a valid scoreboard.")
            // With no scoreboard the header refreshes from the cleared state and gets no service
            // or data.
            scoreboardHeaderViewLocal.updateViews()
        } else {
            // Each bind builds a new SportsService for the header and passes the header as its
            // second argument.
            scoreboardHeaderViewLocal.sportsService = SportsService(scoreboardHeaderViewLocal.context, scoreboardHeaderViewLocal)
            scoreboardHeaderViewLocal.scoreboard = scoreboard
            scoreboardHeaderViewLocal.imageLoader = imageLoader
            scoreboardHeaderViewLocal.homeLogo?.setPlaceholder(R.drawable.scoreboard_team_placeholder)
            scoreboardHeaderViewLocal.homeLogo?.setErrorDrawable(R.drawable.scoreboard_team_placeholder)
            scoreboardHeaderViewLocal.awayLogo?.setPlaceholder(R.drawable.scoreboard_team_placeholder)
            scoreboardHeaderViewLocal.awayLogo?.setErrorDrawable(R.drawable.scoreboard_team_placeholder)
        }

        // Follows nightModeEnabled, which was set from the environment just above.
        scoreboardHeaderViewLocal.setBackgroundColor(if (scoreboardHeaderViewLocal.nightModeEnabled) Color.BLACK else Color.WHITE)

        scoreboardHeaderView.detailsButton?.setOnClickListener(this)
        scoreboardHeaderView.timerContainer?.setOnClickListener(this)

        val label: Label? = currentItem?.label
        // isEmpty is true for a null label or null text, and both hide the label view.
        if (TextUtils.isEmpty(label?.text)) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            // currentItem cannot be null here, because a non-empty label came from it.
            labelView.setLabel(label, ModelHelper.getItemAlignment(currentItem!!), environment.isNightModeEnabled)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.game_details_button -> {
                // bind clears cachedSportsGame each time, so detail taps are logged and ignored
                // until it is set again.
                if (scoreboard == null || scoreboardHeaderView.cachedSportsGame == null) {
                    Log.d(TAG, "Scoreboard is not ready.")
                    return
                }

                val context = itemView.context
                if (context is SectionActivity) {
                }
            }
            R.id.timer_container -> {
                // A timer tap asks the header for an immediate update whether or not a scoreboard
                // is bound.
                scoreboardHeaderView.updateNow()
            }
        }
    }

    override fun unbind() {
        super.unbind()
        // Matches the registration in bind, so the recycled views stop calling this holder.
        scoreboardHeaderView.detailsButton?.setOnClickListener(null)
        scoreboardHeaderView.timerContainer?.setOnClickListener(null)
    }

    companion object {
        /**
         * Used only by the log in onClick; bind logs under the header's tag.
         */
        private val TAG = "ScoreboardViewHolder"
    }
}
