/*
 * Shows one quote passed in as intent extras: name and code, then the exchange name, then the last
 * price with its change and change rate.
 */
package com.fx678.finace.m122.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fx678.finace.R;

/**
 * 行情详情：显示启动时传入的报价
 */
public class PriceInfoDrawA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m122price_info);
        Intent in = getIntent();
        ((TextView) findViewById(R.id.price_info)).setText(in.getStringExtra("name") + " " + in.getStringExtra("code")
                + "\n" + in.getStringExtra("ex_name")
                + "\n" + in.getStringExtra("last") + "  " + in.getStringExtra("updown")
                + " (" + in.getStringExtra("updownrate") + "%)");
    }
}
