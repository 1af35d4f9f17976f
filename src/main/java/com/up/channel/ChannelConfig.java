package com.up.channel;

public class ChannelConfig {
    public static boolean enabled;
}
