/*
 * For a String argument, takes its text; for any other object, splits the fully qualified class
 * name at each dot. A null argument throws NullPointerException.
 */
package com.fentenix.fastpay.support;

/**
 * 程序诊断工具
 *
 */
public final class Diagnostics
{
    /**
     * 取对象的字符串形式，非字符串对象则拆分其类型全名
     * @param o
     */
    public static void logObject(Object o)
    {
        if(o instanceof String)
        {
            String s = o.toString();
        }
        else
        {
            Class c = o.getClass();
            String name = c.getName();
            String[] items = name.split("\\.");
        }
    }
}
