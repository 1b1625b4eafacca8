// Stand-in for the vendor account SDK's session, for this project: the signed-in login name.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {

    /** phone number or e-mail the account signed in with */
    public final String loginId;

    public OpenAccountSession(String loginId) {
        this.loginId = loginId;
    }
}
