package com.up.ads.adapter.common;

/**
 * 横幅被点击; 联盟报的 onClick 即 onClicked
 */
public interface AdClickListener {
    void onClicked();

    default void onClick() {
        onClicked();
    }
}
