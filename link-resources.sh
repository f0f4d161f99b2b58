#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in target/classes,
# and links src/main/res with the AARs' resources through Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
unjar() { unzip -qo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }  # 11: no META-INF to leave out
cd "$(dirname "$0")"
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unjar "$j" "$t/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests use (androidx.test:monitor for Robolectric): classes only
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
  if [ -f "$aar" ]; then unzip -p "$aar" classes.jar > "$t/test-aar.jar"; unjar "$t/test-aar.jar" "$t/test-classes"; fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
