#!/bin/bash
# Unpacks the AAR/apklib dependencies and makes R with aapt (called by the pom in generate-sources).
set -e
T="$1"; A="$T/aar"; cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/generated-sources/r"
RES=""
for f in "$A"/*.aar "$A"/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f"); n=${n%.*}
  case "$n" in *pulltorefresh*) d="$A/pulltorefresh";; *) d="$A/$n";; esac
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
    [ ! -f "$d/classes.jar" ] || (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || true)
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages com.qdg.mlds.business.main:android.support.v7.appcompat:android.support.design:com.handmark.pulltorefresh.library:com.gensee.rtmpresourcelib:io.vov.vitamio
