package com.up.ads.tool.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FileReadUtil {

    public static void saveListStringAsText(List<String> lines, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (String line : lines) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
