#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes), then packages src/main/res (with the AARs' res) by Debian's aapt, as the Android build would:
# generates R for the app and the libraries, pins the ids of the first commit's R classes,
# and writes the test_config.properties through which Robolectric sees the resources.
set -euo pipefail
aar=$1 gen=$2 target=$3 framework=$4
res="$target/res-merged"
rm -rf "$res" "$gen" && mkdir -p "$res" "$gen" "$target/test-classes/com/android/tools"
cp -r src/main/res/. "$res/"
mkdir -p "$target/classes"
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d" && [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'; }
done
python3 build/public-ids.py "$res" "$aar"/*/res1 src/main/java/com/melvivio/nfilter/R.java \
  src/main/java/kr/go/evlaria/blockchain/simpleauthlib/R.java > "$res/values/public_r.xml"
libs=() pkgs=()
for d in "$aar"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then  # aapt2's <id/> tag, in the older syntax that aapt reads
    rm -rf "$d/res1" && cp -r "$d/res" "$d/res1"
    find "$d/res1" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    # attributes newer than Debian's framework-res (API 29)
    find "$d/res1" -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d; s/ android:lStar="[^"]*"//' {} +
    libs+=(-S "$d/res1")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S "$res" "${libs[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/app-res.apk"
# the dropped android:lStar reads as the library's own lStar attribute
find "$gen" -name R.java -exec sed -i 's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1ColorStateListItem_android_lStar=\3;/' {} +
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app-res.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=kr.go.cyrolor.android
PROPS
