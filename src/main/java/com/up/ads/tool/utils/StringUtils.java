package com.up.ads.tool.utils;

import android.content.Context;

import com.sw.playablead.util.HashUtil;
import com.up.ads.analysis.util.FileUtils;

import java.io.File;

public class StringUtils {

    public static String getMd5Value(String text) {
        return HashUtil.hash(text);
    }

    /**
     * 把文本存到应用私有目录下的文件 name
     */
    public static void saveStringToFile(Context context, String name, String text) {
        FileUtils.writeFile(text, new File(context.getFilesDir(), name));
    }

    /**
     * 读出 saveStringToFile 存下的文本; 文件不存在时为 null
     */
    public static String getStringFromFile(Context context, String name) {
        return FileUtils.readFile(new File(context.getFilesDir(), name));
    }
}
