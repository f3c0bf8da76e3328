/*
 * Part of the JPush replacement: the result of an alias or tag call (0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int resultCode, String alias, Set<String> tags);
}
