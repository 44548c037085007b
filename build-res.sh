#!/usr/bin/env bash
# Maven's generate-sources step: the sources to compile (src/main/java and stubs/, less the files that
# left-out.txt names), the AARs' classes, and one resource table with its R classes (aapt2).
set -euo pipefail
T=${1:-target}
B=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/res-flat" "$T/classes" "$T/generated-sources/r"

# 1. sources, as hard links so that unchanged files keep their times
rm -rf "$T/src-in"
cp -al "$B/src/main/java" "$T/src-in"
{ grep -v -e '^[[:space:]]*#' -e '^[[:space:]]*$' "${LEFT_OUT:-$B/left-out.txt}" || true; } | while read -r p; do rm -rf "${T:?}/src-in/$p"; done
if [ -d "$B/stubs" ]; then cp -al "$B/stubs/." "$T/src-in/"; fi
# classes of a file that has since been left out must not stand in for it
rm -rf "$T/classes/com/valledor"

# 2. AARs: classes onto the class path (target/classes), resources compiled once
pkgs=com.valledor.appmodule:com.valledor.common:com.valledor.common.uiwidgets:com.valledor.terrainmapper:com.alibaba.sdk.android.feedback
res=()
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
  fi
  # compiled apart from the unpacking, so that a run stopped between the two still compiles them next time
  if [ -d "$d/res" ] && [ ! -f "$T/res-flat/$n.zip" ]; then aapt2 compile --dir "$d/res" -o "$T/res-flat/$n.zip"; fi
  if [ -f "$T/res-flat/$n.zip" ]; then res+=(-R "$T/res-flat/$n.zip"); fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done

# 3. the project's resources: one folder per module of the original app, the app's own last (later -R wins)
out="$T/resources.ap_"
if [ -f "$out" ] && [ -z "$(find "$B/src/main" "$T/aar-files" "$T/res-flat" -path "$B/src/main/java" -prune -o -newer "$out" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
for r in res-common res-appmodule res-terrainmapper res; do
  if [ -d "$B/src/main/$r" ]; then
    rm -f "$T/res-flat/_$r.zip"
    aapt2 compile --dir "$B/src/main/$r" -o "$T/res-flat/_$r.zip"
    res+=(-R "$T/res-flat/_$r.zip")
  fi
done
assets=()
if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
if [ -d "$T/jar-assets/assets" ]; then assets+=(-A "$T/jar-assets/assets"); fi
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt2 link -o "$out" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" --auto-add-overlay \
  --stable-ids "$B/src/main/stable-ids.txt" --java "$T/generated-sources/r" --extra-packages "$pkgs" \
  "${assets[@]}" "${res[@]}"
