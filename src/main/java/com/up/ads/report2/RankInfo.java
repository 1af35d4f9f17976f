package com.up.ads.report2;

public class RankInfo {
    public String rankA;
    public String rankB;
}
