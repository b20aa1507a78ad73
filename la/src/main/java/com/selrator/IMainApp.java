package com.selrator;

import com.selrator.config.IConfigManager;

/**
 * Implemented by the Application: the way screens reach the app's controller and configuration.
 */
public interface IMainApp
{
    MainAppController getMainAppController();

    IConfigManager getConfigManager();
}
