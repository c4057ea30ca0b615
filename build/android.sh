#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the AARs Maven copied into
# $B/aar-files, puts all their classes into one jar ($B/aar-jars/aars.jar, the first copy of a class
# wins), and runs Debian's aapt over src/main/res and the AARs' res to make R (for the app and every
# library package) and the resource package Robolectric loads ($B/robolectric).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
B=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$B/aars" "$B/aar-jars" "$B/generated-sources/r" "$B/robolectric/com/android/tools"
for aar in "$B"/aar-files/*.aar; do
  d="$B/aars/$(basename "$aar" .aar)"
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$aar")
done

jar="$B/aar-jars/aars.jar"
if [ ! -f "$jar" ] || [ -n "$(find "$B/aar-files" -newer "$jar" -name '*.aar')" ]; then
  merged="$B/aar-jars/merged"; rm -rf "$merged" "$B/aar-jars/x"; mkdir -p "$merged"
  for j in "$B"/aars/*/classes.jar "$B"/aars/*/libs/*.jar; do
    [ -f "$j" ] || continue
    mkdir "$B/aar-jars/x" && (cd "$B/aar-jars/x" && jar xf "$j")
    rm -rf "$B/aar-jars/x/META-INF"
    cp -rn "$B/aar-jars/x/." "$merged/"
    rm -rf "$B/aar-jars/x"
  done
  jar cf "$jar" -C "$merged" .
  rm -rf "$merged"
fi

res=(); packages=()
for d in "$B"/aars/*; do
  # androidx copies of a support 28 library bring the same resources again: take the support ones
  n=$(basename "$d"); a=${n#androidx.*.}; twin="$B/aars/com.android.support.${a%-1.0.0}-28.0.0"
  [ "$n" = androidx.core.core-1.0.0 ] && twin="$B/aars/com.android.support.support-compat-28.0.0"
  [ -d "$d/res" ] && [ ! -d "$twin" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I "$framework" -J "$B/generated-sources/r" --extra-packages "$extra" \
  -F "$B/robolectric/resources.ap_"

cat > "$B/robolectric/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$B/robolectric/resources.ap_
android_custom_package=com.demo.idtrack
EOF
