#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes.jar on the class path (main AARs into target/classes, test AARs into
# target/test-aar-classes, which surefire adds) and runs Debian's aapt over src/main/res and the
# AARs' res/ folders. aapt makes R.java for com.netease.nieapp and for every AAR package with
# resources, and packs the resource APK that Robolectric reads (see
# src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    test-*) classes="$target/test-aar-classes" ;;
    *) classes="$target/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -n 1)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
