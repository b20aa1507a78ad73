/*
 * Analytics event with a required name and optional action type and value.
 */
package com.news.analytics

class Event constructor(val eventName: Analytics.EventName, val actionType: Analytics.ActionType? = null, val actionValue: Any? = null )
