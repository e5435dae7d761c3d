package com.zaldetec.shizuku.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetec.shizuku.adb.AdbPairingService;

/**
 * 悬浮的配对码输入框: 在无线调试配对框上层输入 6 位配对码, 交给 AdbPairingService 配对。
 */
public class PairCodeOverlay {

    private static View sView;

    public static void showExpanded(final Context context) {
        final Context app = context.getApplicationContext();
        final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (sView != null) {
            return;
        }
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 24, 32, 24);
        TextView title = new TextView(app);
        title.setText("输入无线调试配对码(6 位数字)");
        title.setTextColor(Color.BLACK);
        final EditText edit = new EditText(app);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setTextColor(Color.BLACK);
        LinearLayout buttons = new LinearLayout(app);
        Button pair = new Button(app);
        pair.setText("配对");
        Button close = new Button(app);
        close.setText("关闭");
        buttons.addView(pair);
        buttons.addView(close);
        layout.addView(title);
        layout.addView(edit);
        layout.addView(buttons);

        pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(app, "请输入配对码", Toast.LENGTH_SHORT).show();
                    return;
                }
                remove(wm);
                app.startService(AdbPairingService.pairCodeIntent(app, code));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(wm);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // 可获得焦点, 才能用输入法输入配对码
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 100;
        try {
            wm.addView(layout, params);
            sView = layout;
        } catch (Throwable e) {
            Toast.makeText(app, "需要开启悬浮窗权限才能输入配对码", Toast.LENGTH_LONG).show();
        }
    }

    private static void remove(WindowManager wm) {
        if (sView != null) {
            try {
                wm.removeView(sView);
            } catch (Throwable ignored) {
            }
            sView = null;
        }
    }
}
