/*
 * Loads a native library by name, first from the system search path and, if that throws
 * UnsatisfiedLinkError, from a copy in the app's private "lib" directory. When that copy is
 * absent, extractLibrary opens the installed APK as a zip, takes the entry under lib/<abi>/ for
 * the first matching ABI the device supports, and writes it to that directory. System.load then
 * loads it by absolute path. getLibFile gives both steps the same target, so the extracted file is
 * the one loaded. Opening the APK and writing the file are each tried up to MAX_RETRIES times.
 */
package com.norvonia.sdk.nativeloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static-only helper; the private constructor blocks instances.
 */
public class NativeLibLoader {
    private NativeLibLoader() {
    }

    private static final int MAX_RETRIES = 5;
    private static final int BUFFER_SIZE = 4096;
    private static final String LIB_DIR_NAME = "lib";

    private static File getLibDir(Context context) {
        // Context.getDir creates the directory if needed; Android places it in the app's data
        // directory with an "app_" prefix, e.g. app_lib.
        File file = context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
        return file;
    }

    public static void loadLibrary(Context context, String libraryName) {
        // A null context or empty name returns silently and loads nothing.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(libraryName)) {
            return;
        }
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            File library = getLibFile(context, libraryName);
            // A file left by an earlier extraction is loaded as is, without reading the APK again.
            boolean libFileExists = library.exists();
            if (!libFileExists) {
                extractLibrary(context, libraryName);
            }
            // System.load needs an absolute path; an UnsatisfiedLinkError here reaches the caller.
            System.load(library.getAbsolutePath());
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies until read returns -1. It neither flushes nor closes either stream, so the caller
     * closes both.
     */
    private static void copyStream(InputStream fis, OutputStream fos) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int length = fis.read(buffer);
            if (length == -1) {
                break;
            }
            fos.write(buffer, 0, length);
        }
    }

    private static File getLibFile(Context context, String libraryName) {
        // On Android, "foo" maps to "libfoo.so".
        String libFileName = System.mapLibraryName(libraryName);
        File libFile = new File(getLibDir(context), libFileName);
        return libFile;
    }

    // Copies the library for a supported ABI out of the APK into the private lib dir.
    private static void extractLibrary(Context context, String libraryName) {
        ZipFile zf = null;
        try {
            final ApplicationInfo appInfo = context.getApplicationInfo();
            // Each IOException is swallowed; after five failures zf is still null and extraction
            // returns without a file.
            for (int retry = 0; retry < MAX_RETRIES; retry++) {

                try {
                    File apkFile = new File(appInfo.sourceDir);
                    zf = new ZipFile(apkFile, ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }


            if (zf == null) {
                closeQuietly(zf);
                return;
            }

            // Create or copy failures skip to the next attempt; success breaks out.
            for (int retry = 0; retry < MAX_RETRIES; retry++) {
                ZipEntry libEntry = null;
                String libName = null;
                // SUPPORTED_ABIS is in the device's order of preference, so with ["arm64-v8a",
                // "armeabi-v7a"] lib/arm64-v8a/libfoo.so is tried first. Older releases check only
                // CPU_ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                    for (String archName : Build.SUPPORTED_ABIS) {
                        libName = "lib/" + archName + "/" + System.mapLibraryName(libraryName);
                        libEntry = zf.getEntry(libName);
                        if (libEntry != null) {
                            break;
                        }
                    }
                } else {
                    libName = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libraryName);
                    libEntry = zf.getEntry(libName);
                }
                // The unchecked exception leaves extractLibrary and loadLibrary, carrying the last
                // path tried.
                if (libEntry == null) {
                    if (libName != null) {
                        throw new LibraryEntryMissingException(libName);
                    } else {
                        throw new LibraryEntryMissingException(libraryName);
                    }
                }
                File libFile = getLibFile(context, libraryName);
                // Removes any earlier or partial file, because createNewFile returns false when
                // the file already exists.
                libFile.delete();
                boolean libFileCreated = false;
                try {
                    libFileCreated = libFile.createNewFile();
                } catch (IOException ignored) {
                }
                if (!libFileCreated) {
                    continue;
                }

                InputStream fis = null;
                OutputStream fos = null;
                try {
                    fis = zf.getInputStream(libEntry);
                    fos = new FileOutputStream(libFile);
                    copyStream(fis, fos);
                } catch (FileNotFoundException ignored) {
                    continue;
                } catch (IOException ignored) {
                    continue;
                } finally {
                    closeQuietly(fis);
                    closeQuietly(fos);
                }

                // Readable and executable by all users (ownerOnly false), writable by the owner
                // only.
                libFile.setReadable(true, false);
                libFile.setExecutable(true, false);
                libFile.setWritable(true);
                break;
            }
        } finally {
            // Closes the zip on every exit, including when LibraryEntryMissingException is thrown.
            closeQuietly(zf);
        }
    }

    /**
     * Unchecked, so it passes through loadLibrary without a throws clause.
     */
    private static class LibraryEntryMissingException extends RuntimeException {
        public LibraryEntryMissingException(String name) {
            super(name);
        }

    }
}
