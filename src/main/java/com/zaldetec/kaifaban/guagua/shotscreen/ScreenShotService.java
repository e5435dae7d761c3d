/*
 * Foreground service that captures the screen through a MediaProjection. onCreate promotes the
 * service to the foreground and registers it in ScreenShotUtil.myService. It then builds an
 * ImageReader in createVirtualEnvironment and a VirtualDisplay that mirrors the screen into that
 * reader in startVirtualDesktop. The projection is made from the result code and Intent that
 * ScreenShotUtil stored after the user granted capture, so the service must be started only after
 * that grant. Callers use capScreen, which rebuilds the reader and display when the orientation no
 * longer matches and returns the newest frame. onDestroy stops the projection.
 */
package com.zaldetec.kaifaban.guagua.shotscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

/**
 * 截屏服务
 * 可选配置文件:无障碍截屏方向.txt
 */
public class ScreenShotService extends Service {

    /**
     * Notification id passed to startForeground; FG_CHANNEL is the channel id used on Android O
     * and later.
     */
    private static final int FG_ID = 0x112;
    private static final String FG_CHANNEL = "yjw_screenshot";

    /**
     * 截屏介质投影管理器
     */
    public static MediaProjectionManager mMediaProjectionManager1;
    /**
     * Copied from ScreenShotUtil in setUpMediaProjection; getMediaProjection needs both the code
     * and the data.
     */
    public static int mResultCode;
    public static Intent mResultData;
    /**
     * 用于投影到可视虚拟显示器上的内容，在任意时刻捕捉到显示内容
     */
    private MediaProjection mMediaProjection = null;
    /**
     * VirtualDisplay表示一个虚拟显示器，提供了屏幕镜像、将屏幕内容投影到一个Surface上
     */
    private VirtualDisplay mVirtualDisplay = null;
    private WindowManager mWindowManager1 = null;
    /**
     * Size given to both the ImageReader and the VirtualDisplay, so captured frames have exactly
     * these dimensions. Set only in createVirtualEnvironment.
     */
    private int windowWidth = 0;
    private int windowHeight = 0;
    /**
     * 用于读取虚拟显示器输出的图像
     */
    private ImageReader mImageReader = null;
    private DisplayMetrics metrics = null;
    private int mScreenDensity = 0;
    /**
     * Written only by createVirtualEnvironment; capScreen compares it with the live display or the
     * forced value to detect rotation.
     */
    public int mScreenDirection=0;//0横屏，1竖屏

