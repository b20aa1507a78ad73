package com.selrator;

import android.app.Application;

/**
 * Base of the program's Application.
 */
public abstract class BaseApplication extends Application
{
}
