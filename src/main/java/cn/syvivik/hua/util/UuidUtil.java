/*
 * Provides a per-installation id kept in two copies, one in the app files dir and one in a storage
 * dir from StorageTools. The first call reads or creates the id and caches it in cachedUuid. The
 * method is synchronized so that concurrent first calls cannot create two ids.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.text.TextUtils;

import cn.syvivik.hua.MainApplication;

import common.tool.StorageTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class UuidUtil {
    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";
    private static String cachedUuid;

    /**
     * A non-empty primary wins and restores a missing secondary. A non-empty secondary alone is
     * copied into the primary. Otherwise a new random UUID is written to both. An existing
     * secondary is not rewritten while the primary is valid, and I/O failures surface as
     * RuntimeException.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedUuid == null) {
            File primaryFile = new File(context.getFilesDir(), "INSTALLATION");
            File secondaryFile = new File(StorageTools.getStorageDir(MainApplication.getContext(), "INSTALLATION", false), "INSTALLATION");

            try {
                if (!primaryFile.exists()) {
                    if (secondaryFile.exists()) {
                        cachedUuid = readFileText(secondaryFile);
                        if (TextUtils.isEmpty(cachedUuid)) {
                            cachedUuid = UUID.randomUUID().toString();
                            writeFileText(primaryFile, cachedUuid);
                            writeFileText(secondaryFile, cachedUuid);
                        } else {
                            writeFileText(primaryFile, cachedUuid);
                        }
                    } else {
                        cachedUuid = UUID.randomUUID().toString();
                        writeFileText(primaryFile, cachedUuid);
                        writeFileText(secondaryFile, cachedUuid);
                    }
                } else {
                    cachedUuid = readFileText(primaryFile);
                    if (TextUtils.isEmpty(cachedUuid)) {
                        cachedUuid = UUID.randomUUID().toString();
                        writeFileText(primaryFile, cachedUuid);
                        writeFileText(secondaryFile, cachedUuid);
                    } else if (!secondaryFile.exists()) {
                        writeFileText(secondaryFile, cachedUuid);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return cachedUuid;
    }

    private static String readFileText(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes;
        try {
            // Reads the whole file into one array; the bytes are decoded with the platform default
            // charset, as writeFileText encodes them.
            bytes = new byte[(int)f.length()];
            f.readFully(bytes);
        } finally {
            f.close();
        }
        return new String(bytes);
    }

    private static void writeFileText(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // FileOutputStream truncates the file, so it ends up holding only this text.
            out.write(text.getBytes());
        } finally {
            out.close();
        }
    }
}
