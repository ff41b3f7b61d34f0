#!/usr/bin/env bash
# Build step run by the pom: unpacks each AAR under $2 and puts its classes in $3.
# With "aapt" first, it also makes R (in $4) and target/resources.ap_ from the app's and the AARs' resources.
set -euo pipefail
mode=$1 aars=$2 classes=$3
res=() pkgs=()
mkdir -p "$classes"
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
if [ "$mode" = aapt ]; then
  mkdir -p "$4"
  aapt package -f -m --auto-add-overlay -J "$4" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
fi
