/*
 * Static forwarders that read a snackbar layout's root window insets, fetch a ClassValue's entry
 * for a class, and create a StringJoiner.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package kotlin.streams.jdk8

import android.view.WindowInsets
import java.util.StringJoiner
import net.aihelp.ui.widget.snackbar.BaseTransientBottomBar

object StreamsKtExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        return snackbarBaseLayout.rootWindowInsets
    }

    @JvmStatic
    fun m(classValueCtorCacheCache1: ClassValue<*>, cls: Class<*>): Any? {
        // ClassValue computes the value on the first get for each class and returns the cached one
        // after that.
        return classValueCtorCacheCache1.get(cls)
    }

    @JvmStatic
    fun m(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence): StringJoiner {
        return StringJoiner(delimiter, prefix, suffix)
    }
}
