/*
 * Empty marker interface that declares nothing for implementors to provide.
 */
package com.evrerel.flagship.features.sections;

public interface ConnectivityActivity {

}
