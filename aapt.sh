#!/usr/bin/env bash
# Build step, run by Maven at generate-sources (see pom.xml): unpacks the AARs that Maven copied to
# target/aar and target/aar-test, puts their classes on the class paths, makes R with Debian's aapt
# and writes the test config that Robolectric reads to find the resources.
set -eu
t=$(cd "$1" && pwd)
res=(-S src/main/res)
for kind in aar aar-test; do
  dest=$t/classes; [ $kind = aar-test ] && dest=$t/test-classes
  mkdir -p "$dest"
  for a in "$t/$kind"/*.aar; do
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'; fi
    if [ $kind = aar ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  "${res[@]}" --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.veltanor\n' \
  "$t/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
