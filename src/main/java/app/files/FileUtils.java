package app.files;

import java.io.File;

/**
 * File helpers of the clear-data job (ActivityAsyncTask kind 7).
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes dir with everything below it; false when something could not be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }
        return dir != null && dir.delete();
    }
}
