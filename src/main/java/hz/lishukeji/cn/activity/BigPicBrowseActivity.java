package hz.lishukeji.cn.activity;

import android.app.Activity;
import android.os.Bundle;

import hz.lishukeji.cn.R;

/**
 * Receives its picture list as one "!"-separated string.
 */
public class BigPicBrowseActivity extends Activity{
    
    private int pId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_big_pic_browse);
        
        init();
        
    }

    private void init() {
        // For example, "a.jpg!b.jpg" gives two entries.
        String[] pics = getIntent().getStringExtra("pics").split("!");
        initARL(pics);
    }

    private void initARL(String[] arguments) {
    }
    
}
