package com.up.ads.core.storage.task;

public class DbTask {
    public Object data;

    public DbTask(Object data) {
        this.data = data;
    }
}
