#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes, and target/test-classes for test-only
# AARs) and runs aapt over src/main/res and the AARs' res: R classes for the app, every R package the
# code imports ($1, colon-separated) and each AAR's own package, plus the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs="$1" assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for a in $t/aars/all/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    if [ -f "$t/aars/main/$n.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  fi
  [ -f "$t/aars/main/$n.aar" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
