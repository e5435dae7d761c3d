#!/bin/sh
# Builds the stand-in for the maker's APK packaging template, stubs/data/ftp/gg/yijianwanchild.apk,
# which the FTP stand-in serves at /gg/yijianwanchild.apk and the packer unpacks, rewrites
# (stand/Packaging.java: package, provider authorities, app name; apk/setIcon.java: the icon) and
# repacks. Built with Debian's aapt over this folder: a binary manifest, a resource table (string
# app_name, drawable ico) and the icon ico.png in res/drawable-xhdpi, which aapt stores as
# res/drawable-xhdpi-v4/ico.png, one of the folders setIcon.changeIcon replaces ico.png in; then
# an 8-byte classes.dex header (no code runs here).
# Run from the worktree: sh stubs/apk_template/build.sh
set -e
cd "$(dirname "$0")"
out=../data/ftp/gg/yijianwanchild.apk
rm -f "$out"
aapt package -f -M AndroidManifest.xml -S res -A assets -I /usr/share/android-framework-res/framework-res.apk -F "$out"
aapt add "$out" classes.dex
