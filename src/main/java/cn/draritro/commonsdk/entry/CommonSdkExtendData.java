/*
 * Holds a player's role as plain strings. ChannelDispatcher.submitExtendData posts each one as a
 * form field and sends a null as an empty value.
 */
package cn.draritro.commonsdk.entry;

/** The player's role, sent to the platform server and to the channel. */
public class CommonSdkExtendData {
    /**
     * Posted as role_id.
     */
    private String roleId;
    private String roleName;
    /**
     * Kept as text, not a number, and posted as role_level unchanged.
     */
    private String roleLevel;
    /**
     * Posted as server_id, and servceName as server_name.
     */
    private String servceId;
    private String servceName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /** The game server (zone) the role lives on. */
    public String getServceId() {
        return servceId;
    }

    public void setServceId(String servceId) {
        this.servceId = servceId;
    }

    public String getServceName() {
        return servceName;
    }

    public void setServceName(String servceName) {
        this.servceName = servceName;
    }
}
