package com.ellarel.rapidwright.util;

import com.ellarel.rapidwright.device.Part;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.github.luben.zstd.ZstdInputStream;
import com.github.luben.zstd.ZstdOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Locates the data files of the framework and opens the streams they are read and written with.
 */
public class FileTools {

    /** System property that names the data root directory */
    public static final String DATA_PATH_PROPERTY = "rw.path";

    /** Environment variable that names the data root directory (when the property is not set) */
    public static final String DATA_PATH_ENV = "RW_PATH";

    /** Folder under the data root that holds the device files, one subfolder per family */
    public static final String DEVICE_FOLDER_NAME = "devices";

    /** Name of the unisim primitive data file under the data root */
    public static final String UNISIM_DATA_FILE_NAME = "primitive_data" + File.separator + "unisim_data.dat";

    /**
     * Gets the data root: the system property {@link #DATA_PATH_PROPERTY}, else the environment
     * variable {@link #DATA_PATH_ENV}, else the folder "data" in the working directory.
     * @return The path of the data root directory.
     */
    public static String getRapidWrightPath() {
        String path = System.getProperty(DATA_PATH_PROPERTY);
        if (path == null || path.isEmpty()) {
            path = System.getenv(DATA_PATH_ENV);
        }
        if (path == null || path.isEmpty()) {
            path = System.getProperty("user.dir") + File.separator + "data";
        }
        return path;
    }

    /**
     * @return The name of the device folder, relative to the data root.
     */
    public static String getDeviceFolderResourceName() {
        return DEVICE_FOLDER_NAME;
    }

    /**
     * Opens a file under the data root.
     * @param name Name of the file relative to the data root.
     * @return The opened stream, or null if the file does not exist.
     */
    public static InputStream getRapidWrightResourceInputStream(String name) {
        File file = new File(getRapidWrightPath() + File.separator + name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the unisim primitive data file under the data root.
     * @return The opened stream, or null if the file does not exist.
     */
    public static InputStream getUnisimDataResourceStream() {
        return getRapidWrightResourceInputStream(UNISIM_DATA_FILE_NAME);
    }

    /**
     * Wraps a zstd compressed stream in a Kryo Input.
     * @param is The compressed stream.
     * @return The Kryo Input that reads the decompressed data.
     */
    public static Input getKryoZstdInputStream(InputStream is) {
        try {
            return new Input(new ZstdInputStream(is));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens a zstd compressed file for reading with Kryo.
     * @param fileName Name of the file.
     * @return The Kryo Input that reads the decompressed data.
     */
    public static Input getKryoZstdInputStream(String fileName) {
        try {
            return getKryoZstdInputStream(new BufferedInputStream(new FileInputStream(fileName)));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates (or overwrites) a zstd compressed file for writing with Kryo. Missing parent
     * folders are created.
     * @param fileName Name of the file.
     * @return The Kryo Output that compresses into the file.
     */
    public static Output getKryoZstdOutputStream(String fileName) {
        try {
            File parent = new File(fileName).getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return new Output(new ZstdOutputStream(new BufferedOutputStream(new FileOutputStream(fileName))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads a string table: an int count followed by that many strings.
     * @param input The stream to read from.
     * @return The strings read.
     */
    public static String[] readStringArray(Input input) {
        int count = input.readInt();
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = input.readString();
        }
        return strings;
    }

    /**
     * Writes a string table as {@link #readStringArray(Input)} reads it.
     * @param output The stream to write to.
     * @param strings The strings to write.
     */
    public static void writeStringArray(Output output, String[] strings) {
        output.writeInt(strings.length);
        for (String s : strings) {
            output.writeString(s);
        }
    }

    /**
     * Checks if the first file was modified later than the second.
     * @param newerFile The file expected to be newer.
     * @param olderFile The file expected to be older.
     * @return True if newerFile's modification time is later than olderFile's.
     */
    public static boolean isFileNewer(Path newerFile, Path olderFile) {
        try {
            return Files.getLastModifiedTime(newerFile).compareTo(Files.getLastModifiedTime(olderFile)) > 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Gets the device file of a part, relative to the data root: the device folder, a subfolder
     * named after the part's family, and the file "&lt;device&gt;_db.dat".
     * @param part The part.
     * @return The device file's name relative to the data root.
     */
    public static String getDeviceResourceName(Part part) {
        return getDeviceFolderResourceName() + File.separator + part.getFamily().name().toLowerCase()
                + File.separator + part.getDevice() + "_db.dat";
    }

    /**
     * Gets the wire-to-node cache file of a part, beside its device file and relative to the data
     * root.
     * @param part The part.
     * @return The cache file's name relative to the data root.
     */
    public static String getDeviceResourceCache(Part part) {
        return getDeviceFolderResourceName() + File.separator + part.getFamily().name().toLowerCase()
                + File.separator + part.getDevice() + "_db.cache";
    }
}
