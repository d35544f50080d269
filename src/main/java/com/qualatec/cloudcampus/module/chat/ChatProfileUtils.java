/*
 * Static helpers that turn an IM user profile into app-level values: the user's role, avatar URL
 * and display name, plus a layout column width based on screen size. A null profile yields a
 * default: Visitor, an empty string or an empty name.
 */
package com.qualatec.cloudcampus.module.chat;

import android.text.TextUtils;

import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.tencent.TIMUserProfile;

import java.util.Map;

public class ChatProfileUtils {

    public static UserRole toUserRole(TIMUserProfile profile) {
        if (profile != null && profile.getCustomInfo() != null) {
            Map<String, byte[]> customInfo = profile.getCustomInfo();
            if (customInfo.containsKey("Tag_Profile_Custom_Role")) {
                // The field bytes are decoded with the platform default charset. Only "0" to "3"
                // map to a role; any other value, a missing key, missing custom info or a null
                // profile yields Visitor.
                String role = new String(customInfo.get("Tag_Profile_Custom_Role"));
                switch (role) {
                    //家长
                    case "0":
                        return UserRole.Parent;
                    //老师
                    case "1":
                        return UserRole.Teacher;
                    //学生
                    case "2":
                        return UserRole.Student;
                    //管理员
                    case "3":
                        return UserRole.Staff;
                }
            }
        }
        return UserRole.Visitor;
    }

    public static String getAvatarUrl(TIMUserProfile profile) {
        return profile != null ? profile.getFaceUrl() : "";
    }

    public static String getDisplayName(TIMUserProfile profile) {
        // A null profile gives ""; otherwise the nickname is used, falling back to the identifier
        // when the nickname is empty.
        return (profile != null) ? TextUtils.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName() : "";
    }

    public static int getColumnWidth() {
        // Two-fifths of the screen width, worked out in whole dp and converted back to pixels.
        // Example: 1080 px at density 3 gives 360 dp, 360 / 5 = 72, times 2 = 144, times 3 = 432
        // px.
        return (int) ((((int) (DimenUtils.getScreenWidth() / DimenUtils.getDensity())) / 5) * 2 * DimenUtils.getDensity());
    }
}
