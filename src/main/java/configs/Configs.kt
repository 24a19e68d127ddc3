package configs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences.
 */
val Context.sp: SharedPreferences
    get() = getSharedPreferences("configs", Context.MODE_PRIVATE)
