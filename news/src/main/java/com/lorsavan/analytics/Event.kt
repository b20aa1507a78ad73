/*
 * Models an analytics event with a required category and action and an optional label, built
 * stepwise through Builder; EventDispatcher declares how events and screens are sent, optionally
 * with custom dimensions.
 */
package com.lorsavan.analytics

class Event(val category: String, val action : String, val label: String?) {

    interface EventDispatcher {

        fun dispatch(screen: String, dimensions: CustomDimensions)

        fun dispatch(event: Event)

        fun dispatch(event: Event, dimension: CustomDimensions)
    }

    class Builder {

        private var category: String? = null
        private var action: String? = null
        private var label: String? = null

        fun setCategory(category: String) = apply {
            this.category = category
        }

        fun setAction(action: String) = apply {
            this.action = action
        }

        fun setLabel(label: String) = apply {
            this.label = label
        }

        /**
         * Call setCategory and setAction first: if either was never set, !! throws
         * NullPointerException, while an unset label passes through as null.
         */
        fun build(): Event {
            return Event(category!!, action!!, label)
        }
    }
}
