#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and makes R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aarx
extra=(); res=()
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aarx/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ $kind = test ] && continue
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.daldelin.videodownloaderlite
P
