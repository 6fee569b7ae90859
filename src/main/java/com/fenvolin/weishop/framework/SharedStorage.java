package com.fenvolin.weishop.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualator.framework.Framework;

/**
 * Each module keeps its values in a preferences file of its own.
 */
public final class SharedStorage {
    public enum ModuleName {
        LOCATION, ACCOUNT
    }

    public static SharedPreferences getSharedStorage(ModuleName module) {
        // The file name comes from the enum name: LOCATION uses "shared_storage_LOCATION", so
        // renaming a constant starts an empty file. Needs Framework.init first.
        return Framework.appContext().getSharedPreferences("shared_storage_" + module.name(), Context.MODE_PRIVATE);
    }
}
