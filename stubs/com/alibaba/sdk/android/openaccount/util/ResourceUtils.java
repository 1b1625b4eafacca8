// Stand-in for the vendor account SDK's resource lookup, for this project.
package com.alibaba.sdk.android.openaccount.util;

import android.content.Context;

public class ResourceUtils {

    /** the id resource of the app with this name, 0 when there is none */
    public static int getRId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
