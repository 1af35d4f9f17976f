package com.up.ads.tool.utils;

import com.up.ads.analysis.util.FileUtils;

import java.io.File;
import java.util.List;

public class FileReadUtil {

    public static void saveListStringAsText(List<String> lines, File file) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line);
        }
        FileUtils.writeFile(sb.toString(), file);
    }
}
