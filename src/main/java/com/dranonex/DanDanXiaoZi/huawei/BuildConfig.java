package com.dranonex.DanDanXiaoZi.huawei;

public final class BuildConfig {
   public final static boolean DEBUG = false;
}
