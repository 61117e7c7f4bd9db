package com.talroro.fastsharedpreferences;

import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Editor for {@link EnhancedSharedPreferences}.
 */
public interface EnhancedEditor extends SharedPreferences.Editor {
    /**
     * @noinspection UnusedReturnValue
     */
    EnhancedEditor putSerializable(String key, Serializable value);
}
