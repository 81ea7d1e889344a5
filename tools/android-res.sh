#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class paths, links the app's and
# the AARs' resources with aapt into one table and writes the R classes and Robolectric's config.
set -euo pipefail
T=target
APP_PKG=com.velrivik.tsmart
EXTRA=com.velrivik.base:com.velrivik.tsmart.home:com.velrivik.tsmart.user:com.velrivik.tsmart.device:com.velrivik.tsmart.cloud
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar-x" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/aar-res" "$T/generated-sources/r"

unpack() { # $1 = aar, $2 = classes dir
  local name x
  name=$(basename "$1" .aar); x="$T/aar-x/$name"
  mkdir -p "$x"
  unzip -q -o "$1" -d "$x" 'classes.jar' 'libs/*.jar' 'R.txt' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' 2>/dev/null || true
  done
}
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do [ -e "$a" ] && unpack "$a" "$T/test-classes"; done

# AAR resources, mended for Debian's aapt (see tools/android-res.py)
python3 tools/android-res.py fix "$T/aar-x" "$T/aar-res"
RES_ARGS=(-S src/main/res)
for r in "$T"/aar-res/*/res; do RES_ARGS+=(-S "$r"); done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -A src/main/assets \
  "${RES_ARGS[@]}" --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"

# R classes of the libraries, from each AAR's own R.txt with the merged ids
python3 tools/android-res.py lib-r "$T/aar-x" "$T/R.txt" "$T/generated-sources/r"
# compiled here once, so that kotlinc and javac read them as classes rather than 20 MB of source
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
android_merged_assets=$PWD/src/main/assets
PROPS
