#!/usr/bin/env bash
# Puts the support library AARs' classes on Maven's class paths and builds R and the resource
# package (target/resources.ap_) with Debian's aapt. Called by exec-maven-plugin with target/.
set -euo pipefail
target=$1
unpack() { # unpack AAR DIR: AAR's classes.jar into DIR, the rest into target/aar/x/NAME
    local out=$target/aar/x/$(basename "$1" .aar)
    mkdir -p "$out" "$2"
    (cd "$out" && jar xf "$1")
    if [ -f "$out/classes.jar" ]; then (cd "$2" && jar xf "$out/classes.jar"); fi
}
res=() packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    x=$target/aar/x/$(basename "$aar" .aar)
    [ -d "$x/res" ] && res+=(-S "$x/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets --extra-packages "$extra" -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
