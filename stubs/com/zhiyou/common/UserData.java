/* Stand-in for the Zhiyou channel SDK's signed-in user (outside code, not had here); the id is null when nobody is. */
package com.zhiyou.common;

public class UserData {
    private final String id;
    private final String name;

    public UserData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
