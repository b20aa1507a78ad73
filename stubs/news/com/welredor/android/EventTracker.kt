// Stand-in for the event tracker interface of the analytics SDK (Welredor Android SDK), which no
// registry here serves.
package com.welredor.android

interface EventTracker
