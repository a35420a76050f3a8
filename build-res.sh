#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path and
# compiles the app's and the AARs' resources with Debian's aapt into the R classes and the resource APK
# that Robolectric reads. Argument: the build directory (target).
set -euo pipefail
cd "$(dirname "$0")"
out=$(realpath "${1:-target}")
fw=/usr/share/android-framework-res/framework-res.apk
gen="$out/generated-sources/r"
rm -rf "$out/aar-res" "$gen"
mkdir -p "$out/classes" "$out/aar-res" "$gen" "$out/classes/com/android/tools"

res_args=()
packages=androidx.media
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name/"
  [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$aar")
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$out/classes" && jar xf "$jar")
  done
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    cp -r "$dir"res "$out/aar-res/$name"
    # this aapt rejects <id name="…"/> in values
    find "$out/aar-res/$name" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/aar-res/$name")
  fi
  if [ -s "$dir"R.txt ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)
    packages="$packages:$pkg"
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$packages" -F "$out/resources.ap_"

cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath -m src/main/assets)
android_resource_apk=$out/resources.ap_
android_custom_package=com.jxbpxh.edu
PROPS
