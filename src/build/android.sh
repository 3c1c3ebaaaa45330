#!/usr/bin/env bash
# Run by exec-maven-plugin from ${project.basedir}: `unpack` (initialize), `aapt` (generate-sources).
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=target/aar
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

case "$1" in
unpack)
  rm -rf "$A/x"; mkdir -p "$A/x" target/classes target/test-classes; : > "$A/libs.txt"
  main=":$(cat "$A/main.txt"):"
  IFS=: read -r -a all < "$A/test.txt" || true
  for f in "${all[@]}"; do
    [ -n "$f" ] || continue
    d=$A/x/$(basename "$f" .aar)
    if [ -e "$d" ]; then echo "two AARs named $d" >&2; exit 1; fi
    unzip -q "$f" -d "$d"
    if [[ $main == *":$f:"* ]]; then out=target/classes; echo "$d" >> "$A/libs.txt"; else out=target/test-classes; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr) format="[a-z|]+" (name="android:)/\1 \2/g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  done
  ;;
aapt)
  gen=target/generated-sources/aapt
  rm -rf "$gen"; mkdir -p "$gen"
  args=(-S src/main/res); pkgs=()
  while read -r d; do
    if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
  done < "$A/libs.txt"
  if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
  if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    "${args[@]}" -J "$gen" -F target/app.ap_
  mkdir -p target/test-classes/com/android/tools
  cat > target/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_
android_custom_package=$(pkg_of src/main/AndroidManifest.xml)
EOP
  ;;
*) echo "usage: $0 unpack|aapt" >&2; exit 2 ;;
esac
