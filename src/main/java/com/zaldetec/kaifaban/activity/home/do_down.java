/*
 * Shows a do_tool dialog reporting, for two helper packages, whether each is installed with the
 * expected signature and whether its installed version is behind the one in Ones. messageBox
 * checks both packages and keeps their versions in static fields. It then derives the button text
 * and the lbe_sel and va_sel states. updateClick later reads those fields and dotool to decide
 * whether a tap starts a download.
 */
package com.zaldetec.kaifaban.activity.home;

import android.content.Context;
import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

public class do_down {
    static do_tool dotool;
    static int lbe_version = 0;
    static int va_version = 0;
    /**
     * Both versions are reset so that a package found absent or differently signed reads as 0,
     * both in the dialog and in updateClick.
     */
    public static void messageBox(Context c) {
        lbe_version = 0;
        va_version = 0;
        boolean showlbe = false;
        boolean lbe_update = false;
        boolean showva = false;
        boolean va_update = false;
        if (Util.checkPackage("com.lbe.parallel")) {
            //签名不符时不读取已装版本
            if (Util.getSign(c, "com.lbe.parallel").indexOf("d6931904dec60b24b1edc762e0d9d8253e3ecd6ceb1de2ff068ca8e8bca8cd6bd3786ea70aa76ce60ebb0f993559ffd93e77a943e7e83d4b64b8e4fea2d3e656f1e267a81bbfb230b578c20443be4c7218b846f5211586f038a14e89c2be387f8ebecf8fcac3da1ee330c9ea93d0a7c3dc4af350220d50080732e0809717ee6a053359e6a694ec2cb3f284a0a466c87a94d83b31093a67372e2f6412c06e6d42f15818dffe0381cc0cd444da6cddc3b82458194801b32564134fbfde98c9287748dbf5676a540d8154c8bbca07b9e247553311c46b9af76fdeeccc8e69e7c8a2d08e782620943f99727d3c04fe72991d99df9bae38a0b2177fa31d5b6afee91f") == -1) {
                showlbe = true;
            } else {
                lbe_version = Util.getDoAppVersion(c, "com.lbe.parallel");
                if (Ones.lbe_version > lbe_version) {
                    lbe_update = true;
                }
            }
        }
        if (Util.checkPackage("io.virtualapp")) {
            //签名不符时不读取已装版本
            if (Util.getSign(c, "io.virtualapp").indexOf("cdaee79f6ddf069e70f20f7abbc784cf173b0cda1128b839601ff69eb6f5b668d824d55080954ff7c647560521f04bd400b38e32ced93502b66d7ceddec4ef9769fe4736460542cbdd8541867986353714fa569b0a64b48f7ba2cc06932992881bd37497d6564e82e7d0d46cde916f05b418138ffbd4875cfd610942dfe658fd45a89ae62e3b36ab7afa252ff1cca8699dfd99b42fe075707f67fed8fb9f538cc7f0aae2e1984b1844a909d607e205c64446824b5e947e44836e332e94648c6f58a7ac079144c1a33f4f8fac83277da823eb0c663e51ed752357ee9e696c50a438faa484032a3b481f9f4050b20554fc716ac691c5a30151cb2dd2300e0736f9") == -1) {
                showva = true;
            } else {
                va_version = Util.getDoAppVersion(c, "io.virtualapp");
                if (Ones.va_version > va_version) {
                    va_update = true;
                }
            }
        }
        String txt = "";
        // The button text depends only on the first package: installed 3 against Ones.lbe_version
        // 5 gives 更新, installed and current gives 已最新, and absent or differently signed gives 下载.
        txt = lbe_update ? "更新" : lbe_version > 0 ? "已最新" : "下载";
        dotool = new do_tool(c);
        dotool.setParam("双开免权限工具更新", txt, new updateClick(), "取消", null);
        dotool.show();
        dotool.setLbeVersion("" + lbe_version);
        dotool.setVaVersion("" + va_version);
        dotool.setLbeName("最新版本:" + Ones.lbe_version);
        dotool.setVaName("最新版本:" + Ones.va_version);
        // States are chosen in priority order: outdated 3, installed and current 5, present with
        // another signature 4, absent 1; va_sel follows the same order.
        if (lbe_update) {
            dotool.lbe_sel = 3;
        } else if (lbe_version > 0) {
            dotool.lbe_sel = 5;
        } else if (showlbe) {
            dotool.lbe_sel = 4;
        } else {
            dotool.lbe_sel = 1;
        }
        if (va_update) {
            dotool.va_sel = 3;
        } else if (va_version > 0) {
            dotool.va_sel = 5;
        } else if (showva) {
            dotool.va_sel = 4;
        } else {
            dotool.va_sel = 1;
        }
    }

    /**
     * Reads the static dotool and versions left by the last messageBox call, so it relies on that
     * call having run first.
     */
    private static class updateClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // toolIndex picks the package the tap applies to; a download starts when that package
            // is outdated or its stored version is 0, which covers both absent and differently
            // signed installs.
            if (dotool.toolIndex == 1) {
                if (Ones.lbe_version > lbe_version || lbe_version == 0) {
                    dotool.startDown();
                }
            } else if (dotool.toolIndex == 2) {
                if (Ones.va_version > va_version || va_version == 0) {
                    dotool.startDown();
                }
            }
        }

    }
}
