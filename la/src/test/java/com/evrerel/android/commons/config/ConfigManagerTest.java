/*
 * Registers a config model (the class to parse into, a bundled raw resource and a URL on
 * LaTesting.server()) with the manager from ConfigManager.instance(), loads the bundled copy, then
 * requests the served copy and checks what getConfigOfType holds afterwards. addConfigModel comes
 * before either load, because a type with no model loads nothing. The local load can be read back
 * on the very next line, while the remote load lands later, so tests poll with LaTesting.waitFor
 * or sleep. Each test registers a different config type.
 */
package com.evrerel.android.commons.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 8: the configuration base: the bundled copy first, then the served one in its place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    /** The part of the LA app configuration these tests read. */
    public static class AppSettings extends BaseConfig {
        /**
         * Read straight after each load; liveBlogServiceUrl is null after the bundled load and
         * holds a server URL after the served one.
         */
        String searchKey;
        String searchUrl;
        String liveBlogServiceUrl;

        /**
         * Exposes the configVersion inherited from BaseConfig; after the bundled load it is 1.
         */
        int version() {
            return configVersion;
        }
    }

    /** The section bar, as the bundled copy and the site service give it. */
    public static class Bar extends BaseConfig {
        /**
         * Holds one section after the bundled load; the served bar has at least three, since the
         * test reads index 2.
         */
        List<Section> children;

        static class Section {
            String name;
            String path;
        }
    }

    @Test
    public void theBundledConfigIsReplacedByTheServedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.instance();
        manager.addConfigModel(Constants.ConfigType.CONFIG,
                new ConfigManager.ConfigModel(AppSettings.class, R.raw.config, LaTesting.server() + "/la/config"));
        // Registering a model loads nothing, so the type has no config until a load runs.
        assertNull(manager.getConfigOfType(Constants.ConfigType.CONFIG));

        manager.loadLocalConfig(context, Constants.ConfigType.CONFIG);
        AppSettings local = (AppSettings) manager.getConfigOfType(Constants.ConfigType.CONFIG);
        assertEquals(1, local.version());
        assertEquals("sample-search-key", local.searchKey);
        // The bundled copy names no live blog service; the served one does.
        assertNull(local.liveBlogServiceUrl);

        manager.loadRemoteConfig(context, Constants.ConfigType.CONFIG);
        // Compares references, so any new object stored for the type ends the wait, even one equal
        // to the bundled copy.
        LaTesting.waitFor(() -> manager.getConfigOfType(Constants.ConfigType.CONFIG) != local);
        AppSettings served = (AppSettings) manager.getConfigOfType(Constants.ConfigType.CONFIG);
        assertEquals(LaTesting.server() + "/la/search/", served.searchUrl);
        assertEquals(LaTesting.server() + "/la/liveblog/", served.liveBlogServiceUrl);
    }

    @Test
    public void theSectionBarComesFromTheSiteService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.instance();
        manager.addConfigModel(Constants.ConfigType.SECTIONS_BAR_CONFIG, new ConfigManager.ConfigModel(
                Bar.class, R.raw.section_bar_config, LaTesting.server() + "/la/site-service/bar"));
        manager.loadLocalConfig(context, Constants.ConfigType.SECTIONS_BAR_CONFIG);
        assertEquals(1, ((Bar) manager.getConfigOfType(Constants.ConfigType.SECTIONS_BAR_CONFIG)).children.size());
        manager.loadRemoteConfig(context, Constants.ConfigType.SECTIONS_BAR_CONFIG);
        // A section count above one shows that the served bar has replaced the one-section bundled
        // bar.
        LaTesting.waitFor(() -> ((Bar) manager.getConfigOfType(Constants.ConfigType.SECTIONS_BAR_CONFIG)).children.size() > 1);
        Bar bar = (Bar) manager.getConfigOfType(Constants.ConfigType.SECTIONS_BAR_CONFIG);
        assertEquals("Latest", bar.children.get(0).name);
        assertEquals("sports", bar.children.get(2).path);
    }

    @Test
    public void aServerThatFailsLeavesTheBundledConfigInPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.instance();
        manager.addConfigModel(Constants.ConfigType.TEST_CONFIG, new ConfigManager.ConfigModel(
                AppSettings.class, R.raw.config, LaTesting.server() + "/la/no-such-config"));
        manager.loadLocalConfig(context, Constants.ConfigType.TEST_CONFIG);
        BaseConfig local = manager.getConfigOfType(Constants.ConfigType.TEST_CONFIG);
        manager.loadRemoteConfig(context, Constants.ConfigType.TEST_CONFIG);
        // There is no change to wait for, so a fixed one-second sleep gives the failed request
        // time to finish before the check.
        Thread.sleep(1000);
        assertEquals(local, manager.getConfigOfType(Constants.ConfigType.TEST_CONFIG));
        // A type nobody registered loads nothing.
        manager.loadLocalConfig(context, Constants.ConfigType.SECURE_CONFIG);
        assertNull(manager.getConfigOfType(Constants.ConfigType.SECURE_CONFIG));
    }
}
