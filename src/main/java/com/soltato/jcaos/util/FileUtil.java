package com.soltato.jcaos.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Reads and writes the files of the verifier's cache. */
public class FileUtil {
    public static byte[] read(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Writes the file, making its folders first. */
    public static void write(String path, byte[] data) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
