/*
 * Adds a 1 by 1 pixel view at the top-left corner as a floating window and keeps it in
 * mCheckFullScreenView for detecting whether an app runs full screen; its window type comes from
 * Ones.floatingType.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;

public class FloatingScreenTitle {

   /**
   * 用于检测App是否全屏
   */
   public static View mCheckFullScreenView;

   public static void create(Context context) {
      // 添加一个1像素的悬浮视图，用于检测是否全屏运行
      Context appContext = context.getApplicationContext();
      mCheckFullScreenView = new View(appContext);

      WindowManager windowManager = FloatingShow.getWindowManager(context);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // 设置参数
      params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点，不拦截窗口外触摸
      params.gravity = Gravity.LEFT | Gravity.TOP;
      params.height = 1;
      params.width = 1;
      params.x = 0;
      params.y = 0;
      // 设置悬浮窗类型
      params.type = Ones.floatingType;
      windowManager.addView(mCheckFullScreenView, params);
   }
   
}