    /**
     * 服务开启
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Any failure in these steps is caught without logging. capScreen later rebuilds when
        // mImageReader is null in automatic mode, and retries the projection when mMediaProjection
        // is null.
        try {

            // Runs first because a service started with startForegroundService must call
            // startForeground promptly, and from Android Q a media projection needs a foreground
            // service of the mediaProjection type.
            startForegroundCompat();
            // Registered before the capture setup, so ScreenShotUtil.startIntent sees the service
            // as created even if a later step fails.
            ScreenShotUtil.myService = this;
                /*创建虚拟环境*/
            createVirtualEnvironment(-1);
            /*之后，每次执行耗时操作时，先通过virtualDisplay()来设置图像捕获环境，再通过Image image = mImageReader.acquireLatestImage()来获取图片*/
            startVirtualDesktop();

        } catch (Throwable e) {

        }


    }


    /**
     * 提前前台
     */
    private void startForegroundCompat() {
        try {
            Notification notification;
            // From Android O a notification needs a channel, so the channel is created before the
            // builder uses its id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel notificationChannel = new NotificationChannel(FG_CHANNEL, "截屏服务", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                notification = new NotificationCompat.Builder(this, FG_CHANNEL)
                        .setContentTitle("一键玩").setContentText("截屏服务运行中")
                        .setSmallIcon(R.drawable.ico).setOngoing(true).setShowWhen(false)
                        .setPriority(Notification.PRIORITY_LOW).build();
            } else {
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle("一键玩").setContentText("截屏服务运行中")
                        .setSmallIcon(R.drawable.ico).setOngoing(true).setShowWhen(false)
                        .setPriority(Notification.PRIORITY_LOW).build();
            }

            // Android Q and later require the foreground service type to be stated; older versions
            // take only the id and the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(FG_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(FG_ID, notification);
            }
        } catch (Throwable e) {
            // Fallback if building or posting the notification fails: an empty Notification still
            // marks the service as foreground.
            try {
                startForeground(FG_ID, new Notification());
            } catch (Throwable e2) {
            }
        }
    }


    /**
     * 截屏
     */
    public Image capScreen() {
        try {
            mWindowManager1 = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            // srtHeight holds the display width and srtHeight2 its height, both as reported for
            // the current rotation.
            int srtHeight = mWindowManager1.getDefaultDisplay().getWidth();
            int srtHeight2 = mWindowManager1.getDefaultDisplay().getHeight();

            System.out.println("===========当前屏幕信息:" + srtHeight + "x" + srtHeight2 + ",方向=" + mScreenDirection + "," + Ones.mScreenOrient);
            String readFile = MyFileHoop.readFile("/sdcard/工程文件/无障碍截屏方向.txt");
            int screenDirection = -1;
            // Text accepted by Util.isAllNum is parsed as a forced direction; otherwise
            // screenDirection stays -1 and orientation is detected automatically.
            if (Util.isAllNum(readFile)) {
                screenDirection = Integer.parseInt(readFile);
            }
            //【-1自动获取方向;0代表横屏;1代表竖屏】
            if (screenDirection >= 0) {
                // Forced mode rebuilds only when the forced value differs from the current one.
                // For example, file value 0 while mScreenDirection is 1 rebuilds once, and later
                // calls reuse that setup.
                if (mScreenDirection != screenDirection) {
                    Log.writeWarning("屏幕方向发生改变,重新创建虚拟显示1:" + srtHeight + "x" + srtHeight2);
                    createVirtualEnvironment(screenDirection);
                    startVirtualDesktop();
                    // Gives the new virtual display time to deliver a frame before
                    // acquireLatestImage, which returns null when no frame has arrived.
                    sleep(500);
                }
            } else {
                // && binds tighter than ||. A rebuild happens if the display is landscape but
                // portrait is recorded, portrait but landscape is recorded, or there is no reader.
                // For example, 1080x2340 with mScreenDirection 0 rebuilds. Equal width and height
                // never trigger the first two tests.
                if (srtHeight > srtHeight2 && mScreenDirection == 1 || srtHeight < srtHeight2 && mScreenDirection == 0 || mImageReader == null) {
                    Log.writeWarning("屏幕方向发生改变,重新创建虚拟显示2:" + srtHeight + "x" + srtHeight2);
                    createVirtualEnvironment(-1);
                    startVirtualDesktop();
                    sleep(500);
                }
            }


            // Recreates the projection and display for the next call; this call still returns
            // null.
            if (mMediaProjection == null) {
                startVirtualDesktop();
                Log.writeWarning("ScreenShotService-capScreen-mMediaProjection=null-err!");
                return null;
            }
            // The caller owns the returned Image and has to close it. The reader holds at most 2
            // images, and acquiring beyond that throws IllegalStateException.
            Image image1 = startCapture();
            return image1;
        } catch (Throwable e) {
            Log.writeWarning("ScreenShotService-capScreen-err:"+e.toString());
        }
        return null;

    }

    /**
     * 延时函数
     */
    public void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建图像捕获环境
     */
    private void createVirtualEnvironment(int screenDirection) {
        // Releases the old display and reader first, so the new display is not left writing into a
        // closed surface.
        stopVirtual();
        /*创建ImageReader可读取区域大小，最多读取存储区域数: 2*/
        mMediaProjectionManager1 = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mWindowManager1 = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        // Direction 0 makes the reader devHeight wide and devWidth high. Any other non-negative
        // value, not just 1, keeps devWidth x devHeight and records portrait.
        if (screenDirection >= 0) {//强制指定
            if (screenDirection == 0) {
                windowWidth = Ones.devHeight;
                windowHeight = Ones.devWidth;
                mScreenDirection = 0;
            } else {
                windowWidth = Ones.devWidth;
                windowHeight = Ones.devHeight;
                mScreenDirection = 1;
            }
        } else {//自动
            // The live display size only chooses the branch; the frame size still comes from
            // Ones.devWidth and Ones.devHeight. Equal width and height take the portrait branch.
            windowWidth = mWindowManager1.getDefaultDisplay().getWidth();
            windowHeight = mWindowManager1.getDefaultDisplay().getHeight();

            if (windowWidth > windowHeight) {
                //横屏
                windowWidth = Ones.devHeight;
                windowHeight = Ones.devWidth;
                mScreenDirection = 0;
            } else {
                //竖屏
                windowWidth = Ones.devWidth;
                windowHeight = Ones.devHeight;
                mScreenDirection = 1;
            }
        }

        System.out.println("aaaaaaaa虚拟显示器:" + windowWidth + "x" + windowHeight);

        metrics = new DisplayMetrics();
        mWindowManager1.getDefaultDisplay().getMetrics(metrics);
        // The density is passed to createVirtualDisplay so the mirrored content is laid out at the
        // real screen's dpi.
        mScreenDensity = metrics.densityDpi;


        // RGBA_8888 frames with room for 2 images at once, as acquireLatestImage needs.
        mImageReader = ImageReader.newInstance(windowWidth, windowHeight, PixelFormat.RGBA_8888, 2);
        Log.writePrompt("prepared the virtual environment");

    }

    /**
     * 启动虚拟屏幕
     */
    public void startVirtualDesktop() {
        // With an existing projection, only a new VirtualDisplay is created on the current reader.
        // Otherwise the projection is built first, because virtualDisplay dereferences it.
        if (mMediaProjection != null) {
            Log.writePrompt("want to display virtual");
            virtualDisplay();
        } else {
            Log.writePrompt("start screen capture intent");
            Log.writePrompt("want to build mediaprojection and display virtual");
            setUpMediaProjection();//创建MediaProjection对象
            virtualDisplay();//创建VirtualDisplay对象

        }
    }

    /**
     * 创建 MediaProjection 对象
     */
    public void setUpMediaProjection() {

        // Values stored by ScreenShotUtil.activityResult after the user approved capture.
        mResultData = ScreenShotUtil.getIntent();
        mResultCode = ScreenShotUtil.getResult();

        mMediaProjectionManager1 = ScreenShotUtil.getMediaProjectionManager();
        mMediaProjection = mMediaProjectionManager1.getMediaProjection(mResultCode, mResultData);

        Log.writePrompt("mMediaProjection defined");

    }

    /**
     * 创建 VirtualDisplay 对象
     */
    private void virtualDisplay() {
        // 创建VirtualDisplay 对象，传递的参数：1--虚拟显示器项目代号。 2--宽，3--高。4--dpi。 5--标志位。  6--用于显示虚拟显示器的surface
        //7--回调，8--回调所在的Handler
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", windowWidth, windowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        Log.writePrompt("virtual displayed");
    }

    /**
     * 捕获屏幕图像
     */
    private Image startCapture() {

        // acquireLatestImage discards older queued frames and returns the newest, or null when no
        // new frame arrived since the last acquisition.
        Image image = mImageReader.acquireLatestImage();

        if (image == null) {
            Log.writeWarning("ScreenShotService-startCapture-image=null-err!");
            return null;
        }

        return image;
    }

    /**
     * 停止投影
     */
    private void tearDownMediaProjection() {

        // The null check lets this run even when the projection was never created.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
            Log.writePrompt("mMediaProjection undefined");
    }

    private void stopVirtual() {
        // The display is released before the reader is closed, because the display renders into
        // the reader's surface.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
            Log.writePrompt("virtual display stopped");
    }

    /**
     * 服务关闭
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the foreground notification along with the foreground state.
            stopForeground(true);
        } catch (Throwable e) {
        }
        tearDownMediaProjection();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class MyBuild extends Binder {
        public ScreenShotService getMyService() {
            return ScreenShotService.this;
        }
    }
}
