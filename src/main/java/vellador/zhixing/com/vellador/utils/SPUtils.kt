/*
 * Static helpers that read or write one string or boolean value in a named SharedPreferences file,
 * opening it with MODE_PRIVATE on each call.
 */
package vellador.zhixing.com.vellador.utils

import android.content.Context

/**
 * SharedPreferences 读写：file 为偏好文件名，key 为键
 */
class SPUtils {
    companion object {
        /**
         * defValue is returned when the key is absent.
         */
        fun getStringPreference(context: Context, file: String, key: String, defValue: String?): String? =
            context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue)

        /**
         * apply() updates the in-memory values at once and writes the file in the background, so a
         * read straight after sees the new value.
         */
        fun setStringPreferences(context: Context, file: String, key: String, value: String?) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        fun getBooleanPreference(context: Context, file: String, key: String, defValue: Boolean): Boolean =
            context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue)

        fun setBooleanPreferences(context: Context, file: String, key: String, value: Boolean) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
        }
    }
}
