/*
 * Extracts a zip archive on a new thread and reports through UnZipListener. unZipFile checks the
 * archive, runs unzip and maps an IOException to ERROR_IO. unzip walks the entries in stream
 * order, making directories and writing files under destDir through copy, with one buffer shared
 * by all entries.
 */
package com.jaltarel.ydwapp.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件（在后台线程，结果经监听返回）
 */
public class UnZiper {

    public interface UnZipListener {
        void onUnZipFinish();

        void onError(int errorCode, String message);
    }

    /**
     * onError codes: the archive is missing, or reading/writing failed.
     */
    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_IO = 2;

    private final UnZipListener listener;
    private final File srcFile;
    private final String destDir;

    public UnZiper(UnZipListener listener, File srcFile, String destDir) {
        this.listener = listener;
        this.srcFile = srcFile;
        this.destDir = destDir;
    }

    /**
     * Unzips srcFile into destDir on a new thread; the listener is called on that thread.
     * Entries that would land outside destDir fail the whole run.
     */
    public void unZipFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked first, so a missing archive gives ERROR_NO_FILE instead of the
                // IOException that FileInputStream would throw.
                if (!srcFile.exists()) {
                    listener.onError(ERROR_NO_FILE, "文件不存在");
                    return;
                }
                try {
                    unzip();
                    // Reached only once every entry is written; an error midway leaves the files
                    // already extracted in place.
                    listener.onUnZipFinish();
                } catch (IOException e) {
                    listener.onError(ERROR_IO, e.getMessage());
                }
            }
        }).start();
    }

    private void unzip() throws IOException {
        File dest = new File(destDir);
        // The trailing separator makes the prefix test match whole directory names: with
        // "/data/out/", "/data/outer/x" fails while "/data/out/x" passes.
        String destPath = dest.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(srcFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" lands outside destDir and
                // throws, which ends the whole run.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    copy(zip, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // On a ZipInputStream, -1 marks the end of the current entry, so each call copies exactly
        // one entry.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
