package com.fentenix.fastpay.support;

/**
 * 应用设置
 *
 */
public final class Settings
{
    /**
     * 运行模式
     */
    public final static RunMode runMode = RunMode.ALL;
}
