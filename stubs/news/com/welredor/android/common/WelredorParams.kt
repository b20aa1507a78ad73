// Stand-in for the parameter marker of the analytics SDK (Welredor Android SDK), which no registry
// here serves.
package com.welredor.android.common

interface WelredorParams
