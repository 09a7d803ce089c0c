/*
 * Holds one string name/value pair. toString labels them ParamName and ParamValue, the same keys
 * DeviceInfo writes.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class ParamEntry implements Serializable {
    public String name;
    public String value;

    @Override
    public final String toString() {
        return "ParamName:" + this.name + " ParamValue:" + this.value;
    }
}
