/*
 * Finds the framework's data root and the file names under it, and opens the streams those files
 * are read and written with. These include zstd-compressed Kryo input and output, plain Kryo
 * wrappers, automatic gzip detection and line reading. Other helpers decide whether data is binary
 * from its first bytes, rename, delete and compare files, run a command and build a process and
 * host id. Most methods rethrow an IOException as UncheckedIOException.
 */
package com.ellarel.rapidwright.util;

import com.ellarel.rapidwright.device.Part;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.github.luben.zstd.ZstdInputStream;
import com.github.luben.zstd.ZstdOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Locates the data files of the framework and opens the streams they are read and written with.
 */
public class FileTools {

    /** System property that names the data root directory */
    public static final String DATA_PATH_PROPERTY = "rw.path";

    /** Name of the unisim primitive data file under the data root */
    public static final String UNISIM_DATA_FILE_NAME = "primitive_data" + File.separator + "unisim_data.dat";

    /**
     * Gets the data root: the system property {@link #DATA_PATH_PROPERTY}, else the environment
     * variable RW_PATH, else the folder "data" in the working directory.
     * @return The path of the data root directory.
     */
    public static String getRapidWrightPath() {
        String path = System.getProperty(DATA_PATH_PROPERTY);
        // An empty value counts as unset, so each source is tried in turn until one gives a
        // non-empty path.
        if (path == null || path.isEmpty()) {
            path = System.getenv("RW_PATH");
        }
        if (path == null || path.isEmpty()) {
            // This fallback depends on the working directory, so the same program finds different
            // data roots when started from different folders.
            path = System.getProperty("user.dir") + File.separator + "data";
        }
        return path;
    }

    /**
     * @return The name of the folder under the data root that holds the device files, one
     *         subfolder per family.
     */
    public static String getDeviceFolderResourceName() {
        return "devices";
    }

    /**
     * Opens a file under the data root.
     * @param name Name of the file relative to the data root.
     * @return The opened stream, or null if the file does not exist.
     */
    public static InputStream getRapidWrightResourceInputStream(String name) {
        File file = new File(getRapidWrightPath() + File.separator + name);
        // A missing path or a directory gives null rather than an exception, so callers must check
        // the result.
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
            // The ZstdInputStream constructor declares IOException, so it is rethrown unchecked
            // here.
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
            // getAbsoluteFile gives a bare file name its folder too, so parent is null only for a
            // root path.
            File parent = new File(fileName).getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Bytes reach the file only as the Output and the zstd stream are flushed; closing the
            // Output closes the whole chain down to the file.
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
        // The count comes first so the array can be sized before reading; a negative count makes
        // the allocation throw.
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
        // Strings follow the count in array order, the layout readStringArray expects.
        output.writeInt(strings.length);
        for (String s : strings) {
            output.writeString(s);
        }
    }

    /**
     * Wraps a stream in a Kryo Input without any decompression.
     * @param is The stream.
     * @return The Kryo Input that reads it.
     */
    public static Input getKryoInputStreamWithoutInflater(InputStream is) {
        return new Input(is);
    }

    /**
     * Wraps a stream in a Kryo Output without any compression. The Output buffers: flush it when
     * done; closing it also closes os.
     * @param os The stream.
     * @return The Kryo Output that writes to it.
     */
    public static Output getKryoOutputStreamWithoutDeflater(OutputStream os) {
        return new Output(os);
    }

