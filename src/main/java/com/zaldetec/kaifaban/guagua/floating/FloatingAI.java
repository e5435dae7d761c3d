/*
 * A draggable floating toolbar with three image buttons. One saves a screenshot into the current
 * AI dataset folder. One opens a labelling step for the saved images. One captures the screen to a
 * fixed file and opens an identify step. Each button first hides this window and the small window.
 * The capture work runs on its own thread, then posts a numbered message to msgHandler, which
 * either re-shows the windows or opens the next screen. Dragging moves the window through
 * WindowManager using the params passed to setParams, and a tap that barely moves closes it.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class FloatingAI extends LinearLayout {

   /**
    * text1, text3 and text4 are the capture, label and capture-and-identify buttons; text2 is the
    * caption area that the user drags.
    */
   private TextView text1;
   private TextView text2;
   private TextView text3;
   private TextView text4;

   /**
    * 记录小悬浮窗的宽度
    */
   public int viewWidth;

   /**
    * 记录小悬浮窗的高度
    */
   public int viewHeight;

   /**
    * 记录系统状态栏的高度
    */
   private int statusBarHeight;

   /**
    * 用于更新小悬浮窗的位置
    */
   private WindowManager windowManager;

   /**
    * 小悬浮窗的参数
    */
   private WindowManager.LayoutParams mParams;

   /**
    * 记录当前手指位置在屏幕上的横坐标值
    */
   private float xInScreen;

   /**
    * 记录当前手指位置在屏幕上的纵坐标值
    */
   private float yInScreen;

   /**
    * 记录手指按下时在屏幕上的横坐标的值
    */
   private float xDownInScreen;

   /**
    * 记录手指按下时在屏幕上的纵坐标的值
    */
   private float yDownInScreen;

   /**
    * 记录手指按下时在小悬浮窗的View上的横坐标的值
    */
   private float xInView;

   /**
    * 记录手指按下时在小悬浮窗的View上的纵坐标的值
    */
   private float yInView;

   public Context mContext;

   /**
    * Static, so the script-specific path set in the constructor stays in effect for every later
    * instance.
    */
   private static String savePath = "/工程文件/用户配置/截图";
   /**
    * Dataset folder name under AI数据集, shared by the save and label actions; both paths are built
    * from its current value at the moment of use.
    */
   public static String mDatasName = "";

   /**
    * edge is the side of one square button in design units; setMyViewRect scales every offset and
    * size by pcToPhoneZoom.
    */
   public FloatingAI(Context context, int edge) {
      super(context);
      mContext = context;
      if (FloatingShow.createScriptWindow != null) savePath = "/工程文件/" + FloatingShow.createScriptWindow
         .mScriptName + "/图片";

      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);

      FrameLayout virtualTeach = (FrameLayout) findViewById(R.id.virtual_key);
      virtualTeach.setBackgroundColor(myUIParam.floatingBackColor);

      TextView textView;
      // Running left offset: with edge 40, text1 spans 0–40, a divider sits at 40, text2 spans
      // 41–161, a divider at 160, text3 at 161, a divider at 200 and text4 at 201, about 241 units
      // wide before zoom.
      int left = edge;

      text1 = new TextView(context);
      // Each child is added before setMyViewRect because getLayoutParams is null until the view
      // has a parent; the FrameLayout then supplies margin-capable params.
      virtualTeach.addView(text1);
      text1.setBackgroundResource(R.drawable.guagua_ai_shot);
      text1.setTag("cap");
      setMyViewRect(text1, 0, 0, edge, edge);
      text1.setOnClickListener(new textClick1());

      textView = new TextView(context);
      virtualTeach.addView(textView);
      textView.setBackgroundColor(Color.rgb(200, 200, 200));
      // One-unit-wide grey strip used as a divider between buttons.
      setMyViewRect(textView, left, 0, 1, edge);

      text2 = new TextView(context);
      virtualTeach.addView(text2);
      text2.setText("按下拖动窗口\n单击关闭截屏");
      text2.setGravity(Gravity.CENTER);
      text2.setTextSize(14);
      setMyViewRect(text2, left + 1, 0, edge * 3, edge);

      textView = new TextView(context);
      virtualTeach.addView(textView);
      textView.setBackgroundColor(Color.rgb(200, 200, 200));
      setMyViewRect(textView, left += edge * 3, 0, 1, edge);

      text3 = new TextView(context);
      virtualTeach.addView(text3);
      text3.setBackgroundResource(R.drawable.guagua_ai_note);
      setMyViewRect(text3, left + 1, 0, edge, edge);
      text3.setOnClickListener(new textClick3());

      textView = new TextView(context);
      virtualTeach.addView(textView);
      textView.setBackgroundColor(Color.rgb(200, 200, 200));
      setMyViewRect(textView, left += edge, 0, 1, edge);

      text4 = new TextView(context);
      virtualTeach.addView(text4);
      text4.setBackgroundResource(R.drawable.guagua_ai_call);
      setMyViewRect(text4, left + 1, 0, edge, edge);
      text4.setOnClickListener(new textClick4());
   }

   /**
    * Replaces the drag caption text shown in text2.
    */
   public void setTip(String tip) {
      text2.setText(tip);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
            xInView = event.getX();
            // The status bar height is subtracted from both the view and the screen y values, so
            // it cancels out in updateViewPosition: rawY 500, y 20 and bar 60 give 440 − (−40) =
            // 480 = 500 − 20.
            yInView = event.getY() - getStatusBarHeight();
            xDownInScreen = event.getRawX();
            yDownInScreen = event.getRawY() - getStatusBarHeight();
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - getStatusBarHeight();

            break;
         case MotionEvent.ACTION_MOVE:
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - getStatusBarHeight();

            // 手指移动的时候更新小悬浮窗的位置
            updateViewPosition();
            break;
         case MotionEvent.ACTION_UP:

            // 如果手指离开屏幕时，按下位置与当前位置的横纵坐标相差都小于3，则视为触发了单击事件。
            if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
               // A tap removes the whole AI window rather than dragging it.
               FloatingShow.removeAiWindow(mContext);
            }
            break;
         default:
            break;
      }
      // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
      return true;
   }

   /**
    * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
    *
    * @param params
    */
   public void setParams(WindowManager.LayoutParams params) {
      mParams = params;
   }

   /**
    * 更新小悬浮窗在屏幕中的位置。
    */
   private void updateViewPosition() {
      // Keeps the finger at the same spot inside the window; mParams must be set through setParams
      // before the first drag, or this fails.
      mParams.x = (int) (xInScreen - xInView);
      mParams.y = (int) (yInScreen - yInView);
      windowManager.updateViewLayout(this, mParams);
   }

   /**
    * width and height here are the left and top margins, not sizes; w and h are the size, all in
    * design units scaled by pcToPhoneZoom.
    */
   public void setMyViewRect(View view, int width, int height, int w, int h) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // The later cast to MarginLayoutParams relies on the parent being the FrameLayout the view
      // was added to.
      layoutParams.height = (int) (h * myUIParam.pcToPhoneZoom);
      layoutParams.width = (int) (w * myUIParam.pcToPhoneZoom);
      int leftMargin = (int) (width * myUIParam.pcToPhoneZoom);
      int topMargin = (int) (height * myUIParam.pcToPhoneZoom);
      ((MarginLayoutParams) layoutParams).setMargins(leftMargin, topMargin, 0, 0);
      view.setLayoutParams(layoutParams);
   }

   /**
    * 用于获取状态栏的高度。
    *
    * @return 返回状态栏高度的像素值。
    */
   private int getStatusBarHeight() {
      // The value is cached once found; if the reflective lookup throws, it stays 0, so it is
      // retried on each call and no offset is applied.
      if (statusBarHeight == 0) {
         try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(x);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return statusBarHeight;
   }

   public static image mImg;
   public static View mParamLayout;

   public static boolean mSelRect;

   /**
    * Bound to the looper of the thread constructing the view, so the capture threads use it to get
    * back onto that thread for window and activity work.
    */
   private final Handler msgHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         // 1 follows a dataset capture: both windows come back whatever the result.
         if (msg.what == 1) {
            FloatingShow.showAiWindow();
            FloatingShow.showSmallWindow();
         } else if (msg.what == 2) {
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int screenWidth = windowManager.getDefaultDisplay().getWidth();

            // When takeImageType is 0 or the screen is in portrait, HelpActivity is launched with
            // a negative help id, −4 for labelling and −5 for identify. Otherwise the training or
            // identify window opens directly over the screen.
            if (Ones.takeImageType == 0 || screenWidth < screenHeight) {
               Ones.startCapScreen = Util.isBackground(Ones.context);
               // Clearing mThis lets checkThread tell whether the launched activity actually
               // started.
               HelpActivity.mThis = null;
               HelpActivity.mHelpId = -4;
               Intent intent = new Intent(Ones.context, HelpActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               Ones.context.startActivity(intent);

               // Starts a one-second check that warns if the activity never appeared.
               new checkThread().start();
            } else {
               FloatingShow.createAiTrainingWindow(mContext, false);
            }
         } else if (msg.what == 3) {
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int screenWidth = windowManager.getDefaultDisplay().getWidth();

            if (Ones.takeImageType == 0 || screenWidth < screenHeight) {
               Ones.startCapScreen = Util.isBackground(Ones.context);
               HelpActivity.mThis = null;
               HelpActivity.mHelpId = -5;
               Intent intent = new Intent(Ones.context, HelpActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               Ones.context.startActivity(intent);

               new checkThread().start();
            } else FloatingShow.createAiIdentifyWindow(mContext, false);
         } else {
            int dd = msg.what;
         }
      }
   };

   private final class textClick1 implements OnClickListener {
      @Override
      public void onClick(View view) {
         // The windows are hidden before capture so they are not in the screenshot; the thread
         // then waits 200 ms before grabbing the screen.
         FloatingShow.hideAiWindow();
         FloatingShow.hideSmallWindow();
         Thread thread = new capScreen_thread1();
         thread.start();
      }
   }

   private final class textClick3 implements OnClickListener {
      @Override
      public void onClick(View view) {
         // Labelling needs at least one .jpg in the dataset folder; otherwise a toast asks for a
         // capture first and the windows stay visible.
         if (MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/AI数据集/" + mDatasName + "/", ".jpg").size() < 1) {
            Util.toastMsg("你还没有取图\n请先点击存屏", 3000);
            return;
         }

         FloatingShow.hideAiWindow();
         FloatingShow.hideSmallWindow();
         msgHandler.sendMessage(msgHandler.obtainMessage(2));
      }
   }

   private final class textClick4 implements OnClickListener {
      @Override
      public void onClick(View view) {
         FloatingShow.hideAiWindow();
         FloatingShow.hideSmallWindow();
         Thread thread = new capScreen_thread2();
         thread.start();
      }
   }

   /**
    * Saves a timestamp-named .jpg into the dataset folder, converted from the bitmap that
    * guagua.getScreenBitmap writes to testCapScreen.bmp.
    */
   private final class capScreen_thread1 extends Thread {
      @Override
      public void run() {
         super.run();

         try {
            sleep(200);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // The old bitmap is deleted first, so the existence check below passes only if this
         // capture wrote a new file.
         MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
         String scrPath = Ones.sdFilePath + "/工程文件/testCapScreen.bmp";
         String saveFilePath = Ones.sdFilePath + "/工程文件/AI数据集/" + mDatasName + "/";

         String fileName = Util.GetDate() + ".jpg";
         guagua gua = new guagua();
         gua.getScreenBitmap(null);
         if (MyFileHoop.isExists(scrPath)) {
            boolean ok = BitmapHelper.BmpToPng(scrPath, saveFilePath + fileName, 100);
            if (ok) {
               Util.toastMsg("当前屏幕已成功保存\n图片名[" + fileName + "]", 1000);
            } else {
               Util.toastMsg("屏幕转换成jpg图片失败!");
            }
         } else {
            Util.toastMsg("截屏失败!", 3000);
         }

         // Sent on success and on failure alike, so the hidden windows always return.
         msgHandler.sendMessage(msgHandler.obtainMessage(1));
      }
   }

   private final class capScreen_thread2 extends Thread {
      @Override
      public void run() {
         super.run();

         try {
            sleep(200);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
         String scrPath = Ones.sdFilePath + "/工程文件/testCapScreen.bmp";
         // A fixed output name, so each identify capture overwrites the previous one; on success
         // nothing is shown.
         String saveFileName = Ones.sdFilePath + "/工程文件/testCapScreen.jpg";

         guagua gua = new guagua();
         gua.getScreenBitmap(null);
         if (MyFileHoop.isExists(scrPath)) {
            boolean ok = BitmapHelper.BmpToPng(scrPath, saveFileName, 100);
            if (ok) {
            } else {
               Util.toastMsg("屏幕转换成jpg图片失败!");
            }
         } else {
            Util.toastMsg("截屏失败!", 3000);
         }

         // Sent even when capture or conversion failed, so the identify step always follows.
         msgHandler.sendMessage(msgHandler.obtainMessage(3));
      }
   }

   /**
    * Waits one second after the HelpActivity launch. It then checks whether the activity has set
    * HelpActivity.mThis.
    */
   class checkThread extends Thread {
      @Override
      public void run() {
         try {
            sleep(1000);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Still null means the activity did not open, so the user is asked to allow pop-up
         // screens from the background.
         if (HelpActivity.mThis == null) {
            Util.toastMsg("请开启后台弹出界面权限!", -5000);
         }
      }
   }
}
