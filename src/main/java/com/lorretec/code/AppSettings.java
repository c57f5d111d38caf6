/*
 * Wraps one SharedPreferences file and offers typed, key-bound accessors as inner classes that all
 * read and write through the outer instance's mGlobalPreferences. A caller builds an AppSettings
 * for a file name, which is the package name when none is given, then creates accessors with
 * settings.new BooleanPreference(key, default) and similar. Each accessor keeps its key and
 * default and reads with the default as fallback. It writes synchronously with commit() and
 * returns whether the write reached storage.
 */
package com.lorretec.code;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppSettings {
    private SharedPreferences mGlobalPreferences;
    private final Context mContext;
    /**
     * Only the one-argument constructor assigns this; the other constructors leave it as the empty
     * string.
     */
    private String defName = "";
    public Context getContext() {
        return mContext;
    }

    public AppSettings(Context pContext) {
        mContext = pContext;
        defName = mContext.getPackageName();
        // MODE_PRIVATE keeps the file readable only by this app's own user id.
        mGlobalPreferences = mContext.getSharedPreferences(defName, Context.MODE_PRIVATE);
    }
    public AppSettings(Context pContext, String pName) {
        mContext = pContext;
        // A null or empty name falls back to the package name, so AppSettings(ctx, null) opens the
        // same file as AppSettings(ctx).
        if (TextUtils.isEmpty(pName)) {
            pName = pContext.getPackageName();
        }
        mGlobalPreferences = mContext.getSharedPreferences(pName, Context.MODE_PRIVATE);
    }

    public AppSettings(Context pContext, String pName, int mode) {
        mContext = pContext;
        if (TextUtils.isEmpty(pName)) {
            pName = pContext.getPackageName();
        }
        // mode is passed straight to getSharedPreferences, so it must be a mode that call accepts.
        mGlobalPreferences = mContext.getSharedPreferences(pName, mode);
    }

    /**
     * Base for the typed accessors; as a non-static inner class, every instance is bound to the
     * AppSettings that created it and uses that instance's preference file.
     */
    public abstract class CommonPreference<T> {

        private final String id;
        private T defaultValue;

        public CommonPreference(String pId, T pDefaultValue) {
            id = pId;
            defaultValue = pDefaultValue;
        }

        protected T getDefaultValue() {
            return defaultValue;
        }

        public String getId() {
            return id;
        }

        public void resetToDefault() {

            // Writes the default back under the key rather than removing it, so the key exists in
            // the file afterwards; the commit result is discarded.
            setValue(getDefaultValue());
        }

        public abstract T getValue();

        /**
         * Implementations return the result of commit(), which is true only when the change was
         * written to storage.
         */
        public abstract boolean setValue(T pValue);

    }

    public class BooleanPreference extends CommonPreference<Boolean> {

        public BooleanPreference(String pId, boolean pDefaultValue) {
            super(pId, pDefaultValue);
        }

        @Override
        public Boolean getValue() {
            // An absent key returns the default, which is unboxed from the stored Boolean here.
            return mGlobalPreferences.getBoolean(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Boolean pValue) {
            return mGlobalPreferences.edit().putBoolean(getId(), pValue).commit();
        }

    }

    public class StringPreference extends CommonPreference<String> {

        public StringPreference(String pId, String pDefaultValue) {
            super(pId, pDefaultValue);
        }

        @Override
        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(String pValue) {
            return mGlobalPreferences.edit().putString(getId(), pValue).commit();
        }

    }

    /**
     * 动态字符串Preference
     * 用法:
     * create AppSettings.StringDynamicPreference mSet = mGlobalPreference.new
     * StringDynamicPreference();
     */
    public class StringDynamicPreference extends CommonPreference<String> {

        /**
         * The no-argument form leaves key and default null, so this accessor is meant to be used
         * through the overloads that take a key on each call.
         */
        public StringDynamicPreference() {
            super(null, null);
        }

        public StringDynamicPreference(String pId, String pDefaultValue) {
            super(pId, pDefaultValue);

        }

        @Override
        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(String pValue) {
            return mGlobalPreferences.edit().putString(getId(), pValue).commit();
        }

        /**
         * Writes under any caller-supplied key, independent of the key this accessor holds.
         */
        public boolean setValue(String pId, String pValue) {
            return mGlobalPreferences.edit().putString(pId, pValue).commit();
        }

        public String getValue(String pId) {
            // A missing key yields the empty string here, not the accessor's default.
            return mGlobalPreferences.getString(pId, "");
        }

    }

    public class IntPreference extends CommonPreference<Integer> {

        public IntPreference(String pId, int pDefaultValue) {
            super(pId, pDefaultValue);
        }

        @Override
        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer pValue) {
            return mGlobalPreferences.edit().putInt(getId(), pValue).commit();
        }

    }

    public class LongPreference extends CommonPreference<Long> {

        public LongPreference(String pId, long pDefaultValue) {
            super(pId, pDefaultValue);
        }

        @Override
        public Long getValue() {
            return mGlobalPreferences.getLong(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Long pValue) {
            return mGlobalPreferences.edit().putLong(getId(), pValue).commit();
        }

    }

    public class IntDynamicPreference extends CommonPreference<Integer> {

        public IntDynamicPreference() {
            super(null, null);
        }

        /**
         * Private, so only code inside AppSettings can create this accessor with a fixed key and
         * default.
         */
        private IntDynamicPreference(String pId, int pDefaultValue) {
            super(pId, pDefaultValue);
        }

        @Override
        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer pValue) {
            return mGlobalPreferences.edit().putInt(getId(), pValue).commit();
        }

        public boolean setValue(String pId, int pValue) {
            return mGlobalPreferences.edit().putInt(pId, pValue).commit();
        }

        public int getValue(String pId) {
            // A missing key yields 0.
            return mGlobalPreferences.getInt(pId, 0);
        }
    }

    /**
     * Stores an enum as its ordinal int. values must list the constants in ordinal order, as
     * E.values() does, so that index i maps back to ordinal i; reordering the enum's declarations
     * changes what stored numbers mean.
     */
    public class EnumIntPreference<E extends Enum<E>> extends CommonPreference<E> {

        private final E[] values;

        public EnumIntPreference(String pId, E pDefaultValue, E[] values) {
            super(pId, pDefaultValue);
            this.values = values;
        }

        @Override
        public E getValue() {
            try {
                // -1 marks a missing key. It and any number outside 0..values.length-1 fall back
                // to the default; with three constants, a stored 5 returns the default.
                final int id = mGlobalPreferences.getInt(getId(), -1);
                if (id >= 0 && id < values.length) {
                    return values[id];
                } else {
                    return getDefaultValue();
                }
            } catch (ClassCastException e) {
                // getInt throws ClassCastException when the key holds another type; the key is
                // then overwritten with the default's ordinal so later reads succeed.
                setValue(getDefaultValue());

                return getDefaultValue();
            }
        }

        @Override
        public boolean setValue(E pValue) {
            return mGlobalPreferences.edit().putInt(getId(), pValue.ordinal()).commit();
        }

    }
}
