/*
 * Shows the mode screen from the activity_mode layout, stretches its two buttons to a screen width
 * kept statically by MainActivity, and logs each resume and pause.
 */
package com.miririx.yunbanlv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miririx.yunbanlv.util.StringUtil;

public class ModeActivity extends Activity {
    private Button btnMerchant, btnCustomer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        // initView has to run after setContentView, because findViewById only searches the layout
        // set there.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringUtil.print("ModeActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StringUtil.print("ModeActivity onPause");
    }

    private void initView() {
        btnMerchant = (Button) findViewById(R.id.btnMerchant);
        btnCustomer = (Button) findViewById(R.id.btnCustomer);
        // MainActivity.screenWidth is read once, at creation, so it must be set before this
        // activity starts; setWidth treats it as pixels.
        btnMerchant.setWidth(MainActivity.screenWidth);
        btnCustomer.setWidth(MainActivity.screenWidth);
        btnMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
