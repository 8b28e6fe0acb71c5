#!/usr/bin/env bash
# Run by Maven before compiling: puts each AAR's classes into target/classes, makes R for the app
# and every AAR with aapt, and tells Robolectric where the resources apk is.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r test-classes/com/android/tools
res=; pkgs=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -m -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "$(echo $pkgs | tr ' ' :)" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.apk
echo "android_resource_apk=$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
