// Stand-in for the umeng social SDK's settings: the Weibo sign-in redirect address the app sets.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
