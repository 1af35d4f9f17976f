package com.sw.playablead.business.tracking;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 玩家在广告页的触摸记录: 每次手势的场景、起止坐标、是否滑动、方向与是否生效
 */
public class TouchTrace {
    private final String seed;
    private final JSONArray actions = new JSONArray();

    public TouchTrace(String seed) {
        this.seed = seed;
    }

    public void addAction(int sceneZIndex, float startX, float startY, float endX, float endY, int isSwipe, int direction, int success) {
        try {
            actions.put(new JSONObject().put("scene", sceneZIndex).put("sx", startX).put("sy", startY)
                    .put("ex", endX).put("ey", endY).put("swipe", isSwipe).put("direction", direction).put("success", success));
        } catch (Exception e) {
            // an action that can't be written is left out
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("seed", seed).put("actions", actions).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
