#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path and builds R and the resource table with aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
for a in aars/*.aar; do
  n=$(basename "$a" .aar); unzip -qo "$a" -d "aar/$n"
  [ -f "aar/$n/classes.jar" ] && unzip -qo "aar/$n/classes.jar" -d classes -x 'META-INF/*'
done
# Every AAR's package and every R package that the app's code imports share one resource table.
own=com.alnoza.templates:com.bramerel.sharekit:com.evnonex.stickerlib:com.evnonex.photoeditorformen:com.evnonex.instapicframe:com.evnonex.rateapp
pkgs=$(for d in aar/*; do grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2; done | grep -vx 'androidx.cardview' | sort -u | paste -sd:)
assets=../src/main/assets
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for d in aar/*/res; do [ -d "$d" ] && echo -S $d; done) \
  $([ -d $assets ] && echo -A $assets) -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$pkgs:$own"
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_custom_package=com.evnonex.imageblur
P
[ -d $assets ] && echo "android_merged_assets=$PWD/$assets" >> test-classes/com/android/tools/test_config.properties
exit 0
