// Stand-in for the vendor IoT app SDK's signed-in user, for this project.
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    /** the account's identity id in the IoT cloud */
    public String userId;
    public String userNick;
    public String userPhone;
    public String userEmail;
    /** the account's id in the app's own account service, "" when it signed in elsewhere */
    public String openId;
}
