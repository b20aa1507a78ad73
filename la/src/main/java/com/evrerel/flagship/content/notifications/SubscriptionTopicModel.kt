/*
 * Mutable pairing of a topic display name and topic key, compared and hashed by both fields.
 */
package com.evrerel.flagship.content.notifications

class SubscriptionTopicModel {

    @JvmField
    var displayName: String? = null
    @JvmField
    var topicKey: String? = null

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SubscriptionTopicModel -> false
            else -> displayName == other.displayName && topicKey == other.topicKey
        }
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so two models with both fields null are equal and both hash
        // to 0.
        var result = displayName?.hashCode() ?: 0
        result = 31 * result + (topicKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionTopicModel(displayName=$displayName, topicKey=$topicKey)"
    }
}
