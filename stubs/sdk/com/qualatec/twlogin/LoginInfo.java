// Stand-in for the TW sign-in SDK (com.qualatec.twlogin): it signs no one in; only its settings are kept.
package com.qualatec.twlogin;

public class LoginInfo {
    public String accountId;
    public String onceToken;
}
