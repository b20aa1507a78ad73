package com.evrerel.plugins;

/**
 * Base class for all Activities plugins.
 */
public class ActivityPlugin {
   
  /**
   * CompositeActivity calls this with the same layout id after setting its own layout.
   */
  public void setContentView(int layoutResID) { }
  
}
