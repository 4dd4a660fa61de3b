// Stand-in for a file utility library (not available here): the app's files folder.
package org.common.android.io;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
