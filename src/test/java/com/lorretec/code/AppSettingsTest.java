/*
 * Robolectric tests of AppSettings against a preferences file named settings_test. Each test reads
 * that file back directly through SharedPreferences to check what is actually stored. They cover
 * an enum stored as an int, per-key string and int preferences, and which file an empty name maps
 * to.
 */
package com.lorretec.code;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    enum Mode { OFF, DAY, NIGHT }

    private Context context;
    private AppSettings settings;
    private SharedPreferences file;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        settings = new AppSettings(context, "settings_test");
        file = context.getSharedPreferences("settings_test", Context.MODE_PRIVATE);
    }

    @Test
    public void enumPreferenceFallsBackOutOfRangeAndRepairsWrongType() {
        // Mode.values() is the lookup table, so the stored int is the ordinal: NIGHT is saved as
        // 2.
        AppSettings.EnumIntPreference<Mode> mode = settings.new EnumIntPreference<Mode>("mode", Mode.DAY, Mode.values());
        assertEquals(Mode.DAY, mode.getValue());
        mode.setValue(Mode.NIGHT);
        assertEquals(2, file.getInt("mode", -1));
        assertEquals(Mode.NIGHT, mode.getValue());

        // Index 7 has no constant in the three-value table, so reading falls back to the default
        // DAY.
        file.edit().putInt("mode", 7).commit();
        assertEquals(Mode.DAY, mode.getValue());
        assertEquals("out of range is not rewritten", 7, file.getInt("mode", -1));

        // A string stored under the int key is the other failure: the read returns DAY, and the
        // key then holds DAY's ordinal, 1.
        file.edit().putString("mode", "night").commit();
        assertEquals(Mode.DAY, mode.getValue());
        assertEquals("a wrong type is replaced by the default", 1, file.getInt("mode", -1));
    }

    @Test
    public void dynamicPreferencesReadAndWriteByKey() {
        AppSettings.StringDynamicPreference strings = settings.new StringDynamicPreference();
        // Before anything is written, an unset key reads as the empty string, and an unset int key
        // reads as 0.
        assertEquals("", strings.getValue("city"));
        strings.setValue("city", "北京");
        assertEquals("北京", strings.getValue("city"));

        AppSettings.IntDynamicPreference ints = settings.new IntDynamicPreference();
        assertEquals(0, ints.getValue("count"));
        ints.setValue("count", 5);
        assertEquals(5, ints.getValue("count"));
        assertEquals(5, file.getInt("count", 0));
    }

    @Test
    public void emptyNameUsesThePackageFile() {
        // A value written with an empty name is read back through the one-argument constructor, so
        // both must use the same file.
        AppSettings.StringPreference named = new AppSettings(context, "").new StringPreference("k", "d");
        named.setValue("v");
        assertEquals("v", new AppSettings(context).new StringPreference("k", "d").getValue());
        named.resetToDefault();
        assertEquals("d", named.getValue());
    }
}
