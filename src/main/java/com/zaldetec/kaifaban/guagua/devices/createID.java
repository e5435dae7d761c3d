/*
 * Gives the device a persistent ID. getID first reads installTime.it from the app's private
 * storage through Ones.context. Only when that read yields null does createId take the current
 * time in milliseconds, write it back and return it. Ones.context must be set before the first
 * call.
 */
package com.zaldetec.kaifaban.guagua.devices;

import android.content.Context;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

//创建ID的类
//此类的最终执行结果是把ID储存在手机中
public class createID {

    //在创建一个新文件的时候 将会首先写入 当前时间

    static final String fileName = "installTime.it";

    //外部调用的方法
    public static String getID(){
        String id = readId();
        if (id == null){
            id = createId();
        }
        return id;
    }

    //创建ID的方法
    private static String createId(){
        Date d = new Date();
        long now = d.getTime();
        String id = now + "";
        writeId(id);
        return id;
    }

    //读取ID的方法
    private static String readId(){
        // Both read failures collapse to null, so getID treats an unreadable file like a first
        // launch and writes a fresh ID over it.
        try{
            FileInputStream in = Ones.context.openFileInput(fileName);
            //从字节流读取内容
            byte [] buffer = new byte[1024];
            ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
            int textReadLen = -1;
            while ( (textReadLen = in.read(buffer)) != -1)  {
                outBuffer.write(buffer,0,textReadLen);
            }
            byte[] result = outBuffer.toByteArray();
            // Decodes with the platform default charset, which matches the plain getBytes call
            // used by writeId.
            String id = new String(result);
            in.close();
            return id;
        }catch (FileNotFoundException e){
            Log.writePrompt("这是第一次启动程序!");
            return null;
        }catch (IOException e){
            Log.writeError("读取id时发生错误!");
            return null;
        }
    }

    //写入ID的方法
    private static void writeId(String id){
        try{
            // MODE_PRIVATE replaces any earlier content. A write failure is only logged, so the
            // caller still gets the new ID, but the next read finds no file and a different ID is
            // made.
            FileOutputStream out = Ones.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(id.getBytes());
            out.close();
        }catch (FileNotFoundException e){
            Log.writeError("写入Id时发生错误!");
        }catch (IOException e){
            Log.writeError("写入Id时发生错误!");
        }
    }
}
