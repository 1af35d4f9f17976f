package com.up.ads.request.strategy;

import com.up.ads.adapter.model.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位的请求设置: 缓存时长、排序方式与联盟分组
 */
public class PlacementStrategy {
    private final String placementId;
    private final Map<String, String> groupOfMember = new ConcurrentHashMap<>();
    private final List<String> groups = new ArrayList<>();
    private int cacheTime;
    private int sortType;
    private int selfMode;

    public PlacementStrategy(String placementId) {
        this.placementId = placementId;
    }

    public void setCacheTime(int cacheTimeMillis) {
        this.cacheTime = cacheTimeMillis;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSelfMode(int selfMode) {
        this.selfMode = selfMode;
    }

    public synchronized void addGroupMember(String member, String group) {
        groupOfMember.put(member.trim(), group);
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }

    public void addRewardGroupMember(String member, String group) {
        addGroupMember(member, group);
    }

    /**
     * 按联盟所在的组给广告来源编组: 第 n 个出现的组为 n, 不在组里的为 0(不分组)
     */
    public synchronized void applyGroups(List<AdInfo> infos) {
        for (AdInfo info : infos) {
            String group = groupOfMember.get(info.networkName);
            int index = group == null ? 0 : groups.indexOf(group) + 1;
            info.groupId = index;
            info.groupLevel = index;
        }
    }
}
