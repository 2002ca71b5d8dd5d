/*
 * Robolectric tests that pass real platform and JDK objects to static helpers on
 * Trace$$ExternalSyntheticApiModelOutline0 and StreamsKtExternalSyntheticApiModelOutline0, then
 * check what those objects report. The checks cover a keystore alias, a class loader's parent,
 * BitmapFactory.Options fields, a joined string and the message on a Throwable. The two tests
 * share no state.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.security.keystore.KeyProperties;

import kotlin.jvm.functions.Function1;
import kotlin.streams.jdk8.StreamsKtExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.StringJoiner;

@RunWith(RobolectricTestRunner.class)
public class OutlineWrappersTest {
    @Test
    public void traceOutlineWrapsPlatformCalls() {
        assertEquals("alias", Trace$$ExternalSyntheticApiModelOutline0.m("alias", KeyProperties.PURPOSE_SIGN).build().getKeystoreAlias());
        ClassLoader parent = getClass().getClassLoader();
        assertSame(parent, Trace$$ExternalSyntheticApiModelOutline0.m("", parent).getParent());
        assertFalse(Trace$$ExternalSyntheticApiModelOutline0.m().isDone());
        // A new BitmapFactory.Options starts with outConfig, inPreferredColorSpace and
        // outColorSpace unset, so the three assertions below pass only if the three calls set
        // those fields.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two different named color spaces let assertSame tell the inPreferredColorSpace value
        // apart from the outColorSpace value.
        ColorSpace srgb = ColorSpace.get(ColorSpace.Named.SRGB);
        ColorSpace p3 = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        Trace$$ExternalSyntheticApiModelOutline0.m(options, Bitmap.Config.RGB_565);
        Trace$$ExternalSyntheticApiModelOutline0.m(options, srgb);
        Trace$$ExternalSyntheticApiModelOutline0.m$1(options, p3);
        assertEquals(Bitmap.Config.RGB_565, options.outConfig);
        assertSame(srgb, options.inPreferredColorSpace);
        assertSame(p3, options.outColorSpace);
    }

    @Test
    public void streamsOutlineWrapsJoinerAndClassValue() throws Exception {
        StringJoiner joiner = StreamsKtExternalSyntheticApiModelOutline0.m(", ", "[", "]");
        // A StringJoiner with delimiter ", ", prefix "[" and suffix "]" turns a and then b into
        // "[a, b]".
        assertEquals("[a, b]", joiner.add("a").add("b").toString());

        // The cache field is read by reflection; setAccessible turns off Java access checks, and
        // get(null) reads it as a static field.
        Field cacheField = Class.forName("kotlinx.coroutines.internal.ClassValueCtorCache").getDeclaredField("cache");
        cacheField.setAccessible(true);
        Object ctor = StreamsKtExternalSyntheticApiModelOutline0.m((ClassValue<?>) cacheField.get(null), IllegalStateException.class);
        // The returned object is used as a Kotlin function from Throwable to Throwable, and the
        // test passes only if the Throwable it returns keeps the message "boom".
        Throwable copy = (Throwable) ((Function1<Throwable, Throwable>) ctor).invoke(new IllegalStateException("boom"));
        assertEquals("boom", copy.getMessage());
    }
}
