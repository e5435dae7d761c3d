/*
 * Keeps a local set of carousel pictures in /sdcard/zaldetec/ads in step with a list on the
 * server. downAds fetches that list on a background thread and saves it as ads.txt. It downloads
 * every picture named in the list when the list has changed or a listed picture is missing, then
 * posts a message carrying the given arg1 to the caller's Handler. getAdsUrl and getAdsPicture
 * read ads.txt back: each CRLF-separated line holds three fields joined by |, the first being the
 * picture's file name and the third the value returned as a URL.
 */
package com.zaldetec.kaifaban.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ads  {
    /**
     * Set before the worker starts and cleared at its end, so a second call while a download is
     * running returns at once.
     */
    private static boolean isDown = false;

    /**
     * Both paths are canonicalized the same way before the prefix test, and the trailing separator
     * stops a sibling such as ads2 from passing; a name like ../x.jpg resolves to
     * /sdcard/zaldetec/x.jpg and gives null, so that line is skipped.
     */
    private static File adsFile(String name) throws IOException {
        File base = new File("/sdcard/zaldetec/ads").getCanonicalFile();
        File f = new File(base, name).getCanonicalFile();
        if (!f.getPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        return f;
    }

    public static void downAds(final Handler mhand,final int msg1) {
        if (isDown) {
            return;
        }
        isDown = true;
        // Runs off the caller's thread, so the network reads and file writes below do not block
        // it.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MyFileHoop.createFolder("/sdcard/zaldetec/ads");
                // The previous list is read before being overwritten so that it can be compared
                // with the new one.
                String oldtxt = MyFileHoop.readFile("/sdcard/zaldetec/ads/ads.txt");
                String txt = "";
                // The same Util.checkYouQiYun test selects the yq folder for each picture below.
                if(Util.checkYouQiYun()) {
                    txt = httpRead.readHttp(Ones.http + "/ads/yq/ads.txt");
                }else{
                    txt = httpRead.readHttp(Ones.http + "/ads/ads.txt");
                }
                // An empty response leaves the stored list and pictures untouched and sends no
                // message.
                if (txt.length() > 0) {
                    MyFileHoop.writeFile("/sdcard/zaldetec/ads/ads.txt", txt, false);
                    boolean down = false;
                    // When the list is unchanged, a download happens only if a listed picture file
                    // is missing; lines without exactly three fields are not checked.
                    if (oldtxt.equals(txt)) {
                        //如果路径内文件都存在,就不用下载了
                        String[] games = txt.split("\r\n");
                        for (int i = 0; i < games.length; i++) {
                            String[] data = games[i].split("\\|");
                            if (data.length == 3) {
                                if (!MyFileHoop.isExists("/sdcard/zaldetec/ads/" + data[0])) {
                                    //如果图片不存在
                                    down = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        down = true;
                    }
                    // Once a download is needed, every valid line is fetched again, not just the
                    // missing ones.
                    if (down) {
                        System.out.println("----------下载广告轮播图");
                        String[] games = txt.split("\r\n");
                        if (games.length > 0) {
                            for (int i = 0; i < games.length; i++) {
                                String[] data = games[i].split("\\|");
                                if (data.length == 3) {
                                    URL url = null;
                                    try {
                                        File picture = adsFile(data[0]);
                                        if (picture == null) {
                                            continue;
                                        }
                                        System.out.println("--------------:下载图片:" + Ones.http + "/ads/" + data[0]);
                                        Bitmap bm=null;
                                        if(Util.checkYouQiYun()) {
                                            url = new URL(Ones.http + "/ads/yq/" + data[0]);
                                            bm = BitmapFactory.decodeStream(url.openStream());
                                        }else{
                                            url = new URL(Ones.http + "/ads/" + data[0]);
                                            bm = BitmapFactory.decodeStream(url.openStream());
                                        }
                                        if (bm == null) {
                                            continue;
                                        }
                                        FileOutputStream fileOutputStream = new FileOutputStream(picture);
                                        // Each picture is re-encoded as JPEG at quality 100 under
                                        // its listed name, whatever format the server sent.
                                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        System.out.println("--------------:下载图片异常1");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        System.out.println("--------------:下载图片异常2");
                                    }

                                }
                            }
                        }
                        // Sent only after a download pass, so the Handler hears about the pictures
                        // only when they may have changed.
                        Message msg=mhand.obtainMessage();
                        msg.arg1=msg1;
                        mhand.sendMessage(msg);
                    }
                }
                // Reached on both the empty-response and the download paths, which allows later
                // calls to start a new download.
                isDown=false;
            }
        }.start();
    }
    public static ArrayList<String> getAdsUrl(){
        ArrayList<String> urls  = null;
        if (MyFileHoop.isExists("/sdcard/zaldetec/ads/ads.txt")) {
            String txt = MyFileHoop.readFile("/sdcard/zaldetec/ads/ads.txt");
            // An example line "a.jpg|x|u" adds u; a line without exactly three fields empties the
            // whole result to null, as does a missing ads.txt.
            String[] urlsStr = txt.split("\r\n");
            if (urlsStr.length > 0) {
                urls = new ArrayList<String>();
                boolean next = true;
                for (int i = 0; i < urlsStr.length; i++) {
                    String[] data = urlsStr[i].split("\\|");
                    if (data.length == 3) {
                        urls.add(data[2]);
                    }else{
                        next=false;
                        break;
                    }
                }
                if(!next){
                    urls=null;
                }
            }
        }
        return urls;
    }
    public static ArrayList<Bitmap> getAdsPicture() {
        ArrayList<Bitmap> bitmaps = null;
        if (MyFileHoop.isExists("/sdcard/zaldetec/ads/ads.txt")) {
            String txt = MyFileHoop.readFile("/sdcard/zaldetec/ads/ads.txt");
            String[] urls= txt.split("\r\n");
            if (urls.length > 0) {
                bitmaps = new ArrayList<Bitmap>();
                boolean next = true;
                for (int i = 0; i < urls.length; i++) {
                    String[] data = urls[i].split("\\|");
                    if (data.length == 3) {
                        // A listed file that is missing makes the whole result null; decodeFile
                        // can still return null for an unreadable file, and that null is added as
                        // it is.
                        if (MyFileHoop.isExists("/sdcard/zaldetec/ads/" + data[0])) {
                            bitmaps.add(BitmapFactory.decodeFile("/sdcard/zaldetec/ads/" + data[0]));
                        } else {
                            next=false;
                            break;
                        }
                    }else{
                        next = false;
                        break;
                    }
                }
                if(!next){
                    bitmaps=null;
                }
            }
        }
        return bitmaps;
    }
}
