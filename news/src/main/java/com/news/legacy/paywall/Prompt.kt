/*
 * A fragment showing a title, text, an optional clickable label and a stack of buttons, each tied
 * to an action. Builder records each button's label string resource and action, stores the title,
 * text, label and button ids in the arguments, and gives the actions to the new fragment through
 * listeners it sets on that instance. onViewCreated reads the arguments back and inflates one
 * button per id. It uses the resource id as the view id, so a single shared listener can find the
 * right action. The listeners live in fields rather than arguments, so only the instance returned
 * by build carries them.
 */
package com.news.legacy.paywall

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.news.NewsApplication
import com.news.R
import com.news.databinding.PromptBinding
import com.news.extensions.inflate
import com.news.mvvm.authentication.IdentityFragment

class Prompt : IdentityFragment() {

    /**
     * Both listeners are assigned only in Builder.build.
     */
    private var onButtonClickListener: View.OnClickListener? = null
    private var onLabelClickListener: Runnable? = null

    private fun onLabel() {
        onLabelClickListener?.run()
    }

    override val caption: String
        get() = extract().extractString(PARAMETER_TITLE)

    override val instructions: String
        get() = extract().extractString(PARAMETER_TEXT)

    override val isSocialAvailable: Boolean
        get() = false

    @LayoutRes
    override fun layoutId(): Int {
        return R.layout.prompt
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = PromptBinding.bind(view)
        update("", true)
        val arguments = extract()
        // A zero label id hides the label view.
        setText(binding.label, arguments, PARAMETER_LABEL)
        // Builder.build always attaches this list, so the non-null assertion holds for prompts
        // made through Builder.
        val resIds: ArrayList<Int> = arguments.extract(PARAMETER_BUTTONS)!!
        // addButton prepends each view, so buttons show in reverse list order. For example, labels
        // 5 then 3 give the list [3, 5], which displays 5 above 3.
        for (resId in resIds) {
            addButton(resId, binding.buttons, layoutInflater, onButtonClickListener)
        }
        binding.label.setOnClickListener { onLabel() }
    }

    class Builder(title: String, text: String?) {

        private val arguments = Arguments().attach(PARAMETER_TITLE, title).attach(PARAMETER_TEXT, text)
        /**
         * Keyed by label resource id, so adding the same label twice keeps one button with the
         * latest action.
         */
        private val buttons = SparseArray<Runnable>()
        private var onLabel: Runnable? = null

        fun addButton(@StringRes label: Int, action: Runnable): Builder {
            buttons.append(label, action)
            return this
        }

        fun setLabel(@StringRes label: Int, action: Runnable): Builder {
            arguments.attach(PARAMETER_LABEL, label)
            onLabel = action
            return this
        }

        fun build(): Prompt {
            val resIds = ArrayList<Int>().also {
                // SparseArray keeps keys in ascending order, so ids are listed by value, not by
                // when they were added.
                for (index in 0 until buttons.size()) {
                    it.add(buttons.keyAt(index))
                }
            }
            arguments.attach(PARAMETER_BUTTONS, resIds)
            return Prompt().apply {
                onLabelClickListener = Runnable {
                    onLabel?.run()
                }
                // Button views use their label resource id as view id
                onButtonClickListener = View.OnClickListener {
                    buttons[it.id].run()
                }
            }.attach(arguments) as Prompt
        }
    }

    companion object {
        private const val PARAMETER_BUTTONS = "buttons"
        private const val PARAMETER_LABEL = "label"
        private const val PARAMETER_TEXT = "text"
        private const val PARAMETER_TITLE = "title"
        /**
         * The width of -1 matches the parent and the height of -2 wraps the content. The 20 dp top
         * margin is converted to pixels, so a density of 2.0 gives 40 px. One instance is shared
         * by every button.
         */
        private val LAYOUT_PARAMETERS = LinearLayout.LayoutParams(-1, -2).apply {
            setMargins(0, (20f * NewsApplication.instance().resources.displayMetrics.density).toInt(), 0, 0)
        }

        private fun setText(text: TextView, arguments: Arguments, name: String) {
            val textResId = arguments.extractInt(name)
            // Zero is never a valid resource id, so it marks an absent value.
            if (textResId == 0) {
                text.visibility = View.GONE
                return
            }
            text.visibility = View.VISIBLE
            text.setText(textResId)
        }

        private fun addButton(
            @StringRes resId: Int,
            layout: LinearLayout,
            inflater: LayoutInflater,
            listener: View.OnClickListener?
        ) {
            val button = inflater.inflate(R.layout.button).findViewById<Button>(R.id.button)!!.apply {
                setText(resId)
                id = resId
                layoutParams = LAYOUT_PARAMETERS
                setOnClickListener {
                    // The button itself is passed, so the listener sees its id, which is the label
                    // resource.
                    listener?.onClick(this)
                }
            }
            // Index 0 puts each new button above those already added.
            layout.addView(button, 0)
        }
    }
}
