/*
 * Serves the Binder interface inside its own process. It runs commands through Runtime.exec and
 * returns their standard output as text, and it ends the whole process on destroy or exit.
 */
package com.zaldetec.pro.shizuku;

import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserService extends IUserService.Stub {
    @Override
    public void destroy() throws RemoteException {
        // Terminates the JVM hosting the service, which also ends its Binder.
        System.exit(0);
    }

    @Override
    public void exit() throws RemoteException {
        destroy();
    }

    @Override
    public String execLine( String command) throws RemoteException {

        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            // The single-string form of exec splits on whitespace only, so quotes are not
            // interpreted. Failures here return an empty string, while execArr rethrows them
            // unchecked.
            process = runtime.exec(command);
            return readResult(process);
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }

    @Override
    public String execArr(String[] command) throws RemoteException {
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(command);
            return readResult(process);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }



    public String readResult( Process process) throws IOException, InterruptedException {
        StringBuilder result = new StringBuilder();
        String buffer;
        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        // Only standard output is collected, and each line gets a newline, so output lines a and b
        // return as a, newline, b, newline; waitFor runs only after the stream reaches its end.
        while ((buffer = bufferedReader.readLine()) != null) {
            result.append(buffer).append("\n");
        }
        inputStreamReader.close();
        process.waitFor();

        //返回结果
        return result.toString();
    }

}
