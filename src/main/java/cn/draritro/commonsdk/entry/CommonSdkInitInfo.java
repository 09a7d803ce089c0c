package cn.draritro.commonsdk.entry;

public class CommonSdkInitInfo {
    private boolean debug;

    /** Channels that have a test environment use it when this is set. */
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
