#!/bin/bash
# Runs Debian's aapt (v1) over the app's res/ plus every unpacked AAR's res/, writes
#   target/generated-sources/r/**/R.java  (app R + one R per library package, same ids)
#   target/android/resources.ap_          (binary resources + compiled manifest + assets, for Robolectric)
#   target/android/AndroidManifest.xml    (the manifest Robolectric reads)
# Usage: aapt-package.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/android"
resargs=(-S "$base/src/main/res")          # first -S wins on conflicts: the app overrides libraries
# R packages that the app's own code imports besides com.tencent.firevideo.R
pkgs=(com.tencent.firevideo.library com.tencent.firevideo.res com.tencent.firevideo.resource com.tencent.qqlive.share com.tencent.videonative com.tencent.videonative.vncomponent)
while IFS= read -r man; do
  d=$(dirname "$man")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$man" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # an empty R.txt means the library has no resources (its classes never touch its R): no R class for it
  [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] && continue
  [ -n "$p" ] && [[ " ${pkgs[*]} " != *" $p "* ]] && pkgs+=("$p")   # two AARs may share a package
done < <(find "$out/aar" -name AndroidManifest.xml | sort)
cp "$base/src/main/AndroidManifest.xml" "$out/android/AndroidManifest.xml"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/android/AndroidManifest.xml" -I "$fw" -J "$gen" -F "$out/android/resources.ap_" \
  "${assets[@]}" "${resargs[@]}" --extra-packages "$extra"
