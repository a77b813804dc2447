package com.tnkfactory.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tnkfactory.ad.AdSession;
import com.tnkfactory.ad.TnkAdListener;

import java.util.ArrayList;
import java.util.List;

/** The example host app: one button per job, each a single call into the library. */
public class HostActivity extends Activity {

    /** The listener callbacks that arrived, for the launcher to print. */
    public static final List<String> CALLBACKS = new ArrayList<String>();

    final TnkAdListener listener = new TnkAdListener() {
        @Override public void onClose(int type) { CALLBACKS.add("onClose(" + type + ")"); }
        @Override public void onShow() { CALLBACKS.add("onShow()"); }
        @Override public void onFailure(int errorCode) { CALLBACKS.add("onFailure(" + errorCode + ")"); }
        @Override public void onLoad() { CALLBACKS.add("onLoad()"); }
    };

    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        setContentView(buttons);
        add("start", v -> AdSession.init(this));
    }

    private void add(String job, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(job);
        button.setTag(job);
        button.setOnClickListener(action);
        buttons.addView(button);
    }
}
