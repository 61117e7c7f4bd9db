/* Stand-in for the push SDK's holder of the application context (see UMConfigure's stand-in). */
package anet.channel.util;

import android.content.Context;

public final class Utils {
    public static Context context;

    private Utils() {
    }
}
