/*
 * Stand-in for the FastSharedPreferences library, whose interfaces (EnhancedSharedPreferences,
 * EnhancedEditor) came with the app but whose implementation did not. It keeps its values in the
 * platform's SharedPreferences; a Serializable is stored as a Base64 string.
 */
package com.talroro.fastsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Each get call wraps the platform SharedPreferences opened privately under that name, and plain
 * reads and edits pass straight through to it. putSerializable turns a serialization IOException
 * into an IllegalArgumentException. getSerializable gives defValue when the key is absent or when
 * its text won't decode or deserialize.
 */
public final class FastSharedPreferences implements EnhancedSharedPreferences {

    private final SharedPreferences prefs;

    private FastSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static EnhancedSharedPreferences get(Context context, String name) {
        return new FastSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Serializable getSerializable(String key, Serializable defValue) {
        String s = prefs.getString(key, null);
        if (s == null) return defValue;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public EnhancedEditor edit() { return new Editor(prefs.edit()); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.unregisterOnSharedPreferenceChangeListener(l); }

    private static final class Editor implements EnhancedEditor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public EnhancedEditor putSerializable(String key, Serializable value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(e);
            }
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            return this;
        }

        @Override public EnhancedEditor putString(String key, String value) { editor.putString(key, value); return this; }
        @Override public EnhancedEditor putStringSet(String key, Set<String> values) { editor.putStringSet(key, values); return this; }
        @Override public EnhancedEditor putInt(String key, int value) { editor.putInt(key, value); return this; }
        @Override public EnhancedEditor putLong(String key, long value) { editor.putLong(key, value); return this; }
        @Override public EnhancedEditor putFloat(String key, float value) { editor.putFloat(key, value); return this; }
        @Override public EnhancedEditor putBoolean(String key, boolean value) { editor.putBoolean(key, value); return this; }
        @Override public EnhancedEditor remove(String key) { editor.remove(key); return this; }
        @Override public EnhancedEditor clear() { editor.clear(); return this; }
        @Override public boolean commit() { return editor.commit(); }
        @Override public void apply() { editor.apply(); }
    }
}
