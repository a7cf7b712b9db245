#!/bin/bash
# aapt2 variant: aapt2-package.sh <aar-dir> <app-res-dir> <app-manifest> <gen-dir> <out-ap_> [framework-res.apk] [extra R packages, :-separated]
# Every aar res is compiled and linked as an overlay (-R, in order), the app's res last so it wins.
set -euo pipefail
AAR_DIR=$1; APP_RES=$2; MANIFEST=$3; GEN=$4; OUT=$5
FRAMEWORK=${6:-/usr/share/android-framework-res/framework-res.apk}
EXTRA=${7:-}
WORK=$(dirname "$OUT")/aapt2; rm -rf "$WORK"; mkdir -p "$WORK" "$GEN"
overlays=(); pkgs=(${EXTRA//:/ })
for d in "$AAR_DIR"/*/; do
  d=${d%/}; n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$WORK/$n.zip"
    overlays+=(-R "$WORK/$n.zip")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
  fi
done
aapt2 compile --dir "$APP_RES" -o "$WORK/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$(dirname "$APP_RES")/assets" ] && assets=(-A "$(dirname "$APP_RES")/assets")
set -x
aapt2 link -o "$OUT" -I "$FRAMEWORK" --manifest "$MANIFEST" --java "$GEN" --auto-add-overlay "${assets[@]}" \
  "${overlays[@]}" -R "$WORK/app.zip" ${extra:+--extra-packages "$extra"} --emit-ids "$WORK/ids.txt"
