package com.sw.playablead.business.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.sw.playablead.business.AdEngine;
import com.sw.playablead.business.AdEventTracker;
import com.sw.playablead.business.AppContextProvider;
import com.sw.playablead.business.BaseAd;
import com.sw.playablead.business.util.Logger;
import com.sw.playablead.request.RequestCallbacks;
import com.sw.playablead.request.UrlRequest;
import com.sw.playablead.scene.launch.PlayableAdLauncher;
import com.sw.playablead.scene.models.MetaDataModel;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.up.ads.analysis.util.FileUtils;
import com.up.ads.tool.http.HttpRequest;
import com.up.channel.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 请求一个可玩广告, 把应答解析成广告模型, 下载并解压它的素材到 localFilePath, 就绪后由 PlayableAdLauncher 展示
 */
public class DefaultAdEngine implements AdEngine {
    private static final String AD_PATH = "/playable/ad";

    private final String affKey;
    private final String userId;
    private final int adType;
    private final PlayableAdLauncher launcher = new PlayableAdLauncher();
    private volatile PlayableAdModel model;
    private volatile long loadedAt;
    private volatile boolean loading;

    public DefaultAdEngine(String affKey, String userId, int adType) {
        this.affKey = affKey;
        this.userId = userId;
        this.adType = adType;
    }

    @Override
    public void load(String userId, int adType, final boolean notify) {
        if (isReady(userId)) {
            finish(model, notify);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        try {
            UrlRequest request = new UrlRequest(ServerConfig.getDomain() + AD_PATH);
            request.setBody("affkey=" + URLEncoder.encode(affKey, "UTF-8") + "&ad_type=" + adType
                    + "&env=" + (BaseAd.isOnline(userId) ? "online" : "test"));
            request.setResponseListener(new RequestCallbacks.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    finish(prepare(response), notify);
                }
            });
            request.setFailureListener(new RequestCallbacks.FailureListener() {
                @Override
                public void onFailure() {
                    finish(null, notify);
                }
            });
            request.startRequest();
        } catch (Throwable e) {
            finish(null, notify);
        }
    }

    /**
     * 应答中的第一个广告, 素材已解压到本地; 出错时为 null
     */
    private PlayableAdModel prepare(String response) {
        try {
            JSONObject json = new JSONObject(response);
            MetaDataModel meta = fill(json, MetaDataModel.class);
            meta.applyToAds(affKey, userId, json.optInt("templateType"), json.optString("sourceTag"));
            PlayableAdModel ad = meta.ads.get(0);
            Context context = AppContextProvider.getContext();
            File dir = new File(context.getCacheDir(), "playable" + File.separator + ad.cacheFileName);
            File source = new File(dir.getPath() + ".zip");
            source.getParentFile().mkdirs();
            HttpRequest.create().setUrl(ad.sourcePath).send().saveTo(source);
            unzip(source, dir);
            ad.sourcePath = source.getPath();
            ad.localFilePath = dir.getPath();
            return ad;
        } catch (Throwable e) {
            Logger.log("PlayableAd " + affKey + " prepare failed: " + e, true);
            return null;
        }
    }

    private void finish(PlayableAdModel ad, boolean notify) {
        loading = false;
        model = ad;
        loadedAt = SystemClock.elapsedRealtime();
        launcher.setModel(ad);
        if (notify) {
            Bundle event = new Bundle();
            event.putString("eventAction", isReady(userId) ? AdEventTracker.ACTION_LOADED : AdEventTracker.ACTION_LOAD_FAILED);
            AdEventTracker.getInstance().sendEvent(AppContextProvider.getContext(), userId, event);
        }
    }

    @Override
    public boolean isReady(String userId) {
        return model != null && launcher.isReady();
    }

    @Override
    public boolean isValid(String userId) {
        PlayableAdModel ad = model;
        return isReady(userId) && (ad.timeoutMillis <= 0 || SystemClock.elapsedRealtime() - loadedAt < ad.timeoutMillis);
    }

    @Override
    public void show(String userId, int adType) {
        if (isReady(userId)) {
            launcher.launch();
            model = null;
        }
    }

    @Override
    public Map<String, Object> getOfferInfo(String userId) {
        Map<String, Object> info = new HashMap<>();
        PlayableAdModel ad = model;
        if (ad != null) {
            info.put("campaignId", ad.campaignId);
            info.put("name", ad.name);
            info.put("packageName", ad.packageName);
            info.put("iconUrl", ad.iconUrl);
            info.put("category", ad.category);
            info.put("description", ad.description);
        }
        return info;
    }

    @Override
    public void stop() {
        model = null;
        launcher.dismiss();
    }

    private static void unzip(File zip, File dir) throws Exception {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        FileUtils.copy(in, out);
                    }
                }
            }
        }
    }

    /**
     * 按公有字段名把 JSON 填进模型, 列表与嵌套模型同样填充
     */
    private static <T> T fill(JSONObject json, Class<T> type) throws Exception {
        T object = type.getConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                field.set(object, convert(json.get(field.getName()), field.getType(), field.getGenericType()));
            }
        }
        return object;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class) {
            return value instanceof Boolean ? value : ((Number) value).intValue() == 1;
        } else if (List.class.isAssignableFrom(type)) {
            Class<?> elementType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), elementType, elementType));
            }
            return list;
        }
        return fill((JSONObject) value, type);
    }
}
