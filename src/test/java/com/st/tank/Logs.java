package com.st.tank;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What was logged under a tag, as Robolectric's ShadowLog keeps it. */
final class Logs {

    static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua was handed through the engine's bridge, as "callbackId:value". */
    static List<String> lua() {
        return of("Cocos2dxLuaJavaBridge");
    }
}
