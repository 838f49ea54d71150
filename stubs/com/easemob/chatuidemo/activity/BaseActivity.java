// Stand-in for the easemob chat UI kit's base screen, which the app's activity/* screens and ChatActivity extend.
package com.easemob.chatuidemo.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
