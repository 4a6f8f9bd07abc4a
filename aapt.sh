#!/bin/bash
# unpacks AAR classes into the build's classes, makes R classes and the resource apk for Robolectric
set -e
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r
S=""; P=""
for a in $T/aar/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
  for l in $d/libs/*.jar; do [ -f "$l" ] && unzip -qo "$l" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
  if [ -d $d/res ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    S="$S -S $d/res"
  fi
  [ -f $d/AndroidManifest.xml ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "com.zalverel.android.Phoblographer:com.facebook:com.onesignal${P}" \
  -J $T/generated-sources/r -F $T/resources.ap_