    /**
     * Buffers a stream, inflating it first if it starts with the gzip magic number.
     * @param is The stream, plain or gzip compressed.
     * @return A buffered stream of the (decompressed) data.
     */
    public static BufferedInputStream getAutoBufferedInputStream(InputStream is) {
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            // mark(2) keeps the first two bytes so reset returns to the start; an empty or
            // one-byte stream reads -1 and stays plain.
            bis.mark(2);
            int b0 = bis.read();
            int b1 = bis.read();
            bis.reset();
            // These are the two gzip magic bytes; the stream has been reset, so GZIPInputStream
            // sees the header from its first byte.
            if (b0 == 0x1f && b1 == 0x8b) {
                return new BufferedInputStream(new GZIPInputStream(bis));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bis;
    }

    /**
     * Reads all lines of a text stream (UTF-8) and closes it.
     * @param is The stream.
     * @return The lines, without line terminators.
     */
    public static ArrayList<String> getLinesFromInputStream(InputStream is) {
        ArrayList<String> lines = new ArrayList<>();
        // try-with-resources closes the reader, and with it the given stream, even when reading
        // fails.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    /** Number of leading bytes that isDataBinary looks at */
    private static final int BINARY_CHECK_LENGTH = 8192;

    /**
     * Checks whether data is binary rather than text: it is binary if one of its first
     * {@value #BINARY_CHECK_LENGTH} bytes is a control character other than tab, line feed,
     * vertical tab, form feed or carriage return. The stream is left where it was.
     * @param bis The stream (mark/reset are used).
     * @return True if the data is binary.
     */
    public static boolean isDataBinary(BufferedInputStream bis) {
        byte[] head = new byte[BINARY_CHECK_LENGTH];
        int length = 0;
        try {
            // The mark limit equals the buffer size, so reset still works after up to 8192 bytes
            // have been read.
            bis.mark(BINARY_CHECK_LENGTH);
            int n;
            // read may return fewer bytes than asked, so it repeats until the buffer is full or
            // the stream ends; an empty stream leaves length 0 and counts as text.
            while (length < head.length && (n = bis.read(head, length, head.length - length)) > 0) {
                length += n;
            }
            bis.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int i = 0; i < length; i++) {
            int c = head[i] & 0xff;
            // 0x00 or 0x1b make the data binary, while 0x09 to 0x0d, 0x7f and every byte from 0x80
            // up count as text, so UTF-8 text passes.
            if (c < 0x20 && (c < 0x09 || c > 0x0d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a file is binary, as {@link #isDataBinary(BufferedInputStream)} decides.
     * @param path The file.
     * @return True if the file is binary.
     */
    public static boolean isFileBinary(Path path) {
        try (BufferedInputStream bis = new BufferedInputStream(Files.newInputStream(path))) {
            return isDataBinary(bis);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Replaces the extension (from the last dot of the file name on) of a path, or appends the
     * new one if the name has none. E.g. top.dcp and "_load.tcl" give top_load.tcl.
     * @param path The path.
     * @param newExtension The text that replaces the extension, including any dot.
     * @return The path with the new file name in the same folder.
     */
    public static Path replaceExtension(Path path, String newExtension) {
        String fileName = path.getFileName().toString();
        int dot = fileName.lastIndexOf('.');
        // With no dot the whole name is kept; with several, only the last one counts, so a.b.c
        // becomes a.b plus the new extension, and .bashrc leaves an empty base.
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        return path.resolveSibling(base + newExtension);
    }

    /**
     * Deletes a file if it exists.
     * @param fileName Name of the file.
     */
    public static void deleteFile(String fileName) {
        try {
            // A missing file is not an error, while a directory that is not empty makes
            // deleteIfExists throw.
            Files.deleteIfExists(Paths.get(fileName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Renames (moves) a file, replacing any file of the new name.
     * @param oldName Current name of the file.
     * @param newName New name of the file.
     */
    public static void renameFile(String oldName, String newName) {
        try {
            // REPLACE_EXISTING overwrites the target; without it an existing target would make the
            // move fail.
            Files.move(Paths.get(oldName), Paths.get(newName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs a command line (program and arguments separated by white space) and waits for it.
     * Its standard output and error are printed when verbose, otherwise discarded.
     * @param command The command line.
     * @param verbose True to print the command's output.
     * @return The exit code of the command.
     */
    public static int runCommand(String command, boolean verbose) {
        // Splitting on white space ignores quotes, so an argument containing spaces becomes
        // several arguments.
        ProcessBuilder pb = new ProcessBuilder(command.trim().split("\\s+"));
        // Error output is merged into standard output so one reader drains both. The loop below
        // reads to the end even when nothing is printed, so a full pipe cannot stall the command
        // before waitFor.
        pb.redirectErrorStream(true);
        try {
            Process p = pb.start();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (verbose) {
                        System.out.println(line);
                    }
                }
            }
            return p.waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the unchecked rethrow so callers further up
            // can still see it.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /**
     * Identifies this process on this machine, from local information only: the process id and
     * the host name (environment variable HOSTNAME or COMPUTERNAME, else /etc/hostname).
     * @return The id, as {@code <pid>_<host>}, or just the pid if no host name is found.
     */
    public static String getUniqueProcessAndHostID() {
        String host = System.getenv("HOSTNAME");
        if (host == null || host.isEmpty()) {
            host = System.getenv("COMPUTERNAME");
        }
        if (host == null || host.isEmpty()) {
            try {
                // This fallback works only where the file exists; a read failure leaves the host
                // unknown and the id becomes the pid alone.
                host = Files.readString(Paths.get("/etc/hostname")).trim();
            } catch (IOException e) {
                host = null;
            }
        }
        long pid = ProcessHandle.current().pid();
        return host == null || host.isEmpty() ? Long.toString(pid) : pid + "_" + host;
    }

    /**
     * Checks if the first file was modified later than the second.
     * @param newerFile The file expected to be newer.
     * @param olderFile The file expected to be older.
     * @return True if newerFile's modification time is later than olderFile's.
     */
    public static boolean isFileNewer(Path newerFile, Path olderFile) {
        try {
            // Equal modification times give false; a missing file makes getLastModifiedTime throw,
            // rethrown unchecked.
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
        // The family name is lower-cased for the folder while the device name is used as returned,
        // giving one folder per family.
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
        // Uses the same folder and base name as getDeviceResourceName and differs only in the
        // _db.cache ending.
        return getDeviceFolderResourceName() + File.separator + part.getFamily().name().toLowerCase()
                + File.separator + part.getDevice() + "_db.cache";
    }
}
