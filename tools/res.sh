#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes) and runs aapt over the app's and the AARs' resources, writing R
# into target/generated-sources/r and the resource package into target/app.ap_.
set -e
cd "$(dirname "$0")/.."
T=target root=$PWD
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$root/$aar")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$root/$d/classes.jar")
    if [ -f "$d/res/values/values.xml" ]; then
        sed -i 's/<id name=/<item type="id" name=/g' "$d/res/values/values.xml"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
