// Stand-in for the event properties of the analytics SDK (Welredor Android SDK), which no registry
// here serves.
package com.welredor.android

class EventProperties
