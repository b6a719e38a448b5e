package common.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储工具
 */
public class StorageTools {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 取得（并创建）存储目录：private 为 true 时在应用自己的目录下，否则在外部存储根目录下；
     * 没有外部存储时都在应用私有的 storage 目录下
     */
    public static File getStorageDir(Context context, String name, boolean privateDir) {
        File root;
        if (!hasExternalStorage()) {
            // Not the files dir itself: a directory named like a file there (e.g. INSTALLATION) would clash with it
            root = context.getDir("storage", Context.MODE_PRIVATE);
        } else if (privateDir) {
            root = context.getExternalFilesDir(null);
        } else {
            root = Environment.getExternalStorageDirectory();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
