package rx.internal.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava asks the system class loader for android.os.Build, which outside Robolectric's sandbox
 * cannot initialise; under the sandbox it answers as on a plain JVM, as RxJava does on Robolectric
 * when that class is absent (robolectric.properties instruments rx.internal.util for this).
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
