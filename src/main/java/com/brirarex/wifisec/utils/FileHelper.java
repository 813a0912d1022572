package com.brirarex.wifisec.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileHelper {
    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0)
                    break;
                read += n;
            }
            return new String(buffer, 0, read, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
