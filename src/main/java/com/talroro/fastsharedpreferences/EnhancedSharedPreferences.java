package com.talroro.fastsharedpreferences;

import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Enhanced {@link SharedPreferences} with the ability to store serializable objects.
 */
public interface EnhancedSharedPreferences extends SharedPreferences {

    /**
     * Read side of EnhancedEditor.putSerializable; defValue is the fallback.
     */
    Serializable getSerializable(String key, Serializable defValue);
}
